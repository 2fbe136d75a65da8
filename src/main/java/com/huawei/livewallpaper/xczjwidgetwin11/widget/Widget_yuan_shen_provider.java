/*
 * Drives a home-screen app widget whose look comes from a config bean saved as JSON in shared
 * preferences, with a built-in default used when nothing usable is saved. The system update
 * callback, size changes and the custom update broadcasts handled in onReceive all lead to
 * updateWidget, which builds RemoteViews through WidgetSharedState and pushes them to this
 * provider. A data broadcast first asks OSUtils whether a refresh is needed and has
 * WidgetSharedState reload data before redrawing every instance. The saved config sits under the
 * single TAG key, so all instances share it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;


import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.Widget_yuanshen_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import state.WidgetSharedState;

public class Widget_yuan_shen_provider extends AppWidgetProvider {
    private static final String TAG = "Widget_yuan_shen_provider";
    /**
     * Holds one entry, built with the widget_yuan_shen layout; loadDefaultConfig copies index 0,
     * so the array must never be empty.
     */
    public static Widget_yuanshen_config_bean[] defaultConfigs = new Widget_yuanshen_config_bean[]
            {
                    new Widget_yuanshen_config_bean(R.layout.widget_yuan_shen),
            };

    // Returns a deep copy of the default config by round-tripping it through JSON
    public static Widget_yuanshen_config_bean loadDefaultConfig() {
        JSON json = (JSON) JSON.toJSON(defaultConfigs[0]);
        return JSON.toJavaObject(json, Widget_yuanshen_config_bean.class);
    }
    /**
     * Each call reloads the config from preferences, so a newly saved config shows on the next
     * refresh. The views are applied through the provider's ComponentName rather than appWidgetId,
     * so every instance of this provider gets the views built for this id.
     */
    public final void updateWidget(Context context, int appWidgetId) {
        Widget_yuanshen_config_bean configBean = loadSavedConfig(context);
        if (configBean == null) {
            configBean = loadDefaultConfig();
        }

        RemoteViews remoteViews = WidgetSharedState.buildRemoteViews(context, configBean, appWidgetId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Widget_yuan_shen_provider.class);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One updateWidget call per id; an empty array does nothing.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }
    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // The size bounds are only logged; the rebuild below does not read newOptions.
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        MLog.i(TAG, "newOptions =============================== appWidgetId = " + appWidgetId);
        // 更新 Widget
        updateWidget(context, appWidgetId);
    }

    /**
     * The flag is stored as the string "yes" or "no", not as a boolean.
     */
    public static void saveCanCreateFlag(Context context, boolean canCreat){
        if(canCreat){
            SharedPreferencesUtil.getInstance(context).putSP("yuanshen_CAN_CREAT_WIDGET", "yes");
        }else{
            SharedPreferencesUtil.getInstance(context).putSP("yuanshen_CAN_CREAT_WIDGET", "no");
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Every iteration removes the same TAG key, so deleting any one instance clears the config
        // shared by all of them; reading the key back right away logs whether the removal took
        // effect.
        for (int appWidgetId : appWidgetIds) {
            SharedPreferencesUtil.getInstance(context).removeSP(TAG);
            MLog.i(TAG, "onDeleted = " + appWidgetId);
            String stored = SharedPreferencesUtil.getInstance(context).getSP(TAG);
            MLog.i(TAG, "onDeleted = " + stored);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        MLog.i(TAG, "Widget_yuanshen_provider = onRestored111");
    }

    @Override
    public void onDisabled(Context context) {
        // Called once the last instance is gone, so the flag is set back to "yes".
        saveCanCreateFlag(context, true);
    }

    /**
     * Returns null rather than throwing, so callers can always fall back to loadDefaultConfig.
     */
    public static Widget_yuanshen_config_bean loadSavedConfig(Context context) {
        Widget_yuanshen_config_bean configs= null;
        try {
            String witgetCBeanString = SharedPreferencesUtil.getInstance(context).getSP(TAG);
            MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString);
            MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString.length());
            if (TextUtils.isEmpty(witgetCBeanString)) {
                return configs;
            }
            // The literal text "null" and any string of ten characters or fewer count as nothing
            // saved; for example "{}" (length 2) returns null without being parsed.
            if (witgetCBeanString.equals("null")) {
                return configs;
            }
            if (witgetCBeanString.length() <= 10) {
                return configs;
            }

            // The string is parsed into a generic JSON value first, then mapped onto the bean
            // type.
            configs =  JSON.toJavaObject((JSON) JSON.parse(witgetCBeanString),Widget_yuanshen_config_bean.class);
            MLog.i(TAG, "get from shareParentt, configBean = " + configs);
            MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString);
            return configs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }

    public static void sendUpdateAllBroadcast(Context context) {
        System.currentTimeMillis();
        // An explicit intent aimed at this provider, so only this class receives it; onReceive
        // matches the action and calls updateAllWidgets.
        Intent mBroadcastWallpaperApplyIntent = new Intent(context, Widget_yuan_shen_provider.class);
        mBroadcastWallpaperApplyIntent.setAction("com.huawei.livewallpaper.action.UPDATE_ALL_YUANSHEN_WIDGET");
        context.sendBroadcast(mBroadcastWallpaperApplyIntent);
        MLog.i("Widget_yuanshen_provider sendUpdateAllWidgetBroadCase ");
        OSUtils.checkUpdateNeeded(context);
    }

    public void handleWidgetClick(Context context, int appWidgetId, int clickViewId) {
        Widget_yuanshen_config_bean configBean;
        configBean = loadSavedConfig(context);
        if (configBean == null){
            configBean = loadDefaultConfig();
        }
        // Only the clicked view id is passed on; the click handling itself lives in
        // WidgetSharedState.
        WidgetSharedState.handleClick(context, clickViewId);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider run its usual callbacks, such as onUpdate and
        // onDeleted, before the custom actions below are matched.
        super.onReceive(context, intent);

        try {
            String action = intent.getAction();
            // -1 marks a missing extra; each branch that needs an id returns early when it is
            // still -1.
            int appWidgetId = -1;
            if (action.equals("com.huawei.livewallpaper.yuanshen.action.WIDGET_CLICK")) {
                appWidgetId = intent.getIntExtra("yuanshen_APPWIDGET_ID", -1);
                int clickViewId = intent.getIntExtra("yuanshen_CLICK_VIEW_ID", -1);

                if (appWidgetId == -1 || clickViewId == -1) return;

                handleWidgetClick(context, appWidgetId, clickViewId);
            } else if (action.equals("com.huawei.livewallpaper.yuanshen.action.ONE_WIDGET_UPDATE")){
                appWidgetId = intent.getIntExtra("yuanshen_APPWIDGET_ID", -1);
                if (appWidgetId == -1) return;
                updateWidget(context, appWidgetId);
            }  else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                // This branch reads the custom yuanshen_APPWIDGET_ID extra, so it only redraws
                // when the sender set that extra; the standard id list is already handled through
                // super.onReceive and onUpdate.
                appWidgetId = intent.getIntExtra("yuanshen_APPWIDGET_ID", -1);
                if (appWidgetId == -1) return;
                updateWidget(context, appWidgetId);
            } else if (action.equals("com.huawei.livewallpaper.action.UPDATE_ALL_YUANSHEN_WIDGET")) {
                updateAllWidgets(context);
            } else if (action.equals("com.huawei.livewallpaper.action.UPDATE_YUAN_SHEN_DATA_WIDGET")) {
                // Redraws only when a refresh is needed and refreshData reports success; otherwise
                // the current views stay as they are.
                boolean needUpdateApps = OSUtils.checkUpdateNeeded(context);
                if (needUpdateApps) {
                    boolean isSuccess = WidgetSharedState.refreshData(context);
                    if (isSuccess) {
                        updateAllWidgets(context);
                    }
                }
            }
            MLog.i(TAG, "onReceive action = " + action + " : appWidgetId = " + appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i(TAG, "onReceive error = " + e.getMessage());
        }
    }

    public void updateAllWidgets(Context context) {
        MLog.i(TAG, "updateAllWidget = START");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, Widget_yuan_shen_provider.class);
        // Asks the manager for every id bound to this provider; with none placed, the loop does
        // nothing.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int appWidgetId : appWidgetIds) {
            MLog.i(TAG, "updateAllWidget id = " + appWidgetId);
            updateWidget(context, appWidgetId);
        }
    }
}

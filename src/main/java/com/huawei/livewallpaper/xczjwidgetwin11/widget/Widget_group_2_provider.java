/*
 * Runs a home-screen app widget, turning system callbacks and its own broadcasts into redraws that
 * Widget_group_2_view builds from one config bean. The bean is stored as JSON under a single
 * SharedPreferences key that every instance shares, so saving it for one appWidgetId changes what
 * all instances show. Other code calls sendUpdateWidgetBroadCase, which saves and then broadcasts,
 * or sendUpdateAllWidgetBroadCase, and onReceive routes those actions to updateAppWidgetWidthId or
 * updateAllWidget. A separate yes/no flag is written by setCanCreatWidget and read by
 * checkCanCreatNew, and it goes back to yes when the last instance is removed.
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
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_group_2_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.widgetViews.Widget_group_2_view;

public class Widget_group_2_provider extends AppWidgetProvider {

    public static final String WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    /**
     * Custom action and extra keys that onReceive matches; the ids travel under APPWIDGET_ID and
     * CLICK_VIEW_ID, with -1 meaning absent.
     */
    public static final String ACTION_CLICK = "com.huawei.livewallpaper.group_2.action.WIDGET_CLICK";
    public static final String ONE_WIDGET_UPDATE = "com.huawei.livewallpaper.group_2.action.ONE_WIDGET_UPDATE";
    public static final String UPDATE_ALL_GROUP_2_WIDGET = "com.huawei.livewallpaper.action.UPDATE_ALL_GROUP_2_WIDGET";
    /**
     * TAG also serves as the SharedPreferences key for the shared config JSON, so renaming it
     * orphans saved configs.
     */
    public static final String APPWIDGET_ID = "group_2_APPWIDGET_ID";
    public static final String CLICK_VIEW_ID = "group_2_CLICK_VIEW_ID";
    public static final String CAN_CREAT_WIDGET = "group_2_CAN_CREAT_WIDGET";
    public static final String TAG = "Widget_group_2_provider";
    /**
     * Template configs; index 0 is the default used whenever no valid stored config exists.
     */
    public static Widget_group_2_config_bean canUseWidgetConfigBeans[] = {
            new Widget_group_2_config_bean("", R.layout.widget_group_2),
    };
    /**
     * Set on each sendUpdateAllWidgetBroadCase call and not read in this class.
     */
    public static long lastUpdateTime;

    public static Widget_group_2_config_bean creatDefaultConfig() {
        // Round-tripping through JSON builds a new bean, so callers can change the result without
        // altering the template in canUseWidgetConfigBeans[0].
        JSON jsonObject = (JSON) JSON.toJSON(canUseWidgetConfigBeans[0]);
        return JSON.toJavaObject(jsonObject, Widget_group_2_config_bean.class);
    }

    @Override
    public void onEnabled(Context context) {


    }


    private void updateAppWidgetWidthId(Context context, int appWidgetId) {
        //widget 更新
        RemoteViews update;
        Widget_group_2_config_bean widgetConfigBean = getConfigBean(context, appWidgetId);
        if (widgetConfigBean == null) {
            // A missing or unparsable stored config falls back to a fresh default, so a view is
            // always built.
            widgetConfigBean = creatDefaultConfig();
        }
        update = Widget_group_2_view.instanceWidgetView(context, widgetConfigBean, appWidgetId);
        //appWidgetId 是一个小部件实例的唯一 ID，而不是一种小部件的唯一 ID
        AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, Widget_group_2_provider.class), update);    //小部件在 AppWidgetManager 中进行更新


        MLog.i(TAG, "appwidget updated, " + appWidgetId);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //在Appwidget创建的时候会回调此方法，重点!
        for (int j : appWidgetIds) {
            //appWidgetId 是一个小部件实例的唯一 ID，而不是一种小部件的唯一 ID
            updateAppWidgetWidthId(context, j);
        }
    }

    /*
     * 当小部件的尺寸选项发生改变时被调用
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // Bundle.getInt returns 0 for a missing key, so the logged sizes can be 0.
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
        MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));

        MLog.i(TAG, "newOptions =============================== appWidgetId = " + appWidgetId);

        // Re-renders on a resize so the layout is rebuilt for the new options.
        updateAppWidgetWidthId(context, appWidgetId);
    }

    /*
     * 当小部件实例被删除时调用，同时清除保存的配置
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {

            // The key is shared, so it is cleared only when no instance is left.
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widget_group_2_provider.class)).length == 0) {
                SharedPreferencesUtil.getInstance(context).removeSP(TAG);
            }
            MLog.i(TAG, "onDeleted = " + appWidgetId);
            MLog.i(TAG, "onDeleted = " + SharedPreferencesUtil.getInstance(context).getSP(TAG));
        }
    }

    public static void setCanCreatWidget(Context context, boolean hasCreat) {
        if (hasCreat) {
            SharedPreferencesUtil.getInstance(context).putSP(CAN_CREAT_WIDGET, "yes");
        } else {
            SharedPreferencesUtil.getInstance(context).putSP(CAN_CREAT_WIDGET, "no");
        }
    }

    /**
     * Returns false only when the stored flag equals "no" after all spaces are removed; for
     * example, " n o " becomes "no" and gives false. An empty or missing value, or any exception,
     * gives true.
     */
    public static boolean checkCanCreatNew(Context context) {
        try {
            String widgetCount = SharedPreferencesUtil.getInstance(context).getSP(CAN_CREAT_WIDGET);
            MLog.i(TAG, "widgetCount = " + widgetCount);
            if (!TextUtils.isEmpty(widgetCount)) {
                widgetCount = widgetCount.replace(" ", "");
            }

            if (TextUtils.isEmpty(widgetCount) || !widgetCount.equals("no")) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;

    }

    @Override
    public void onDisabled(Context context) {
        // 当最后一个该Widget删除是调用该方法
        setCanCreatWidget(context, true);
    }

    public static Widget_group_2_config_bean getConfigBean(Context context, int appWidgetId) {
        Widget_group_2_config_bean configBean = null;
        try {

            // The key ignores appWidgetId; every instance reads the same stored config.
            String witgetCBeanString = SharedPreferencesUtil.getInstance(context).getSP(TAG);

            MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString);
            // If getSP returns null, this length call throws, the catch logs it, and null is
            // returned.
            MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString.length());
            // Anything empty, the literal "null", or 10 characters or shorter is treated as no
            // config, and the method returns null.
            if (!TextUtils.isEmpty(witgetCBeanString)
                    && !witgetCBeanString.equals("null")
                    && witgetCBeanString.length() > 10) {
                JSON jsonObject = (JSON) JSON.parse(witgetCBeanString);
                configBean = JSON.toJavaObject(jsonObject, Widget_group_2_config_bean.class);

                MLog.i(TAG, "get from shareParentt, configBean = " + configBean);
                MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBean;
    }

    public static void sendUpdateWidgetBroadCase(Context context, Widget_group_2_config_bean config_bean, int appWidgetId) {
        // -1 is the "no id" value used throughout; nothing is saved or sent for it.
        if (appWidgetId == -1) {
            MLog.i(TAG, "sendUpdateWidgetBroadCase break because of widgetid = -1");
            return;
        }
        // Saving before broadcasting matters: the receiver's getConfigBean reads the stored JSON,
        // so sending first could render the old config.
        saveConfigBean(context, config_bean, appWidgetId);
        // An explicit intent aimed at this provider, handled by onReceive's ONE_WIDGET_UPDATE
        // branch.
        Intent intent = new Intent(context, Widget_group_2_provider.class);
        intent.setAction(ONE_WIDGET_UPDATE);
        intent.putExtra(APPWIDGET_ID, appWidgetId);
        context.sendBroadcast(intent);
    }

    public static void sendUpdateAllWidgetBroadCase(Context context) {
        lastUpdateTime = System.currentTimeMillis();
        Intent intent = new Intent(context, Widget_group_2_provider.class);
        intent.setAction(UPDATE_ALL_GROUP_2_WIDGET);
        context.sendBroadcast(intent);
        MLog.i(TAG + " sendUpdateAllWidgetBroadCase ");
    }

    public static void saveConfigBean(Context context, Widget_group_2_config_bean config_bean, int appWidgetId) {
        try {
            // appWidgetId is unused; the bean replaces the single shared entry, overwriting any
            // earlier instance's config.
            String config_bean_string = JSON.toJSONString(config_bean);
            SharedPreferencesUtil.getInstance(context).putSP(TAG, config_bean_string);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void widgetViewClick(Context context, int appWidgetId, int widgetId) {
        Widget_group_2_config_bean widgetConfigBean = getConfigBean(context, appWidgetId);
        if (widgetConfigBean == null) {
            widgetConfigBean = creatDefaultConfig();
        }
        // Click handling is passed to the view class with the same default-config fallback that
        // rendering uses.
        Widget_group_2_view.widgetClick(context, widgetConfigBean, appWidgetId, widgetId);
    }

    /**
     * 接收窗口小部件点击及更新时发送的广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the framework's own widget actions, such as update to
        // onUpdate, before the custom actions below are checked.
        super.onReceive(context, intent);
        try {
            String action = intent.getAction();
            int appWidgetId = -1;
            // A null action makes equals throw; the catch below logs it.
            if (action.equals(ACTION_CLICK)) {
                //获取小部件实例 ID 与被点击的视图 ID
                appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
                int widgetId = intent.getIntExtra(CLICK_VIEW_ID, -1);
                if (appWidgetId == -1 || widgetId == -1) {
                    // Early returns skip the summary log at the end of the try block.
                    return;
                }
                widgetViewClick(context, appWidgetId, widgetId);


            } else if (action.equals(ONE_WIDGET_UPDATE)) {
                //获取小部件实例 ID
                appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
                if (appWidgetId == -1) {
                    return;
                }
                updateAppWidgetWidthId(context, appWidgetId);
            } else if (action.equals(WIDGET_UPDATE)) {
                //获取小部件实例 ID
                appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
                if (appWidgetId == -1) {
                    return;
                }
                updateAppWidgetWidthId(context, appWidgetId);
            } else if (action.equals(UPDATE_ALL_GROUP_2_WIDGET)) {
                updateAllWidget(context);
            }

            MLog.i(TAG, "onReceive" + " action = " + action + " : appWidgetId = " + appWidgetId);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i(TAG, "onReceive" + " error = " + e.getMessage());
        }


    }

    public void updateAllWidget(Context context) {
        MLog.i(TAG, "updateAllWidget = START");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_group_2_provider.class));      //获取Widget_group_2_provider对应的AppWidgetId数组
        for (int appWidgetId : ids) {
            MLog.i(TAG, "updateAllWidget id = " + appWidgetId);
            // Each call already pushes to the whole ComponentName, so with n instances the same
            // views are applied n times.
            updateAppWidgetWidthId(context, appWidgetId);
        }
    }

}

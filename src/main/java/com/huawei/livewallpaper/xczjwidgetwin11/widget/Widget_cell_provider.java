/*
 * Drives home-screen widgets that each keep their own configuration as a JSON string in shared
 * preferences, under the key TAG_<widgetId>. Every redraw path ends in updateAppWidgetWidthId:
 * system updates, size changes, and the ONE_WIDGET_UPDATE and UPDATE_ALL_CELL_WIDGET broadcasts.
 * That method loads the widget's bean, falls back to a copy of the built-in template, and pushes
 * the RemoteViews built by Widget_cell_view. Clicks arrive as ACTION_CLICK broadcasts carrying the
 * widget id and view id, and go through the same load-or-default step before Widget_cell_view
 * handles them. Callers that change a config use sendUpdateWidgetBroadCase, which stores the bean
 * before it asks for the redraw. A separate yes/no flag in preferences is read by checkCanCreatNew
 * and is set back to yes when the last widget goes away.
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
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_cell_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.widgetViews.Widget_cell_view;

public class Widget_cell_provider extends AppWidgetProvider {

	public static final String TAG = "Widget_cell_provider";
	public static final String ACTION_CLICK = "com.huawei.livewallpaper.cell.action.WIDGET_CLICK";
	public static final String CLICK_VIEW_ID = "cell_CLICK_VIEW_ID";
	public static final String ONE_WIDGET_UPDATE = "com.huawei.livewallpaper.cell.action.ONE_WIDGET_UPDATE";
	public static final String WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
	public static final String UPDATE_ALL_CELL_WIDGET = "com.huawei.livewallpaper.action.UPDATE_ALL_CELL_WIDGET";

	public static final String CAN_CREAT_WIDGET = "cell_CAN_CREAT_WIDGET";
	public static final String APPWIDGET_ID = "cell_APPWIDGET_ID";

	/**
	 * Template list whose only entry, index 0, is the source of every default config; it is a
	 * public static array, so anything that replaces that entry changes all later defaults.
	 */
	public static  Widget_cell_config_bean[] canUseWidgetConfigBeans = new Widget_cell_config_bean[] {
			new Widget_cell_config_bean("", R.layout.widget_cell_container)		,
	};

	public Widget_cell_provider() {
		super();
	}

	public static Widget_cell_config_bean creatDefaultConfig() {
		// Round-trips the template through fastjson to build a new bean, so callers can modify the
		// result without altering canUseWidgetConfigBeans[0].
		Widget_cell_config_bean defaultWidgetConfig = JSON.toJavaObject((JSON) JSON.toJSON(canUseWidgetConfigBeans[0]), Widget_cell_config_bean.class);
		return defaultWidgetConfig;
	}

	/**
	 * Reads the saved config for this id, or a default if none is stored or it fails to parse, and
	 * replaces only this widget's views; the default is not saved here, so the widget keeps
	 * showing template values until a config is stored.
	 */
	private void updateAppWidgetWidthId(Context context, int appWidgetId) {
		Widget_cell_config_bean configBean = getConfigBean(context, appWidgetId);
		if (configBean == null) {
			configBean = creatDefaultConfig();
		}
		RemoteViews remoteViews = Widget_cell_view.instanceWidgetView(context, configBean, appWidgetId);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		MLog.i("Widget_cell_provider", "cell appwidget updated, " + appWidgetId);
	}

	@Override
	public void onEnabled(Context context) {
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id is redrawn on its own because each one has its own stored config.
		for(int i=0; i<appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			updateAppWidgetWidthId(context, appWidgetId);
		}
	}
	
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		// Bundle.getInt yields 0 for any size key the launcher did not supply; these values are
		// only logged, and the redraw below does not receive them.
		MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
		MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_WIDTH = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
		MLog.i(TAG, "newOptions OPTION_APPWIDGET_MIN_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
		MLog.i(TAG, "newOptions OPTION_APPWIDGET_MAX_HEIGHT = " + newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
		MLog.i(TAG, "newOptions =============================== appWidgetId = " + appWidgetId);
		updateAppWidgetWidthId(context, appWidgetId);
	}

	/**
	 * Stores the literal strings yes or no; checkCanCreatNew treats only no as a refusal.
	 */
	public static void setCanCreatWidget(Context context, boolean can){
		if(can){
			SharedPreferencesUtil.getInstance(context).putSP(CAN_CREAT_WIDGET, "yes");
		}else{
			SharedPreferencesUtil.getInstance(context).putSP(CAN_CREAT_WIDGET, "no");
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for(int i=0; i<appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			// Drops the deleted widget's stored config, using the same TAG_<id> key format as
			// saveConfigBean and getConfigBean.
			SharedPreferencesUtil.getInstance(context).removeSP(TAG + "_" +appWidgetId);
			MLog.i(TAG, "onDeleted = " + appWidgetId);
		}
	}

	public static boolean checkCanCreatNew(Context context) {
		try{
			// The result is false only when the stored flag, with all spaces removed, equals no: "
			// n o" becomes "no" and gives false, while a missing value, an empty string, yes, or
			// any read error all give true.
			String widgetCount = SharedPreferencesUtil.getInstance(context).getSP(CAN_CREAT_WIDGET);
			MLog.i(TAG, "widgetCount = " + widgetCount);
			if(!TextUtils.isEmpty(widgetCount)){
				widgetCount = widgetCount.replace(" ", "");
			}
			if(TextUtils.isEmpty(widgetCount) || !widgetCount.equals("no")){
				return true;
			}
			return false;
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last widget of this provider is removed, so the flag is reset and a new
		// widget may be created again.
		setCanCreatWidget(context, true);
	}

	public static Widget_cell_config_bean getConfigBean(Context context, int appWidgetId){
		Widget_cell_config_bean configBean = null;
		try {
			// Any exception while reading or parsing is swallowed and leaves configBean null,
			// which every caller here treats like a missing config.
			String witgetCBeanString = SharedPreferencesUtil.getInstance(context).getSP(TAG + "_" + appWidgetId);
			MLog.i(TAG, "get from shareParentt, witgetCBeanString = " +witgetCBeanString);
			MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString.length());
			// Values that are empty, the text null, or 10 characters or shorter count as no
			// config; for example {} (2 characters) returns null, and the caller falls back to the
			// default.
			if(TextUtils.isEmpty(witgetCBeanString) || witgetCBeanString.equals("null") || witgetCBeanString.length() <= 10){
				return  null;
			}
			configBean = JSON.toJavaObject((JSON) JSON.parse(witgetCBeanString), Widget_cell_config_bean.class);
			MLog.i(TAG, "get from shareParentt, configBean = " +configBean);
			MLog.i(TAG, "get from shareParentt, witgetCBeanString = " + witgetCBeanString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return configBean;
	}

	public static void sendUpdateWidgetBroadCase(Context context, Widget_cell_config_bean configBean, int appWidgetId) {

		// -1 is the sentinel used throughout this class for an unknown widget id, and nothing is
		// saved or sent for it.
		if(appWidgetId == -1) {
			MLog.i(TAG, "sendUpdateWidgetBroadCase break because of widgetid = -1");
			return;
		}
		// The bean must be stored before the broadcast, because the receiver reloads it from
		// preferences by id rather than reading it from the intent.
		saveConfigBean(context, configBean, appWidgetId);
		// This is an explicit intent aimed at this provider class, so onReceive handles it in the
		// ONE_WIDGET_UPDATE branch.
		Intent updateIntent = new Intent(context, Widget_cell_provider.class);
		updateIntent.setAction(ONE_WIDGET_UPDATE);
		updateIntent.putExtra(APPWIDGET_ID, appWidgetId);
		context.sendBroadcast(updateIntent);
	}
	
	/**
	 * Asks the provider to redraw every instance; each instance then reloads its own stored
	 * config.
	 */
	public static void sendUpdateAllWidgetBroadCase(Context context) {
		Intent updateIntent = new Intent(context, Widget_cell_provider.class);
		updateIntent.setAction(UPDATE_ALL_CELL_WIDGET);
		context.sendBroadcast(updateIntent);

	}

	public static void saveConfigBean(Context context, Widget_cell_config_bean configBean, int appWidgetId){
		try {
			String configBeanString = JSON.toJSONString(configBean);
			SharedPreferencesUtil.getInstance(context).putSP(TAG + "_" + appWidgetId, configBeanString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void widgetViewClick(Context context, int appWidgetId, int clickViewId){
		// Uses the same load-or-default rule as a redraw, so a click on a widget with no saved
		// config is handled with the template values.
		Widget_cell_config_bean configBean = getConfigBean(context, appWidgetId);
		if(configBean == null) {
			configBean = creatDefaultConfig();
		}
		Widget_cell_view.widgetClick(context, configBean, appWidgetId, clickViewId);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget actions to onUpdate, onDeleted and the
		// other callbacks before the custom actions below are checked.
		super.onReceive(context, intent);
		try {
			String action = intent.getAction();
			int appWidgetId = -1;
			// A null action throws here; the exception is caught below and the intent is only
			// logged as an error.
			if (action.equals(ACTION_CLICK)) {
				appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
				// clickViewId may stay -1 here, because only a missing widget id stops the click.
				int clickViewId = intent.getIntExtra(CLICK_VIEW_ID, -1);
				if(appWidgetId == -1){
					// Returning from inside the try skips the summary log at the end.
					return;
				}
				widgetViewClick(context, appWidgetId, clickViewId);
			} else if(action.equals(ONE_WIDGET_UPDATE)) {
				appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
				if(appWidgetId == -1){
					return;
				}
				updateAppWidgetWidthId(context, appWidgetId);
			} else if(action.equals(WIDGET_UPDATE)){
				// Extras are read with this provider's own APPWIDGET_ID key, and an intent without
				// it is ignored.
				appWidgetId = intent.getIntExtra(APPWIDGET_ID, -1);
				if(appWidgetId == -1){
					return;
				}
				updateAppWidgetWidthId(context, appWidgetId);
			} else if(action.equals(UPDATE_ALL_CELL_WIDGET)){
				updateAllWidget(context);
			}
			MLog.i(TAG, "onReceive action = " + action + " : appWidgetId = " + appWidgetId);
		} catch (Exception e) {
			e.printStackTrace();
			MLog.i(TAG, "onReceive error = " + e.getMessage());
		}
	}

	public void updateAllWidget(Context context){
		MLog.i(TAG, "updateAllWidget = START");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context); //创建AppWidgetManager对象
		ComponentName componentName = new ComponentName(context, Widget_cell_provider.class); //获取指定包名和类名的AppWidgetProvider
		// Asks the framework for every id currently bound to this provider and redraws them one by
		// one, each with its own config.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		for(int i= 0; i<appWidgetIds.length; i++) {
			MLog.i(TAG, "updateAllWidget id = " + appWidgetIds[i]);
			updateAppWidgetWidthId(context, appWidgetIds[i]);
		}
	}
}

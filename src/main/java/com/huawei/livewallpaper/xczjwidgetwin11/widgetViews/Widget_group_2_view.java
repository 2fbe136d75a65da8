/*
 * Builds the RemoteViews for a home-screen widget that has a four-button quick-settings toolbar
 * (mobile data, wifi, ring mode, bluetooth), a launcher tile and bitmap tiles for battery, alarm,
 * calendar, volume and memory, and it handles taps on them. instanceWidgetView first reschedules a
 * one-shot exact alarm aimed at Widget_group_2_provider 30 seconds ahead, then fills the layout
 * through setViewData. Each tappable view gets a broadcast PendingIntent that carries the widget
 * id and the clicked view id, and widgetClick acts on those view ids. The static touchIndex links
 * a tap to the next redraw: widgetClick sets it and asks the providers to refresh, and setViewData
 * reads it and then clears it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widgetViews;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppPkgs;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_group_2_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.BitmapUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_cell_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

/**
 * All members are static, so touchIndex, lastClickTime and alarmManager are shared by every widget
 * instance in the process rather than kept per appWidgetId.
 */
public class Widget_group_2_view extends BaseWidgetView {
    public static final String TAG = "Widget_group_2_view";

    public static boolean isEditState = false;
    /**
     * Time in milliseconds of the last refresh broadcast sent by widgetClick. It throttles taps
     * outside the toolbar to at most one refresh every 2000 ms.
     */
    public static long lastClickTime = 0;
    // Toolbar button just tapped (0 data, 1 wifi, 2 ring mode, 3 bluetooth); its icon is shown toggled on the next redraw
    private static int touchIndex = -1;

    /**
     * Runs three switches in order. The first sets touchIndex and sends refresh broadcasts, the
     * second performs the system toggle, and the third opens apps or sets the volume. Example: a
     * calendar tap 1500 ms after a wifi tap takes the default branch, and because 1500 is not
     * above 2000 it sends no refresh, but the third switch still opens the calendar app.
     */
    public static void widgetClick(Context mContext, Widget_group_2_config_bean widget_group_2_config_bean, int appWidgetId, int clickViewId) {
        MLog.i(TAG, "widgetClick viewId click = " + clickViewId);
        // The logged value is lastClickTime minus now, so it is negative: the milliseconds since
        // the last refresh with the sign flipped. Before any refresh it is minus the current epoch
        // time.
        MLog.i(TAG, "widgetClick divid Time = " + (lastClickTime - System.currentTimeMillis()));
        switch (clickViewId) {
            case R.id.id_wg_tools_shuju:
                touchIndex = 0;
                // The refresh broadcasts go out before the second switch changes the setting, so
                // the redraw may still read the old state. touchIndex makes setViewData show the
                // inverted value instead.
                Widget_group_1_provider.sendUpdateAllWidgetBroadCase(mContext);
                Widget_group_2_provider.sendUpdateAllWidgetBroadCase(mContext);
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.id_wg_tools_wifi:
                touchIndex = 1;
                Widget_group_1_provider.sendUpdateAllWidgetBroadCase(mContext);
                Widget_group_2_provider.sendUpdateAllWidgetBroadCase(mContext);
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.id_wg_tools_zhendong:
                touchIndex = 2;
                Widget_group_1_provider.sendUpdateAllWidgetBroadCase(mContext);
                Widget_group_2_provider.sendUpdateAllWidgetBroadCase(mContext);
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.id_wg_tools_lanya:
                touchIndex = 3;
                Widget_group_1_provider.sendUpdateAllWidgetBroadCase(mContext);
                Widget_group_2_provider.sendUpdateAllWidgetBroadCase(mContext);
                lastClickTime = System.currentTimeMillis();
                break;

            default:
                // Any view id that is not a toolbar button clears touchIndex, so no toolbar icon
                // is drawn inverted on the refresh this tap may trigger.
                touchIndex = -1;
                // Example: with lastClickTime at 10000 and now at 12500, the gap is 2500, which is
                // above 2000, so both groups refresh and lastClickTime becomes 12500. At 11999 the
                // tap would send nothing.
                if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                    MLog.i(TAG, "widgetClick viewId click start send broadCase");
                    Widget_group_1_provider.sendUpdateAllWidgetBroadCase(mContext);
                    Widget_group_2_provider.sendUpdateAllWidgetBroadCase(mContext);
                    lastClickTime = System.currentTimeMillis();
                }
                break;
        }
        // A toggle tapped on a cell widget's status bar redraws the cell widgets too.
        if (touchIndex != -1) Widget_cell_provider.sendUpdateAllWidgetBroadCase(mContext);
        // The actual state change happens here, after the broadcasts above. Toolbar view ids never
        // reach the default branch, so they are not throttled.
        switch (clickViewId) {
            case R.id.id_wg_tools_shuju:
                OSUtils.setShuJuState(mContext);
                break;
            case R.id.id_wg_tools_wifi:
                OSUtils.setWifiState(mContext);
                break;
            case R.id.id_wg_tools_zhendong:
                // Cycles the ring mode 0→1→2→0. setViewData uses the same (mode + 1) % 3 formula
                // to predict the icon when touchIndex is 2, so the two must stay in step.
                OSUtils.setRingMode(mContext, (OSUtils.getRingMode(mContext) + 1) % 3);
                break;
            case R.id.id_wg_tools_lanya:
                OSUtils.setBluetoothState(mContext);
                break;
        }

        // The time, battery and memory tiles have no case here. Tapping them only triggers the
        // throttled refresh from the first switch.
        switch (clickViewId) {
            case R.id.id_wg_container_win:
                String packageNmae = "com.huawei.livewallpaper.xczjwidgetwin11";
                OSUtils.openApp(mContext, packageNmae);
                break;
            case R.id.id_wg_container_calander:
                // Looks up the package by its label key in AppPkgs.appPkgs and passes both the
                // label and the result to OSUtils.openApp. The clock case below does the same with
                // its own key.
                OSUtils.openApp(mContext, "日历", AppPkgs.appPkgs.get("日历"));
                break;
            case R.id.id_wg_container_clock:
                OSUtils.openApp(mContext, "时钟", AppPkgs.appPkgs.get("时钟"));
                break;
            case R.id.id_wg_container_volumn:
                OSUtils.setVolumn(mContext, OSUtils.getVolumn(mContext));
                break;
        }
    }

    /**
     * Set again on every startAlertTimer call from the context passed in.
     */
    public static AlarmManager alarmManager = null;

    /**
     * Every build of this widget re-arms the 30-second alarm before inflating the layout named by
     * the config bean's layoutId. The toolbar and tiles are then added to that layout's
     * containers.
     */
    public static RemoteViews instanceWidgetView(Context mContext, Widget_group_2_config_bean widget_group_2_config_bean, int appWidgetId) {
        startAlertTimer(mContext);
        MLog.i(TAG, "instanceWidgetView widgetId = " + appWidgetId);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), widget_group_2_config_bean.layoutId);
        setViewData(mContext, remoteViews, appWidgetId);
        return remoteViews;
    }

    /**
     * A fixed request code, with the same component and action, makes each call produce an equal
     * PendingIntent. setExact with an equal PendingIntent replaces the pending alarm rather than
     * adding a second one.
     */
    public static final int REQUEST_CODE = 1312512;

    public static void startAlertTimer(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Widget_group_2_provider.class);
        intent.setAction("com.huawei.livewallpaper.action.UPDATE_ALL_GROUP_2_WIDGET");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // 30 × 1000 = 30000 ms, so the broadcast fires 30 seconds after the current build.
        long alarmInterval = 30 * 1000;
        long triggerAtMillis = System.currentTimeMillis() + alarmInterval;

        // One-shot exact RTC_WAKEUP alarm that can wake the device. It does not repeat by itself,
        // so refreshing continues only while builds keep calling startAlertTimer.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Rebuilds the toolbar and every tile container of views from fresh system state and attaches
     * a WIDGET_CLICK broadcast to each tappable view. Every dynamic container is cleared before it
     * is refilled.
     */
    private static void setViewData(Context context, RemoteViews views, int appWidgetId) {
        // info is only assembled for the log line below and has no effect on the views.
        String info = "";

        info += "\n蓝牙 = " + OSUtils.getBluetoothState();
        info += "\n数据 = " + OSUtils.getShuJuState(context);
        info += "\n响铃 = " + OSUtils.getRingMode(context);
        info += "\nwifi = " + OSUtils.getWifiState(context);

        info += "\n音量 = " + OSUtils.getVolumn(context);
        info += "\n闹钟 = " + OSUtils.getAlarm(context);

        info += "\nWidget_group_2_view.touchIndex = " + touchIndex;
        MLog.i("setViewData info = " + info);

        // Clearing the container first stops repeated refreshes from stacking more toolbars inside
        // it.
        views.removeAllViews(R.id.id_wg_container_tools);
        RemoteViews remoteViewsToolBar = new RemoteViews(context.getPackageName(), R.layout.widget_cell_toolbar);

        // When data was just tapped, the icon shows the opposite of the value read now,
        // anticipating the toggle that widgetClick performs after the broadcast. The wifi and
        // bluetooth blocks below follow the same pattern for touchIndex 1 and 3.
        boolean shujustate = OSUtils.getShuJuState(context);
        if (touchIndex == 0) {
            shujustate = !shujustate;
        }

        MLog.i("setViewData 数据 shujustate = " + shujustate);
        if (shujustate) {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_shuju, R.drawable.shuju_1);
            MLog.i("setViewData 数据 true");
        } else {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_shuju, R.drawable.shuju_0);
            MLog.i("setViewData 数据 false");
        }
        boolean wifiState = OSUtils.getWifiState(context);
        if (touchIndex == 1) {
            wifiState = !wifiState;
        }
        MLog.i("setViewData wifi wifiState = " + wifiState);
        if (wifiState) {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_wifi, R.drawable.wifi_1);
            MLog.i("setViewData wifi true");
        } else {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_wifi, R.drawable.wifi_0);
            MLog.i("setViewData wifi false");
        }

        boolean lanyaState = OSUtils.getBluetoothState();
        if (touchIndex == 3) {
            lanyaState = !lanyaState;
        }
        MLog.i("setViewData 蓝牙 lanyaState = " + lanyaState);
        if (lanyaState) {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_lanya, R.drawable.lanya_1);
            MLog.i("setViewData 蓝牙 true");
        } else {
            remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_lanya, R.drawable.lanya_0);
            MLog.i("setViewData 蓝牙 false");
        }
        // Ring modes map to icons in reverse: 0 shows zhendong_2, 1 shows zhendong_1 and 2 shows
        // zhendong_0. Example: current mode 2 with touchIndex 2 predicts (2 + 1) % 3 = 0, so
        // zhendong_2 is shown. Any other value matches no case and leaves the layout's default
        // icon.
        int ringMode = OSUtils.getRingMode(context);
        if (touchIndex == 2) {
            ringMode = (ringMode + 1) % 3;
        }
        MLog.i("setViewData 响铃 ringMode = " + ringMode);

        switch (ringMode) {
            case 0:
                remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_zhendong, R.drawable.zhendong_2);
                MLog.i("setViewData 响铃 0");
                break;
            case 1:
                remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_zhendong, R.drawable.zhendong_1);
                MLog.i("setViewData 响铃 1");
                break;
            case 2:
                remoteViewsToolBar.setImageViewResource(R.id.id_wg_tools_zhendong, R.drawable.zhendong_0);
                MLog.i("setViewData 响铃 2");
                break;
        }
        // Because touchIndex is static and cleared here, only the first setViewData call after a
        // tap draws the predicted icons. Later calls, including those for other widget instances
        // in the same refresh, read the real state.
        touchIndex = -1;

        // Each button uses its own view id as the request code, so its PendingIntent stays
        // distinct from the other buttons' intents, which share the same component and action.
        // FLAG_UPDATE_CURRENT refreshes the extras on an existing one.
        Intent clickIntent_shuju = new Intent(context, Widget_group_2_provider.class);
        clickIntent_shuju.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_shuju.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_shuju.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_shuju);
        PendingIntent pendingIntentClick_shuju = PendingIntent.getBroadcast(context, R.id.id_wg_tools_shuju, clickIntent_shuju, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsToolBar.setOnClickPendingIntent(R.id.id_wg_tools_shuju, pendingIntentClick_shuju);

        Intent clickIntent_wifi = new Intent(context, Widget_group_2_provider.class);
        clickIntent_wifi.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_wifi.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_wifi.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_wifi);
        PendingIntent pendingIntentClick_wifi = PendingIntent.getBroadcast(context, R.id.id_wg_tools_wifi, clickIntent_wifi, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsToolBar.setOnClickPendingIntent(R.id.id_wg_tools_wifi, pendingIntentClick_wifi);

        Intent clickIntent_zhendong = new Intent(context, Widget_group_2_provider.class);
        clickIntent_zhendong.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_zhendong.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_zhendong.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_zhendong);
        PendingIntent pendingIntentClick_zhendong = PendingIntent.getBroadcast(context, R.id.id_wg_tools_zhendong, clickIntent_zhendong, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsToolBar.setOnClickPendingIntent(R.id.id_wg_tools_zhendong, pendingIntentClick_zhendong);

        Intent clickIntent_lanya = new Intent(context, Widget_group_2_provider.class);
        clickIntent_lanya.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_lanya.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_lanya.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_tools_lanya);
        PendingIntent pendingIntentClick_lanya = PendingIntent.getBroadcast(context, R.id.id_wg_tools_lanya, clickIntent_lanya, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsToolBar.setOnClickPendingIntent(R.id.id_wg_tools_lanya, pendingIntentClick_lanya);

        // The toolbar is added only after all of its icons and click intents are set on it.
        views.addView(R.id.id_wg_container_tools, remoteViewsToolBar);


        // The launcher tile is a static drawable placed in the root image view of the shared
        // widget_image layout. The tiles below reuse that layout with generated bitmaps instead.
        RemoteViews remoteViewsWin = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        remoteViewsWin.setImageViewResource(R.id.id_widget_root_view, R.drawable.tool_win);
        views.removeAllViews(R.id.id_wg_container_win);
        views.addView(R.id.id_wg_container_win, remoteViewsWin);
        Intent clickIntent_win = new Intent(context, Widget_group_2_provider.class);
        clickIntent_win.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_win.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_win.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_win);
        PendingIntent pendingIntentClick_win = PendingIntent.getBroadcast(context, R.id.id_wg_container_win, clickIntent_win, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_win, pendingIntentClick_win);

        // The time container is not rebuilt here. It only gets a click intent, and widgetClick has
        // no case for it beyond the throttled refresh.
        Intent clickIntent_time = new Intent(context, Widget_group_2_provider.class);
        clickIntent_time.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_time.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_time.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_time);
        PendingIntent pendingIntentClick_time = PendingIntent.getBroadcast(context, R.id.id_wg_container_time, clickIntent_time, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_time, pendingIntentClick_time);

        RemoteViews remoteViewsBattery = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        // The battery bitmap is redrawn by BitmapUtils on every refresh, so it is as current as
        // the last alarm or tap-triggered update.
        Bitmap bitmapDianliang = BitmapUtils.drawDianLian(context);
        remoteViewsBattery.setImageViewBitmap(R.id.id_widget_root_view, bitmapDianliang);
        views.removeAllViews(R.id.id_wg_container_battery);
        views.addView(R.id.id_wg_container_battery, remoteViewsBattery);
        Intent clickIntent_battery = new Intent(context, Widget_group_2_provider.class);
        clickIntent_battery.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_battery.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_battery.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_battery);
        PendingIntent pendingIntentClick_battery = PendingIntent.getBroadcast(context, R.id.id_wg_container_battery, clickIntent_battery, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_battery, pendingIntentClick_battery);

        RemoteViews remoteViewsClock = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        // The alarm tile bitmap is regenerated each refresh, and tapping it opens the app found
        // under its label key in widgetClick.
        Bitmap bitmapClock = BitmapUtils.drawNaoZhong(context);
        remoteViewsClock.setImageViewBitmap(R.id.id_widget_root_view, bitmapClock);
        views.removeAllViews(R.id.id_wg_container_clock);
        views.addView(R.id.id_wg_container_clock, remoteViewsClock);
        Intent clickIntent_Clock = new Intent(context, Widget_group_2_provider.class);
        clickIntent_Clock.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_Clock.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_Clock.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_clock);
        PendingIntent pendingIntentClick_clock = PendingIntent.getBroadcast(context, R.id.id_wg_container_clock, clickIntent_Clock, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_clock, pendingIntentClick_clock);

        RemoteViews remoteViewsCalander = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        // The calendar bitmap is regenerated on every refresh. Its container is cleared before the
        // new image is added.
        Bitmap bitmapCalander = BitmapUtils.drawCalander(context);
        remoteViewsCalander.setImageViewBitmap(R.id.id_widget_root_view, bitmapCalander);
        views.removeAllViews(R.id.id_wg_container_calander);
        views.addView(R.id.id_wg_container_calander, remoteViewsCalander);
        Intent clickIntent_Calander = new Intent(context, Widget_group_2_provider.class);
        clickIntent_Calander.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_Calander.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_Calander.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_calander);
        PendingIntent pendingIntentClick_Calander = PendingIntent.getBroadcast(context, R.id.id_wg_container_calander, clickIntent_Calander, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_calander, pendingIntentClick_Calander);


        RemoteViews remoteViewsVolumn = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        // The volume tile bitmap is regenerated each refresh, and its tap routes to the volume
        // case in widgetClick.
        Bitmap bitmapVolumn = BitmapUtils.drawVolumn(context);
        remoteViewsVolumn.setImageViewBitmap(R.id.id_widget_root_view, bitmapVolumn);
        views.removeAllViews(R.id.id_wg_container_volumn);
        views.addView(R.id.id_wg_container_volumn, remoteViewsVolumn);
        Intent clickIntent_Volumn = new Intent(context, Widget_group_2_provider.class);
        clickIntent_Volumn.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_Volumn.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_Volumn.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_volumn);
        PendingIntent pendingIntentClick_Volumn = PendingIntent.getBroadcast(context, R.id.id_wg_container_volumn, clickIntent_Volumn, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_volumn, pendingIntentClick_Volumn);

        RemoteViews remoteViewsMemery = new RemoteViews(context.getPackageName(), R.layout.widget_image);
        // The memory tile is the last container rebuilt. Its tap has no dedicated case in
        // widgetClick.
        Bitmap bitmapMemery = BitmapUtils.drawMemery(context);
        remoteViewsMemery.setImageViewBitmap(R.id.id_widget_root_view, bitmapMemery);
        views.removeAllViews(R.id.id_wg_container_memery);
        views.addView(R.id.id_wg_container_memery, remoteViewsMemery);
        Intent clickIntent_Memery = new Intent(context, Widget_group_2_provider.class);
        clickIntent_Memery.setAction("com.huawei.livewallpaper.group_2.action.WIDGET_CLICK");
        clickIntent_Memery.putExtra("group_2_APPWIDGET_ID", appWidgetId);
        clickIntent_Memery.putExtra("group_2_CLICK_VIEW_ID", R.id.id_wg_container_memery);
        PendingIntent pendingIntentClick_Memery = PendingIntent.getBroadcast(context, R.id.id_wg_container_memery, clickIntent_Memery, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.id_wg_container_memery, pendingIntentClick_Memery);
    }
}

/*
 * Builds the home-screen widget view for a grid of fourteen app shortcut icons plus a time area,
 * and handles clicks on those views. instanceWidgetView re-arms a 30-second refresh alarm, pads
 * the root view to the screen's aspect ratio, fills each icon via setWidgetView and binds a
 * broadcast PendingIntent to every clickable view. widgetClick takes the widget id and clicked
 * view id back and either launches the app behind that icon or opens the editor for its slot. Each
 * icon view owns a fixed slot in the config bean's wg_list, and that entry indexes one of
 * WidgetEditActivity's n21Nodes, n12Nodes or n11Nodes tables. The slot-to-table pairing must stay
 * identical in both methods. The static isEditState flag is shared by both paths and by every
 * widget instance in the process.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widgetViews;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.WidgetEditActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.NWidgetBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_group_1_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

import utils.ScreenUtils;

/**
 * Only static members are shown here, so callers use the class without an instance, and all of its
 * state is per process rather than per widget.
 */
public class Widget_group_1_view extends BaseWidgetView {
    public final static String TAG = "Widget_group_1_view";
    /**
     * Request code of the refresh alarm's PendingIntent; keeping it fixed lets each
     * startAlertTimer call match and replace the same pending alarm rather than adding a new one.
     */
    public final static int REQUEST_CODE = 231564;
    /**
     * Process-wide edit flag: a toggle on any widget's time area switches every instance, and the
     * flag starts false again whenever the process restarts.
     */
    public static boolean isEditState = false;
    /**
     * Reassigned on every startAlertTimer call from the context's alarm service.
     */
    public static AlarmManager alarmManager = null;

    /**
     * Weekday names indexed Sunday first, 0 to 6, the same order as Calendar.DAY_OF_WEEK minus
     * one.
     */
    public final static String weekList[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // 小部件被点击
    public static void widgetClick(Context context, Widget_group_1_config_bean configBean, int appWidgetId, int viewId) {
        MLog.i(TAG, "isEditState = " + isEditState);
        // Every click, whatever the view, first asks all group 1 widgets to redraw, so a toggled
        // edit state or changed config shows on each instance.
        Widget_group_1_provider.sendUpdateAllWidgetBroadCase(context);
        // 限制小部件group2的刷新频率，两次刷新至少间隔2秒
        if (System.currentTimeMillis() - Widget_group_2_provider.lastUpdateTime > 2_000) {
            // lastUpdateTime is a static shared with the group 2 provider; clicks at 0 s and 1.5 s
            // send one broadcast, and a third click at 2.1 s sends another.
            Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
            // Stamped only after a broadcast is sent, so the 2-second window is measured from the
            // last broadcast, not from skipped clicks.
            Widget_group_2_provider.lastUpdateTime = System.currentTimeMillis();
        }
        // Each icon view maps to a fixed slot 0 to 13. In edit mode the slot goes to the editor.
        // Otherwise wg_list[slot] picks an entry from the table for that view's family: ids ending
        // 21x use n21Nodes, 12x use n12Nodes and 11x use n11Nodes. Any other view id does nothing
        // beyond the broadcasts above.
        switch (viewId) {
            case R.id.id_wg_n_211:
                if (isEditState) {
                    // Passes the slot number, not the stored table index, so the editor knows
                    // which position to change.
                    WidgetEditActivity.startActivity(context, appWidgetId, 0);
                } else {
                    // wg_list[0] must be a valid index into n21Nodes, or this throws
                    // ArrayIndexOutOfBoundsException.
                    int index = configBean.wg_list[0];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_212:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 1);
                } else {
                    int index = configBean.wg_list[1];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_121:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 2);
                } else {
                    // Slot 2 is the first 12-family view, so its index reads from n12Nodes;
                    // pairing a slot with the wrong table would launch a different app than the
                    // icon shows.
                    int index = configBean.wg_list[2];
                    NWidgetBean bean = WidgetEditActivity.n12Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_122:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 3);
                } else {
                    int index = configBean.wg_list[3];
                    NWidgetBean bean = WidgetEditActivity.n12Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_111:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 4);
                } else {
                    // Slots 4 and 5 are the first 11-family views and are backed by n11Nodes.
                    int index = configBean.wg_list[4];
                    NWidgetBean bean = WidgetEditActivity.n11Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_112:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 5);
                } else {
                    int index = configBean.wg_list[5];
                    NWidgetBean bean = WidgetEditActivity.n11Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_213:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 6);
                } else {
                    // Slot numbering does not follow view-id order: 213 is slot 6, coming after
                    // the 11-family slots 4 and 5.
                    int index = configBean.wg_list[6];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_214:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 7);
                } else {
                    int index = configBean.wg_list[7];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_215:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 8);
                } else {
                    int index = configBean.wg_list[8];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_123:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 9);
                } else {
                    // Slots 9 and 10 are the second pair of 12-family views and again read from
                    // n12Nodes.
                    int index = configBean.wg_list[9];
                    NWidgetBean bean = WidgetEditActivity.n12Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_124:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 10);
                } else {
                    int index = configBean.wg_list[10];
                    NWidgetBean bean = WidgetEditActivity.n12Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_113:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 11);
                } else {
                    // Slots 11 and 12 are the second pair of 11-family views, backed by n11Nodes.
                    int index = configBean.wg_list[11];
                    NWidgetBean bean = WidgetEditActivity.n11Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_114:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 12);
                } else {
                    int index = configBean.wg_list[12];
                    NWidgetBean bean = WidgetEditActivity.n11Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_wg_n_216:
                if (isEditState) {
                    WidgetEditActivity.startActivity(context, appWidgetId, 13);
                } else {
                    // 216 is the last slot, 13, so wg_list needs at least 14 entries.
                    int index = configBean.wg_list[13];
                    NWidgetBean bean = WidgetEditActivity.n21Nodes[index];
                    OSUtils.openApp(context, bean.appName, bean.appPackages);
                }
                break;
            case R.id.id_group_1_id_time_container:
                // Flipping the shared flag, for example from false to true, makes the next redraw
                // show the hint and makes icon taps open the editor instead of launching apps.
                isEditState = !isEditState;
                // Counts toggles on this particular bean, unlike the flag, which is shared by all
                // instances.
                configBean.clickEditStateTime++;
                // Sends this widget's own update with the changed bean, in addition to the
                // group-wide broadcast already sent at the top.
                Widget_group_1_provider.sendUpdateWidgetBroadCase(context, configBean, appWidgetId);
                break;
        }
    }

    /**
     * Arms one one-shot exact alarm that fires the group 1 update-all broadcast 30 seconds from
     * now, waking the device if needed.
     */
    public static void startAlertTimer(Context context) {
        // 预备刷新小部件
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An explicit component, so the broadcast is delivered only to the group 1 provider.
        Intent intent = new Intent(context, Widget_group_1_provider.class);
        intent.setAction("com.huawei.livewallpaper.action.UPDATE_ALL_GROUP_1_WIDGET");
        // The same request code, action and component on every call means the platform matches the
        // earlier PendingIntent, and setExact cancels any alarm still pending for it before
        // setting the new time.
        PendingIntent pi = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 硬闹钟刷新
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30_000, pi);
    }

    /**
     * Builds the full RemoteViews for one widget id: re-arms the alarm, pads the root, fills the
     * icons and hint, and binds fifteen click targets. Because every call re-arms the 30-second
     * alarm, frequent redraws keep pushing the next timed refresh back.
     */
    public static RemoteViews instanceWidgetView(Context context, Widget_group_1_config_bean configBean, int appWidgetId) {
        startAlertTimer(context);

        MLog.i(TAG, "instanceWidgetView widgetId = " + appWidgetId);
        // The layout comes from the bean, so whichever layout is chosen must contain every view id
        // referenced below.
        int layoutId = configBean.layoutId;

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        MLog.i(TAG, "load step 2");

        try {
            // Index 0 is read as the width and index 1 as the height. Copying them into floats
            // keeps the ratio and padding math below out of integer division.
            int[] size = ScreenUtils.getScreenSize(context);
            float[] arr = {size[0], size[1]};
            MLog.i(TAG, "screenSize, width = " + arr[0] + ", height = " + arr[1]);

            // 高宽比小于 2000:1080 时左右留边距，否则按 1080:2100 的布局上下留边距居中
            if (arr[1] / arr[0] < 1.8518518F) {
                // Shorter screens, for example 1080x1920 with a ratio of about 1.78, get fixed 80
                // px side margins; setViewPadding takes pixels.
                remoteViews.setViewPadding(R.id.id_widget_group_1_root_view, 80, 0, 80, 0);
                MLog.i(TAG, "属于1920以下情况");
            } else {
                // Taller screens centre a band width*2100/1080 px high. For 1080x2400:
                // 1080*2100/1080 = 2100, then (2400-2100)/2 = 150, plus 20 gives 170 px at top and
                // bottom. The int cast truncates any fraction.
                remoteViews.setViewPadding(R.id.id_widget_group_1_root_view, 0, (int) (((arr[1] - arr[0] * 2100 / 1080) / 2) + 20), 0, (int) (((arr[1] - arr[0] * 2100 / 1080) / 2) + 20));
                MLog.i(TAG, "属于1920以上情况");
            }
        } catch (Exception e) {
            // A failure here only skips the padding; the layout's own padding stays, and rendering
            // continues.
            e.printStackTrace();
            MLog.e(TAG, "set remoteViewPadding error = " + e.getMessage());
        }

        MLog.i(TAG, "load step 3");
        // Reads the current static isEditState, so a redraw right after a toggle reflects the new
        // mode.
        setWidgetView(context, configBean, remoteViews);

        // 点击时间区域切换编辑状态
        Intent intent = new Intent(context, Widget_group_1_provider.class);
        // Uses the same action as the icon clicks; only the view-id extra tells the time area
        // apart.
        intent.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        // The extras carry which widget and which view was clicked. PendingIntent matching ignores
        // extras, so the request code below is what keeps these intents distinct.
        intent.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        intent.putExtra("group_1_CLICK_VIEW_ID", R.id.id_group_1_id_time_container);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, R.id.id_group_1_id_time_container,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_group_1_id_time_container, pendingIntent);

        MLog.i(TAG, "load step 4");

        // 各图标的点击事件
        Intent clickIntent0 = new Intent(context, Widget_group_1_provider.class);
        // For every icon below, the request code is the view id. These intents differ only in
        // extras, so one shared code would collapse them into a single PendingIntent, and
        // FLAG_UPDATE_CURRENT would leave every icon reporting the last view id.
        clickIntent0.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent0.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent0.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_211);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent0 = PendingIntent.getBroadcast(context, R.id.id_wg_n_211, clickIntent0, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_211, pendingIntent0);

        // Slot 1 mirrors slot 0; only the view id changes in the extra, the request code and the
        // binding.
        Intent clickIntent1 = new Intent(context, Widget_group_1_provider.class);
        clickIntent1.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent1.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent1.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_212);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, R.id.id_wg_n_212, clickIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_212, pendingIntent1);

        // Slot 2, the first 12-family view; the id sent here must match the case in widgetClick
        // that reads wg_list[2] from n12Nodes.
        Intent clickIntent2 = new Intent(context, Widget_group_1_provider.class);
        clickIntent2.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent2.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent2.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_121);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, R.id.id_wg_n_121, clickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_121, pendingIntent2);

        Intent clickIntent3 = new Intent(context, Widget_group_1_provider.class);
        clickIntent3.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent3.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent3.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_122);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, R.id.id_wg_n_122, clickIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_122, pendingIntent3);

        // Slots 4 and 5 bind the 11-family views 111 and 112.
        Intent clickIntent4 = new Intent(context, Widget_group_1_provider.class);
        clickIntent4.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent4.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent4.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_111);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, R.id.id_wg_n_111, clickIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_111, pendingIntent4);

        Intent clickIntent5 = new Intent(context, Widget_group_1_provider.class);
        clickIntent5.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent5.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent5.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_112);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(context, R.id.id_wg_n_112, clickIntent5, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_112, pendingIntent5);

        // Slots 6 to 8 bind 213, 214 and 215, following the slot order used in widgetClick and
        // setWidgetView rather than id order.
        Intent clickIntent6 = new Intent(context, Widget_group_1_provider.class);
        clickIntent6.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent6.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent6.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_213);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent6 = PendingIntent.getBroadcast(context, R.id.id_wg_n_213, clickIntent6, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_213, pendingIntent6);

        Intent clickIntent7 = new Intent(context, Widget_group_1_provider.class);
        clickIntent7.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent7.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent7.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_214);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent7 = PendingIntent.getBroadcast(context, R.id.id_wg_n_214, clickIntent7, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_214, pendingIntent7);

        Intent clickIntent8 = new Intent(context, Widget_group_1_provider.class);
        clickIntent8.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent8.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent8.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_215);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent8 = PendingIntent.getBroadcast(context, R.id.id_wg_n_215, clickIntent8, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_215, pendingIntent8);

        // Slots 9 and 10 bind 123 and 124, the second pair of 12-family views.
        Intent clickIntent9 = new Intent(context, Widget_group_1_provider.class);
        clickIntent9.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent9.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent9.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_123);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent9 = PendingIntent.getBroadcast(context, R.id.id_wg_n_123, clickIntent9, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_123, pendingIntent9);

        Intent clickIntent10 = new Intent(context, Widget_group_1_provider.class);
        clickIntent10.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent10.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent10.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_124);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent10 = PendingIntent.getBroadcast(context, R.id.id_wg_n_124, clickIntent10, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_124, pendingIntent10);

        // Slots 11 and 12 bind 113 and 114, the second pair of 11-family views.
        Intent clickIntent11 = new Intent(context, Widget_group_1_provider.class);
        clickIntent11.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent11.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent11.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_113);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent11 = PendingIntent.getBroadcast(context, R.id.id_wg_n_113, clickIntent11, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_113, pendingIntent11);

        Intent clickIntent12 = new Intent(context, Widget_group_1_provider.class);
        clickIntent12.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent12.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent12.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_114);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent12 = PendingIntent.getBroadcast(context, R.id.id_wg_n_114, clickIntent12, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_114, pendingIntent12);

        // Last binding, slot 13. Adding a slot needs a new block here, a case in widgetClick, a
        // line in setWidgetView and a longer wg_list.
        Intent clickIntent13 = new Intent(context, Widget_group_1_provider.class);
        clickIntent13.setAction("com.huawei.livewallpaper.group_1.action.WIDGET_CLICK");
        clickIntent13.putExtra("group_1_APPWIDGET_ID", appWidgetId);
        clickIntent13.putExtra("group_1_CLICK_VIEW_ID", R.id.id_wg_n_216);
        //创意 PendingIntent对象，然后把这个对象和组件上的某个视图进行绑定，说明点击哪个视图执行这个意图。
        PendingIntent pendingIntent13 = PendingIntent.getBroadcast(context, R.id.id_wg_n_216, clickIntent13, PendingIntent.FLAG_UPDATE_CURRENT);
        //然后把初始化好的PendingIntent对象和某个视图进行绑定，那么点击某个视图就可以进行跳转。
        remoteViews.setOnClickPendingIntent(R.id.id_wg_n_216, pendingIntent13);

        // Returned without being applied; pushing these views to the home screen is left to the
        // caller.
        return remoteViews;
    }

    /**
     * Applies the per-mode hint and all fourteen icon images from the bean onto the given views,
     * without touching padding or click bindings.
     */
    private static void setWidgetView(Context context, Widget_group_1_config_bean configBean, RemoteViews remoteViews) {
        // 编辑状态下显示提示文字
        if (isEditState) {
            // The hint appears only while the shared edit flag is on.
            remoteViews.setViewVisibility(R.id.id_change_edit_state_text, View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hint takes up no layout space outside edit mode.
            remoteViews.setViewVisibility(R.id.id_change_edit_state_text, View.GONE);
        }
        // 设置各组件对应的图标
        remoteViews.setImageViewResource(R.id.id_wg_n_211, WidgetEditActivity.n21Nodes[configBean.wg_list[0]].imgId);
        // Each line uses the same slot-to-table pairing as widgetClick, so the icon drawn and the
        // app launched come from the same node. An out-of-range index in wg_list throws here,
        // before any views are returned.
        remoteViews.setImageViewResource(R.id.id_wg_n_212, WidgetEditActivity.n21Nodes[configBean.wg_list[1]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_121, WidgetEditActivity.n12Nodes[configBean.wg_list[2]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_122, WidgetEditActivity.n12Nodes[configBean.wg_list[3]].imgId);
        // Slots 4 and 5 read n11Nodes, matching the 11-family views.
        remoteViews.setImageViewResource(R.id.id_wg_n_111, WidgetEditActivity.n11Nodes[configBean.wg_list[4]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_112, WidgetEditActivity.n11Nodes[configBean.wg_list[5]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_213, WidgetEditActivity.n21Nodes[configBean.wg_list[6]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_214, WidgetEditActivity.n21Nodes[configBean.wg_list[7]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_215, WidgetEditActivity.n21Nodes[configBean.wg_list[8]].imgId);
        // Slots 9 and 10 read n12Nodes, matching the 12-family views.
        remoteViews.setImageViewResource(R.id.id_wg_n_123, WidgetEditActivity.n12Nodes[configBean.wg_list[9]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_124, WidgetEditActivity.n12Nodes[configBean.wg_list[10]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_113, WidgetEditActivity.n11Nodes[configBean.wg_list[11]].imgId);
        remoteViews.setImageViewResource(R.id.id_wg_n_114, WidgetEditActivity.n11Nodes[configBean.wg_list[12]].imgId);
        // Slot 13 completes the fourteen entries that wg_list must provide.
        remoteViews.setImageViewResource(R.id.id_wg_n_216, WidgetEditActivity.n21Nodes[configBean.wg_list[13]].imgId);

    }
}

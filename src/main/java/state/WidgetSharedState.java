/*
 * Keeps the game-note widget's state in three static fields: the cookies, the role list and the
 * latest note. They are filled lazily from AppDataStore and shared by every widget instance.
 * buildRemoteViews reads them to draw a widget, re-arms the one-shot refresh alarm and points both
 * tap targets at broadcasts to Widget_yuan_shen_provider, whose taps reach handleClick.
 * refreshData fetches a note asynchronously; its callback saves the note, replaces the static
 * field and asks all widgets to redraw, which runs buildRemoteViews again. reset clears the fields
 * so that the next loadStored reads storage again.
 */
package state;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.YuanShenActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.Widget_yuanshen_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenGameInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenGameInfoResponse;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenUserBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenUserListBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_yuan_shen_provider;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import utils.AppDataStore;
import utils.ErrorReporter;

/**
 * The game-note widget's state: the note screen publishes its account and note here, and the
 * widget draws them (from storage after a restart), refreshes them on its own schedule and
 * handles its taps.
 */
public class WidgetSharedState {
    /**
     * Action of the tap broadcasts built by click; they carry the widget id and the tapped view id
     * as extras.
     */
    public static final String ACTION_CLICK = "com.huawei.livewallpaper.yuanshen.action.WIDGET_CLICK";
    /**
     * Action of the alarm broadcast that scheduleRefresh arms.
     */
    public static final String ACTION_REFRESH_DATA = "com.huawei.livewallpaper.action.UPDATE_YUAN_SHEN_DATA_WIDGET";
    /** The note is fetched again every 30 minutes. */
    public static final long REFRESH_INTERVAL = 30 * 60 * 1000;

    /**
     * Cookie header of the logged-in account. Null means storage has not been read yet, and
     * loadStored checks only this field; "" means storage was read and the account is logged out.
     */
    public static String cookies;
    /**
     * Roles of the account; refreshData requests the note of the one at the stored selected index.
     */
    public static YuanShenUserListBean ysUserListBean;
    /**
     * Latest note, drawn by buildRemoteViews; refreshData replaces it from the OkHttp callback
     * thread.
     */
    public static YuanShenGameInfoBean ysGameInfoBean;

    /**
     * Draws one widget from the shared state. Every call also re-arms the refresh alarm, so each
     * redraw pushes the next automatic refresh 30 minutes further out.
     */
    public static RemoteViews buildRemoteViews(Context context, Widget_yuanshen_config_bean config, int appWidgetId) {
        loadStored(context);
        scheduleRefresh(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), config.layoutId);
        // The field is read once into a local so that the whole draw uses one note, even if a
        // refresh callback replaces the field meanwhile.
        YuanShenGameInfoBean note = ysGameInfoBean;
        // Logged out (no cookies) or nothing fetched yet: placeholders and a login prompt are
        // shown instead of numbers.
        if (cookies == null || cookies.isEmpty() || note == null) {
            views.setTextViewText(R.id.ysWidgetResinText, "--/--");
            views.setTextViewText(R.id.ysWidgetInfoText, "未登录米游社，点击登录");
        } else {
            views.setTextViewText(R.id.ysWidgetResinText, note.currentResin + "/" + note.maxResin);
            int finished = 0;
            if (note.expeditions != null) {
                for (int i = 0; i < note.expeditions.size(); i++) {
                    // Counts the expeditions whose status is exactly Finished. For example,
                    // statuses Finished, Ongoing, Finished give 2, which is shown against
                    // currentExpeditionNum.
                    finished += "Finished".equals(note.expeditions.get(i).status) ? 1 : 0;
                }
            }
            views.setTextViewText(R.id.ysWidgetInfoText, "洞天宝钱 " + note.currentHomeCoin + "/" + note.maxHomeCoin
                    + "\n每日委托 " + note.finishedTaskNum + "/" + note.totalTaskNum
                    + "\n派遣完成 " + finished + "/" + note.currentExpeditionNum);
        }
        // The time is drawn whenever a note exists, even in the logged-out branch; a time of 0 or
        // less leaves the field blank.
        views.setTextViewText(R.id.ysWidgetTimeText, note == null || note.rencentUpdateTime <= 0 ? ""
                : OSUtils.formatTimestamp(context, note.rencentUpdateTime));
        // Each target gets its own PendingIntent, told apart by the view id used as request code,
        // so the two taps don't overwrite each other's extras.
        views.setOnClickPendingIntent(R.id.ysWidgetRoot, click(context, appWidgetId, R.id.ysWidgetRoot));
        views.setOnClickPendingIntent(R.id.ysWidgetRefresh, click(context, appWidgetId, R.id.ysWidgetRefresh));
        return views;
    }

    /** The refresh button fetches the note now; any other tap opens the note screen. */
    public static void handleClick(Context context, int clickViewId) {
        if (clickViewId == R.id.ysWidgetRefresh) {
            refreshData(context);
        } else {
            Intent open = new Intent(context, YuanShenActivity.class);
            // The context here may belong to a broadcast receiver rather than an activity, so the
            // screen has to start in a new task.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }

    /**
     * Starts fetching the chosen role's note (the widgets redraw when it arrives) and tells whether
     * there is a note to draw meanwhile. False when logged out.
     */
    public static boolean refreshData(Context context) {
        // Reads storage first when the fields are empty, so a refresh fired by the alarm still
        // works after the process restarted.
        loadStored(context);
        // Without cookies and at least one role there is nothing to request.
        if (cookies == null || cookies.isEmpty() || ysUserListBean == null || ysUserListBean.list == null
                || ysUserListBean.list.isEmpty()) {
            return false;
        }
        int index = AppDataStore.getSelectedUserIndex(context);
        // A stored index outside the list falls back to the first role; for example, 3 after the
        // list shrank to 2 roles gives role 0.
        YuanShenUserBean role = ysUserListBean.list.get(index >= 0 && index < ysUserListBean.list.size() ? index : 0);
        // The application context is captured so that the callback, which runs later, does not
        // hold the caller's context.
        Context app = context.getApplicationContext();
        AppDataStore.requestGameInfo(cookies, role.gameUid, role.region, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request keeps the old note and triggers no redraw.
                ErrorReporter.report(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    YuanShenGameInfoResponse reply = JSON.parseObject(response.body().string(), YuanShenGameInfoResponse.class);
                    // Only a reply whose message is OK and that carries data replaces the note;
                    // any other reply is dropped.
                    if (reply != null && "OK".equals(reply.message) && reply.data != null) {
                        // The time is stamped when the reply arrives, and this is the time the
                        // widget shows.
                        reply.data.rencentUpdateTime = System.currentTimeMillis();
                        // The note is saved before the field is set and the redraw is sent, so a
                        // restart after this point still finds it.
                        AppDataStore.saveGameInfoBean(app, reply.data);
                        ysGameInfoBean = reply.data;
                        Widget_yuan_shen_provider.sendUpdateAllBroadcast(app);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        });
        // The fetch is still running at this point, so the result only says whether an older note
        // exists to draw.
        return ysGameInfoBean != null;
    }

    /** After a restart: the state is read again from storage, the schedule set and the widgets redrawn. */
    public static void reset(Context context) {
        // Setting cookies to null is what makes loadStored read storage again, and loadStored then
        // overwrites all three fields.
        cookies = null;
        ysUserListBean = null;
        ysGameInfoBean = null;
        loadStored(context);
        scheduleRefresh(context);
        Widget_yuan_shen_provider.sendUpdateAllBroadcast(context);
    }

    /**
     * Reads all three fields only while cookies is null. Because getCookies never returns null,
     * storage is read at most once until reset sets cookies to null again.
     */
    private static void loadStored(Context context) {
        if (cookies == null) {
            cookies = AppDataStore.getCookies(context);
            ysUserListBean = AppDataStore.getUserListBean(context);
            ysGameInfoBean = AppDataStore.getGameInfoBean(context);
        }
    }

    /**
     * A one-shot RTC alarm, which does not wake the device. It always uses request code 0 with
     * FLAG_UPDATE_CURRENT, so re-arming replaces the pending alarm instead of adding another.
     */
    private static void scheduleRefresh(Context context) {
        Intent intent = new Intent(context, Widget_yuan_shen_provider.class).setAction(ACTION_REFRESH_DATA);
        PendingIntent refresh = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + REFRESH_INTERVAL, refresh);
    }

    /**
     * The provider receives the widget id and the tapped view id under these two extras.
     */
    private static PendingIntent click(Context context, int appWidgetId, int viewId) {
        Intent intent = new Intent(context, Widget_yuan_shen_provider.class).setAction(ACTION_CLICK)
                .putExtra("yuanshen_APPWIDGET_ID", appWidgetId).putExtra("yuanshen_CLICK_VIEW_ID", viewId);
        return PendingIntent.getBroadcast(context, viewId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

/*
 * On any broadcast, restarts TaskBarServer and then refreshes both widget providers and the shared
 * widget state. The service is first started as a plain service. If that throws,
 * startTaskBarForeground retries it as a foreground service, with TaskBarServer.foregroundEnabled
 * set to match the path taken.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_cell_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

import state.WidgetSharedState;
import utils.ErrorReporter;

public class BroadCaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MLog.i("BroadCaseReceiver = " + "接收到广播");
        try {
            // The flag is set before startService so it already holds when the start request goes
            // out; the foreground path sets it to true instead.
            TaskBarServer.foregroundEnabled = false;
            Intent taskBarIntent = new Intent(context, TaskBarServer.class);
            taskBarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(taskBarIntent);
            MLog.i("BroadCaseReceiver = " + "接收到广播, " + intent.getAction());
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i("BroadCaseReceiver = " + "接收到广播, " + "但异常处理");
            ErrorReporter.report(e);
            // Fall back to starting the service in the foreground
            startTaskBarForeground(context);
        }

        // A separate try block so the widgets refresh even when both service starts have failed.
        try {
            Widget_cell_provider.sendUpdateAllWidgetBroadCase(context);
            Widget_group_2_provider.sendUpdateAllWidgetBroadCase(context);
            WidgetSharedState.reset(context);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }

    }

    public final void startTaskBarForeground(Context context) {
        try {

            TaskBarServer.foregroundEnabled = true;
            Intent taskBarIntent = new Intent(context, TaskBarServer.class);
            taskBarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Errors here are only logged and reported, not rethrown, so onReceive still goes on
            // to the widget refresh.
            context.startForegroundService(taskBarIntent);

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }
}

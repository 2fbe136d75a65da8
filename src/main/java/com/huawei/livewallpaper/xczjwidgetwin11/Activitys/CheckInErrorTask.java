/*
 * Runs on the UI thread after the check-in request fails at the transport level. It puts the
 * activity's two check-in labels into the same failure state CheckInResultTask uses, then reports
 * the exception.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.graphics.Color;

import utils.ErrorReporter;

import java.io.IOException;

public class CheckInErrorTask
    implements Runnable
{
    public final CheckInCallback callback;
    public final IOException error;

    public CheckInErrorTask(CheckInCallback callback, IOException error)
    {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run()
    {
        YuanShenActivity.getCheckInText(callback.activity).setText("自动签到异常");
        YuanShenActivity.getCheckInText(callback.activity).setTextColor(Color.parseColor("#87c121"));
        YuanShenActivity.getCheckInStatusText(callback.activity).setText("未知");
        ErrorReporter.report(error);
    }

}

/*
 * Applies a parsed check-in reply to the activity on the UI thread. A null bean, or a retcode
 * other than 0 and -5003, shows the failure labels and stops there. Either accepted code shows the
 * signed-in labels, saves a record stamped with the current time under the callback's game uid,
 * shows a toast and republishes widget data.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.graphics.Color;

import utils.AppDataStore;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MYSCheckInBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MYSCheckInResponseBean;

public class CheckInResultTask
    implements Runnable
{
    public final CheckInCallback callback;
    public final MYSCheckInResponseBean checkInResponse;

    public CheckInResultTask(CheckInCallback callback, MYSCheckInResponseBean mysCheckInResponseBean)
    {
        this.callback = callback;
        this.checkInResponse = mysCheckInResponseBean;
    }

    @Override
    public void run()
    {
        MLog.i("YuanShenActivity", "mysCheckInResponseBean = " + this.checkInResponse);
        // Example: retcode -5003 passes this test and is shown as signed in, exactly like 0;
        // retcode 1 takes the failure branch and nothing is saved.
        if (this.checkInResponse == null || (this.checkInResponse.retcode != 0 && this.checkInResponse.retcode != -5003)) {
            YuanShenActivity.getCheckInText(callback.activity).setText("自动签到异常");
            YuanShenActivity.getCheckInText(callback.activity).setTextColor(Color.parseColor("#87c121"));
            YuanShenActivity.getCheckInStatusText(callback.activity).setText("未知");
            return;
        }
        YuanShenActivity.getCheckInText(callback.activity).setText("今天已自动签到");
        YuanShenActivity.getCheckInText(callback.activity).setTextColor(Color.parseColor("#c5b4a2"));
        YuanShenActivity.getCheckInStatusText(callback.activity).setText("已签到");
        MYSCheckInBean mysCheckInBean = new MYSCheckInBean();
        mysCheckInBean.checkInTime = System.currentTimeMillis();
        // The record is keyed by the uid that requestDailyCheckIn passed to CheckInCallback, so
        // each role keeps its own check-in record.
        AppDataStore.saveCheckInRecord(this.callback.activity, this.callback.gameUid, mysCheckInBean);
        MToast.show(this.callback.activity, "已帮您自动签到");
        // Republishing pushes the activity's current cookies and beans to the widgets; the
        // check-in record itself is written only through AppDataStore.
        YuanShenActivity.refreshWidgetData(this.callback.activity);
    }
}

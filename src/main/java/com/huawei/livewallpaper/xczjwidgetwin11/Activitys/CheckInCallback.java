/*
 * Receives the daily check-in reply on the HTTP client's callback thread and passes it to the
 * activity's UI thread. A transport failure becomes a CheckInErrorTask. Any reply that arrives
 * becomes a CheckInResultTask carrying the parsed bean, or null when parsing fails. The activity
 * and game uid are kept so those tasks can update the activity's labels and key the saved check-in
 * record.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import utils.ErrorReporter;

import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MYSCheckInResponseBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CheckInCallback
implements Callback
{
    public final YuanShenActivity activity;
    public final String gameUid;

    public CheckInCallback(YuanShenActivity activity, String gameUid)
    {
        this.activity = activity;
        this.gameUid = gameUid;
    }

    @Override
    public void onFailure(Call call, IOException e)
    {
        MLog.i("YuanShenActivity", "requestYuanShenQianDao defail = "+e.getMessage());
        this.activity.runOnUiThread(new CheckInErrorTask(this, e));
    }

    @Override
    public void onResponse(Call call, Response response)
    throws IOException
    {
        // The body is read whole before any status check, so a non-2xx reply that still parses is
        // judged by its retcode in CheckInResultTask.
        String body = response.body().string();
        MLog.i("YuanShenActivity", "requestYuanShenQianDao onResponse = "+body);
        MYSCheckInResponseBean mysCheckInResponseBean = null;
        try {
            mysCheckInResponseBean = JSON.parseObject(body, MYSCheckInResponseBean.class);
        } catch (Exception e) { // a reply that is not JSON is a failed check-in
            ErrorReporter.report(e);
        }
        this.activity.runOnUiThread(new CheckInResultTask(this, mysCheckInResponseBean));
    }

}

/*
 * Runs as the configuration step when a group-one widget is added, and closes at once without
 * showing a layout. On the first add it clears the add-once flag kept by Widget_group_1_provider;
 * on later adds it only shows a toast advising a single instance. Either way it reports success
 * for the widget id back to the host and finishes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;

public class Group1WdigetAddConfigActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatesBarUtil.setStateBarToFullStyle(Group1WdigetAddConfigActivity.this,true);

        //默认该小组件只添加一次
        if(Widget_group_1_provider.checkCanCreatNew(this)){
            // Clearing the flag makes later adds take the else branch, which only warns; the
            // widget is still added.
            Widget_group_1_provider.setCanCreatWidget(this, false);
        }else{
            MToast.show(this,"建议该组件只添加1个");
        }
        // The result must be set before finish() so the host receives RESULT_OK with
        // EXTRA_APPWIDGET_ID; without it the default canceled result would make the host drop the
        // new widget.
        onCompletedConfigure();
        finish();
    }


    /**
     * Mirrors onCompletedConfigure but reports RESULT_CANCELED.
     */
    private void onCancleConfigure() {
        try {
            Bundle bundle = getIntent().getExtras();
            int id = -1;
            if (bundle != null) {
                // Defaults to -1 when the id extra is missing; when there are no extras at all, no
                // result is set.
                id = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                Intent mIntent = new Intent();
                mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                this.setResult(RESULT_CANCELED, mIntent);
                MLog.i("result cancel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCompletedConfigure() {
        try {
            Bundle bundle = getIntent().getExtras();
            int id = -1;
            if (bundle != null) {
                id = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                Intent mIntent = new Intent();
                mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                this.setResult(RESULT_OK, mIntent);
                MLog.i("finish ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

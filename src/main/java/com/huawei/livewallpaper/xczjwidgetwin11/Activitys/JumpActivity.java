package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

/**
 *
 * 点击跳转activity 统一跳转
 */
public class JumpActivity extends AppCompatActivity {
    public static final String TAG = "JumpActivity";
    public static final String VIEW_ID = "VIEW_ID";

    public static final String WIDGET_ID = "WIDGET_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, with no enter or exit animation, so the launch leaves nothing on screen.
        finish();
        overridePendingTransition(0,0);
    }


    private void openApp(){
        try{
            Intent intent = getIntent();
            // Both extras fall back to -1 when they are absent.
            int viewId = intent.getIntExtra(VIEW_ID, -1);
            int widgetId = intent.getIntExtra(WIDGET_ID, -1);


            action(viewId, widgetId);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void action(int viewId, int widgetId) {

        MLog.i(TAG, "viewId = "+viewId+", widgetId = "+widgetId);
    }
}

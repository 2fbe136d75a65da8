/*
 * Shows the title and release notes of an AppVersion that another component stores in the static
 * av field before starting this screen. When nothing has been stored, it closes without inflating
 * a layout.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppVersion;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

/**
 * 更新说明
 */
public class NewVersionActivity extends Activity {
    /**
     * Static, so the value lives for the whole process and is read on each creation; this class
     * never clears it.
     */
    public static AppVersion av = null; //外部传值进来
    public TextView titleView = null;
    public TextView contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须先设置setContentView 再设置 findViewById
        StatesBarUtil.setStateBarToFullStyle(NewVersionActivity.this,false);
        // finish() only takes effect after onCreate returns, so the else branch is what keeps the
        // views from being looked up with no layout set.
        if(av == null){
            finish();
        }else{
            setContentView(R.layout.activity_new_version);
            // Must follow setContentView, or findViewById returns null and setText throws.
            findView();
            titleView.setText(av.title);
            contentView.setText(av.new_version_info);
        }

    }

    private void findView() {
        titleView = findViewById(R.id.id_tip_title);
        contentView = findViewById(R.id.id_content);
    }
}

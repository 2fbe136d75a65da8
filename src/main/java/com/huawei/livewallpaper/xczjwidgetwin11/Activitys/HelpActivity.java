/*
 * Help screen whose two public handlers take a View, the signature a layout click handler needs.
 * jumpToTheme opens a fixed web link through an ACTION_VIEW intent. jumpToQQ passes a group key to
 * OSUtils.joinQQGroup. launchActivity starts the screen from a given Context.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //必须先设置setContentView 再设置 findViewById
        StatesBarUtil.setStateBarToFullStyle(HelpActivity.this,false);

        // Status bar styling is applied before the layout is set, as the comment above requires.
        setContentView(R.layout.activity_help);
        findViewByIds();

    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    private void findViewByIds() {

    }

    /**
     * The clicked view is unused; the link is handed to whichever installed app handles
     * ACTION_VIEW for it.
     */
    public void jumpToTheme(View view){
        Uri uri = Uri.parse("https://url.cloud.huawei.com/fsRQx8kges");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // No check is made beforehand that some app can handle the intent.
        startActivity(intent);
    }

    public void jumpToQQ(View view ){

        // The group key is passed as it stands to OSUtils.
        OSUtils.joinQQGroup(HelpActivity.this,"YOUR_QQ_GROUP_KEY");

    }
}

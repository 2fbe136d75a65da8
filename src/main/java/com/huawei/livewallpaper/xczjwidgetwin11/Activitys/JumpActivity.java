/*
 * Invisible trampoline screen. Started through start() with SEND_CLIPBOARD, it stays open until
 * its window gains focus. It then reads the first clipboard item's text, posts it on the default
 * EventBus as a CLIP_BOARD_SEND_MSG EventBean, and closes without animation. Started any other
 * way, it finishes right in onCreate. openApp and action only read the VIEW_ID and WIDGET_ID
 * extras and log them.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 点击跳转activity 统一跳转
 */
public class JumpActivity extends AppCompatActivity {
    public static final String TAG = "JumpActivity";
    public static final String VIEW_ID = "VIEW_ID";

    public static final String WIDGET_ID = "WIDGET_ID";
    public static final String SEND_CLIPBOARD = "SEND_CLIPBOARD";

    /**
     * Opened by the clipboard-sharing tip: only an app in front may read the clipboard, so this
     * invisible screen reads it, hands the text to the sharing service and closes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JumpActivity.class).putExtra(SEND_CLIPBOARD, true);
        // NEW_TASK lets start() be called from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reading here rather than in onCreate waits until the window actually has focus, which is
        // when clipboard access is allowed.
        if (hasFocus && getIntent().getBooleanExtra(SEND_CLIPBOARD, false)) {
            ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            // Nothing is posted when the clipboard is empty, has no items, or its first item has
            // no text; the screen closes in every case.
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_SEND_MSG, clip.getItemAt(0).getText().toString()));
            }
            finish();
            // Zero enter and exit animations keep the screen from visibly flashing.
            overridePendingTransition(0,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(SEND_CLIPBOARD, false)) return; // closes once it has focus, above
        // Any launch without SEND_CLIPBOARD ends here at once.
        finish();
        overridePendingTransition(0,0);
    }


    private void openApp(){
        try{
            Intent intent = getIntent();
            // Both default to -1 when the extra is absent, and action receives them as is.
            int viewId = intent.getIntExtra(VIEW_ID, -1);
            int widgetId = intent.getIntExtra(WIDGET_ID, -1);


            action(viewId, widgetId);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only logs the two ids; it neither opens anything nor uses them otherwise.
     */
    private void action(int viewId, int widgetId) {

        MLog.i(TAG, "viewId = "+viewId+", widgetId = "+widgetId);
    }
}

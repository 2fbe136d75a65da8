/*
 * Size picker for one widget cell. startActivity puts the widget id in the extras, and
 * getIntentData copies it into the static widgetId. Each size button calls sizeSelectn with its
 * tag, which maps the tag to a size index. It then opens WidgetEditActivity with that index and
 * the id, and closes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

public class WidgetCellEditActivity extends Activity {
    public final static String WIDGET_ID = "WIDGET_ID";

    /**
     * Static and shared across instances: getIntentData overwrites it only when the extras read
     * succeeds, so otherwise the previous value, or -1, remains.
     */
    public static int widgetId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        StatesBarUtil.setStateBarToFullStyle(this,false);
        setContentView(R.layout.activity_widget_cell_edit);
    }

    public static void startActivity(Context context, int widgetId) {
        Intent intent=new Intent(context, WidgetCellEditActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt(WIDGET_ID, widgetId);
        intent.putExtras(bundle);
        // NEW_TASK allows starting from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    private void getIntentData() {
        try{
            // A missing id key gives 0, while missing extras throw and leave widgetId unchanged.
            widgetId = getIntent().getExtras().getInt(WIDGET_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void close_widget_size_set(View view) {
        finishiActivity();
    }

    public void finishiActivity(){
        finish();
    }


    public void sizeSelectn(View v){
        // Negative ids, including the initial -1, make the tap do nothing.
        if(widgetId < 0){
            return;
        }
        // The tag string picks the size index: "11" gives 3, "12" gives 2, "21" gives 1, and "22"
        // or any other tag leaves 0 ("22" falls through into default).
        String tag = (String) v.getTag();
        int size = 0;
        switch (tag) {
            case "11":
                size = 3;
                break;
            case "12":
                size = 2;
                break;
            case "21":
                size = 1;
                break;
            case "22":
                size = 0;
                default:
                   break;
        }
        // The screen finishes right after handing off, so Back from the editor skips this picker.
        WidgetEditActivity.startActivity(this, size, widgetId, true);
        finish();
    }
}

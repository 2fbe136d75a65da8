/*
 * Configuration screen for one group-one widget instance that shows either a text editor or a date
 * picker, chosen by the type in the launch extras. onCreate reads the extras and loads that
 * widget's saved config bean, falling back to a default one. It then inflates the layout, finds
 * the views of both panels, shows only the chosen panel and wires listeners only on that panel's
 * buttons. Confirming writes the edited value into the shared configBean and hands it with the
 * widget id to Widget_group_1_provider.sendUpdateWidgetBroadCase before closing. Cancelling closes
 * without writing anything.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_group_1_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;

/**
 * 组合一小组件的配置页
 */
public class Group1SetActivity extends Activity {
    public final static String TAG = "Group1SetActivity";
    /**
     * Extras keys that callers put the panel type and widget id under; getIntentData reads both
     * with getInt, so a missing key yields 0.
     */
    public final static String SET_TYPE = "SET_TYPE"; //启动时传递的model
    public final static String WIDGET_ID = "WIDGET_ID"; //启动时传递的model
    private View myTextSetContainerView = null;
    private EditText myTextEditTextView = null;

    private Button myTextCancle = null;
    private Button myTextSure = null;
    private View leftTimeSetContainerView = null;
    private DatePicker leftTimeDataPicker = null;

    private Button leftTimeCancle = null;
    private Button leftTimeSure = null;

    /**
     * Holds this widget's settings while the screen is open; showSetView reads from it and the
     * confirm buttons write back into it before it is broadcast.
     */
    private Widget_group_1_config_bean configBean = null;
    /**
     * Defaults to the text panel, and 0 is also what getInt returns when the SET_TYPE extra is
     * absent.
     */
    private int setType = SET_TYPE_MY_TEXT;
    /**
     * Stays 0 when the extras can't be read, so the config lookup and the later broadcast both use
     * id 0.
     */
    private int widgetId = 0;

    //我要写的文字
    public final static int SET_TYPE_MY_TEXT = 0;

    //纪念日
    public final static int SET_TYPE_BIRTH_DAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because showSetView and the listeners depend on setType and a non-null
        // configBean.
        getIntentData();
        StatesBarUtil.setStateBarToFullStyle(this,false);
        setContentView(R.layout.activity_group1_set);
        // Must follow setContentView, since findViewById only finds views of the inflated layout.
        findviews();
        showSetView();
        setViewListener();
    }

    private void showSetView() {
        // A setType other than the two constants leaves both panels at their layout visibility and
        // fills in no value.
        switch (setType){
            case SET_TYPE_MY_TEXT:
                myTextSetContainerView.setVisibility(View.VISIBLE);
                leftTimeSetContainerView.setVisibility(View.GONE);
                myTextEditTextView.setText(configBean.myText);
                break;
            case SET_TYPE_BIRTH_DAY:
                myTextSetContainerView.setVisibility(View.GONE);
                leftTimeSetContainerView.setVisibility(View.VISIBLE);
                // Passing a null listener means date changes aren't tracked as they happen; the
                // picker is read only when the confirm button is pressed. Month is zero-based in
                // DatePicker, so the stored month uses the same 0–11 range.
                leftTimeDataPicker.init(configBean.myBonthDayYear, configBean.myBonthDayMonth, configBean.myBonthDayDay, null);
                break;
        }

    }

    private void getIntentData() {
        try{
            // If there are no extras, getExtras() returns null and the next line throws; the catch
            // below logs it and the defaults are kept.
            Bundle extras = getIntent().getExtras();
            setType = extras.getInt(SET_TYPE);
            widgetId = extras.getInt(WIDGET_ID);
            configBean = Widget_group_1_provider.getConfigBean(this, widgetId);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Covers both a failed lookup and a lookup that returned null, so configBean is non-null
        // once this method returns.
        if(configBean == null){
            configBean = Widget_group_1_provider.creatDefaultConfig();
        }
    }

    /**
     * Both panels' views are looked up whatever setType is, because showSetView must hide the one
     * not in use.
     */
    private void findviews() {
        findMyTextSetViews();
        findLiftTimeSetViews();
    }

    private void findLiftTimeSetViews() {
        leftTimeSetContainerView = findViewById(R.id.id_left_time_set_container);
        leftTimeDataPicker = findViewById(R.id.id_wg_left_time_borthday_pick);
        leftTimeCancle = findViewById(R.id.id_left_time_set_cancle);
        leftTimeSure = findViewById(R.id.id_left_time_set_sure);

    }

    private void findMyTextSetViews() {
        myTextSetContainerView = findViewById(R.id.id_set_mytext_container);
        myTextEditTextView = findViewById(R.id.id_my_text_set_edittext);
        myTextCancle = findViewById(R.id.id_my_text_set_cancle);
        myTextSure = findViewById(R.id.id_my_text_set_sure);
        
    }

    /**
     * Only the visible panel's buttons get the listener; the hidden panel's buttons stay without
     * one.
     */
    private void setViewListener() {
        switch (setType){
            case SET_TYPE_MY_TEXT:
                setMyTextSetListener();
                break;
            case SET_TYPE_BIRTH_DAY:
                setLeftTimeSetListener();
                break;
        }

    }

    private void setLeftTimeSetListener() {
        leftTimeCancle.setOnClickListener(viewClickListener);
        leftTimeSure.setOnClickListener(viewClickListener);
    }

    private void setMyTextSetListener() {
        myTextCancle.setOnClickListener(viewClickListener);
        myTextSure.setOnClickListener(viewClickListener);
    }

    /**
     * One listener shared by all four buttons, dispatching on the clicked view's id.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.id_my_text_set_sure:
                    // Wrapped so that a failure while reading the text or broadcasting still
                    // reaches finish() below.
                    try{
                        String inputText = myTextEditTextView.getText().toString();
                        configBean.myText = inputText;
                        Widget_group_1_provider.sendUpdateWidgetBroadCase(Group1SetActivity.this, configBean, widgetId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    finish();
                    break;
                case R.id.id_my_text_set_cancle:
                    finish();
                    break;
                case R.id.id_left_time_set_sure:

                    // Year, month and day come straight from the picker; the same values feed init
                    // in showSetView on the next open, so the date round-trips.
                    configBean.myBonthDayYear = leftTimeDataPicker.getYear();
                    configBean.myBonthDayMonth = leftTimeDataPicker.getMonth();
                    configBean.myBonthDayDay = leftTimeDataPicker.getDayOfMonth();
                    Widget_group_1_provider.sendUpdateWidgetBroadCase(Group1SetActivity.this, configBean, widgetId);
                    finish();
                    break;
                case R.id.id_left_time_set_cancle:
                    finish();
                    break;
            }
        }
    };
}

/*
 * Lets the user choose which entry a widget slot shows by tapping a grid laid over a picture of
 * the choices, then passes the choice to a widget provider's update broadcast and closes. One of
 * two static starters puts the launch mode into the intent, and getIntentData reads it back. From
 * it, getIntentData sets widgetIndex, which picks the layout, the grid's column and row counts and
 * the index cap, along with the starting appIndex and pageIndex. onWindowFocusChanged derives the
 * cell size from the measured touch area, and setBoardPosition turns appIndex into the highlight's
 * position and the page picture. Touches and the page buttons change appIndex or pageIndex and
 * call setBoardPosition again, and the confirm button calls saveAndFinish.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppPkgs;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.NWidgetBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_cell_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_group_1_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.RES_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_cell_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;

public class WidgetEditActivity extends Activity {
    public static final String TAG = "WidgetEditActivity";
    public static final String EDIT_WG_INDEX = "EDIT_WG_INDEX";
    public static final String SIZE_TYPE = "SIZE_TYPE";
    public static final String WIDGET_ID = "WIDGET_ID";
    public static final String FROM_SIZE = "FROM_SIZE";

    /**
     * Entry table for widgetIndex 0; layoutc and the caps below use the same order n22, n21, n12,
     * n11. Its seven entries match maxc[0] = 6 as the last index. The first two carry layout
     * resources with RES_TYPE.LAYOUT, and the rest carry resource 0 with RES_TYPE.BITMAP.
     */
    public static  NWidgetBean[] n22Nodes = {
            new NWidgetBean(new String[]{""},"状态栏",R.layout.widget_cell_toolbar, RES_TYPE.LAYOUT),
            new NWidgetBean(AppPkgs.appPkgs.get("时钟"),"时钟",R.layout.widget_cell_analog_clock, RES_TYPE.LAYOUT),
            new NWidgetBean(new String[]{""},"电量",0, RES_TYPE.BITMAP),
            new NWidgetBean(AppPkgs.appPkgs.get("时钟"),"时钟",0, RES_TYPE.BITMAP),
            new NWidgetBean(AppPkgs.appPkgs.get("日历"),"日历",0, RES_TYPE.BITMAP),
            new NWidgetBean(new String[]{""},"音量",0, RES_TYPE.BITMAP),
            new NWidgetBean(new String[]{""},"手机信息",0, RES_TYPE.BITMAP),
    };

    /**
     * Table for widgetIndex 1; its 30 entries, indices 0 to 29, match maxc[1]. The n12 and n11
     * tables list the same apps in the same order with their own drawables, so an index names the
     * same app in all three.
     */
    public static  NWidgetBean[] n21Nodes = {
            new NWidgetBean(AppPkgs.appPkgs.get("QQ"),"QQ",R.drawable.n21_0),
            new NWidgetBean(AppPkgs.appPkgs.get("微信"),"微信",R.drawable.n21_1),
            new NWidgetBean(AppPkgs.appPkgs.get("支付宝"),"支付宝",R.drawable.n21_2),
            new NWidgetBean(AppPkgs.appPkgs.get("联系人"),"电话",R.drawable.n21_3),
            new NWidgetBean(AppPkgs.appPkgs.get("百度贴吧"),"百度贴吧",R.drawable.n21_4),
            new NWidgetBean(AppPkgs.appPkgs.get("文件管理"),"文件管理",R.drawable.n21_5),
            new NWidgetBean(AppPkgs.appPkgs.get("信息"),"信息",R.drawable.n21_6),
            new NWidgetBean(AppPkgs.appPkgs.get("微博"),"微博",R.drawable.n21_7),
            new NWidgetBean(AppPkgs.appPkgs.get("设置"),"设置",R.drawable.n21_8),
            new NWidgetBean(AppPkgs.appPkgs.get("京东"),"京东",R.drawable.n21_9),
            new NWidgetBean(AppPkgs.appPkgs.get("淘宝"),"淘宝",R.drawable.n21_10),
            new NWidgetBean(AppPkgs.appPkgs.get("美团外卖"),"美团外卖",R.drawable.n21_11),
            new NWidgetBean(AppPkgs.appPkgs.get("饿了么"),"饿了么",R.drawable.n21_12),
            new NWidgetBean(AppPkgs.appPkgs.get("酷狗"),"酷狗",R.drawable.n21_13),
            new NWidgetBean(AppPkgs.appPkgs.get("音乐"),"音乐",R.drawable.n21_14),
            new NWidgetBean(AppPkgs.appPkgs.get("网易云音乐"),"网易云音乐",R.drawable.n21_15),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ音乐"),"QQ音乐",R.drawable.n21_16),
            new NWidgetBean(AppPkgs.appPkgs.get("抖音"),"抖音",R.drawable.n21_17),
            new NWidgetBean(AppPkgs.appPkgs.get("快手"),"快手",R.drawable.n21_18),
            new NWidgetBean(AppPkgs.appPkgs.get("哔哩哔哩"),"哔哩哔哩",R.drawable.n21_19),
            new NWidgetBean(AppPkgs.appPkgs.get("高德地图"),"高德地图",R.drawable.n21_20),
            new NWidgetBean(AppPkgs.appPkgs.get("UC浏览器"),"UC浏览器",R.drawable.n21_21),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ浏览器"),"QQ浏览器",R.drawable.n21_22),
            new NWidgetBean(AppPkgs.appPkgs.get("夸克"),"夸克",R.drawable.n21_23),
            new NWidgetBean(AppPkgs.appPkgs.get("知乎"),"知乎",R.drawable.n21_24),
            new NWidgetBean(AppPkgs.appPkgs.get("王者荣耀"),"王者荣耀",R.drawable.n21_25),
            new NWidgetBean(AppPkgs.appPkgs.get("相机"),"相机",R.drawable.n21_26),
            new NWidgetBean(AppPkgs.appPkgs.get("皮皮虾"),"皮皮虾",R.drawable.n21_27),
            new NWidgetBean(AppPkgs.appPkgs.get("搜狗浏览器"),"搜狗浏览器",R.drawable.n21_28),
            new NWidgetBean(AppPkgs.appPkgs.get("原神"),"原神",R.drawable.n21_29),
    };

    public static  NWidgetBean[] n12Nodes = {
            new NWidgetBean(AppPkgs.appPkgs.get("QQ"),"QQ",R.drawable.n12_0),
            new NWidgetBean(AppPkgs.appPkgs.get("微信"),"微信",R.drawable.n12_1),
            new NWidgetBean(AppPkgs.appPkgs.get("支付宝"),"支付宝",R.drawable.n12_2),
            new NWidgetBean(AppPkgs.appPkgs.get("联系人"),"电话",R.drawable.n12_3),
            new NWidgetBean(AppPkgs.appPkgs.get("百度贴吧"),"百度贴吧",R.drawable.n12_4),
            new NWidgetBean(AppPkgs.appPkgs.get("文件管理"),"文件管理",R.drawable.n12_5),
            new NWidgetBean(AppPkgs.appPkgs.get("信息"),"信息",R.drawable.n12_6),
            new NWidgetBean(AppPkgs.appPkgs.get("微博"),"微博",R.drawable.n12_7),
            new NWidgetBean(AppPkgs.appPkgs.get("设置"),"设置",R.drawable.n12_8),
            new NWidgetBean(AppPkgs.appPkgs.get("京东"),"京东",R.drawable.n12_9),
            new NWidgetBean(AppPkgs.appPkgs.get("淘宝"),"淘宝",R.drawable.n12_10),
            new NWidgetBean(AppPkgs.appPkgs.get("美团外卖"),"美团外卖",R.drawable.n12_11),
            new NWidgetBean(AppPkgs.appPkgs.get("饿了么"),"饿了么",R.drawable.n12_12),
            new NWidgetBean(AppPkgs.appPkgs.get("酷狗"),"酷狗",R.drawable.n12_13),
            new NWidgetBean(AppPkgs.appPkgs.get("音乐"),"音乐",R.drawable.n12_14),
            new NWidgetBean(AppPkgs.appPkgs.get("网易云音乐"),"网易云音乐",R.drawable.n12_15),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ音乐"),"QQ音乐",R.drawable.n12_16),
            new NWidgetBean(AppPkgs.appPkgs.get("抖音"),"抖音",R.drawable.n12_17),
            new NWidgetBean(AppPkgs.appPkgs.get("快手"),"快手",R.drawable.n12_18),
            new NWidgetBean(AppPkgs.appPkgs.get("哔哩哔哩"),"哔哩哔哩",R.drawable.n12_19),
            new NWidgetBean(AppPkgs.appPkgs.get("高德地图"),"高德地图",R.drawable.n12_20),
            new NWidgetBean(AppPkgs.appPkgs.get("UC浏览器"),"UC浏览器",R.drawable.n12_21),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ浏览器"),"QQ浏览器",R.drawable.n12_22),
            new NWidgetBean(AppPkgs.appPkgs.get("夸克"),"夸克",R.drawable.n12_23),
            new NWidgetBean(AppPkgs.appPkgs.get("知乎"),"知乎",R.drawable.n12_24),
            new NWidgetBean(AppPkgs.appPkgs.get("王者荣耀"),"王者荣耀",R.drawable.n12_25),
            new NWidgetBean(AppPkgs.appPkgs.get("相机"),"相机",R.drawable.n12_26),
            new NWidgetBean(AppPkgs.appPkgs.get("皮皮虾"),"皮皮虾",R.drawable.n12_27),
            new NWidgetBean(AppPkgs.appPkgs.get("搜狗浏览器"),"搜狗浏览器",R.drawable.n12_28),
            new NWidgetBean(AppPkgs.appPkgs.get("原神"),"原神",R.drawable.n12_29),
    };

    public static  NWidgetBean[] n11Nodes = {
            new NWidgetBean(AppPkgs.appPkgs.get("QQ"),"QQ",R.drawable.n11_0),
            new NWidgetBean(AppPkgs.appPkgs.get("微信"),"微信",R.drawable.n11_1),
            new NWidgetBean(AppPkgs.appPkgs.get("支付宝"),"支付宝",R.drawable.n11_2),
            new NWidgetBean(AppPkgs.appPkgs.get("联系人"),"电话",R.drawable.n11_3),
            new NWidgetBean(AppPkgs.appPkgs.get("百度贴吧"),"百度贴吧",R.drawable.n11_4),
            new NWidgetBean(AppPkgs.appPkgs.get("文件管理"),"文件管理",R.drawable.n11_5),
            new NWidgetBean(AppPkgs.appPkgs.get("信息"),"信息",R.drawable.n11_6),
            new NWidgetBean(AppPkgs.appPkgs.get("微博"),"微博",R.drawable.n11_7),
            new NWidgetBean(AppPkgs.appPkgs.get("设置"),"设置",R.drawable.n11_8),
            new NWidgetBean(AppPkgs.appPkgs.get("京东"),"京东",R.drawable.n11_9),
            new NWidgetBean(AppPkgs.appPkgs.get("淘宝"),"淘宝",R.drawable.n11_10),
            new NWidgetBean(AppPkgs.appPkgs.get("美团外卖"),"美团外卖",R.drawable.n11_11),
            new NWidgetBean(AppPkgs.appPkgs.get("饿了么"),"饿了么",R.drawable.n11_12),
            new NWidgetBean(AppPkgs.appPkgs.get("酷狗"),"酷狗",R.drawable.n11_13),
            new NWidgetBean(AppPkgs.appPkgs.get("音乐"),"音乐",R.drawable.n11_14),
            new NWidgetBean(AppPkgs.appPkgs.get("网易云音乐"),"网易云音乐",R.drawable.n11_15),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ音乐"),"QQ音乐",R.drawable.n11_16),
            new NWidgetBean(AppPkgs.appPkgs.get("抖音"),"抖音",R.drawable.n11_17),
            new NWidgetBean(AppPkgs.appPkgs.get("快手"),"快手",R.drawable.n11_18),
            new NWidgetBean(AppPkgs.appPkgs.get("哔哩哔哩"),"哔哩哔哩",R.drawable.n11_19),
            new NWidgetBean(AppPkgs.appPkgs.get("高德地图"),"高德地图",R.drawable.n11_20),
            new NWidgetBean(AppPkgs.appPkgs.get("UC浏览器"),"UC浏览器",R.drawable.n11_21),
            new NWidgetBean(AppPkgs.appPkgs.get("QQ浏览器"),"QQ浏览器",R.drawable.n11_22),
            new NWidgetBean(AppPkgs.appPkgs.get("夸克"),"夸克",R.drawable.n11_23),
            new NWidgetBean(AppPkgs.appPkgs.get("知乎"),"知乎",R.drawable.n11_24),
            new NWidgetBean(AppPkgs.appPkgs.get("王者荣耀"),"王者荣耀",R.drawable.n11_25),
            new NWidgetBean(AppPkgs.appPkgs.get("相机"),"相机",R.drawable.n11_26),
            new NWidgetBean(AppPkgs.appPkgs.get("皮皮虾"),"皮皮虾",R.drawable.n11_27),
            new NWidgetBean(AppPkgs.appPkgs.get("搜狗浏览器"),"搜狗浏览器",R.drawable.n11_28),
            new NWidgetBean(AppPkgs.appPkgs.get("原神"),"原神",R.drawable.n11_29),
    };

    /**
     * Grid columns per widgetIndex; with yc it gives cells per page, e.g. index 1 is 4 x 9 = 36,
     * index 3 is 6 x 6 = 36 and index 2 is 8 x 5 = 40.
     */
    public static int[] xc = new int[]{2,4,8,6};
    /**
     * Grid rows per widgetIndex; used only to derive choseBoardH from the touch area height.
     */
    public static int[] yc = new int[]{4,9,5,6};
    /**
     * Highest appIndex a touch may select for each widgetIndex; each value equals the last index
     * of the matching node table.
     */
    public static int[] maxc = new int[]{6,29,29,29};

    private AbsoluteLayout absoluteLayout = null;

    /**
     * Measured size of the touch area, set in onWindowFocusChanged and zero until then.
     */
    private int touchViewW;
    private int touchViewH = 0;

    /**
     * Confirm button; the previous and next buttons are looked up only when widgetIndex > 0 and
     * stay null otherwise, so any use of them must keep that same check.
     */
    private View sureButtom = null;
    private View preButtom = null;
    private View nextButtom = null;

    /**
     * Highlight drawn over the selected cell and moved by setBoardPosition; choseImgView shows the
     * picture of the current page.
     */
    private ImageView choseBoardImgView = null;
    private ImageView choseImgView = null;

    /**
     * Group widget config whose wg_list holds the chosen index per slot; used only when not
     * launched in size mode, and edited in place on each touch.
     */
    private Widget_group_1_config_bean configBean = null;

    /**
     * Slot of configBean.wg_list being edited; getIntentData maps it to widgetIndex.
     */
    private int editWgIndex = 0;

    /**
     * Index into layoutc, xc, yc and maxc, so it selects layout, grid shape and cap; stays 1 when
     * the slot number matches no case.
     */
    private int widgetIndex = 1;

    private int widgetId=0;

    /**
     * Selected entry across both pages: the page is appIndex / 36 and the position within it is
     * appIndex % 36.
     */
    private int appIndex = 0;

    /**
     * Size of one grid cell, so touch coordinates divided by it give column and row; both are 0
     * until onWindowFocusChanged runs.
     */
    private int choseBoardW ;
    private int choseBoardH = 0;

    /**
     * True when launched by the size-type starter; the choice is then saved as a single cell
     * config instead of into configBean.
     */
    private boolean fromSize = false;

    /**
     * Static current page, 0 or 1, shared by all instances; getIntentData resets it from appIndex
     * on each launch.
     */
    public static int pageIndex = 0;

    /**
     * Layout per widgetIndex, chosen in onCreate; each one must contain every view id looked up in
     * findViewId.
     */
    public static int[] layoutc = new int[]{
            R.layout.activity_widget_edit_n22,
            R.layout.activity_widget_edit_n21,
            R.layout.activity_widget_edit_n12,
            R.layout.activity_widget_edit_n11,
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent data is read first because widgetIndex picks the layout, and findViewId needs
        // that layout inflated. setBoardPosition then runs with zero cell size, so the highlight
        // starts at 0,0 with no size until onWindowFocusChanged sizes it.
        getIntentData();

        StatesBarUtil.setStateBarToFullStyle(WidgetEditActivity.this,false);

        setContentView(layoutc[widgetIndex]);

        findViewId();

        setViewClickListener();

        setBoardPosition();

    }

    /**
     * Starter for editing one slot of a group widget; the new-task flag is needed when the context
     * is not an activity.
     */
    public static void startActivity(Context context, int widgetId,int editWgIndex){
        Intent intent = new Intent(context, WidgetEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_SIZE,false);
        bundle.putInt(EDIT_WG_INDEX,editWgIndex);
        bundle.putInt(WIDGET_ID,widgetId);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starter for choosing a single cell widget's content. sizeType becomes widgetIndex directly,
     * and FROM_SIZE is stored as true whatever the fromSize argument is.
     */
    public static void startActivity(Context context,int sizeType,int widgetId,boolean fromSize){
        Intent intent = new Intent(context, WidgetEditActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_SIZE,true);
        bundle.putInt(SIZE_TYPE,sizeType);
        bundle.putInt(WIDGET_ID,widgetId);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Fills the mode fields from the extras. Example: slot 9 gives widgetIndex 2; if wg_list[9] is
     * 40, appIndex is 40 and pageIndex is 40 / 36 = 1.
     */
    private void getIntentData() {

        // Bundle.getInt returns 0 for a missing key, so an absent slot or widget id reads as 0.
        Bundle bundle = getIntent().getExtras();
        fromSize = bundle.getBoolean(FROM_SIZE);
        if (!fromSize) {
            try {
                editWgIndex = bundle.getInt(EDIT_WG_INDEX);
                switch (editWgIndex) {
                    case 0:
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 13:
                        widgetIndex = 1;
                        break;
                    case 2:
                    case 3:
                    case 9:
                    case 10:
                        widgetIndex = 2;
                        break;
                    case 4:
                    case 5:
                    case 11:
                    case 12:
                        widgetIndex = 3;
                        break;
                }
                widgetId = bundle.getInt(WIDGET_ID);
                // A widget with no stored config falls back to the default one.
                configBean = Widget_group_1_provider.getConfigBean(this, widgetId);
                if (configBean == null) {
                    configBean = Widget_group_1_provider.creatDefaultConfig();
                }

            } catch (Exception e) {
                // finish() only schedules closing, so the method continues; configBean is then
                // filled with the default below before wg_list is read.
                e.printStackTrace();
                finish();
            }

            if (configBean==null){
                configBean = Widget_group_1_provider.creatDefaultConfig();
            }
            // The slot's saved index becomes the starting selection.
            appIndex = configBean.wg_list[editWgIndex];
        }else {
            widgetId = bundle.getInt(WIDGET_ID);
            widgetIndex = bundle.getInt(SIZE_TYPE);
            // Size mode always starts at the first entry.
            appIndex = 0;
        }
        // Integer division puts indices 0 to 35 on page 0 and 36 and up on page 1.
        pageIndex = appIndex /36;
    }


    /**
     * Shows the page picture for widgetIndex 1 to 3, while widgetIndex 0 keeps the layout's own
     * picture, and places the highlight over appIndex's cell. Example, widgetIndex 1 with 270 x
     * 200 cells: appIndex 10 gives row 10 / 4 = 2 and col 10 % 4 = 2, so x is 540 and y is 400.
     */
    public void setBoardPosition(){
        switch (widgetIndex){
            case 3:
                if (pageIndex==0){
                    choseImgView.setImageResource(R.drawable.chose_1x10);
                }else {
                    choseImgView.setImageResource(R.drawable.chose_1x11);
                }
                break;
            case 2:
                if (pageIndex==0){
                    choseImgView.setImageResource(R.drawable.chose_1x20);
                }else {
                    choseImgView.setImageResource(R.drawable.chose_1x21);
                }
                break;
            case 1:
                if (pageIndex==0){
                    choseImgView.setImageResource(R.drawable.chose_2x10);
                }else {
                    choseImgView.setImageResource(R.drawable.chose_2x11);
                }
                break;
        }
        // The highlight is resized to one cell on every call because the cell size is only known
        // after onWindowFocusChanged.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) choseBoardImgView.getLayoutParams();
        layoutParams.height = choseBoardH;
        layoutParams.width = choseBoardW;

        // The page offset is dropped with % 36 before the split into row and column, so index 40
        // sits at the same spot as index 4.
        int row = (appIndex%36)/xc[widgetIndex];
        int col = (appIndex%36)%xc[widgetIndex];
        layoutParams.x = col * choseBoardW;

        layoutParams.y = row * choseBoardH;

        choseBoardImgView.setLayoutParams(layoutParams);
    }

    /**
     * Wires the grid touches, the confirm button and, for widgetIndex > 0, the page buttons.
     */
    private void setViewClickListener() {

        absoluteLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Map the touch point to a grid cell; the second page starts at index 36
                int x = (int) event.getX();
                // Example, widgetIndex 1 with 270 x 200 cells on page 0: touch (600, 450) gives
                // column 2 and row 2, so 2 + 2 * 4 = 10, under the cap of 29.
                int y = (int) event.getY();
                if (pageIndex==0){
                    appIndex = Math.min(maxc[widgetIndex],(x / choseBoardW) + (y) / choseBoardH * xc[widgetIndex]);
                }else {
                    appIndex = Math.min(maxc[widgetIndex],(x / choseBoardW)+36 + (y) / choseBoardH  * xc[widgetIndex]);
                }
                // In group mode each touch writes into configBean at once; the widget sees it only
                // when saveAndFinish sends it.
                if (!fromSize){
                    configBean.wg_list[editWgIndex] = appIndex;
                }
                MLog.i(TAG,"appIndex = "+appIndex);
                setBoardPosition();

                // Returning true consumes the down event, so the listener also gets the moves of a
                // drag and each one reselects.
                return true;
            }
        });

        sureButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndFinish();
            }
        });

        if (widgetIndex>0) {
            preButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page buttons clamp pageIndex to 0 or 1 and only change the picture;
                    // appIndex stays until the next touch.
                    pageIndex--;
                    pageIndex = Math.max(0, pageIndex);
                    setBoardPosition();
                }
            });
            nextButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageIndex++;
                    pageIndex = Math.min(1, pageIndex);
                    setBoardPosition();
                }
            });
        }
    }

    /**
     * Size mode builds a fresh default cell config carrying appIndex as cellIndex and widgetIndex
     * as cellType, marked as set. Group mode sends configBean as already edited by touches. Both
     * send for widgetId and then close.
     */
    public void saveAndFinish(){
        if (fromSize){
            Widget_cell_config_bean widget_cell_config_bean = Widget_cell_provider.creatDefaultConfig();
            widget_cell_config_bean.cellIndex = appIndex;
            widget_cell_config_bean.cellType = widgetIndex;
            widget_cell_config_bean.idSeted = true;
            Widget_cell_provider.sendUpdateWidgetBroadCase(this,widget_cell_config_bean,widgetId);
        }else {
            Widget_group_1_provider.sendUpdateWidgetBroadCase(this, configBean, widgetId);
        }
        finish();
    }




    /**
     * Runs once the window has focus and the layout is measured, and again on each focus change.
     * It derives the cell size by integer division, e.g. a 1080 x 1800 area with widgetIndex 1
     * gives 1080 / 4 = 270 by 1800 / 9 = 200, then redraws the highlight.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        touchViewW = absoluteLayout.getWidth();
        touchViewH = absoluteLayout.getHeight();

        choseBoardW = touchViewW / xc[widgetIndex];
        choseBoardH = touchViewH / yc[widgetIndex];
        setBoardPosition();
    }

    /**
     * Looks up views in the layout set by onCreate; the page buttons are fetched only for
     * widgetIndex > 0, matching the check in setViewClickListener.
     */
    private void findViewId() {
        choseBoardImgView = findViewById(R.id.id_chose_board_img);
        choseImgView = findViewById(R.id.id_chose_app_icon_img);
        absoluteLayout = findViewById(R.id.id_click_absolutelayout);
        sureButtom = findViewById(R.id.id_wg_edit_sure_button);
        if (widgetIndex>0) {
            preButtom = findViewById(R.id.id_wg_edit_pre_button);
            nextButtom = findViewById(R.id.id_wg_edit_next_button);
        }
    }

}

/*
 * Settings screen that shows the shared MyApplication.AppState on checkboxes, seek bars and three
 * background previews, and writes each user change back to it. onCreate loads the state if needed,
 * binds views in findView, copies state onto them in initview, and sizes the crop frame for picked
 * backgrounds. Most handlers change AppState, save it with AppDataStore.saveAppConfig and post an
 * EventBean on the default EventBus so other components can react. Slow work (reading the
 * wallpaper, clearing Glide's disk cache) runs on worker threads and returns to the UI thread
 * through runOnUiThread or the handler field.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.FileUtil;
import utils.MimeTypes;
import utils.AppDataStore;
import utils.ErrorReporter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.SoundContralServer;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer;

import org.greenrobot.eventbus.EventBus;

import permission.PermissionCallback;
import permission.PermissionHelper;
import pickerlistener.MediaResultCallback;
import picker.MediaPicker;
import picker.MediaPickerBuilder;
import base.BaseActivity;
import jp.wasabeef.glide.transformations.BlurTransformation;
import pickerconfig.MediaConfig;
import pickerentity.MediaItem;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity
{
    /**
     * View fields are all assigned in findView and stay null before it runs, so any method that
     * touches them must run after findView.
     */
    public View pluginButton = null;
    public View resetButton = null;
    public View pickImageButton = null;
    public TextView opacityText = null;
    public SeekBar opacitySeekBar;
    public SeekBar taskBarHeightSeekBar = null;
    public CheckBox lightThemeBox = null;
    public CheckBox darkThemeBox = null;
    public CheckBox autoThemeBox = null;
    public CheckBox taskBarCheck = null;
    public CheckBox appSwitchCheck = null;
    public CheckBox magentTextCheck = null;
    public CheckBox blurBgCheck = null;
    public CheckBox floatSpaceCheck = null;
    public CheckBox soundControlCheck = null;
    public CheckBox viewTypeCheck = null;
    public ImageView previewImage1 = null;
    public ImageView previewImage2 = null;
    public ImageView previewImage3 = null;
    /**
     * Bound to id_task_bar_start_seek_bar; it shows and stores taskBarWidthScale and posts
     * TASK_BAR_FLOAT_ALPHA_CHANGE when moved.
     */
    public SeekBar taskBarAlphaSeekBar = null;

    /**
     * Holds {width, height} of the crop frame for picked backgrounds; it is null until
     * calcCoverImageSize runs, and pickBgImage reads both entries.
     */
    public int[] coverImgSize = null;

    /**
     * Fixed destination for every picked background, so each new pick overwrites the previous file
     * at the same path.
     */
    public String bgImagePath = "";
    public String filesDirPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // AppState is loaded only when no other component has loaded it yet; all later code reads
        // and writes this one shared object.
        if(MyApplication.AppState==null)MyApplication.AppState = AppDataStore.loadAppConfig(this);
        // Limiting the task bar to the home screen needs both battery-optimisation exemption and
        // the accessibility service; if either was revoked the flag is cleared in memory only,
        // since this method does not save it.
        if (MyApplication.AppState.taskBarOnlyShowInHome) {
            if (!isPermissionsOpen()) {
                MyApplication.AppState.taskBarOnlyShowInHome = false;
            }
        }
        filesDirPath = this.getFilesDir().getPath();
        bgImagePath = filesDirPath+"/images/root_container_big.jpg";
        // findView must run before initview, because initview writes to the views that findView
        // assigns.
        setContentView(R.layout.setting_view);
        findView();
        initview();
        // Runs last because it touches no views; pickBgImage needs its result before the user can
        // pick an image.
        calcCoverImageSize();
    }

    /**
     * Computes a crop width no larger than 1200 px and a height 1.38 times the width, using the
     * screen size so that it comes out the same in portrait and in landscape.
     */
    public final void calcCoverImageSize(){
        int phoneShortSide = getResources().getDisplayMetrics().widthPixels;
        int phoneLen = getResources().getDisplayMetrics().heightPixels;
        // When width is the short side the frame takes 92% of it; otherwise it takes 92% of the
        // height scaled by 100/138. Example at 1080x2340: (int)(1080*0.92f) = 993, so realWidth =
        // 993.
        int realWidth = (phoneShortSide<phoneLen)?
                Math.min(1200,(int)(phoneShortSide*0.92f)):
                Math.min(1200,(int)(phoneLen*0.92)*100/138);

        // These three lines swap width and height without a temporary (a+b, then a, then b), so
        // the same formula is tried on the other orientation. At 1080x2340 this gives
        // (int)(1080*0.92) = 993, times 100 and divided by 138 = 719.
        phoneShortSide = phoneShortSide+phoneLen;
        phoneLen = phoneShortSide - phoneLen;
        phoneShortSide = phoneShortSide - phoneLen;
        int realWidth2 = (phoneShortSide<phoneLen)?
                Math.min(1200,(int)(phoneShortSide*0.92f)):
                Math.min(1200,(int)(phoneLen*0.92)*100/138);
        // The larger of the two widths wins, 993 in the example, and the height is
        // (int)(993*1.38f) = 1370.
        int coverWidth = Math.max(realWidth,realWidth2);


        // A landscape screen of 2340x1080 gives 719 first and 993 after the swap, so the frame is
        // still 993x1370.
        coverImgSize = new int[]{coverWidth,(int)(coverWidth*1.38f)};
        MLog.d("SettingActivity","bigCoverImgSize = "+coverImgSize[0]+", "+coverImgSize[1]);
    }

    public void goBack(View view)
    {
        finish();
    }

    /**
     * 设置主题
     */
    public final void switchTheme()
    {
        // 0 is auto, 1 is light and 2 is dark. Any other value leaves the three boxes as they
        // were. The theme in use follows: auto takes the system's night mode.
        MyApplication.AppState.themeType = MyApplication.AppState.themeStyle == 0 ? (OSUtils.isNightMode(this) ? 2 : 1) : MyApplication.AppState.themeStyle;
        // The three boxes act as radio buttons: exactly one is checked for styles 0 to 2.
        switch (MyApplication.AppState.themeStyle)
        {
            case 0:
                lightThemeBox.setChecked(false);
                darkThemeBox.setChecked(false);
                autoThemeBox.setChecked(true);
                break;
            case 1:
                lightThemeBox.setChecked(true);
                darkThemeBox.setChecked(false);
                autoThemeBox.setChecked(false);
                break;
            case 2:
                lightThemeBox.setChecked(false);
                darkThemeBox.setChecked(true);
                autoThemeBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    public final void initview()
    {
        switchTheme();

        // The box counts as on only when the saved flag is set and the overlay permission is still
        // granted, so a revoked permission shows as off without changing the saved flag.
        if (MyApplication.AppState.showTaskBar && Settings.canDrawOverlays(this))
        {
            taskBarCheck.setChecked(true);
        }
        else
        {
            taskBarCheck.setChecked(false);
        }

        // The following calls each copy one part of AppState onto its view and share no state with
        // each other, so their order does not matter.
        switchAppType();
        switchMagentText();
        switchBgImage();
        adjustBgAlpha();
        adjustFloatSpace();
        switchBlurBg();
        adjustTaskBarType();
        adjustTaskBarHeight();
        adjustViewType();
    }

    public final void adjustViewType(){
        // Only viewType 1 checks the box; the click handler stores 1 or -1, and any other value
        // also shows as unchecked.
        if(MyApplication.AppState.viewType == 1){
            viewTypeCheck.setChecked(true);
        }else {
            viewTypeCheck.setChecked(false);
        }
    }

    public final void adjustTaskBarType(){
        // soundControlCheck displays taskBarOnlyShowInHome, not a sound setting; the click handler
        // writes the same flag.
        if(MyApplication.AppState.taskBarOnlyShowInHome){
            soundControlCheck.setChecked(true);
        }else {
            soundControlCheck.setChecked(false);
        }
        // Scales are stored as fractions and shown as 0 to 100 after clamping, so 0.37 shows as 37
        // and 1.5 shows as 100. Setting progress here fires seekBarListener with fromUser false,
        // which stores nothing.
        taskBarHeightSeekBar.setProgress(Math.min(Math.max((int) (MyApplication.AppState.taskBarHeightScale * 100), 0), 100));
        // The second bar shows taskBarWidthScale, clamped the same way.
        taskBarAlphaSeekBar.setProgress(Math.min(Math.max((int) (MyApplication.AppState.taskBarWidthScale * 100), 0), 100));
    }

    public final void switchBlurBg(){
        if(MyApplication.AppState.showBlurBg){
            blurBgCheck.setChecked(true);
        }else {
            blurBgCheck.setChecked(false);
        }
    }



    public final void adjustFloatSpace(){
        floatSpaceCheck.setChecked(MyApplication.AppState.floatQMOffsetX);
    }

    public final void switchMagentText(){
        // The box shows the inverse of hidMagentText: checked means the text is visible.
        if(MyApplication.AppState.hidMagentText){
            magentTextCheck.setChecked(false);
        }else {
            magentTextCheck.setChecked(true);
        }
    }


    public final void switchAppType()
    {
        // taskBarAppType 0 checks the switch and 1 clears it; any other value leaves the box
        // unchanged.
        switch (MyApplication.AppState.taskBarAppType)
        {
            case 0:
                appSwitchCheck.setChecked(true);
                break;
            case 1:
                appSwitchCheck.setChecked(false);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a dialog with two checkboxes showing whether battery-optimisation exemption and the
     * accessibility service for SoundContralServer are on; both states are read only once, when
     * the dialog is built.
     */
    public void showPermissionDialog(String title){

        View soundControllInfoView = LayoutInflater.from(this).inflate(R.layout.sound_controll_view,null);
        CheckBox accessCb = soundControllInfoView.findViewById(R.id.id_accessibility_check);
        CheckBox batteryCb = soundControllInfoView.findViewById(R.id.id_battery_check);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The box starts checked only when the system already exempts this package from battery
        // optimisation.
        if(pm.isIgnoringBatteryOptimizations(getPackageName())){
            batteryCb.setChecked(true);
        }else {
            batteryCb.setChecked(false);
        }
        MLog.d("SettingActivity","OSUtils.accessibilityEnable(this, SoundContralServer.class) = "+ OSUtils.isAccessibilityEnabled(this, SoundContralServer.class));
        if(!OSUtils.isAccessibilityEnabled(this, SoundContralServer.class)){
            accessCb.setChecked(false);
        }else {
            accessCb.setChecked(true);
        }
        TextView titleTv = soundControllInfoView.findViewById(R.id.id_title_tv);
        titleTv.setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(soundControllInfoView);
        AlertDialog ad = builder.create();
        // A single listener serves both boxes. It acts only when a tap leaves a box checked: if
        // the permission is still missing it unchecks the box and opens the matching system
        // screen, so the box never shows a permission that is not granted. Unchecking a box
        // changes nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.id_accessibility_check:
                        if(accessCb.isChecked()){
                            if(!OSUtils.isAccessibilityEnabled(SettingActivity.this, SoundContralServer.class)){
                                accessCb.setChecked(false);
                                OSUtils.openAccessibilitySettings(SettingActivity.this);
                            }else {
                                accessCb.setChecked(true);
                            }
                        }
                        break;
                    case R.id.id_battery_check:
                        if(batteryCb.isChecked()){
                            if(!pm.isIgnoringBatteryOptimizations(getPackageName())){
                                batteryCb.setChecked(false);
                                // First asks the system for a direct exemption prompt for this
                                // package; if starting that intent throws, it falls back to the
                                // general battery-optimisation list, and a second failure is only
                                // printed.
                                try {
                                    Intent intent1 = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent1.setData(Uri.parse("package:"+SettingActivity.this.getPackageName()));
                                    SettingActivity.this.startActivityForResult(intent1,113124 );
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    try {
                                        //当无法获取到ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS时，跳转到省电管理设置页面
                                        Intent intent2 = new Intent();
                                        intent2.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                        SettingActivity.this.startActivity(intent2);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }else {
                                batteryCb.setChecked(true);
                            }
                        }
                        break;
                }
            }
        };
        accessCb.setOnClickListener(onClickListener);
        batteryCb.setOnClickListener(onClickListener);
        // The dialog has no buttons; the user leaves it by dismissing it.
        ad.show();
    }

    public final void adjustBgAlpha()
    {
        // Preview alpha is applied only while the first preview is visible; bgAlpha 0.5 becomes
        // image alpha (int)(0.5*255) = 127 on all three previews and progress 50.
        if (previewImage1.getVisibility() == View.VISIBLE)
        {
            previewImage1.setImageAlpha((int) (MyApplication.AppState.bgAlpha * 255));
            previewImage2.setImageAlpha((int) (MyApplication.AppState.bgAlpha * 255));
            previewImage3.setImageAlpha((int) (MyApplication.AppState.bgAlpha * 255));
        }
        // The label shows the raw fraction, for example 0.5, not a percentage.
        opacityText.setText("透明度：" + MyApplication.AppState.bgAlpha);
        opacitySeekBar.setProgress((int) (MyApplication.AppState.bgAlpha * 100));
    }

    public final void adjustTaskBarHeight()
    {
        // Unlike adjustTaskBarType this does not clamp, so a stored scale above 1 is passed
        // straight to setProgress.
        taskBarHeightSeekBar.setProgress((int) (MyApplication.AppState.taskBarHeightScale * 100));
    }

    /**
     * 检查忽略电池优化和无障碍服务权限是否都已开启
     *
     * @return true=都已开启，false=至少一项未开启
     */
    public final boolean isPermissionsOpen()
    {
        // Both conditions must hold; the battery check comes first and returns early, so the
        // accessibility check runs only when the exemption is granted.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if(!pm.isIgnoringBatteryOptimizations(getPackageName())){
            return false;
        }
        if(!OSUtils.isAccessibilityEnabled(this,SoundContralServer.class)){
            return false;
        }
        return true;
    }

    public final void switchBgImage()
    {
        //如果只有文字，无图片则不需要打开透明度设置
        if (!TextUtils.isEmpty(MyApplication.AppState.bgImg))
        {
            // With an image set, the opacity controls are made fully opaque and interactive, and
            // each preview loads the image.
            opacityText.setAlpha(1f);
            opacitySeekBar.setAlpha(1f);
            opacitySeekBar.setClickable(true);
            opacitySeekBar.setEnabled(true);
            opacitySeekBar.setSelected(true);
            opacitySeekBar.setFocusable(true);
            // Memory and disk caches are skipped because every pick is written to the same path,
            // so a cached copy would show the old picture.
            Glide.with(this).load(MyApplication.AppState.bgImg).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(previewImage1);
            Glide.with(this).load(MyApplication.AppState.bgImg).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(previewImage2);
            Glide.with(this).load(MyApplication.AppState.bgImg).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(previewImage3);
        }
        else
        {
            // Without an image the opacity controls are dimmed to half alpha and disabled, and the
            // previews are cleared.
            opacityText.setAlpha(0.5f);
            opacitySeekBar.setAlpha(0.5f);
            opacitySeekBar.setClickable(false);
            opacitySeekBar.setEnabled(false);
            opacitySeekBar.setSelected(false);
            opacitySeekBar.setFocusable(false);
            previewImage1.setImageDrawable(null);
            previewImage2.setImageDrawable(null);
            previewImage3.setImageDrawable(null);
        }
    }

    public final void showOverlayPermissionDialog()
    {
        // Positive button opens the system overlay-permission screen for this package with request
        // code 100; the negative button only closes the dialog. The task bar box was already
        // unchecked by the caller, so after granting, the user must tap it again.
        new AlertDialog.Builder(this).setMessage("任务栏功能需要您授权“在其它应用上层显示”的权限，此权限仅用于显示任务栏浮窗，可放心授权").setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 获取悬浮窗权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        }).setNegativeButton("返回", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }



    public final void findView()
    {
        // Every checkbox and button shares clickListener, and all three seek bars share
        // seekBarListener; both dispatch on the view id.
        floatSpaceCheck = findViewById(R.id.id_space_cb);
        soundControlCheck = findViewById(R.id.id_sound_control_cb);
        viewTypeCheck = findViewById(R.id.id_view_type_cb);
        lightThemeBox = findViewById(R.id.id_light_theme);
        darkThemeBox = findViewById(R.id.id_dark_theme);
        autoThemeBox = findViewById(R.id.id_auto_theme);
        taskBarCheck = findViewById(R.id.id_task_bar_check);
        appSwitchCheck = findViewById(R.id.id_task_bar_app_switch);
        magentTextCheck = findViewById(R.id.id_hid_magent_text);
        blurBgCheck = findViewById(R.id.id_magent_blur_bg);
        previewImage1 = findViewById(R.id.id_bg_preview);
        previewImage2 = findViewById(R.id.id_preview_image2);
        previewImage3 = findViewById(R.id.id_preview_image3);
        resetButton = findViewById(R.id.id_reset_button);
        pluginButton = findViewById(R.id.id_plugin_install);
        pickImageButton = findViewById(R.id.id_select_image);
        opacityText = findViewById(R.id.id_opacity_text);
        TextView taskBarHeightText = findViewById(R.id.id_task_bar_height_text);
        opacitySeekBar = findViewById(R.id.id_opacity_seek_bar);
        taskBarHeightSeekBar = findViewById(R.id.id_task_bar_height_seek_bar);
        taskBarAlphaSeekBar = findViewById(R.id.id_task_bar_start_seek_bar);

        lightThemeBox.setOnClickListener(clickListener);
        pluginButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        pickImageButton.setOnClickListener(clickListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);
        taskBarHeightSeekBar.setOnSeekBarChangeListener(seekBarListener);
        taskBarAlphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

        darkThemeBox.setOnClickListener(clickListener);
        blurBgCheck.setOnClickListener(clickListener);
        floatSpaceCheck.setOnClickListener(clickListener);
        autoThemeBox.setOnClickListener(clickListener);
        taskBarCheck.setOnClickListener(clickListener);
        appSwitchCheck.setOnClickListener(clickListener);
        magentTextCheck.setOnClickListener(clickListener);
        soundControlCheck.setOnClickListener(clickListener);
        viewTypeCheck.setOnClickListener(clickListener);
    }

    /**
     * Seek bar values are stored as progress/100, so progress 37 becomes 0.37f.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            switch (seekBar.getId())
            {
                case R.id.id_opacity_seek_bar:
                    // The fromUser check keeps the setProgress calls made in initview from writing
                    // state back. During a drag only the local previews change; other components
                    // hear of it at release.
                    if (fromUser)
                    {
                        MyApplication.AppState.bgAlpha = progress / 100f;
                        adjustBgAlpha();
                    }
                    break;
                case R.id.id_task_bar_height_seek_bar:
                    // With the task bar off, height and width drags are ignored and the stored
                    // value stays as it was, though the bar itself moves.
                    if (!MyApplication.AppState.showTaskBar)
                    {
                        return;
                    }
                    if (fromUser)
                    {
                        MyApplication.AppState.taskBarHeightScale = progress / 100f;
                        // Height and width changes post an event on every user step, so a running
                        // task bar can update live while the bar is dragged.
                        EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_HEIGHT_CHANGE));
                    }
                    break;
                case R.id.id_task_bar_start_seek_bar:
                    if (!MyApplication.AppState.showTaskBar)
                    {
                        return;
                    }
                    if (fromUser)
                    {
                        MyApplication.AppState.taskBarWidthScale = progress / 100f;
                        EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_ALPHA_CHANGE));
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        // Saving happens once per drag, on release, rather than on every step; each case then
        // posts the event matching its bar.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            switch (seekBar.getId())
            {
                case R.id.id_opacity_seek_bar:
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.ROOT_BG_ALPHA_CHANGED));
                    break;
                case R.id.id_task_bar_height_seek_bar:
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_HEIGHT_CHANGE));
                    break;
                case R.id.id_task_bar_start_seek_bar:
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_ALPHA_CHANGE));
                    break;
            }
        }
    };

    /**
     * Blurred backgrounds read the system wallpaper, so read-storage permission is requested
     * first; the result comes back asynchronously through the callback.
     */
    public final void requestStoragePermission(){
        PermissionHelper helper = PermissionHelper.with(this);
        helper.permission(Manifest.permission.READ_EXTERNAL_STORAGE);
        helper.request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Only the grant path goes on to build the blurred background.
                saveWallpaperBlurBg();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never means the user blocked future prompts, so the only way left is the app's
                // detail page in system settings.
                if (never){
                    new AlertDialog.Builder(SettingActivity.this)
                            .setMessage("需要您授权文件读取权限以便显示您的桌面壁纸，去手动授权？")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OSUtils.openAppDetailSettings(SettingActivity.this,SettingActivity.this.getPackageName());
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }
                // Any denial unchecks the blur box, whether or not the settings dialog was shown.
                blurBgCheck.setChecked(false);
            }
        });

    }

    /**
     * Runs on a new thread because it reads the wallpaper and writes files. It saves the current
     * wallpaper as a file, blurs that file with Glide, saves the result under the same name, and
     * hands the path to CoverPathUpdater on the UI thread.
     */
    public final void saveWallpaperBlurBg(){
        MLog.d("SettingActivity","权限请求通过");
        SettingActivity that = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(that);
                    Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                    // The cast assumes the wallpaper is a BitmapDrawable; any other drawable
                    // throws ClassCastException, which the catch below turns into a toast and an
                    // unchecked box.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaperDrawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    String blurPath = FileUtil.saveBitmap(that, bitmap, "magent_blur_bg_src.jpg");
                    // An empty path means the first save failed: blur is switched off, the UI is
                    // reset on the UI thread, and the off state is saved and announced from this
                    // worker thread.
                    if(TextUtils.isEmpty(blurPath)) {
                        MyApplication.AppState.showBlurBg = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.show(that,"设置失败，请反馈给开发者！");
                                blurBgCheck.setChecked(false);
                            }
                        });
                        AppDataStore.saveAppConfig(that, MyApplication.AppState);
                        EventBus.getDefault().post(new EventBean(EVENT_TYPE.BLUR_BG_CHANGED));
                    }else{
                        // Glide loads the saved file as a bitmap with BlurTransformation radius
                        // 100; submit() runs the load with no view target, so the result arrives
                        // only through this listener.
                        Glide.with(that).asBitmap().load(blurPath).apply(RequestOptions.bitmapTransform(new BlurTransformation(100))).listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; no toast is
                                // shown and the box stays as it is on this path.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false from onResourceReady lets Glide finish its
                                // normal delivery after the blurred bitmap has been saved.
                                saveAndShow((Bitmap) resource);
                                return false;
                            }

                            public boolean saveAndShow(Bitmap bitmap){
                                // The blurred bitmap is written under the same file name as the
                                // source, replacing it.
                                final String blurPath = FileUtil.saveBitmap(that, bitmap, "magent_blur_bg_src.jpg");
                                runOnUiThread(new CoverPathUpdater(SettingActivity.this,blurPath));
                                return false;
                            }
                        }).submit();
                    }
                } catch (Exception e) {
                    // Failures are printed and reported, then on the UI thread the user is told,
                    // the box is unchecked and BLUR_BG_CHANGED is posted.
                    e.printStackTrace();
                    ErrorReporter.report(e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MToast.show(SettingActivity.this,"设置异常了，请反馈给作者");
                            blurBgCheck.setChecked(false);
                            EventBus.getDefault().post(new EventBean(EVENT_TYPE.BLUR_BG_CHANGED));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Two dialogs in a row: the first explains the plugin, and only a confirm opens the second,
     * which shows where to download it. The second dialog's answer is ignored.
     */
    public final void showPluginInstallDialog()
    {
        DialogHelper.show(this, "让鸿蒙所有应用都支持流转功能的插件安装", "该功能仅用于体验鸿蒙强大的任务流转功能，如有遇到问题请反馈。\n(1)如安装过程中系统提示不安全或者存在风险，忽略即可，该插件只是让自己变成流转白名单了而已，实际上没有安全问题放心使用。", new DialogHelper.ConfirmCallback()
        {
            @Override
            public void onResult(boolean isSure)
            {
                if (isSure)
                {
                    DialogHelper.show(SettingActivity.this,"插件下载地址",
                            "推荐下载链接：\n"+"https://downloads.example/files/%E6%B5%81%E8%BD%AC%E6%8F%92%E4%BB%B6V6.apk"
                            +"\n\n备用下载链接（百度云）：\n"+"链接：https://pan.example/s/share-link?pwd=0000 \n提取码：0000\n",new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onResult(boolean isSure) {

                        }
                    });
                }
            }
        });
    }

    public final void checkPluginInstall(){
        // The plugin is offered only when OSUtils.isHarmonyOs() returns true; otherwise an
        // informational dialog with an ignored answer is shown.
        if (OSUtils.isHarmonyOs()) {
            //检测是否安装了伊对
            ApplicationInfo applicationInfo = null;
            try {
                // getApplicationInfo throws when the package is absent; the exception is caught,
                // applicationInfo stays null, and the flow goes straight to the install dialog.
                applicationInfo = this.getPackageManager().getApplicationInfo("me.yidui", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (applicationInfo != null) {
                String appNameStr = (String) this.getPackageManager().getApplicationLabel(applicationInfo);
                // When the installed app's label contains the text checked here, the user is asked
                // to uninstall that package first; a confirm starts the uninstall through OSUtils
                // and does not reopen the install dialog.
                if (appNameStr.contains("伊对")) {
                    DialogHelper.show(this, "流转插件不能和伊对共存", "需要先卸载伊对，确定继续吗？", new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onResult(boolean isSure) {
                            if (isSure) {
                                OSUtils.uninstallApp(SettingActivity.this,"me.yidui");
                            }
                        }
                    });
                } else {
                    showPluginInstallDialog();
                }
            } else {
                showPluginInstallDialog();
            }
        } else {
            DialogHelper.show(this, "您的手机不是鸿蒙系统", "该功能至少需要您的手机是鸿蒙系统并且支持流转功能", new DialogHelper.ConfirmCallback() {
                @Override
                public void onResult(boolean isSure) {

                }
            });
        }
    }

    /**
     * Clearing bgImg makes switchBgImage take its empty branch on reload, which clears the
     * previews and disables the opacity controls.
     */
    public final void resetBgImage()
    {
        MyApplication.AppState.bgImg = "";
        AppDataStore.saveAppConfig(this, MyApplication.AppState);
        reloadBgImage();
    }

    public final void pickBgImage()
    {
        // Opens the gallery for a single image, with cropping on and compression off; the crop
        // frame uses coverImgSize, so calcCoverImageSize must already have run.
        MediaPickerBuilder mediaPickerBuilder = MediaPicker.create(this).openGallery(MediaConfig.ofImage());
        mediaPickerBuilder.imageEngine(MimeTypes.create());
        mediaPickerBuilder.maxSelectNum(1);
        mediaPickerBuilder.enableCrop(true);
        mediaPickerBuilder.enableCompress(false);
        mediaPickerBuilder.withAspectRatio(coverImgSize[0],coverImgSize[1]);
        mediaPickerBuilder.cropSize(coverImgSize[0],coverImgSize[1]);
        mediaPickerBuilder.forResult(new MediaResultCallback<MediaItem>() {
            @Override
            public void onResult(List<MediaItem> result) {
                // Only the first result is used: the loop ends with break after one item, and an
                // empty list does nothing.
                for (MediaItem item : result) {
                    String cutPath = item.getCutPath();
                    MLog.d("SettingActivity","cutPath = "+cutPath);
                    MLog.d("SettingActivity","selImgPath = "+bgImagePath);
                    try {
                        // The images folder is created if absent, since the copy below writes into
                        // it; a failure here is only printed and the copy then reports the result.
                        File f = new File(filesDirPath + "/images/");
                        if (!f.exists())
                        {
                            f.mkdirs();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The cropped file is copied over the fixed bgImagePath. Only on success are
                    // the path stored, the config saved and the previews reloaded; on failure the
                    // old setting stays.
                    boolean copySuccess = FileUtil.copyFile(new File(cutPath),bgImagePath);
                    if (copySuccess){
                        MyApplication.AppState.bgImg = bgImagePath;
                        AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                        reloadBgImage();
                    }else {
                        MLog.d("SettingActivity","copySuccess = "+copySuccess);
                    }
                    break;
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void reloadBgImage()
    {
        try {
            // Glide's memory cache is cleared here on the calling thread, and its disk cache on a
            // worker thread, as Glide requires for each, so the overwritten file is not served
            // from a cache.
            Glide.get(this).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(SettingActivity.this).clearDiskCache();
                    // Code 1000 tells handler that the disk cache is cleared; the UI work waits
                    // for that message.
                    Message msg = Message.obtain(handler);
                    msg.what = 1000;
                    msg.sendToTarget();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created with no Looper argument while the activity is being built, so it is bound to the
     * main thread and its work runs there.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg.what == 1000){
                // Refreshes the previews, then recreates the activity so every view reloads from
                // AppState, and posts ROOT_BG_SRC_CHANGED so other components reload the
                // background.
                switchBgImage();
                recreate();
                EventBus.getDefault().post(new EventBean(EVENT_TYPE.ROOT_BG_SRC_CHANGED));
            }
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MLog.d("SettingActivity", "clickListener, " + v.getId());
            MLog.d("SettingActivity", "R.id.id_magent_blur_bg_img, " + R.id.id_magent_blur_bg_img);
            switch (v.getId())
            {
                // Each theme box stores its style (1 light, 2 dark, 0 auto), lets switchTheme set
                // themeType and the three boxes, then saves and posts THEME_CHANGE_BYSETTING.
                case R.id.id_light_theme:
                    MyApplication.AppState.themeStyle = 1;
                    switchTheme();
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.THEME_CHANGE_BYSETTING));
                    break;
                case R.id.id_dark_theme:
                    MyApplication.AppState.themeStyle = 2;
                    switchTheme();
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.THEME_CHANGE_BYSETTING));
                    break;
                case R.id.id_auto_theme:
                    MyApplication.AppState.themeStyle = 0;
                    switchTheme();
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.THEME_CHANGE_BYSETTING));
                    break;
                case R.id.id_reset_button:
                    resetBgImage();
                    break;
                case R.id.id_plugin_install:
                    checkPluginInstall();
                    break;
                case R.id.id_select_image:
                    pickBgImage();
                    break;
                case R.id.id_task_bar_check:
                    // Turning the task bar on needs overlay permission: without it the box is
                    // unchecked, the permission dialog is shown and showTaskBar stays false.
                    // Turning it off, or turning it on with permission, stores the box state.
                    if (!MyApplication.AppState.showTaskBar && taskBarCheck.isChecked())
                    {
                        if (!Settings.canDrawOverlays(SettingActivity.this))
                        {
                            taskBarCheck.setChecked(false);
                            showOverlayPermissionDialog();
                        }else{
                            MyApplication.AppState.showTaskBar = taskBarCheck.isChecked();
                            AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                        }
                    }
                    else
                    {
                        MyApplication.AppState.showTaskBar = taskBarCheck.isChecked();
                        AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    }
                    // TaskBarServer is started after every tap on this box, whether or not the
                    // setting changed.
                    Intent start_intent = new Intent(SettingActivity.this, TaskBarServer.class);
                    startService(start_intent);
                    break;
                case R.id.id_task_bar_app_switch:
                    // Toggles between 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0. A stored 5 would
                    // become 0.
                    MyApplication.AppState.taskBarAppType = (MyApplication.AppState.taskBarAppType + 1) % 2;
                    switchAppType();
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_APP_CHANGED));
                    break;
                case R.id.id_magent_blur_bg:
                    // Checking the box only starts the permission and blur flow; showBlurBg is not
                    // set here. Unchecking turns blur off at once.
                    if(blurBgCheck.isChecked()){
                        requestStoragePermission();
                    }else {
                        MyApplication.AppState.showBlurBg = false;
                        AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                        EventBus.getDefault().post(new EventBean(EVENT_TYPE.BLUR_BG_CHANGED));
                    }
                    break;
                case R.id.id_space_cb:
                    // This option depends on the task bar being on and overlay permission granted;
                    // otherwise the box is unchecked and a toast asks the user to enable the task
                    // bar first.
                    if(MyApplication.AppState.showTaskBar&&Settings.canDrawOverlays(SettingActivity.this)) {
                        MyApplication.AppState.floatQMOffsetX = floatSpaceCheck.isChecked();
                        AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                        EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_SPACE_CHANGE));
                    }else {
                        MToast.show(SettingActivity.this,"请先开启任务栏功能");
                        floatSpaceCheck.setChecked(false);
                    }
                    break;
                case R.id.id_hid_magent_text:
                    // The flag is flipped from stored state, not from the box, and
                    // switchMagentText then sets the box to the inverse of the new flag.
                    MyApplication.AppState.hidMagentText = !MyApplication.AppState.hidMagentText;
                    switchMagentText();
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.MAGENT_TEXT_SHOW_CHANGE));
                    break;

                case R.id.id_sound_control_cb:
                    // Enabling home-screen-only mode needs the task bar on and both permissions
                    // from isPermissionsOpen; if either check fails the box is unchecked and the
                    // user is sent to the toast or the permission dialog.
                    if(soundControlCheck.isChecked()){
                        if(!MyApplication.AppState.showTaskBar){
                            MToast.show(SettingActivity.this,"请先开启任务栏功能");
                            soundControlCheck.setChecked(false);
                            return;
                        }
                        if(!isPermissionsOpen()){
                            showPermissionDialog("需要您的授权");
                            soundControlCheck.setChecked(false);
                        }else {
                            soundControlCheck.setChecked(true);
                            MyApplication.AppState.taskBarOnlyShowInHome = true;
                            AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                        }
                    }else {
                        soundControlCheck.setChecked(false);
                        MyApplication.AppState.taskBarOnlyShowInHome = false;
                        AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    }
                    break;
                case R.id.id_view_type_cb:
                    // The box maps to viewType 1 when checked and -1 when unchecked, then the
                    // config is saved and VIEW_TYPE_CHANGE is posted.
                    if(viewTypeCheck.isChecked()){
                        MyApplication.AppState.viewType = 1;
                    }else {
                        MyApplication.AppState.viewType = -1;
                    }
                    AppDataStore.saveAppConfig(SettingActivity.this, MyApplication.AppState);
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.VIEW_TYPE_CHANGE));
                    break;

            }
        }
    };
}

/*
 * Lets the user place two draggable buttons, grant the overlay, accessibility and microphone
 * permissions, and start or stop the voice service run by SoundContralServer. Each onResume does
 * three things: it re-reads the three permission states into their check boxes, picks the toggle
 * button's image from VoiceRecognizer's running state, and places the buttons from the stored
 * SoundContralBean. Clicks arrive at viewClick, which routes them by view id to panel animations,
 * permission requests or service intents. Those intents carry a SERVER_DATA extra of 0, 1 or 2
 * depending on the path. Back and the submit button share collapsePanels, which unwinds whichever
 * panel is open before the screen closes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;

import utils.AppDataStore;
import utils.ScreenUtils;
import utils.VoiceRecognizer;
import utils.ErrorReporter;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.SoundContralBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.SoundContralServer;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;

import java.util.List;

import anim.AnimationEndListener;
import anim.AnimationStartListener;
import anim.AnimatorBuilder;
import anim.AnimatorUtil;
import base.BaseActivity;
import permission.PermissionCallback;
import permission.PermissionHelper;

public class SoundContralActivity extends BaseActivity {

    /**
     * The three panels are swapped by animations: mainPanel is the starting view, expandPanel and
     * secondaryPanel replace it, and collapsePanels brings it back.
     */
    public View expandPanel = null;
    public View mainPanel = null;
    public View secondaryPanel = null;

    public CheckBox serviceCheckBox = null;
    public CheckBox micCheckBox;
    public CheckBox overlayCheckBox;
    public Button toggleButton = null;
    public Button leftDragButton;
    public Button rightDragButton;
    /**
     * Filled from ScreenUtils in every onResume before loadLayoutPositions reads it, so a reset
     * uses the screen size from the last resume.
     */
    public float screenHeight = 0;
    public float screenWidth;
    /**
     * Holds the positions last loaded or reset. The save click writes into it and relies on
     * onResume having set it beforehand.
     */
    public SoundContralBean layoutBean = null;
    public View permissionLayout = null;
    /**
     * The button being dragged: set on ACTION_DOWN and cleared on ACTION_UP. An ACTION_MOVE while
     * it is null is ignored.
     */
    public Button holderButton = null;
    private float holdTouchX;
    private float holdTouchY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soundcontral);
        initViews();
    }

    /**
     * Must run after setContentView. Both drag buttons share one touch listener, which tells them
     * apart only by the view passed to onTouch.
     */
    public final void initViews() {
        permissionLayout = findViewById(R.id.ssc_a_f);
        leftDragButton = findViewById(R.id.sscbutton);
        rightDragButton = findViewById(R.id.ssc_a_scbutton);
        expandPanel = findViewById(R.id.ssc_a_panel);
        mainPanel = findViewById(R.id.ssc_a_mpanel);
        secondaryPanel = findViewById(R.id.ssc_a_secpanel);
        micCheckBox = findViewById(R.id.ssc_a_micchecked);
        overlayCheckBox = findViewById(R.id.ssc_a_aschecked);
        serviceCheckBox = findViewById(R.id.ssc_a_chedked);
        toggleButton = findViewById(R.id.ssc_a_startbtn);

        rightDragButton.setOnTouchListener(touchListener);
        leftDragButton.setOnTouchListener(touchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for every event, so the button keeps receiving the gesture's MOVE and UP events
     * and its own onTouchEvent, and with it any click, is never run.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    holdTouchX = event.getX();
                    holdTouchY = event.getY();
                    holderButton = (Button) v;
                    MLog.i("SoundContralActivity", "holderButton = " + holderButton);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (holderButton == null) return true;
                    // The cast requires the buttons' parent to be an AbsoluteLayout; any other
                    // parent would throw ClassCastException here.
                    AbsoluteLayout.LayoutParams abLayoutParams = (AbsoluteLayout.LayoutParams) holderButton.getLayoutParams();
                    // event.getX() is relative to the button, so subtracting half its width moves
                    // the button's centre toward the finger. For example, a 100-wide button at x
                    // 200 touched at local x 70 moves to 200 + (70 - 50) = 220. The half width is
                    // an integer division.
                    abLayoutParams.x = (int) (abLayoutParams.x + (event.getX() - holderButton.getMeasuredWidth() / 2));
                    abLayoutParams.y = (int) (abLayoutParams.y + (event.getY() - holderButton.getMeasuredWidth() / 2));
                    holderButton.setLayoutParams(abLayoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    holdTouchX = event.getX();
                    holdTouchY = event.getY();
                    holderButton = null;
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Sends SERVER_DATA 0 to SoundContralServer; the ssc_a_ssbtn click calls this and then closes
     * the screen.
     */
    public final void startSoundService() {
        Intent intent = new Intent(SoundContralActivity.this, SoundContralServer.class);
        intent.putExtra("SERVER_DATA", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }


    @Override
    public void onResume() {
        super.onResume();

        // With false these only sync the check boxes with the current grants, which is how the
        // boxes catch up after the user returns from a settings screen.
        checkOverlayPermission(false);
        checkRecordAudioPermission(false);
        refreshServiceState(false);

        if (VoiceRecognizer.getInstance().isRunning()) {
            toggleButton.setBackgroundResource(R.drawable.close_sound);
        } else {
            toggleButton.setBackgroundResource(R.drawable.open_sound);
        }

        // The screen size must be read before loadLayoutPositions, because its default layout is
        // derived from it.
        screenWidth = ScreenUtils.getScreenSize(this)[0];
        screenHeight = ScreenUtils.getScreenSize(this)[1];
        loadLayoutPositions(false);
    }

    /**
     * Uses the stored bean unless none exists or defaultLayout is true. In that case both buttons
     * go to the screen centre, with the second one 200 px lower: on a 1080 by 2400 screen that is
     * (540, 1200) and (540, 1400). A default produced here is only applied to the views and kept
     * in layoutBean; it is not stored until a save.
     */
    public final void loadLayoutPositions(boolean defaultLayout) {
        layoutBean = AppDataStore.getSoundContralBean(this);
        if (layoutBean == null || defaultLayout) {

            layoutBean = new SoundContralBean();
            layoutBean.a = SoundContralActivity.this.screenWidth / 2f;
            layoutBean.b = SoundContralActivity.this.screenHeight / 2f;
            layoutBean.c = SoundContralActivity.this.screenWidth / 2f;
            layoutBean.d = SoundContralActivity.this.screenHeight / 2f + 200;
        }

        AbsoluteLayout.LayoutParams dzButtonLayoutParams = (AbsoluteLayout.LayoutParams) leftDragButton.getLayoutParams();
        // Bean coordinates are floats and are truncated to whole pixels for the layout params.
        dzButtonLayoutParams.x = (int) (layoutBean.a);
        dzButtonLayoutParams.y = (int) layoutBean.b;
        leftDragButton.setLayoutParams(dzButtonLayoutParams);
        AbsoluteLayout.LayoutParams scButtonLayoutParams = (AbsoluteLayout.LayoutParams) rightDragButton.getLayoutParams();
        scButtonLayoutParams.x = (int) layoutBean.c;
        scButtonLayoutParams.y = (int) layoutBean.d;
        rightDragButton.setLayoutParams(scButtonLayoutParams);
    }

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, SoundContralActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes clicks by view id; each case animates panels, asks for a permission, or sends an
     * intent to SoundContralServer or HelpActivity.
     */
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.sscloombtn: {
                // 扩展
                AnimatorBuilder mainPanelAnim = AnimatorUtil.with(mainPanel);
                // mainPanel grows and fades out while expandPanel scales up from half size and
                // fades in. The listeners set GONE at the end and VISIBLE at the start, so the
                // hidden panel stops taking space and the shown one is visible from its first
                // frame.
                mainPanelAnim.scale(1.0f, 1.5f);
                mainPanelAnim.alpha(1.0f, 0.0f);
                mainPanelAnim.duration(500L);
                mainPanelAnim.setListener(new AnimationEndListener() {
                    @Override
                    public void onEnd() {
                        mainPanel.setVisibility(View.GONE);
                    }
                });
                AnimatorBuilder expandPanelAnim = mainPanelAnim.andAnimate(expandPanel);
                expandPanelAnim.scale(0.5f, 1.0f);
                expandPanelAnim.alpha(0.0f, 1.0f);
                expandPanelAnim.duration(500L);
                expandPanelAnim.setStartListener(new AnimationStartListener() {
                    @Override
                    public void onStart() {
                        expandPanel.setVisibility(View.VISIBLE);
                    }
                });
                expandPanelAnim.start();
                break;
            }
            case R.id.ssc_a_ssbtn:
                startSoundService();
                closeActivity();
                break;
            case R.id.ssc_a_ressoundbtn:
                // Puts the buttons back at the screen-centre default without saving it.
                loadLayoutPositions(true);
                break;
            case R.id.ssc_a_savesoundbtn:
                // The buttons' current layout positions become the stored bean, with the left
                // button's measured width in e. The service is then sent SERVER_DATA 1 and the
                // screen finishes.
                AbsoluteLayout.LayoutParams dzButtonLayoutParams = (AbsoluteLayout.LayoutParams) leftDragButton.getLayoutParams();
                AbsoluteLayout.LayoutParams scButtonLayoutParams = (AbsoluteLayout.LayoutParams) rightDragButton.getLayoutParams();
                layoutBean.a = (int) dzButtonLayoutParams.x;
                layoutBean.b = (int) dzButtonLayoutParams.y;
                layoutBean.c = (int) scButtonLayoutParams.x;
                layoutBean.d = (int) scButtonLayoutParams.y;
                layoutBean.e = leftDragButton.getMeasuredWidth();

                AppDataStore.saveSoundContralBean(this, layoutBean);

                Intent intent = new Intent(this, SoundContralServer.class);
                intent.putExtra("SERVER_DATA", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intent);

                super.finish();
                break;
            case R.id.sscexitconbtn:
                HelpActivity.launchActivity(SoundContralActivity.this);
                break;
            case R.id.ssc_a_chedked:
                refreshServiceState(true);
                break;
            case R.id.ssc_a_micchecked:
                checkRecordAudioPermission(true);
                break;
            case R.id.ssc_a_aschecked:
                checkOverlayPermission(true);
                break;
            case R.id.ssc_a_submit_cbtn:
                collapsePanels();
                break;
            case R.id.ssc_a_startbtn:
                toggleSoundService();
                break;
            default:
                break;
        }
    }

    /**
     * When VoiceRecognizer is running, this sends SERVER_DATA 2 and switches to the open image.
     * Otherwise the overlay, accessibility and microphone checks run in that order, and the first
     * missing grant shows the permission panel and stops. Only with all three granted is mainPanel
     * hidden and permissionLayout shown.
     */
    public final void toggleSoundService() {

        if (VoiceRecognizer.getInstance().isRunning()) {
            Intent intent = new Intent(SoundContralActivity.this, SoundContralServer.class);
            intent.putExtra("SERVER_DATA", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            toggleButton.setBackgroundResource(R.drawable.open_sound);
        } else {
            if (!Settings.canDrawOverlays(this)) {
                showPermissionPanel();
                return;
            }
            if (!OSUtils.isAccessibilityEnabled(this, SoundContralServer.class)) {
                showPermissionPanel();
                return;
            }
            if (!OSUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                showPermissionPanel();
                return;
            }
            mainPanel.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades mainPanel out and secondaryPanel in, using the same GONE-at-end and VISIBLE-at-start
     * listeners as the expand animation; nothing happens when secondaryPanel was not found in the
     * layout.
     */
    public final void showPermissionPanel() {
        if (secondaryPanel != null) {
            AnimatorBuilder mainPanelAnim = AnimatorUtil.with(mainPanel);
            mainPanelAnim.alpha(1.0f, 0.0f);
            mainPanelAnim.duration(500L);
            mainPanelAnim.setListener(new AnimationEndListener() {
                @Override
                public void onEnd() {
                    mainPanel.setVisibility(View.GONE);
                }
            });
            AnimatorBuilder secondaryPanelAnim = mainPanelAnim.andAnimate(secondaryPanel);
            secondaryPanelAnim.alpha(0.0f, 1.0f);
            secondaryPanelAnim.duration(500L);
            secondaryPanelAnim.setStartListener(new AnimationStartListener() {
                @Override
                public void onStart() {
                    secondaryPanel.setVisibility(View.VISIBLE);
                }
            });
            secondaryPanelAnim.start();
        }
    }

    /**
     * With toOpen false this only updates the box. With true it also opens the accessibility
     * settings when SoundContralServer is not enabled there, and onResume re-checks once the user
     * comes back.
     */
    public final void refreshServiceState(boolean toOpen) {
        if (OSUtils.isAccessibilityEnabled(this, SoundContralServer.class)) {
            serviceCheckBox.setChecked(true);
        } else {
            serviceCheckBox.setChecked(false);
            if (toOpen) {
                OSUtils.openAccessibilitySettings(this);
            }
        }
    }

    /**
     * Same pattern for overlay drawing: the settings page is opened for this package with request
     * code 100. A failure to start it is printed and reported rather than thrown.
     */
    public final void checkOverlayPermission(boolean toOpen) {
        if (Settings.canDrawOverlays(this)) {
            overlayCheckBox.setChecked(true);
        } else {
            overlayCheckBox.setChecked(false);
            if (toOpen) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.report(e);
                }
            }
        }
    }

    /**
     * When toOpen is true and the grant is missing, asks through PermissionHelper; the check box
     * then follows the callback's result.
     */
    public final void checkRecordAudioPermission(boolean toOpen) {
        if (OSUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            micCheckBox.setChecked(true);
        } else {
            micCheckBox.setChecked(false);
            if (toOpen) {
                PermissionHelper helper = PermissionHelper.with(this);
                helper.permission(Manifest.permission.RECORD_AUDIO);
                helper.request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> allGranted, boolean beforePermissions) {
                        micCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // never means the system will no longer show the request, so a dialog
                        // offers the app's detail settings page instead. The box is cleared on
                        // both kinds of denial.
                        if (never) {
                            new AlertDialog.Builder(SoundContralActivity.this)
                                    .setMessage("口令需要用到麦克风权限，去手动授权？")
                                    .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OSUtils.openAppDetailSettings(SoundContralActivity.this, getPackageName());
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                        micCheckBox.setChecked(false);
                    }
                });
            }
        }
    }

    /**
     * Unwinds one level per call: secondaryPanel is checked before expandPanel, and only when both
     * are hidden does the screen close.
     */
    public final void collapsePanels() {
        if (secondaryPanel.getVisibility() == View.VISIBLE) {

            AnimatorBuilder secondaryPanelAnim = AnimatorUtil.with(secondaryPanel);
            secondaryPanelAnim.alpha(1.0f, 0.0f);
            secondaryPanelAnim.duration(500L);
            secondaryPanelAnim.setListener(new AnimationEndListener() {
                @Override
                public void onEnd() {
                    secondaryPanel.setVisibility(View.GONE);
                }
            });
            AnimatorBuilder mainPanelAnim = secondaryPanelAnim.andAnimate(mainPanel);
            mainPanelAnim.alpha(0.0f, 1.0f);
            mainPanelAnim.duration(500L);
            mainPanelAnim.setStartListener(new AnimationStartListener() {
                @Override
                public void onStart() {
                    mainPanel.setVisibility(View.VISIBLE);
                }
            });
            mainPanelAnim.start();
        } else if (expandPanel.getVisibility() == View.VISIBLE) {
            AnimatorBuilder expandPanelAnim = AnimatorUtil.with(expandPanel);
            // Reverses the expand animation: expandPanel shrinks back to half size and fades out
            // while mainPanel returns from 1.5 to normal scale.
            expandPanelAnim.scale(1.0f, 0.5f);
            expandPanelAnim.alpha(1.0f, 0.0f);
            expandPanelAnim.duration(500L);
            expandPanelAnim.setListener(new AnimationEndListener() {
                @Override
                public void onEnd() {
                    expandPanel.setVisibility(View.GONE);
                }
            });

            AnimatorBuilder mainPanelAnim = expandPanelAnim.andAnimate(mainPanel);
            mainPanelAnim.scale(1.5f, 1.0f);
            mainPanelAnim.alpha(0.0f, 1.0f);
            mainPanelAnim.duration(500L);
            mainPanelAnim.setStartListener(new AnimationStartListener() {
                @Override
                public void onStart() {
                    mainPanel.setVisibility(View.VISIBLE);
                }
            });
            mainPanelAnim.start();

        } else closeActivity();

    }

    public final void closeActivity() {
        SoundContralActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        // permissionLayout is checked first because collapsePanels never looks at it. Back from
        // there restores mainPanel without animation.
        if (permissionLayout.getVisibility() == View.VISIBLE) {
            permissionLayout.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        } else {
            collapsePanels();
        }
    }
}

/*
 * Shows a start-menu panel with two lists: launchable apps sorted by pinyin under letter headers,
 * and pinned tiles grouped into ShotcutBean groups. init first loads cached pins and the cached
 * app list from shared preferences, then builds the views and adapters. It may then rescan
 * installed packages on a background thread. When the scan ends it posts message 101 to
 * mainHandle, which rebuilds the grouped rows, creates default pins when none were stored, and
 * refreshes both adapters. Preference flags decide whether pins are revalidated, apps rescanned,
 * help shown on first open and a remote version record checked, while EventBus events close the
 * panel or restyle it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.livewallpaper.xczjwidgetwin11.Adapter.AppInfoListAdapter;
import com.huawei.livewallpaper.xczjwidgetwin11.Adapter.ShotcutListAdapter;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppDataBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppBaseBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppCharBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppVersion;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.ShotcutBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.Pinyin4jUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.View.MySideBar;
import com.huawei.livewallpaper.xczjwidgetwin11.globale.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;
import permission.PermissionCallback;
import permission.PermissionHelper;
import utils.AppDataStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers with EventBus for its whole life, from the end of onCreate to onDestroy,
 * and publishes whether it is in front through the static isShowing.
 */
public class MainActivity extends Activity implements PopupMenu.OnMenuItemClickListener {

    public static final String TAG = "MainActivity";
    /**
     * Filled only by loadPkgListByShell. It is replaced by the new package list, or cleared when
     * the command yields no packages.
     */
    public List<String> otherAppList = new ArrayList<>();
    /**
     * Launchable apps, either read back from the JSON cache or rebuilt by getAllApps.
     * creatAppInfoList sorts this list in place.
     */
    @SuppressLint("NewApi")
    public List<AppInfo> appList = new ArrayList<>();
    /**
     * Flattened rows for the app RecyclerView. Type 1 rows are AppCharBean letter headers and type
     * 0 rows are AppIconBean apps. creatAppInfoList clears and refills this same instance rather
     * than assigning a new list.
     */
    @SuppressLint("NewApi")
    public List<AppBaseBean> appInfoLists = new ArrayList<>();
    /**
     * Pinned groups, each holding an itemList of AppIconBean, with canAdd telling whether a group
     * has room. creatDiskData may replace this reference, so loadData must run before bindViews
     * hands the list to ShotcutListAdapter.
     */
    @SuppressLint("NewApi")
    public List<ShotcutBean> shotcutList = new ArrayList<>();

    public static Map<String, Drawable> iconMap = new HashMap<String, Drawable>();
    /**
     * Timestamp of the last timing checkpoint used by printUseTime. It is static, so every
     * instance shares it.
     */
    public static long tagTime = 0;

    public RecyclerView appListsRecycleView = null;
    public AppInfoListAdapter appInfoListAdapter = null;
    public ShotcutListAdapter shotcutListAdapter = null;
    public RecyclerView appShotCutsRecycleView = null;
    /**
     * Set by loadShortIcon when no usable pin JSON is stored. setViewData reads it after an app
     * scan to decide whether to build default pins.
     */
    public boolean needCreatDefault = false;
    public View winRootContainer = null;
    public View searchContainer = null;
    public View slidBarViewContainer = null;
    public MySideBar slidBarView = null;
    public long lastGetVersionTime = 0;
    /** The app data the task bar shows in its pinned mode. */
    public static AppDataBean appData = null;
    /** True while the start menu is in front; the task bar's start button then closes it. */
    public static boolean isShowing = false;

    /**
     * Treats every pair as equal, so a stable sort with it leaves the order as it was.
     */
    public class SortItem implements Comparator<AppIconBean> {
        @Override
        public int compare(AppIconBean o1, AppIconBean o2) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatesBarUtil.setStateBarToFullStyle(this, false);
        // init runs before registration, so when an event handler such as showTileStyle runs,
        // shotcutListAdapter and the views already exist.
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays true only between onResume and onPause.
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /** The task bar's start button closes the start menu, as the Windows start button does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean eventBean) {
        // Runs on the main thread. Event types not matched here are ignored.
        if (eventBean.eventType == EVENT_TYPE.WIN_BUTTON_CLICK) {
            finish();
        } else if (eventBean.eventType == EVENT_TYPE.ROOT_BG_SRC_CHANGED || eventBean.eventType == EVENT_TYPE.ROOT_BG_ALPHA_CHANGED) {
            showRootBg();
        } else if (eventBean.eventType == EVENT_TYPE.BLUR_BG_CHANGED || eventBean.eventType == EVENT_TYPE.MAGENT_TEXT_SHOW_CHANGE) {
            showTileStyle();
        }
    }

    /**
     * The start-menu picture of the settings screen is drawn on the panel at its opacity; without
     * one the layout's own background stays.
     */
    public void showRootBg() {
        // TextUtils.isEmpty treats both null and "" as empty, so either value falls back to the
        // win_panel_bg drawable.
        if (TextUtils.isEmpty(MyApplication.AppState.bgImg)) {
            idWinAppsRootView.setBackgroundResource(R.drawable.win_panel_bg);
            return;
        }
        // This constructor decodes the image file at that path. bgAlpha is scaled from a fraction
        // to the 0–255 range with truncation; for example, 0.5 gives 127 because 127.5 is cut
        // down.
        BitmapDrawable bg = new BitmapDrawable(getResources(), MyApplication.AppState.bgImg);
        bg.setAlpha((int) (MyApplication.AppState.bgAlpha * 255));
        idWinAppsRootView.setBackground(bg);
    }

    /**
     * The tiles get the blurred wallpaper that the settings screen saved while that option is on,
     * and hide their names while the settings hide the tile texts.
     */
    public void showTileStyle() {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // the adapter gets null in that case just as when the option is off. shotcutListAdapter
        // must already exist, which means bindViews must have run.
        shotcutListAdapter.blurBg = MyApplication.AppState.showBlurBg
                ? BitmapFactory.decodeFile(new File(getFilesDir(), "magent_blur_bg_src.jpg").getPath()) : null;
        shotcutListAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters. loadData fills the lists before bindViews gives them to the adapters.
     * showRootBg and showTileStyle need the views from findViewByIds and the adapter from
     * bindViews. getAllApps comes last because its message 101 refreshes both adapters.
     */
    public void init() {
        StatesBarUtil.setStateBarToFullStyle(this, false);
        setContentView(R.layout.activity_win);

        // Each printUseTime call logs the milliseconds since the previous checkpoint and restarts
        // the clock.
        setUseTimeStart();
        printUseTime("loadPkgListByShell用时：");
        loadData();
        printUseTime("loadData用时：");
        findViewByIds();
        printUseTime("findViewByIds用时：");
        bindViews();
        showRootBg();
        showTileStyle();
        printUseTime("bindViews用时：");
        getAllApps();
        printUseTime("getAllApps用时：");
        judgeHelp();
        printUseTime("judgeHelp用时：");
        getNewVersionInfo();
    }

    /**
     * For example, if tagTime is 1000 and the clock reads 1045, the label is logged with 45.
     * tagTime is then reset to the current time.
     */
    public static void printUseTime(String tag) {
        long currTime = System.currentTimeMillis();
        long dif = currTime - tagTime;
        MLog.i(TAG, tag + dif);
        tagTime = System.currentTimeMillis();
    }

    public static void setUseTimeStart() {
        tagTime = System.currentTimeMillis();
    }

    @SuppressLint("NewApi")
    private void loadPkgListByShell() {
        try {
            long st = System.currentTimeMillis();
            List<String> packages = new ArrayList<>();
            String cmdline = "pm list packages -3";
            Process process = Runtime.getRuntime().exec(cmdline);
            InputStreamReader r = new InputStreamReader(process.getInputStream(), "utf-8");
            BufferedReader reader = new BufferedReader(r);
            String pkgName;
            pkgName = reader.readLine();
            while (pkgName != null) {
                pkgName = pkgName.trim();
                // "package:" is exactly 8 characters. The length check keeps substring(0, 8) in
                // range and ensures something remains after the prefix.
                if (pkgName.length() > 8) {
                    String preFix = pkgName.substring(0, 8);
                    if (preFix.equalsIgnoreCase("package:")) {
                        String pn = pkgName.substring(8).trim();
                        if (!TextUtils.isEmpty(pn)) {
                            packages.add(pn);
                        }
                    }
                }
                pkgName = reader.readLine();
            }
            reader.close();
            process.destroy();
            MLog.i(TAG, "getPkgList 消耗时间 = " + (System.currentTimeMillis() - st));
            MLog.i(TAG, "getPkgList packages = " + packages.size());
            for (String pkt : packages) {
                MLog.i(TAG, "getPkgList packages = " + pkt);
            }
            // A non-empty result replaces the field. An empty result clears the current list
            // instead.
            if (!packages.isEmpty()) {
                otherAppList = packages;
            } else {
                otherAppList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测权限
     */
    private void toCheckPermission() {
        // 需要检查的权限列表
        String[] perssions = new String[]{
                Manifest.permission.QUERY_ALL_PACKAGES
        };
        // Asks for the QUERY_ALL_PACKAGES permission through PermissionHelper and reports the
        // outcome only as a toast. On newer Android versions, this permission affects which
        // packages getInstalledPackages can see.
        PermissionHelper.with(MainActivity.this).permission(perssions).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                MToast.show(MainActivity.this, "通过权限");
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                MToast.show(MainActivity.this, "拒绝权限");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static final String IS_FIRST_OPEN = "IS_FIRST_OPEN";
    public static final String NEED_GET_NEW_VERSION = "NEED_GET_NEW_VERSION";

    /**
     * A stored IS_FIRST_OPEN value of "1" means help was already shown. Otherwise a thread waits
     * one second and posts message 100; the handler then opens help and stores "1". The flag is
     * therefore written only once help has actually opened.
     */
    private void judgeHelp() {
        try {
            String data = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(IS_FIRST_OPEN);
            if (data != null && data.equals("1")) {

            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }
                        // mainHandle was created with the main looper, so the message is handled
                        // on the UI thread even though it is sent from this worker.
                        Message msg = Message.obtain(mainHandle);
                        msg.what = 100;
                        msg.sendToTarget();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes a View so it can serve as a layout click handler. The argument is ignored, which is
     * why the handler can pass null.
     */
    public void openHelp(View v) {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    private void loadData() {
        creatDiskData();
    }

    /**
     * Wires both lists, click listeners and the letter side bar. It requires findViewByIds to have
     * run, and it reads appInfoLists and shotcutList as loadData left them.
     */
    private void bindViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appListsRecycleView.setLayoutManager(linearLayoutManager);
        appListsRecycleView.setItemAnimator(new SlideInLeftAnimator());// 加入动画

        appInfoListAdapter = new AppInfoListAdapter(this, appInfoLists);
        appInfoListAdapter.setAppInfoListener(appInfoListener);
        SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(appInfoListAdapter);
        // Each row slides in from the left over 600 ms with an overshoot. setFirstOnly(false)
        // animates every bind, not only a row's first appearance.
        slideInLeftAnimationAdapter.setDuration(600);
        slideInLeftAnimationAdapter.setInterpolator(new OvershootInterpolator());
        slideInLeftAnimationAdapter.setFirstOnly(false);
        appListsRecycleView.setAdapter(slideInLeftAnimationAdapter);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appShotCutsRecycleView.setLayoutManager(linearLayoutManager2);
        MLog.i(TAG, "shotcutListAdapter shotcutList.size = " + shotcutList.size());
        shotcutListAdapter = new ShotcutListAdapter(this, shotcutList);
        shotcutListAdapter.setListener(shotCutListener);
        appShotCutsRecycleView.setAdapter(shotcutListAdapter);
        winRootContainer.setOnClickListener(viewClickListener);
        searchContainer.setOnClickListener(viewClickListener);
        // Maps the chosen letter to its header row. With choseType 1 it moves one row further, to
        // the first app under that header, and clamps to the last index. For example, header "B"
        // at index 5 scrolls to 6, but if the list has only 6 rows it stays at 5.
        slidBarView.setOnSideBarPositionListener(new MySideBar.sideBarPositionListen() {
            @Override
            public void chosed(int pos, String content, int choseType) {
                int p = getCharPosition(content);
                if (p >= 0) {
                    if (choseType==1) {
                        p++;
                        if (p>=appInfoLists.size()) {
                            p = appInfoLists.size()-1;
                        }
                    }
                    appListsRecycleView.smoothScrollToPosition(p);
                }
            }

            @Override
            public void choseOver() {
                // Hides the side bar once a selection gesture ends.
                closeSlideBar();
            }
        });
    }

    /**
     * Scans header rows only and returns the index of the first header equal to content.
     * Pattern.matches needs a whole-string match, so a single digit matches the first single-digit
     * header. "#" returns 0 as soon as any header is reached without an earlier match. The method
     * returns -1 for an empty list, a missing RecyclerView or no match.
     */
    public int getCharPosition(String content) {
        if (!appInfoLists.isEmpty() && appListsRecycleView != null) {
            for (int index = 0; index < appInfoLists.size(); index++) {
                AppBaseBean itBean = appInfoLists.get(index);
                if (itBean.type == 1) {
                    AppCharBean bean = (AppCharBean) itBean;
                    if (bean.firstChar.equals(content)) {
                        return index;
                    }
                    if (Pattern.matches("^[0-9]",content)
                            && Pattern.matches("^[0-9]",bean.firstChar)) {
                        return index;
                    }
                    if (content.equals("#")) {
                        return 0;
                    }
                }
            }
        }
        return -1;
    }

    public void showSlideBar() {
        this.slidBarViewContainer.setVisibility(View.VISIBLE);
    }

    public void closeSlideBar() {
        // GONE also removes the container from layout, not just from view.
        this.slidBarViewContainer.setVisibility(View.GONE);
    }

    /**
     * Called from handler message 101 after creatAppInfoList, because default pins are matched
     * against the rebuilt appInfoLists. The defaults are saved immediately.
     */
    private void setViewData() {
        if (needCreatDefault) {
            creatDefaultData();
            saveShortIcon(shotcutList);
        }
    }

    /**
     * When the NEED_RELOAD_SHOTICON flag requests it, each stored pin is checked against the
     * package manager. Pins of uninstalled apps are dropped, as are groups left empty, and the
     * pruned list is saved. Without the flag, the stored list is used as is. The cached app list
     * is then loaded and grouped into rows.
     */
    private void creatDiskData() {
        List<ShotcutBean> storedPins = loadShortIcon();

        if (storedPins != null && !storedPins.isEmpty()) {
            if (getNeedCheckInstall()) {
                MLog.i(TAG, "开始校验是否安装应用");
                shotcutList.clear();
                for (int index = 0; index < storedPins.size(); index++) {
                    ShotcutBean bean = storedPins.get(index);
                    // Iterating a copy keeps the loop independent of the removals that removeByPck
                    // makes to bean.itemList.
                    Iterator<AppIconBean> iterator = new ArrayList<>(bean.itemList).iterator();
                    while (iterator.hasNext()) {
                        AppIconBean itBean = iterator.next();
                        String pckName = itBean.appInfo.packageName;
                        try {
                            // getApplicationInfo throws for a package that is not installed, so in
                            // practice the catch branch is what removes stale pins.
                            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(itBean.appInfo.packageName, 0);
                            if (applicationInfo == null) {
                                bean.removeByPck(pckName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bean.removeByPck(pckName);
                            MLog.e(TAG, e.getMessage());
                        }
                    }
                    if (!bean.itemList.isEmpty()) {
                        this.shotcutList.add(bean);
                    }
                }
                // Clearing the flag makes the check run once per request.
                SharedPreferencesUtil.getInstance(MainActivity.this).putSP(NEED_RELOAD_SHOTICON, "");
                saveShortIcon(shotcutList);
            } else {
                this.shotcutList = storedPins;
            }
        }
        List<AppInfo> storedApps = loadAppList();
        if (storedApps != null && !storedApps.isEmpty()) {
            appList = storedApps;
            creatAppInfoList();
        }
        MLog.i(TAG, "this.shotcutList.size() = " + this.shotcutList.size());
        MLog.i(TAG, "MainActivity.this.appList.size() = " + MainActivity.this.appList.size());
    }

    /**
     * Maps 0–5 to group types 1–6. A negative input picks a random type, since Math.random() * 6
     * truncates to 0–5. Any input above 5 gives type 1.
     */
    private ShotcutBean getShotcutBean(int defaultType) {
        int type = defaultType;
        if (defaultType < 0) {
            type = (int) (Math.random() * 6);
        }
        switch (type) {
            case 0:
                return new ShotcutBean(1);
            case 1:
                return new ShotcutBean(2);
            case 2:
                return new ShotcutBean(3);
            case 3:
                return new ShotcutBean(4);
            case 4:
                return new ShotcutBean(5);
            case 5:
                return new ShotcutBean(6);
            default:
                return new ShotcutBean(1);
        }
    }


    /**
     * Chooses the type of the group that follows one of the given type. Types 1, 3, 4 and 6 cycle
     * in that order, and types 2 and 5 alternate. For example, a last group of type 3 yields a new
     * group of type 4. Zero or negative input first picks a random type from 1 to 6, and unknown
     * types give 1.
     */
    private ShotcutBean getNextType(int type) {
        int nextType = type;
        if (type <= 0) {
            nextType = ((int) (Math.random() * 6)) + 1;
        }
        switch (nextType) {
            case 1:
                return new ShotcutBean(3);
            case 2:
                return new ShotcutBean(5);
            case 3:
                return new ShotcutBean(4);
            case 4:
                return new ShotcutBean(6);
            case 5:
                return new ShotcutBean(2);
            case 6:
                return new ShotcutBean(1);
            default:
                return new ShotcutBean(1);
        }
    }

    /**
     * Walks app rows in their pinyin order, skipping headers, and pins each app whose label is in
     * the fixed set. Items fill the last group until canAdd fails, then a group of the getNextType
     * type is appended. Apps go into groups in list order.
     */
    private void creatDefaultData() {
        // Twelve fixed labels, compared exactly with each loaded appName. An app installed under a
        // different label is not pinned.
        List<String> names = new ArrayList<>();
        names.add("微信");
        names.add("QQ");
        names.add("支付宝");
        names.add("百度地图");
        names.add("图库");
        names.add("相机");
        names.add("王者荣耀");
        names.add("原神");
        names.add("和平精英");
        names.add("淘宝");
        names.add("消息");
        names.add("电话");
        MLog.i(TAG, "names.contains(bean.appInfo.appName)= ");
        int row = 1;
        for (int index = 0; index < appInfoLists.size(); index++) {
            if (appInfoLists.get(index).type == 1) {
                continue;
            }
            AppIconBean bean = (AppIconBean) appInfoLists.get(index);
            MLog.i(TAG, "names.contains(bean.appInfo.appName)= " + bean.appInfo.appName + names.contains(bean.appInfo.appName));
            if (names.contains(bean.appInfo.appName)) {
                if (this.shotcutList.isEmpty()) {
                    ShotcutBean bean1 = getShotcutBean(0);
                    this.shotcutList.add(bean1);
                }
                int last = this.shotcutList.size() - 1;
                if (this.shotcutList.get(last).canAdd()) {
                    this.shotcutList.get(last).add(bean);
                } else {
                    this.shotcutList.add(getNextType(this.shotcutList.get(last).type));
                    row++;
                    row = row % 6;
                    last = this.shotcutList.size() - 1;
                    this.shotcutList.get(last).add(bean);
                }
            }
        }
    }

    /**
     * The panel whose background showRootBg sets.
     */
    public LinearLayout idWinAppsRootView = null;

    private void findViewByIds() {
        idWinAppsRootView = findViewById(R.id.id_win_apps_root_view);

        // Screens narrower than 1300 px shrink the panel. In portrait, its width becomes 90% of
        // the screen width; for example, 1080×2340 gives 972. In landscape, its height becomes 90%
        // of the screen height; for example, 1280×800 gives 720. The cast requires the panel's
        // parent to be a ConstraintLayout.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        if (screenWidth < 1300) {
            ConstraintLayout.LayoutParams rootLayouttParams = (ConstraintLayout.LayoutParams) idWinAppsRootView.getLayoutParams();
            if (screenWidth < screen_height) {
                int width = (int) (screenWidth * 0.9);
                rootLayouttParams.width = width;
                idWinAppsRootView.setLayoutParams(rootLayouttParams);
            } else {
                int height = (int) (screen_height * 0.9);
                rootLayouttParams.height = height;
                idWinAppsRootView.setLayoutParams(rootLayouttParams);
            }
        }
        appListsRecycleView = findViewById(R.id.id_appinfos_recycleview);
        appShotCutsRecycleView = findViewById(R.id.id_shotcut_recycleview);
        winRootContainer = findViewById(R.id.id_win_root_container);
        searchContainer = findViewById(R.id.id_search_applist);
        slidBarViewContainer = findViewById(R.id.id_myslidebar_container);
        slidBarView = findViewById(R.id.id_applist_mysidebar);
    }

    public Thread reloadThread = null;

    /**
     * Stops a still-running earlier reload thread, then starts one that waits four seconds and
     * calls getAllApps. getAllApps applies its own conditions and runs its scan on a further
     * thread.
     */
    private void startReloadThread() {
        try {
            if (reloadThread != null && reloadThread.isAlive()) {
                reloadThread.stop();
                reloadThread = null;
            }
            reloadThread = new Thread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        Thread.sleep(4000);
                        MLog.i(TAG, "startReloadThread 重新加载应用列表数据了");
                        getAllApps();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            reloadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs at most once per twelve hours, as getNeedGetNewVersionInfo decides. A Bmob query
     * fetches the AppVersion records tagged "NewVersionTip", and findObjects reports back through
     * its callback. The first record's app_version is compared with the installed versionCode.
     */
    private void getNewVersionInfo() {
        try {
            if (!getNeedGetNewVersionInfo()) {
                MLog.i(TAG, "跳过版本检测");
                return;
            }
            MLog.i(TAG, "开始版本检测");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BmobQuery<AppVersion> query = new BmobQuery<AppVersion>();
                        query.addWhereEqualTo("TAG", "NewVersionTip");
                        query.findObjects(new FindListener<AppVersion>() {
                            @Override
                            public void done(List<AppVersion> list, BmobException e) {
                                try {
                                    MLog.i(TAG, "versionTipBean = " + (list == null ? e : list.size()));
                                    if (list != null && !list.isEmpty()) {
                                        AppVersion versionTipBean = list.get(0);
                                        PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
                                        int versionCode = p.versionCode;
                                        MLog.i(TAG, "versionTipBean = " + versionTipBean.toString());
                                        MLog.i(TAG, "versionCode = " + versionCode);

                                        // Only a strictly larger remote value posts message 1000.
                                        // For example, installed 12 and remote 13 posts; 13 and 13
                                        // does nothing.
                                        if (versionCode < versionTipBean.app_version) {
                                            // 获取到新版本信息；
                                            Message msg = Message.obtain(mainHandle);
                                            msg.obj = versionTipBean;
                                            msg.what = 1000;
                                            msg.sendToTarget();
                                        }
                                    } else {
                                        MLog.i(TAG, "版本检测,获取不到新版本信息");
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void getAllApps() {
        if (appList.isEmpty() || getNeedCheckApplistInstall() || getNeedForceReloadAppList()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MLog.i(TAG, "getAllApps 重新加载应用列表数据了");
                    appList.clear();
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                    for (int i = 0; i < packages.size(); i++) {
                        try {
                            PackageInfo packageInfo = packages.get(i);
                            // getLaunchIntentForPackage returns null for packages without a
                            // launcher activity, so only launchable apps are kept.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
                            if (intent != null) {
                                AppInfo tmpInfo = new AppInfo();
                                tmpInfo.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                                tmpInfo.appPYName = Pinyin4jUtil.converterToFirstSpell(tmpInfo.appName);
                                tmpInfo.packageName = packageInfo.packageName;
                                tmpInfo.versionName = packageInfo.versionName;
                                tmpInfo.versionCode = packageInfo.versionCode;
                                appList.add(tmpInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After the scan, the list is cached, the scan time recorded, the reload flag
                    // cleared, and message 101 tells the UI thread to rebuild rows and refresh.
                    saveAppList(appList);
                    SharedPreferencesUtil.getInstance(MainActivity.this).putSP(LAST_GET_APPLIST_TIME, "" + System.currentTimeMillis());
                    SharedPreferencesUtil.getInstance(MainActivity.this).putSP(NEED_RELOAD_APPLIST, "");
                    Message msg = Message.obtain(mainHandle);
                    msg.what = 101;
                    msg.sendToTarget();
                }
            }).start();
        }
    }


    /**
     * Header rows get no menu. For app rows, "add to start" checks isAdded before pinning, so the
     * same app is not pinned twice. Every item returns true, marking the click as consumed.
     */
    public void showIconPopupMenu(View v, AppBaseBean groupBean) {
        if (groupBean.type == 1) {
            return;
        }
        AppIconBean appIconBean = (AppIconBean) groupBean;
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.sample_menu, menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.add_tostart) {//添加到开始菜单
                    if (isAdded(appIconBean)) {
                        MToast.show(MainActivity.this,"开始菜单已存在该应用");
                    } else {
                        addAppIcon(appIconBean, false);
                    }
                } else if (itemId == R.id.open) {//open
                    OSUtils.openApp(MainActivity.this, appIconBean.appInfo.packageName);
                } else if (itemId == R.id.app_info) {
                    toAppSetting(appIconBean.appInfo.packageName);
                }
                return true;
            }
        });

        //监听menu消失
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
    }

    /**
     * On API 9 and above, opens the system app-details screen with a package: URI.
     * FLAG_ACTIVITY_NEW_TASK is added to the intent. Any failure is shown as a toast with the
     * exception message.
     */
    public void toAppSetting(String packageName) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MToast.show(MainActivity.this, "出现异常" + e.getMessage());
        }
    }

    /**
     * groupPosition and childPosition identify the group and the item within it that rmAppIcon
     * removes.
     */
    public void showSortCutPopupMenu(View v, AppIconBean childBean, int groupPosition, int childPosition) {
        PopupMenu popupMenu = new PopupMenu(MainActivity.this, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.shotcut_menu, menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.rm_from_start) {// 从开始菜单中移除
                    rmAppIcon(groupPosition, childPosition);
                } else if (id == R.id.open) {//打开
                    OSUtils.openApp(MainActivity.this, childBean.appInfo.packageName);
                } else if (id == R.id.app_info) {
                    toAppSetting(childBean.appInfo.packageName);
                }
                return true;
            }
        });

        //监听menu消失
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
    }

    /**
     * Returns true when any group's containerIns matches the bean. An empty list gives false.
     */
    public boolean isAdded(AppIconBean bean) {
        if (shotcutList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < shotcutList.size(); i++) {
            if (shotcutList.get(i).containerIns(bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a type-1 group first if none exists. Normally the bean goes into the first group
     * with room, scanning from the start. When every group is full, a getNextType group is
     * appended; for example, full groups of types 1 and 3 get a new type-4 group. With rightTop, a
     * full first group gets a new group inserted at index 0. The list is saved and redrawn either
     * way.
     */
    public void addAppIcon(AppIconBean bean, boolean rightTop) {//添加到快捷方式
        if (this.shotcutList.isEmpty()) {
            ShotcutBean bean1 = getShotcutBean(0);
            this.shotcutList.add(bean1);
        }
        if (!rightTop) {
            int needCount = 0;
            int lastIndex = 0;
            for (int p= 0; p< this.shotcutList.size(); p++) {
                if (this.shotcutList.get(p).canAdd()) {
                    needCount = 1;
                    lastIndex = p;
                    break;
                }
            }
            if (needCount == 0) {
                lastIndex = this.shotcutList.size() - 1;
                this.shotcutList.add(getNextType(this.shotcutList.get(lastIndex).type));
                ++lastIndex;
            }
            this.shotcutList.get(lastIndex).add(bean);
        } else {//右对齐
            if (!shotcutList.get(0).canAdd()) {
                shotcutList.add(0,getNextType(this.shotcutList.get(0).type));
            }
            shotcutList.get(0).add(bean);
        }
        MLog.i(TAG, "shotcutList.size = " + shotcutList.size());
        saveShortIcon(shotcutList);
        shotcutListAdapter.notifyDataSetChanged();
    }

    /**
     * The positions must be valid for shotcutList. A group left empty is removed, so empty groups
     * are neither shown nor saved.
     */
    public void rmAppIcon(int bigPosition, int childPosition) {
        shotcutList.get(bigPosition).remove(childPosition);
        if (shotcutList.get(bigPosition).itemList.isEmpty()) {
            shotcutList.remove(bigPosition);
        }
        shotcutListAdapter.notifyDataSetChanged();
        saveShortIcon(shotcutList);
    }

    /**
     * Sorts appList by appPYName, ignoring case; clamping positive results to 1 keeps the sign, so
     * the order is the same. Rows are then rebuilt with a header inserted whenever the uppercased
     * first letter changes. For example, names "bd", "bz", "cs" give B, bd, bz, C, cs. The sort
     * guarantees each letter gets one header.
     */
    @SuppressLint("NewApi")
    private void creatAppInfoList() {
        try {
            Collections.sort(appList, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo o1, AppInfo o2) {
                    int res = o1.appPYName.compareToIgnoreCase(o2.appPYName);
                    if (res > 0) {
                        return 1;
                    } else {
                        return res;
                    }
                }
            });
            appInfoLists.clear();
            String tmpChar = "";
            for (int index = 0; index < appList.size(); index++) {
                try {
                    MLog.i(TAG, "appName = " + appList.get(index).appName);
                    AppIconBean bean = new AppIconBean();
                    bean.appInfo = appList.get(index);
                    bean.type = 0;
                    bean.pyChar = appList.get(index).appPYName;
                    // An empty appPYName makes charAt(0) throw, so that app is skipped by the
                    // inner catch. A null name would instead fail the sort, and the outer catch
                    // would then leave the old rows in place.
                    String pyChar = String.valueOf(bean.pyChar.charAt(0)).toUpperCase();
                    if (!TextUtils.isEmpty(tmpChar) && tmpChar.equals(pyChar)) {
                        //同一类
                    } else {
                        tmpChar = pyChar;
                        AppCharBean charBean = new AppCharBean();
                        charBean.firstChar = tmpChar;
                        charBean.type = 1;
                        appInfoLists.add(charBean);
                    }
                    appInfoLists.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preference keys. The reload flags hold "needreload" to request work and "" once it is done.
     */
    public static final String APP_LIST_KET = "APP_LIST_KET";
    public static final String LAST_GET_APPLIST_TIME = "LAST_GET_APPLIST_TIME";
    public static final String NEED_RELOAD_APPLIST = "NEED_RELOAD_APPLIST";

    /**
     * Serializes the list with fastjson and stores it under APP_LIST_KET, which loadAppList reads
     * back.
     */
    public void saveAppList(List<AppInfo> list) {
        String json = JSON.toJSONString(list);
        MLog.i(TAG, "saveAppList json = " + json);
        SharedPreferencesUtil.getInstance(MainActivity.this).putSP(APP_LIST_KET, json);
    }

    public static final String NEED_RELOAD_SHOTICON = "NEED_RELOAD_SHOTICON";

    /**
     * True only when the stored value is exactly "needreload"; null or any other value gives
     * false.
     */
    public boolean getNeedCheckInstall() {
        String data = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(NEED_RELOAD_SHOTICON);
        if (data != null && data.equals("needreload")) {
            return true;
        }
        return false;
    }

    /**
     * Needs a stored timestamp longer than three characters. If it is more than 600,000 ms (ten
     * minutes) old, the current time is stored and true is returned. A missing, short or
     * unparsable value gives false, so the first scan depends on the app list being empty.
     */
    public boolean getNeedForceReloadAppList() {
        try {
            String data = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(LAST_GET_APPLIST_TIME);
            if (data != null && data.length() > 3) {
                long lastLoadAppListTime = Long.parseLong(data);
                long current = System.currentTimeMillis();
                if (current - lastLoadAppListTime > 10 * 60 * 1000) {
                    SharedPreferencesUtil.getInstance(MainActivity.this).putSP(LAST_GET_APPLIST_TIME, "" + System.currentTimeMillis());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The window is 12 × 60 × 60 × 1000 = 43,200,000 ms. A missing, short or unparsable stored
     * value stores the current time and returns true, so the first run does check. Within the
     * window, it returns false without writing anything.
     */
    public boolean getNeedGetNewVersionInfo() {
        try {
            String data = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(NEED_GET_NEW_VERSION);
            if (data != null && data.length() > 3) {
                MLog.i(TAG, "lastLoadAppListTime = " + data);
                long lastLoadAppListTime = Long.parseLong(data);
                long current = System.currentTimeMillis();
                long dif = 12 * 60 * 60 * 1000;
                if (current - lastLoadAppListTime > dif) {
                    SharedPreferencesUtil.getInstance(MainActivity.this).putSP(NEED_GET_NEW_VERSION, "" + System.currentTimeMillis());
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.getInstance(MainActivity.this).putSP(NEED_GET_NEW_VERSION, "" + System.currentTimeMillis());
        return true;
    }

    /**
     * True only for the exact value "needreload", which getAllApps clears to "" after each scan.
     */
    public boolean getNeedCheckApplistInstall() {
        String data = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(NEED_RELOAD_APPLIST);
        if (data != null && data.equals("needreload")) {
            return true;
        }
        return false;
    }

    /**
     * Stored under SHORT_LIST_KET, which loadShortIcon parses back into ShotcutBean objects.
     */
    public void saveShortIcon(List<ShotcutBean> list) {
        String json = JSON.toJSONString(list);
        MLog.i(TAG, "json = " + json);
        SharedPreferencesUtil.getInstance(MainActivity.this).putSP(SHORT_LIST_KET, json);
    }

    public static final String SHORT_LIST_KET = "SHORT_LIST_KET";


    /**
     * Returns null when the JSON is missing, parses to an empty list or fails to parse.
     * creatDiskData then keeps the empty appList, which makes getAllApps rescan.
     */
    public List<AppInfo> loadAppList() {
        try {
            String json = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(APP_LIST_KET);
            MLog.i(TAG, "loadShortIcon = " + json);
            List<AppInfo> apps = JSONArray.parseArray(json, AppInfo.class);
            if (apps != null && apps.size() > 0) {
                return apps;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets needCreatDefault as a side effect before parsing. Null, a single space or a value of at
     * most one character counts as never saved. A stored "[]" from removing every pin returns null
     * but leaves the flag false, so default pins are not rebuilt.
     */
    public List<ShotcutBean> loadShortIcon() {
        try {
            String json = SharedPreferencesUtil.getInstance(MainActivity.this).getSP(SHORT_LIST_KET);
            MLog.i(TAG, "loadShortIcon = " + json);
            if (json == null || json.equals(" ") || json.length() <= 1) {
                this.needCreatDefault = true;
            } else {
                this.needCreatDefault = false;
            }
            List<ShotcutBean> pins = JSONArray.parseArray(json, ShotcutBean.class);
            if (pins != null && !pins.isEmpty()) {
                return pins;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The search button toggles the letter side bar. Tapping the root container around the panel
     * closes the activity.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.id_search_applist) {
                if (slidBarViewContainer.getVisibility() == View.VISIBLE) {
                    closeSlideBar();
                } else {
                    showSlideBar();
                }
            }else if (id == R.id.id_win_root_container) {
                MainActivity.this.finish();
            }
        }
    };

    private AppInfoListAdapter.AppInfoListener appInfoListener = new AppInfoListAdapter.AppInfoListener() {
        @Override
        public void click(View v, AppBaseBean bean) {
            // The cast requires the adapter to report clicks only for app rows; a header row here
            // would throw ClassCastException. The app is launched and also added to the task bar.
            AppIconBean iconBean = (AppIconBean) bean;
            OSUtils.openApp(MainActivity.this, iconBean.appInfo.packageName);
            TaskBarServer.addTaskBarApp(MainActivity.this, AppDataStore.toIconInfo(iconBean.appInfo));
        }

        @Override
        public void longClick(View v, AppBaseBean bean) {
            showIconPopupMenu(v, bean);
        }
    };
    private ShotcutListAdapter.ShotcutListener shotCutListener = new ShotcutListAdapter.ShotcutListener() {
        @SuppressLint("ResourceType")
        @Override
        public void click(View v, AppIconBean bean, int groupPosition, int childPosition) {
            OSUtils.openApp(MainActivity.this, bean.appInfo.packageName);
            // A pinned tile behaves like an app row: it launches the app and adds it to the task
            // bar.
            TaskBarServer.addTaskBarApp(MainActivity.this, AppDataStore.toIconInfo(bean.appInfo));
        }

        @SuppressLint("ResourceType")
        @Override
        public void longClick(View v, AppIconBean bean, int groupPosition, int childPosition) {
            showSortCutPopupMenu(v, bean, groupPosition, childPosition);
        }
    };

    /**
     * Required by the implemented interface. It always returns false; the popups use their own
     * listeners instead.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Created during construction on the main thread, so messages from the worker threads run here
     * on the UI thread. Code 100 opens help, 101 follows an app scan and 1000 carries a newer
     * AppVersion.
     */
    Handler mainHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                openHelp(null);
                SharedPreferencesUtil.getInstance(MainActivity.this).putSP(IS_FIRST_OPEN, "1");
            } else if (msg.what == 101) {
                // Rows are rebuilt before setViewData because default pins are matched against
                // appInfoLists.
                creatAppInfoList();
                setViewData();
                appInfoListAdapter.notifyDataSetChanged();
                shotcutListAdapter.notifyDataSetChanged();
            } else if (msg.what == 1000) {
                // The version record is passed to NewVersionActivity through its static av field
                // before the activity starts.
                NewVersionActivity.av = (AppVersion) msg.obj;
                Intent i = new Intent(MainActivity.this, NewVersionActivity.class);
                startActivity(i);
            }
        }
    };

    public Set<String> otSet = new HashSet<>();
}

/*
 * Shows a grid of wallpapers and, on a tap, opens an already extracted wallpaper or downloads and
 * unzips it first. The list is cached as JSON in shared preferences together with a fetch
 * timestamp. It is fetched again only when the cache is missing, empty or more than an hour old. A
 * wallpaper counts as ready when an ok.txt marker exists in its own folder under the files
 * directory; otherwise a worker thread downloads its zip. Progress and completion return to the
 * main thread as handler messages 100 and 101, which update the progress text, mark the item
 * downloaded, save the list and fade the overlay out.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppDataStore;
import utils.Downloader;
import utils.ErrorReporter;
import utils.FileUtil;
import utils.ScreenUtils;
import utils.ZipUtil;

import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.WallpaperData;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SAMC_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.IconMainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.LibgdxWallpaperPreviewActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

import java.io.File;
import java.util.List;

import anim.AnimationEndListener;
import anim.AnimatorBuilder;
import anim.AnimatorUtil;

import base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapters.WallpaperAdapter;

public class WallpaperListActivity extends BaseActivity {
    public RecyclerView recyclerView = null;
    public WallpaperAdapter adapter = null;
    /**
     * Shared by the adapter, the handler, the menu actions and onDestroy; each change to a
     * downloaded flag is written back to preferences. Null until loaded.
     */
    public List<WallpaperData> wallpapers = null;

    public View loadingView = null;
    public TextView progressText = null;
    /**
     * Time of the last successful remote fetch in this activity instance. It stays 0 until then,
     * so the first manual reload is never throttled by the 20 second check.
     */
    public long lastLoadTime = 0;


    public static void start2(Context c) {
        Intent it = new Intent(c, WallpaperListActivity.class);
        c.startActivity(it);
    }


    // what 100: download progress in percent, what 101: position of the wallpaper that finished downloading
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 100) {
                int progress = (int) message.obj;
                MLog.i("VideoWallpaperListActivity", "onDownloading = " + progress);
                progressText.setText("正在下载：" + progress + "%");
            } else if (message.what == 101) {
                int pos = (int) message.obj;
                // The position comes from the tap that started the download; the bounds check
                // skips marking when the list no longer has that index, for example after a reload
                // replaced it.
                if (pos >= 0 && pos < wallpapers.size()) {
                    wallpapers.get(pos).downloaded = true;
                    adapter.notifyItemChanged(pos);
                    saveWallpaperList(wallpapers);
                }
                // The overlay fades out for message 101 even when the position check fails, so it
                // never stays on screen after a finished extraction.
                fadeOutLoading();
            }
            // Returning false lets the Handler's own handleMessage run as well, which is not
            // overridden here.
            return false;
        }
    });

    public final WallpaperAdapter.OnItemClickListener adapterListener = new WallpaperAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, WallpaperData d) {
            handleWallpaperClick(pos, d);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar style is applied before the layout is inflated, and again in
        // onConfigurationChanged.
        applyWindowMode();
        setContentView(R.layout.activity_watchface_list);
        bindViews();
        // Either fills the grid from the cache at once or starts a network fetch, depending on
        // cache age.
        loadWallpapers();
        // Paired with the unregister call in onDestroy.
        registerEventBus();
    }


    public final void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean onMessageEvent) {
        if (onMessageEvent != null) {
            switch (onMessageEvent.eventType) {

            }
        }
    }

    
    /**
     * Without a loaded list, only a toast is shown and nothing opens; the files directory is
     * computed here only for the log line.
     */
    public final void handleWallpaperClick(int pos, WallpaperData wd) {
        if (wallpapers == null) {
            MToast.show(this,"数据异常，请反馈给作者");
            return;
        }
        String filesDir = getFilesDir().getPath();
        MLog.i("VideoWallpaperListActivity", "lwRootPath = " + filesDir);
        
        openOrDownloadWallpaper(pos, wd);
    }
    

    public void openOrDownloadWallpaper(int pos, WallpaperData wd) {
        // Type 2 opens the icon screen with no download. Types 0 and 1 need extracted files; any
        // other type does nothing, even when its marker exists.
        if (wd.type == 2){
            IconMainActivity.launch(this);
        }else{
            String filesDir = getFilesDir().getPath();
            // For an object id "abc" this is <filesDir>/wallpaper/zip_abc/, and the marker is that
            // folder plus ok.txt.
            String assetsDir = filesDir + "/wallpaper/zip_" + wd.getObjectId() + "/";
            // ok.txt marks a wallpaper that has been fully extracted
            String okCheckFilePath = assetsDir + "ok.txt";
            File okCheckFile = new File(okCheckFilePath);
            if (okCheckFile.exists() && okCheckFile.isFile()) {
                if (wd.type == 0){
                    String vPath = assetsDir + "video.mp4";
                    VideoWallpaperPreviewActivity.launchWithPath(this, vPath);
                }else if (wd.type == 1){
                    // The libgdx preview receives a path relative to the files directory, while
                    // the video preview receives an absolute path.
                    String lwRePath = "/wallpaper/zip_" + wd.getObjectId() + "/";
                    LibgdxWallpaperPreviewActivity.startPreview(this,lwRePath);

                }
            } else {
                if (!OSUtils.isNetworkAvailable(this)) {
                    DialogHelper.show(this,"下载失败!","网络未连接/不可上网，请打开网络",null);
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                // Alpha is reset because a previous fade-out leaves the overlay at 0.
                loadingView.setAlpha(1.0f);
                progressText.setText("正在下载：0%");
                // The zip lands in downloadfiles/ as zip_<id>.zip, separate from the extraction
                // folder, so deleting wallpapers leaves downloaded zips in place.
                String downloadDir = filesDir + "/downloadfiles/";
                File downloadFile = new File(downloadDir);
                if (!downloadFile.exists()) {
                    downloadFile.mkdirs();
                }
                new Thread(new DownloadTask(this,wd, downloadDir, pos, assetsDir, okCheckFilePath)).start();
            }
        }
    }

    public final void fadeOutLoading() {
        // Fades from alpha 1 to 0 over 1000 ms, then sets GONE so the overlay stops taking up
        // layout space.
        AnimatorBuilder fadeOut = AnimatorUtil.with(loadingView);
        fadeOut.alpha(1.0f, 0.0f);
        fadeOut.duration(1000);
        fadeOut.setListener(new AnimationEndListener() {
            @Override
            public void onEnd() {
                loadingView.setVisibility(View.GONE);
            }
        });
        fadeOut.start();
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.recyclerview);
        loadingView = findViewById(R.id.loading_layout);
        progressText = findViewById(R.id.tv_down_progress);
    }


    /**
     * Returns null for a missing, empty or unparsable entry and for an empty list, so callers
     * treat each of these as having no cache.
     */
    public final List<WallpaperData> loadCachedWallpapers() {
        try {
            String json = SharedPreferencesUtil.getInstance(this).getSP(LIST_CACHE_KEY);
            if (!TextUtils.isEmpty(json)) {
                List<WallpaperData> list =   JSON.parseArray(json, WallpaperData.class);
                if (list != null && !list.isEmpty()) {
                    return list;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return null;
    }

    /**
     * Failures are only printed, so the cached list may lag behind the one in memory.
     */
    public final void saveWallpaperList(List<WallpaperData> list) {
        try {
            String json = JSON.toJSONString(list);
            if (!TextUtils.isEmpty(json)) {
                SharedPreferencesUtil.getInstance(this).putSP(LIST_CACHE_KEY, json);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Counts as expired when no timestamp is stored or it cannot be parsed. A list saved 61
     * minutes ago gives 3,660,000 ms, which is above 3,600,000, so it is refetched.
     */
    public final boolean isLoadTimeExpired() {
        try {
            String timeStr = SharedPreferencesUtil.getInstance(this).getSP(LIST_TIME_KEY);
            if (!TextUtils.isEmpty(timeStr)) {
                long lastGetTime = Long.parseLong(timeStr);
                MLog.i("VideoWallpaperListActivity", "lastGetTime = " + (System.currentTimeMillis() - lastGetTime));
                return (System.currentTimeMillis() - lastGetTime) > 3600 * 1000;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return true;
    }

    public final void saveLoadTime() {
        lastLoadTime = System.currentTimeMillis();
        // Stored as a decimal string because the preferences helper reads and writes strings.
        SharedPreferencesUtil.getInstance(this).putSP(LIST_TIME_KEY, "" + lastLoadTime);
    }

    public final void loadRemoteWallpapers() {
        // Without a network, a cached list is shown as it is.
        if (!OSUtils.isNetworkAvailable(this)) {
            // A cached list is shown as it is; without one the activity closes whatever the
            // answer, since there is no list to show.
            if (wallpapers != null && !wallpapers.isEmpty()) {
                buildAdapter(false);
                MToast.show(this, "网络未连接/不可上网，请打开网络");
                return;
            }
            DialogHelper.show(this,"下载失败!","网络未连接/不可上网，请打开网络", new DialogHelper.ConfirmCallback() {
                @Override
                public void onResult(boolean sure) {
                    finish();
                }
            });
            return;
        }
        // The callback thread is not known here, so all list and view changes are posted with
        // runOnUiThread.
        AppDataStore.fetchWallpaperList(new AppDataStore.WallpaperListCallback() {
            @Override
            public void onLoaded(List<WallpaperData> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result keeps the current list and does not refresh the
                        // timestamp, so the next launch tries again.
                        if (list != null && !list.isEmpty()) {
                            MLog.i("VideoWallpaperListActivity", "wallpaperDataList size = " + list.size());
                            MLog.i("VideoWallpaperListActivity", list.toString());
                            wallpapers = list;
                            saveWallpaperList(wallpapers);
                            saveLoadTime();
                            // Passes true only for freshly fetched data; cached data is built with
                            // false.
                            buildAdapter(true);
                        } else {
                            MToast.show(WallpaperListActivity.this,"加载数据失败，请反馈给作者");
                        }
                    }
                });
            }
        });
    }

    public final void loadWallpapers() {
        wallpapers = loadCachedWallpapers();
        // Goes remote when the cache is empty or older than an hour; if the network is down,
        // loadRemoteWallpapers still falls back to this cached list.
        if (wallpapers == null || wallpapers.isEmpty() || isLoadTimeExpired()) {
            loadRemoteWallpapers();
        } else {
            buildAdapter(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wallpapers != null) {
            // Saved again so downloaded flags changed during the session survive.
            saveWallpaperList(wallpapers);
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Columns are max(screenWidth / 530, 2): 1080 px gives 2 / 2 → 2, and 1600 px gives 3. The
     * layout manager is built only with the first adapter, so later calls swap the data but keep
     * the column count.
     */
    public final void buildAdapter(boolean reload) {
        int spanCount = 2;
        int width = ScreenUtils.getScreenSize(this)[0];
        int singleWidth = 530;
        int fittingColumns = width / singleWidth;
        if (adapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, Math.max(fittingColumns, spanCount));
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new WallpaperAdapter(this, wallpapers,reload);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(adapterListener);
        } else {
            adapter.data = wallpapers;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        applyWindowMode();
    }

    public final void applyWindowMode() {
        if (MyApplication.AppState == null) {
            // The app config is loaded lazily into the shared application state the first time any
            // caller needs it.
            MyApplication.AppState = AppDataStore.loadAppConfig(this);
        }
        // Theme type 1 passes true to the status bar helper; every other value passes false.
        if (MyApplication.AppState.themeType == 1) {
            StatesBarUtil.setStatusBarStyle(this, 3, true);
        } else {
            StatesBarUtil.setStatusBarStyle(this, 3, false);
        }
    }

    /**
     * Handles clicks for the close button, the settings menu and the loading tips.
     */
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.close_layout:
                finish();
                break;
            case R.id.setting_layout:
                DialogHelper.showMenu(this, view, new DialogHelper.IconMenuListener() {
                    @Override
                    public void onMenuAction(SAMC_TYPE type, int pos) {
                        switch (type) {
                            case LIVE_WALLPAPER_DELALL:
                                // Deletes every extracted wallpaper folder, then clears each
                                // downloaded flag so the grid shows all items as not downloaded;
                                // zips in downloadfiles are kept.
                                File wallpaperDir = new File(getFilesDir() + "/wallpaper/");
                                FileUtil.deleteFile(wallpaperDir);
                                for (WallpaperData w : wallpapers) {
                                    w.downloaded = false;
                                }
                                saveWallpaperList(wallpapers);
                                adapter.notifyDataSetChanged();
                                break;
                            case LIVE_WALLPAPER_RELOAD:
                                long diff = System.currentTimeMillis() - lastLoadTime;
                                // A reload within 20 seconds of the last successful fetch only
                                // shows a toast; for example, 12 s after a fetch the diff is
                                // 12000, which is below 20000.
                                if (diff < 20 * 1000) {
                                    MToast.show(WallpaperListActivity.this,"20秒内已刷新过，无需重新刷新");
                                } else {
                                    loadRemoteWallpapers();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.loading_tips:
                // Hides the overlay without stopping the running download, which still sends its
                // progress and completion messages.
                fadeOutLoading();
                break;
        }
    }

    /**
     * Carries everything a single download needs onto the worker thread, including the target
     * folder, marker path and grid position for the later completion message.
     */
    private class DownloadTask implements Runnable {
        private final WallpaperListActivity activity;
        private final WallpaperData wallpaper;
        private final String downloadDir;
        private final int position;
        private final String assetsDir;
        private final String okCheckFilePath;

        DownloadTask(WallpaperListActivity activity,WallpaperData wallpaper, String downloadDir, int position, String assetsDir, String okCheckFilePath) {
            this.activity = activity;
            this.wallpaper = wallpaper;
            this.downloadDir = downloadDir;
            this.position = position;
            this.assetsDir = assetsDir;
            this.okCheckFilePath = okCheckFilePath;
        }

        @Override
        public void run() {
            // The zip is named from the object id and saved in downloadDir; the callback reaches
            // the activity through this task.
            Downloader.getInstance().download(wallpaper.assetsPath, downloadDir, "zip_" + wallpaper.getObjectId() + ".zip", new DownloadTaskCallback(this));
        }
    }

    /**
     * Routes download events back to the activity through the task: progress goes to the handler,
     * success goes to extraction and failure goes to the UI thread.
     */
    private static class DownloadTaskCallback implements Downloader.DownloadCallback {
        private final DownloadTask downloader;

        DownloadTaskCallback(DownloadTask downloader) {
            this.downloader = downloader;
        }

        @Override
        public void onDownloadSuccess(File file) {
            MLog.i("VideoWallpaperListActivity", "onDownloadSuccess = " + file.getPath());
            downloader.activity.unzipAndOpen(downloader.position, file, downloader.assetsDir, downloader.okCheckFilePath,downloader.wallpaper);
        }

        @Override
        public void onDownloading(int progress) {
            // Obtaining the message from the activity's handler delivers the progress on the main
            // thread, where the text view can be updated.
            Message message = Message.obtain(downloader.activity.handler);
            message.what = 100;
            message.obj = progress;
            message.sendToTarget();
        }

        @Override
        public void onDownloadFailed(Exception e) {
            MLog.i("VideoWallpaperListActivity", "onDownloadFailed = " + e.getMessage());
            e.printStackTrace();
            // On failure the overlay is hidden at once rather than faded out.
            downloader.activity.runOnUiThread(new FailureNotifier(this));
        }
    }

    private static class FailureNotifier implements Runnable {
        private final DownloadTaskCallback callback;

        FailureNotifier(DownloadTaskCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            MToast.show(callback.downloader.activity,"下载失败，请重试");
            callback.downloader.activity.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on whichever thread delivers the download success callback. Any old folder is removed
     * so earlier files are not mixed in, and the marker is created only after unzip returns, so an
     * extraction that throws leaves no marker and the next tap downloads again.
     */
    public final void unzipAndOpen(int pos, File file, String assetsDir, String okCheckFilePath,WallpaperData wd) {
        try {
            File videoDir = new File(assetsDir);
            if (videoDir.exists() && videoDir.isDirectory()) {
                FileUtil.deleteFile(videoDir);
            }
            videoDir.mkdirs();
            ZipUtil.unzip(file.getPath(), assetsDir);
            File okFile = new File(okCheckFilePath);
            okFile.createNewFile();
            // The preview is launched first; message 101 then marks the item downloaded and fades
            // out the overlay on the main thread.
            if (okFile.exists() && okFile.isFile()) {
                if (wd.type == 0){
                    String vPath = assetsDir + "video.mp4";
                    VideoWallpaperPreviewActivity.launchWithPath(this, vPath);
                }else if (wd.type == 1){
                    String lwRePath = "/wallpaper/zip_" + wd.getObjectId() + "/";
                    LibgdxWallpaperPreviewActivity.startPreview(this,lwRePath);
                }
                Message msg = Message.obtain(handler);
                msg.what = 101;
                msg.obj = pos;
                msg.sendToTarget();
            }else{
                runOnUiThread(() -> MToast.show(this,"下载/解压失败，请重试"));
            }
        } catch (Exception err) {
            err.printStackTrace();
            ErrorReporter.report(err);
            runOnUiThread(() -> {
                MToast.show(this,"下载/解压失败，请重试");
                loadingView.setVisibility(View.GONE);
            });
        }
    }

    private static final String LIST_TIME_KEY = "GET_WALLPAPER_LIST_TIME_KEY";
    private static final String LIST_CACHE_KEY = "WALLPAPER_DATA_SP_KEY";
}

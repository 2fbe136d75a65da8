/*
 * Shows a new version's name, message and title, then downloads and installs its APK. The
 * AppVersion arrives through a static field that launchUpdate sets before starting the screen, and
 * onCreate closes at once when it is null. The download runs on a worker thread. Its progress and
 * success are posted as messages to the handler, which updates the bar or installs on the main
 * thread, while a failure shows a toast through runOnUiThread. An empty marker file next to the
 * APK records a finished download, so a later visit installs without downloading again.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import utils.Downloader;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppVersion;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;

import java.io.File;
import java.io.IOException;

public class UpdateAppActivity extends base.BaseActivity {

    public TextView versionText = null;
    public TextView messageText = null;
    public TextView titleText = null;
    public ProgressBar progressBar = null;
    /**
     * Static so it reaches onCreate from launchUpdate without travelling in the intent; onDestroy
     * clears it once the screen is finishing.
     */
    public static AppVersion appVersion = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (appVersion == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_update);

        initViews();
        bindVersionInfo();
    }

    public final void bindVersionInfo() {
        versionText.setText("V" + appVersion.app_version_name);
        messageText.setText(appVersion.new_version_msg);
        titleText.setText(appVersion.title);
        progressBar.setProgress(0);
    }

    public final void initViews() {
        versionText = findViewById(R.id.au_verson);
        messageText = findViewById(R.id.au_message);
        progressBar = findViewById(R.id.au_progress);
        titleText = findViewById(R.id.au_title);
    }

    public static void launchUpdate(Context context, AppVersion appVersion) {
        UpdateAppActivity.appVersion = appVersion;
        Intent intent = new Intent(context, UpdateAppActivity.class);
        context.startActivity(intent);
    }

    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.au_downloadbtn:
                startDownload();
                break;
            case R.id.au_closebtn:
                finish();
                break;
            default:
                break;
        }
    }

    public final void startDownload() {
        String path = UpdateAppActivity.this.getFilesDir().getPath();
        String dDirPath = path + File.separator + "downloaded_app";
        // The APK name comes from the version name with dots replaced, so 1.2.3 gives a file
        // ending 1_2_3.apk and a marker ending 1_2_3.apkok. The regex needs the escape because a
        // bare dot would match every character.
        String appName = "示例应用" + appVersion.app_version_name.replaceAll("\\.", "_") + ".apk";
        String apkPath = dDirPath + File.separator + appName;
        String apkOkPath = apkPath + "ok";
        File apkFile = new File(apkPath);
        File apkOkFile = new File(apkOkPath);

        // Both files must exist: the APK alone may be a partial download, since the marker is
        // written only after success.
        if (apkFile.exists() && apkOkFile.exists()) {
            installApk(apkPath);
            return;
        }

        File dDirFile = new File(dDirPath);
        if (!dDirFile.exists()) {
            dDirFile.mkdirs();
        }
        // A marker without its APK is deleted so it can't later vouch for a new, half-written
        // file.
        if (apkOkFile.exists()) {
            apkOkFile.delete();
        }
        progressBar.setProgress(0);

        if (!OSUtils.isNetworkAvailable(this)) {
            MToast.show(this, "网络不可用");
            return;
        }

        // Keeps the download off the main thread. The callbacks are not assumed to run on the UI
        // thread, so they reach the views only through the handler or runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Downloader.getInstance().download(getAppVersion().apk_url, dDirPath, appName, new Downloader.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        MLog.d("UpdateAppActivity", "onDownloadSuccess = " + file.getPath());

                        // The marker is created only once the APK is complete; if creating it
                        // fails, the next visit simply downloads again.
                        File okFile = new File(apkOkPath);
                        if (!okFile.exists()) {
                            try {
                                okFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // what 101 carries the APK path and what 100 an Integer progress.
                        // Message.obtain binds each message to handler, so sendToTarget delivers
                        // it there.
                        Message msg = Message.obtain(getHandler());
                        msg.what = 101;
                        msg.obj = apkPath;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Message msg = Message.obtain(getHandler());
                        msg.what = 100;
                        msg.obj = progress;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        MLog.d("UpdateAppActivity", "onDownloadFailed = " + e.getMessage());
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MToast.show(UpdateAppActivity.this, "下载失败，请重试");
                            }
                        });

                    }
                });
            }
        }).start();
    }

    public final void installApk(String apkPath) {
        MToast.show(this, "安装" + apkPath);
        MLog.d("UpdateAppActivity", "apkPath = " + apkPath);
        OSUtils.installApk(UpdateAppActivity.this, apkPath);
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread and may touch views.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A download that ends after the screen closed touches no view; its ok file lets the next visit install.
            if (isDestroyed()) return;
            switch (msg.what) {
                case 101:
                    installApk((String) msg.obj);
                    break;
                case 100:
                    progressBar.setProgress((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private Handler getHandler() {
        return handler;
    }

    public static AppVersion getAppVersion() {
        return appVersion;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept for the screen that a configuration change recreates.
        if (isFinishing()) appVersion = null;
    }
}

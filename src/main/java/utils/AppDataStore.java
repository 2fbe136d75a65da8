package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppDataBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.IconInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.ShotcutBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.globale.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored records: each is loaded and saved here under one name per record. Plain records
 * are JSON in the app's preferences; AppDataBean, whose lists hold several bean classes, is a
 * serialized file.
 */
public class AppDataStore {
    public static final String APP_CONFIG_KEY = "APP_CONFIG_KEY";
    public static final String TASK_BAR_ICONS_KEY = "TASK_BAR_ICONS_KEY";
    public static final String APP_DATA_FILE = "app_data.bin";

    public interface AppDataCallback {
        void onLoaded(AppDataBean result);
    }

    /** The settings record; a fresh AppConfig (its defaults) when none is stored or it can't be read. */
    public static AppConfig loadAppConfig(Context context) {
        return load(context, APP_CONFIG_KEY, AppConfig.class, new AppConfig());
    }

    public static void saveAppConfig(Context context, AppConfig config) {
        save(context, APP_CONFIG_KEY, config);
    }

    /** The stored app data, or null when there is none. */
    public static AppDataBean loadAppData(Context context) {
        File file = new File(context.getFilesDir(), APP_DATA_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (AppDataBean) in.readObject();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public static void saveAppData(Context context, AppDataBean data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), APP_DATA_FILE)))) {
            out.writeObject(data);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Builds the app data on a worker thread from what the start menu stored: its app list, and its
     * pinned apps as the task bar's list. The callback runs on the main thread, with null when the
     * start menu has stored nothing yet.
     */
    public static void loadAppDataAsync(Context context, AppDataCallback callback) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AppDataBean data = null;
            try {
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(app);
                List<AppInfo> apps = JSON.parseArray(sp.getSP(MainActivity.APP_LIST_KET), AppInfo.class);
                List<ShotcutBean> pins = JSON.parseArray(sp.getSP(MainActivity.SHORT_LIST_KET), ShotcutBean.class);
                if (apps != null || pins != null) {
                    data = new AppDataBean();
                    for (AppInfo info : apps != null ? apps : new ArrayList<AppInfo>()) {
                        data.appList.add(toIconInfo(info));
                        if (!info.appPYName.isEmpty()) {
                            data.firstCharSet.add(info.appPYName.substring(0, 1).toUpperCase());
                        }
                    }
                    for (ShotcutBean group : pins != null ? pins : new ArrayList<ShotcutBean>()) {
                        for (AppIconBean pin : group.itemList) {
                            data.taskBarList.add(toIconInfo(pin.appInfo));
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            AppDataBean result = data;
            main.post(() -> callback.onLoaded(result));
        }).start();
    }

    public static IconInfoBean toIconInfo(AppInfo info) {
        IconInfoBean bean = new IconInfoBean();
        bean.appName = info.appName;
        bean.appPYName = info.appPYName;
        bean.pyFirstChar = info.appPYName.isEmpty() ? "" : info.appPYName.substring(0, 1).toUpperCase();
        bean.packageName = info.packageName;
        bean.versionName = info.versionName;
        bean.versionCode = info.versionCode;
        return bean;
    }

    /** The recently opened apps of the task bar, newest first; empty when none are stored. */
    public static List<IconInfoBean> loadTaskBarIcons(Context context) {
        List<IconInfoBean> list = null;
        try {
            list = JSON.parseArray(SharedPreferencesUtil.getInstance(context).getSP(TASK_BAR_ICONS_KEY), IconInfoBean.class);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return list != null ? list : new ArrayList<>();
    }

    public static void saveTaskBarIcons(Context context, List<IconInfoBean> icons) {
        save(context, TASK_BAR_ICONS_KEY, icons);
    }

    /** The app's launcher icon, or null when the package is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static <T> T load(Context context, String key, Class<T> type, T fallback) {
        try {
            T value = JSON.parseObject(SharedPreferencesUtil.getInstance(context).getSP(key), type);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return fallback;
    }

    static void save(Context context, String key, Object value) {
        SharedPreferencesUtil.getInstance(context).putSP(key, JSON.toJSONString(value));
    }
}

/*
 * Loads and saves the app's records and talks to the remote services that supply some of them.
 * Most records go through load and save, which keep JSON strings in the preferences under the key
 * constants; load gives the caller's fallback when a value is missing or can't be read.
 * AppDataBean is instead written with Java serialization to a file in the files folder. The
 * game-account records (cookies, roles, selected role index, note and check-ins) are read by
 * WidgetSharedState and cleared together by clearAccountData. The three game requests share
 * gameRequest, which adds the cookies, and they are queued on one shared OkHttp client.
 */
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
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.LibgdxWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MYSCheckInBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.SoundContralBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.VideoWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.WallpaperData;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenGameInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.YuanShenUserListBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.ShotcutBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.globale.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's stored records: each is loaded and saved here under one name per record. Plain records
 * are JSON in the app's preferences; AppDataBean, whose lists hold several bean classes, is a
 * serialized file.
 */
public class AppDataStore {
    public static final String APP_CONFIG_KEY = "APP_CONFIG_KEY";
    public static final String TASK_BAR_ICONS_KEY = "TASK_BAR_ICONS_KEY";
    /**
     * A file name inside the files folder, not a preference key.
     */
    public static final String APP_DATA_FILE = "app_data.bin";
    public static final String DEVICE_UUID_KEY = "DEVICE_UUID_KEY";
    public static final String LIBGDX_CONFIG_KEY = "LIBGDX_CONFIG_KEY";
    public static final String VIDEO_WALLPAPER_KEY = "VIDEO_WALLPAPER_KEY";
    public static final String SOUND_CONTRAL_KEY = "SOUND_CONTRAL_KEY";
    /**
     * Game-account keys; clearAccountData removes the cookies, roles, index and note keys
     * together.
     */
    public static final String YS_COOKIES_KEY = "YS_COOKIES_KEY";
    public static final String YS_USER_INDEX_KEY = "YS_USER_INDEX_KEY";
    public static final String YS_USER_LIST_KEY = "YS_USER_LIST_KEY";
    public static final String YS_GAME_INFO_KEY = "YS_GAME_INFO_KEY";
    /**
     * A prefix, not a full key: the role's game uid is appended, so each role has its own check-in
     * record.
     */
    public static final String YS_CHECK_IN_KEY = "YS_CHECK_IN_";
    /** The game note web API: its base URL is the system property game.api.base. */
    public static final String GAME_API_PROPERTY = "game.api.base";
    /**
     * One client serves all game requests, so they share its connection pool and threads.
     */
    private static final OkHttpClient http = new OkHttpClient();

    public interface WallpaperListCallback {
        /** The list, or null when it could not be fetched. */
        void onLoaded(List<WallpaperData> list);
    }

    /**
     * Receives the result of loadAppDataAsync on the main thread; the result is null when the
     * start menu stored nothing.
     */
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
        // A missing file is the normal first-run case and is not reported; a failed read is
        // reported and also gives null.
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast expects an object written by saveAppData; a file holding another type
            // throws here, is reported and gives null.
            return (AppDataBean) in.readObject();
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public static void saveAppData(Context context, AppDataBean data) {
        // Each save overwrites the whole file; a failed write is only reported.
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
        // The application context is kept for the worker thread instead of the caller's context.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        // The preferences are read and parsed off the main thread, and the result is posted back
        // through the main looper.
        new Thread(() -> {
            AppDataBean data = null;
            try {
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(app);
                List<AppInfo> apps = JSON.parseArray(sp.getSP(MainActivity.APP_LIST_KET), AppInfo.class);
                List<ShotcutBean> pins = JSON.parseArray(sp.getSP(MainActivity.SHORT_LIST_KET), ShotcutBean.class);
                // Either list alone is enough to build data, and a missing one counts as empty.
                // For example, 5 apps and no pins give 5 entries in appList and an empty
                // taskBarList.
                if (apps != null || pins != null) {
                    data = new AppDataBean();
                    for (AppInfo info : apps != null ? apps : new ArrayList<AppInfo>()) {
                        data.appList.add(toIconInfo(info));
                        // firstCharSet collects the upper-cased first letter of each appPYName;
                        // for example, "weixin" adds "W". Empty names add nothing.
                        if (!info.appPYName.isEmpty()) {
                            data.firstCharSet.add(info.appPYName.substring(0, 1).toUpperCase());
                        }
                    }
                    for (ShotcutBean group : pins != null ? pins : new ArrayList<ShotcutBean>()) {
                        // Every pinned item of every group goes to taskBarList, in group order.
                        for (AppIconBean pin : group.itemList) {
                            data.taskBarList.add(toIconInfo(pin.appInfo));
                        }
                    }
                }
            } catch (Exception e) {
                // A failure stops the build. data then holds whatever was built so far, or null if
                // the failure came before it was created.
                ErrorReporter.report(e);
            }
            // Copied to an effectively final local so that the posted lambda can capture it.
            AppDataBean result = data;
            main.post(() -> callback.onLoaded(result));
        }).start();
    }

    /**
     * Copies the fields that the icon lists need. pyFirstChar follows the same upper-cased
     * first-letter rule as firstCharSet, and an empty name gives "".
     */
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
        // A missing or unparsable value gives an empty list, so callers need no null check.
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

    /**
     * Shared reader for JSON records. A parse error is reported and gives fallback, and so does a
     * missing or null value. Callers pass null as fallback where they must be able to see that
     * nothing is stored.
     */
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
        // Replaces any earlier value under the key with the value's JSON text.
        SharedPreferencesUtil.getInstance(context).putSP(key, JSON.toJSONString(value));
    }

    /** This phone's id in the clipboard-sharing group, made once and kept (no "_" in it). */
    public static String getDeviceUuid(Context context) {
        String uuid = SharedPreferencesUtil.getInstance(context).getSP(DEVICE_UUID_KEY);
        // A stored id is returned as it is. Only the first call ever generates and saves one, so
        // the id stays the same across launches.
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance(context).putSP(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    /** The online wallpapers: the cloud table WallpaperData, answered on the main thread. */
    public static void fetchWallpaperList(WallpaperListCallback callback) {
        // The query runs asynchronously. On an error the callback gets null, never a list.
        new cn.bmob.v3.BmobQuery<WallpaperData>().findObjects(new cn.bmob.v3.listener.FindListener<WallpaperData>() {
            @Override
            public void done(List<WallpaperData> list, cn.bmob.v3.exception.BmobException e) {
                if (e != null) {
                    ErrorReporter.report(e);
                }
                callback.onLoaded(e == null ? list : null);
            }
        });
    }

    /** The scene wallpaper's folder, as its preview applied it; null before. */
    public static LibgdxWallpaperConfig loadConfig(Context context) {
        // The null fallback lets callers tell "never applied" apart from a stored config.
        return load(context, LIBGDX_CONFIG_KEY, LibgdxWallpaperConfig.class, null);
    }

    public static void saveConfig(Context context, LibgdxWallpaperConfig config) {
        save(context, LIBGDX_CONFIG_KEY, config);
    }

    /** The video wallpaper's settings; null until the editor saved them. */
    public static VideoWallpaperConfig loadVideoWallpaperConfig(Context context) {
        return load(context, VIDEO_WALLPAPER_KEY, VideoWallpaperConfig.class, null);
    }

    public static void saveVideoWallpaperConfig(Context context, VideoWallpaperConfig config) {
        save(context, VIDEO_WALLPAPER_KEY, config);
    }

    /** The voice commands' tap positions; null until the editor saved them. */
    public static SoundContralBean getSoundContralBean(Context context) {
        return load(context, SOUND_CONTRAL_KEY, SoundContralBean.class, null);
    }

    public static void saveSoundContralBean(Context context, SoundContralBean bean) {
        save(context, SOUND_CONTRAL_KEY, bean);
    }

    public static int getSelectedUserIndex(Context context) {
        String index = SharedPreferencesUtil.getInstance(context).getSP(YS_USER_INDEX_KEY);
        // Defaults to the first role (0) when no index was saved; the index is stored as a decimal
        // string.
        return index == null ? 0 : Integer.parseInt(index);
    }

    public static void setSelectedUserIndex(Context context, int index) {
        // Stored as a string, the form that getSelectedUserIndex parses.
        SharedPreferencesUtil.getInstance(context).putSP(YS_USER_INDEX_KEY, "" + index);
    }

    /** The game community's cookies of the logged-in account; "" when logged out. */
    public static String getCookies(Context context) {
        String cookies = SharedPreferencesUtil.getInstance(context).getSP(YS_COOKIES_KEY);
        // Normalised to "" so that callers need no null check; WidgetSharedState treats "" as
        // logged out.
        return cookies == null ? "" : cookies;
    }

    public static void saveCookies(Context context, String cookies) {
        SharedPreferencesUtil.getInstance(context).putSP(YS_COOKIES_KEY, cookies);
    }

    public static YuanShenUserListBean getUserListBean(Context context) {
        return load(context, YS_USER_LIST_KEY, YuanShenUserListBean.class, null);
    }

    public static void saveUserListBean(Context context, YuanShenUserListBean users) {
        save(context, YS_USER_LIST_KEY, users);
    }

    public static YuanShenGameInfoBean getGameInfoBean(Context context) {
        return load(context, YS_GAME_INFO_KEY, YuanShenGameInfoBean.class, null);
    }

    public static void saveGameInfoBean(Context context, YuanShenGameInfoBean info) {
        save(context, YS_GAME_INFO_KEY, info);
    }

    /** Logs the account out: its cookies, roles, chosen role and note are dropped. */
    public static void clearAccountData(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        sp.removeSP(YS_COOKIES_KEY);
        sp.removeSP(YS_USER_LIST_KEY);
        sp.removeSP(YS_USER_INDEX_KEY);
        sp.removeSP(YS_GAME_INFO_KEY);
    }

    /** The role's daily check-in is recorded for today. */
    public static boolean isMysCheckIn(Context context, String gameUid) {
        // One record per role, stored under the prefix plus the role's game uid.
        MYSCheckInBean record = load(context, YS_CHECK_IN_KEY + gameUid, MYSCheckInBean.class, null);
        // Compares calendar days, not 24-hour spans: a check-in at 23:59 no longer counts at 00:00
        // the next day. Both dates are formatted in the device's default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return record != null && day.format(new Date(record.checkInTime)).equals(day.format(new Date()));
    }

    public static void saveCheckInRecord(Context context, String gameUid, MYSCheckInBean record) {
        save(context, YS_CHECK_IN_KEY + gameUid, record);
    }

    /** The account's game roles. */
    public static void requestUserInfo(String cookies, Callback callback) {
        // The callback runs on an OkHttp thread, not on the main thread.
        http.newCall(gameRequest(cookies, "/game/roles").build()).enqueue(callback);
    }

    /** The real-time note of one role. */
    public static void requestGameInfo(String cookies, String gameUid, String region, Callback callback) {
        // The role id and server are sent as query parameters of a GET request.
        http.newCall(gameRequest(cookies, "/game/note?role_id=" + gameUid + "&server=" + region).build()).enqueue(callback);
    }

    /** Today's check-in of one role. */
    public static void requestCheckIn(Context context, String cookies, String gameUid, String region, Callback callback) {
        // The check-in is a POST whose JSON body holds role_id and server, with an x-app header
        // naming this package.
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("role_id", gameUid);
        body.put("server", region);
        http.newCall(gameRequest(cookies, "/game/checkin").header("x-app", context.getPackageName())
                .post(RequestBody.create(body.toJSONString(), MediaType.get("application/json"))).build()).enqueue(callback);
    }

    private static Request.Builder gameRequest(String cookies, String path) {
        // The base URL comes from the system property, or from a built-in default when the
        // property is unset; every request carries the account's cookies.
        return new Request.Builder().url(System.getProperty(GAME_API_PROPERTY, "http://127.0.0.1:8321") + path)
                .header("Cookie", cookies);
    }
}

/*
 * Static helpers that read device state (ROM family and version, Wi-Fi, mobile data, Bluetooth,
 * alarm, battery, storage, memory, volume, network, accessibility) and open system settings pages,
 * other apps, web pages or the installer. ROM detection in check fills the cached sName and
 * sVersion on first use, and getName, getVersion and the is* methods all read through that cache.
 * Activity launches add FLAG_ACTIVITY_NEW_TASK so they can start from a non-Activity context, and
 * most catch their failures, either returning false or only printing the stack trace. The size
 * readers switch to a US-locale context first so the formatted numbers parse. openApp and
 * openAppByDefault append their progress to the shared static log string.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

public class OSUtils {
    public static final boolean DEBUG = true;
    /**
     * Grows for the life of the process: openApp and openAppByDefault append a newline and a
     * message on each call, and nothing here clears it.
     */
    public static String log = "";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_FLYME="FLYME";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
    /**
     * Cached ROM family, filled once by check; null until the first check, getName, getVersion or
     * is* call.
     */
    private static String sName;
    /**
     * ROM version from the same probe: the matching property's value, the whole Build.DISPLAY text
     * for Flyme, otherwise "unknown".
     */
    private static String sVersion;

    public static WifiManager wifiManager;
    /**
     * Filled lazily by getBluetoothState and reused on later calls.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static boolean isEmui() {
        return check(ROM_EMUI);
    }

    public static boolean isMiui() {
        return check(ROM_MIUI);
    }

    public static boolean isVivo() {
        return check(ROM_VIVO);
    }

    public static boolean isOppo() {
        return check(ROM_OPPO);
    }

    public static boolean isFlyme(){
        return check(ROM_FLYME);
    }

    public static boolean is360() {
        // Matches either the QIKU constant or a name of "360", which can only come from the
        // manufacturer fallback in check.
        return check(ROM_QIKU) || check("360");
    }

    public static boolean isSmartisan() {
        return check(ROM_SMARTISAN);
    }

    public static String getName() {
        if (sName == null) {
            // check is called only to fill the cache; its boolean result is ignored.
            check("");
        }
        return sName;
    }

    /**
     * 是否打开Wifi
     *
     * @return
     */
    public static boolean getWifiState(Context pContext) {
        // Reports whether the Wi-Fi radio is switched on, not whether it is connected to a
        // network.
        return ((WifiManager) pContext.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void setWifiState(Context pContext) {
        try {
            // Opens the Wi-Fi settings page rather than toggling Wi-Fi; starting from the
            // application context needs FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.getApplicationContext().startActivity(intent);
        } catch (Exception pException) {
            pException.printStackTrace();
        }
    }

    /**
     * 是否打开数据
     *
     * @return
     */
    public static boolean getShuJuState(Context pContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            // True as soon as any mobile-type network reports CONNECTED; Wi-Fi or disconnected
            // entries are only logged.
            NetworkInfo[] netInfo = mConnectivityManager.getAllNetworkInfo();
            if (netInfo != null && netInfo.length > 0) {
                for (NetworkInfo ni : netInfo) {// 当前使用2G/3G/4G网络
                    MLog.i("getShuJuState = " + ni.getState() + ", " + ni.getType());
                    if (ni.getState() == NetworkInfo.State.CONNECTED && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setShuJuState(Context pContext) {
        try {
            // Opens the data-roaming settings page for the user; failures, such as no activity
            // handling it, are printed and swallowed.
            Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.getApplicationContext().startActivity(intent);
        } catch (Exception pException) {
            pException.printStackTrace();
        }
    }

    /**
     * 获取闹钟
     *
     * @return
     */
    public static String getAlarm(Context pContext) {
        try {
            AlarmManager alarmManager = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);
            // getNextAlarmClock returns null when no alarm is set, so this line throws and the
            // catch returns "00:00".
            long time = alarmManager.getNextAlarmClock().getTriggerTime();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(time);
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            // Fields are not zero-padded: an alarm at 07:05 gives "7:5".
            return hour + ":" + minute;
        } catch (Exception pException) {
            pException.printStackTrace();
            return "00:00";
        }

    }

    /**
     * 是否打开蓝牙
     *
     * @return
     */
    /** Sizes formatted with '.' and Latin digits, whatever the device language: the parsing above reads them. */
    private static Context latinNumbers(Context context) {
        // Works on a copy of the current configuration and returns a new context, leaving the
        // passed context unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.US);
        return context.createConfigurationContext(config);
    }

    public static boolean getBluetoothState() {
        if (bluetoothAdapter == null) {
            // getDefaultAdapter returns null on devices without Bluetooth; the null test then
            // reports false, and the lookup is retried on the next call.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void setBluetoothState(Context pContext) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pContext.getApplicationContext().startActivity(intent);
        } catch (Exception pException) {
            pException.printStackTrace();
        }
    }

    public static String getVersion() {
        if (sVersion == null) {
            check("");
        }
        return sVersion;
    }
    /**
     * 判断是不是指定的手机
     *
     * @param rom_name
     * @return
     */
    public static boolean check(String rom_name) {
        // Once sName is set it is compared directly, so only the first call runs getprop.
        if (sName != null) {
            return sName.equals(rom_name);
        }

        // Each condition assigns sVersion before testing it, so the first non-empty property wins
        // and its value becomes the version; the order MIUI, EMUI, OPPO, VIVO, Smartisan decides
        // devices that set more than one.
        if(!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))){
            sName=ROM_MIUI;
        }else if(!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_EMUI))){
            sName=ROM_EMUI;
        }else if(!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_OPPO))){
            sName=ROM_OPPO;
        }else if(!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_VIVO))){
            sName=ROM_VIVO;
        }else if(!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_SMARTISAN))){
            sName=ROM_SMARTISAN;
        }else{
            // No vendor property found: Flyme is recognised by its name anywhere in Build.DISPLAY,
            // compared upper-cased.
            sVersion = Build.DISPLAY;
            if(sVersion.toUpperCase().contains(ROM_FLYME)){
                sName = ROM_FLYME;
            }else{
                sVersion = "unknown";
                // Any other ROM is named by its upper-cased manufacturer, so a manufacturer "acme"
                // gives "ACME", and rom_name values outside the constants can still match.
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return sName.equals(rom_name);
    }

    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and reads only the first line of its output; an unset
            // property yields an empty or null line, which check treats alike through
            // TextUtils.isEmpty.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // A failed exec or read yields null; the finally block still closes the reader before
            // returning.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    // 判断夜间模式
    public static boolean isNightMode(Context pContext) {
        // Masks uiMode to its night bits so other mode flags do not affect the comparison; it
        // reflects this context's resource configuration.
        return (pContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 获取系统电量
     *
     * @param pContext
     * @return 百分比整数（10为10%，60为60%）
     */
    public static int getSystemBattery(Context pContext) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for this sticky broadcast returns its last intent
            // without keeping a registration.
            Intent batteryStatus = pContext.getApplicationContext().registerReceiver(null, ifilter);
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 57 of scale 100 gives 57, level 3 of scale 4 gives
            // 75.
            int persent = level * 100 / scale;
            return persent;
        } catch (Exception pE) {
            pE.printStackTrace();
            // Any failure, such as a null sticky intent, reports a full battery rather than an
            // error.
            return 100;
        }
    }

    /**
     * 获取储存信息
     *
     * @param pContext
     * @return getDiskInfo(Context)[0] = 外部存储总大小 | getDiskInfo(Context)[1] =
     * 外部存储可用大小 | getDiskInfo(Context)[2] = 数据分区总大小 |
     * getDiskInfo(Context)[3] = 数据分区可用大小
     * （均为格式化后大小字符串中的数字部分，单位随大小而定）
     */
    public static float[] getDiskInfo(Context pContext) {
        try {
            pContext = latinNumbers(pContext);
            // A failed lookup becomes {0, 0}, which formats as a zero size and parses as 0.
            long[] diskMemorys = getMemoryInfo(pContext, Environment.getExternalStorageDirectory());
            if (diskMemorys == null)
                diskMemorys = new long[]{0, 0};
            long[] roomMemorys = getMemoryInfo(pContext, Environment.getDataDirectory());
            if (roomMemorys == null)
                roomMemorys = new long[]{0, 0};
            // Only the number survives the regex, so the unit is lost: 12.34 GB and 12.34 MB both
            // give 12.34, and callers must infer the scale.
            float diskTotal = Float.parseFloat(Formatter.formatFileSize(pContext, diskMemorys[0]).replaceAll(
                    "[^0-9.]", ""));
            float diskAvail = Float.parseFloat(Formatter.formatFileSize(pContext, diskMemorys[1]).replaceAll(
                    "[^0-9.]", ""));
            float roomTotal = Float.parseFloat(Formatter.formatFileSize(pContext, roomMemorys[0]).replaceAll(
                    "[^0-9.]", ""));
            float roomAvail = Float.parseFloat(Formatter.formatFileSize(pContext, roomMemorys[1]).replaceAll(
                    "[^0-9.]", ""));
            MLog.i("getDiskInfo, " + diskTotal + ", " + diskAvail + ", " + roomTotal + ", " + roomAvail);
            return new float[]{diskTotal, diskAvail, roomTotal, roomAvail};
        } catch (Exception pE) {
            pE.printStackTrace();
            // A parse failure or any other exception returns null instead of partial values.
            return null;
        }
    }

    /**
     * 获取内存参数
     *
     * @param pDirectory
     * @return
     */
    private static long[] getMemoryInfo(Context pContext, File pDirectory) {
        try {
            StatFs statfs = new StatFs(pDirectory.getPath());
            // Total is blocks times block size: 1,000,000 blocks of 4096 bytes give 4,096,000,000
            // bytes; available counts the free blocks usable by apps.
            long blockSize = statfs.getBlockSize();
            // 块的总个数
            long totalBlocks = statfs.getBlockCount();
            long availableBlocks = statfs.getAvailableBlocks();
            long size = totalBlocks * blockSize;
            long availSize = availableBlocks * blockSize;
            return new long[]{size, availSize};
        } catch (Exception pE) {
            pE.printStackTrace();
            // A bad path or StatFs failure returns null, which getDiskInfo replaces with zeros.
            return null;
        }
    }

    /**
     * 获取电量信息
     *
     * @param pContext
     * @return int[0] = 当前电量：百分比数字格式，例如10=10%
     * int[1] = 当前电压：单位：mV（毫伏）
     * int[2] = 当前电池温度
     */
    public static int[] getSystemBattery(Context pContext, boolean bology) {
        // Same sticky-intent read as the one-argument version, adding voltage and temperature;
        // temperature comes in tenths of a degree Celsius, so 312 means 31.2 °C.
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = pContext.getApplicationContext().registerReceiver(null, ifilter);
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int percent = level * 100 / scale;
            return new int[]{percent, voltage, temperature};
        } catch (Exception pE) {
            pE.printStackTrace();
            // Unlike the one-argument version, failure returns null, so callers must check before
            // indexing.
            return null;
        }
    }

    /**
     * 获取物理内存信息
     *
     * @param pContext
     * @return float[0] = 内存总共的大小 | float[1] = 当前可用的内存
     * （均为格式化后大小字符串中的数字部分，单位随大小而定）
     */
    public static float[] getSysMemeryInfo(Context pContext) {
        try {
            pContext = latinNumbers(pContext);
            ActivityManager am = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed object in place; the two fields are read only after
            // this call.
            am.getMemoryInfo(mi);
            // As in getDiskInfo, only the number of the formatted size is kept: 5.67 GB gives
            // 5.67.
            float size = Float.parseFloat(Formatter.formatFileSize(pContext, mi.totalMem).replaceAll("[^0-9.]", ""));
            float availSize = Float.parseFloat(Formatter.formatFileSize(pContext, mi.availMem).replaceAll("[^0-9.]", ""));
            MLog.i("mi.totalMem = " + size);
            MLog.i("mi.availMem = " + availSize);
            return new float[]{size, availSize};
        } catch (Exception pE) {
            pE.printStackTrace();
            return null;
        }
    }

    /**
     * 打开系统声音设置页面
     *
     * @param pContext
     * @param pModelRing 未使用
     */
    public static void setRingMode(Context pContext, int pModelRing) {
        try {
            // Only opens the sound settings page; the ringer mode itself is left to the user.
            Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pContext.getApplicationContext().startActivity(intent);
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * <p>
     * #AudioManager.RINGER_MODE_SILENT=0
     * <br>
     * #AudioManager.RINGER_MODE_VIBRATE=1
     * <br>
     * #AudioManager.RINGER_MODE_NORMAL=2
     * </P>
     */
    public static int getRingMode(Context pContext) {
        AudioManager mm = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        return mm.getRingerMode();
    }

    /**
     * 设置音量
     *
     * @param pContext
     * @param pVolumeProgress 0-100
     */
    public static void setVolumn(Context pContext, int pVolumeProgress) {
        AudioManager mm = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        // Maps 0–100 onto the stream's own range, rounded so that a percent read by getVolumn
        // gives back its step. For example, max 15 at progress 46 gives 6.9, rounded to 7. A
        // result of 0 is raised to 1, so this call never fully mutes.
        int max = Math.round(mm.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f * pVolumeProgress);
        max = max == 0 ? 1 : max;
        // FLAG_SHOW_UI shows the system volume panel with the new level.
        mm.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 获取媒体音量百分比
     *
     * @param pContext
     * @return 0-100
     */
    public static int getVolumn(Context pContext) {
        AudioManager mAmanager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        int max = mAmanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAmanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MLog.i("getVolumn STREAM_MUSIC = " + max + ", cur = " + current);
        // Truncates rather than rounds: current 7 of max 15 gives 46.67, returned as 46.
        int persent = (int) (current * 100f / max);
        return persent;
    }

    public static boolean openApp(Context context,String packageName){
        // Both branches launch through openAppByDefault; a missing PackageInfo only changes what
        // is written to log.
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if(packageInfo==null){
            log += "\nJumpActivity,openApp,PackageInfo为空，用default打开";
            if(DEBUG)MLog.i("JumpActivity,openApp,PackageInfo为空，用default打开");
            return openAppByDefault(context,packageName);
        }else{
            log += "\n通过openAppByDefault启动："+packageName;
            return openAppByDefault(context,packageName);
        }
    }

    /**
     * 根据包名返回应用的PackageInfo对象
     * @param context
     * @param packageName
     * @return
     */
    private static PackageInfo getPackageInfo(Context context,String packageName) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            pi = null;
        }
        return pi;
    }

    public static boolean openAppByDefault(Context pContext,String packageName1){
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity; setFlags then throws and the catch returns false.
            Intent mIntent = pContext.getPackageManager().getLaunchIntentForPackage(packageName1);
            // setFlags replaces any flags already on the launch intent; NEW_TASK is required
            // because the start goes through the application context.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pContext.getApplicationContext().startActivity(mIntent);
            MLog.i("openAppByDefault = " + packageName1);
            log += "\nopenAppByDefault流程完成，"+packageName1;
            return true;
        }catch(Exception e){
            e.printStackTrace();
            log += "\nJumpActivity,openAppByDefault异常，"+e.getMessage();
            if(DEBUG)MLog.i(packageName1+"， JumpActivity,openAppByDefault异常，"+e.getMessage());
            return false;
        }
    }

    /**
     * Opens QQ's join page of the group with this key; false when QQ is not installed.
     */
    public static boolean joinQQGroup(Context context, String key) {
        // The key is appended as given, as the last parameter of the already encoded URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app registered for this scheme, startActivity throws
            // ActivityNotFoundException and the method reports false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Looks only at the active network; one that exists but is still connecting counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Hands the apk to the system installer through the app's FileProvider.
     */
    public static void installApk(Context context, String apkPath) {
        // The authority must equal the package name plus ".fileprovider" as declared for the app's
        // FileProvider, and the path must be covered by its paths, or getUriForFile throws;
        // nothing here catches that.
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Opens the first of the packages that is installed; label names the app in the log. */
    public static boolean openApp(Context context, String label, String[] packageNames) {
        if (packageNames != null) {
            for (String pkg : packageNames) {
                // The order of packageNames sets priority; an installed package whose launch fails
                // is skipped and the next one tried. A null or empty array goes straight to the
                // log and false.
                if (getPackageInfo(context, pkg) != null && openAppByDefault(context, pkg)) {
                    return true;
                }
            }
        }
        MLog.i("openApp: " + label + " is not installed");
        return false;
    }

    /** 0 on Wi-Fi, 1 on mobile data, -1 without a network. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected non-Wi-Fi type, such as Ethernet, is reported as 1 too.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    public static void openNetworkSettings(Context context) {
        startNewTask(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** The screen is on and in use. */
    public static boolean isActive(Context context) {
        // isInteractive is true while the device is awake for user interaction, normally while the
        // screen is on.
        return ((android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /** The app's accessibility service of this class is switched on in the system settings. */
    public static boolean isAccessibilityEnabled(Context context, Class<?> service) {
        // The setting holds flattened component names joined by ':'; null or empty means no
        // service is on.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        android.content.ComponentName name = new android.content.ComponentName(context, service);
        for (String s : enabled.split(":")) {
            // Comparing ComponentName objects accepts both short and full class forms of an entry;
            // an entry that does not parse gives null and never matches.
            if (name.equals(android.content.ComponentName.unflattenFromString(s))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only reads whether the permission is granted now; it requests nothing.
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public static void openAccessibilitySettings(Context context) {
        startNewTask(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    public static void openAppDetailSettings(Context context, String packageName) {
        startNewTask(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", packageName, null)));
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked with the class object as receiver, which works only for a
            // static method; any missing class or method, or any other Throwable, means false.
            return "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx));
        } catch (Throwable e) {
            return false;
        }
    }

    public static void uninstallApp(Context context, String packageName) {
        startNewTask(context, new Intent(Intent.ACTION_DELETE, android.net.Uri.fromParts("package", packageName, null)));
    }

    private static void startNewTask(Context context, Intent intent) {
        try {
            // NEW_TASK lets a non-Activity context start the activity; failures are printed and
            // swallowed, so callers get no result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the web page in the user's browser. */
    public static void openUrl(Context context, String url) {
        startNewTask(context, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** A moment as the note screen shows it, e.g. "12-16 09:30:05". */
    public static String formatTimestamp(Context context, long millis) {
        // Fixed pattern with no year, in the device's default time zone; a new formatter per call
        // means none is shared between threads.
        return new java.text.SimpleDateFormat("MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    /** A duration in seconds (as text) as days, hours and minutes: "93780" gives "1天2小时3分钟". */
    public static String formatDuration(String seconds) {
        long s;
        try {
            // Null or non-numeric text, after trimming, gives "未知".
            s = Long.parseLong(seconds.trim());
        } catch (Exception e) {
            return "未知";
        }
        // Each unit takes what the larger one leaves: 93780 is 1 day (86400), the 7380 left is 2
        // hours, the 180 left is 3 minutes. Seconds below a minute are dropped.
        long days = s / 86400, hours = s % 86400 / 3600, minutes = s % 3600 / 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        // Zero parts are skipped, so 86460 gives "1天1分钟"; minutes are still written when nothing
        // else was, so 0 or 59 gives "0分钟".
        if (minutes > 0 || text.length() == 0) {
            text.append(minutes).append("分钟");
        }
        return text.toString();
    }

    /** Whether data shown on the home screen is worth refreshing now: online, with the screen on. */
    public static boolean checkUpdateNeeded(Context context) {
        // With no network the screen check is skipped, as && short-circuits.
        return isNetworkAvailable(context) && isActive(context);
    }
}

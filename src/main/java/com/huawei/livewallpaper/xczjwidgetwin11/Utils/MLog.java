/*
 * Wraps android.util.Log so each message is tagged with its caller's file and line. All output is
 * gated by the isDebug switch.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.util.Log;

/**
 * 日志记录类
 */
public class MLog {
    private final static String APP_TAG = "CCWidget";
    /**
     * 是否开启日志打印
     */
    public static boolean isDebug = false;

    /**
     * 功能：获得调用位置（文件名:行号）
     */
    private static String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        // Frames from getStackTrace are skipped, as are native, Thread and MLog frames. The first
        // remaining frame is the code that called MLog, which gives a result like
        // "(BitmapUtils.java:178) ]".
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(MLog.class.getName())) {
                continue;
            }
            return "(" + st.getFileName() + ":" + st.getLineNumber() + ") ]";

        }
        return null;
    }


    public static void v(String msg) {
        if (isDebug) {
            Log.v(APP_TAG, getMsgFormat(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, getMsgFormat(msg));
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(APP_TAG, getMsgFormat(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, getMsgFormat(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(APP_TAG, getMsgFormat(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, getMsgFormat(msg));
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            Log.w(APP_TAG, getMsgFormat(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, getMsgFormat(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(APP_TAG, getMsgFormat(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, getMsgFormat(msg));
        }
    }

    /**
     * 获取格式化后的日志信息
     */
    private static String getMsgFormat(String msg) {
        // For example, "done" becomes "done ;(BitmapUtils.java:178) ]". If no caller frame is
        // found, the suffix reads "null".
        return msg + " ;" + getFunctionName();
    }
}

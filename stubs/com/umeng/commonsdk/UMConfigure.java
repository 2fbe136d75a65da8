/*
 * Stand-in for the Umeng analytics SDK (not served): analytics are fire-and-forget, so it only
 * logs that it was started.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "UMConfigure.init(" + appKey + ", " + channel + ", " + deviceType + ")");
    }

    /**
     * Ignores the flag that toggles Umeng's logging.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}

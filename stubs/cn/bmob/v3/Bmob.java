/*
 * Stand-in for the Bmob cloud SDK (not served; its cloud can't be had). Each query runs for real
 * over the rows of a local JSON table file: {"TableName": [{"objectId": "...", "column": value}]}.
 * The file is the system property "bmob.tables", else files/bmob_tables.json of the app.
 */
package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Bmob {
    static File tableFile;

    public static void initialize(Context context, String appId) {
        String path = System.getProperty("bmob.tables");
        tableFile = path != null ? new File(path) : new File(context.getFilesDir(), "bmob_tables.json");
        Log.i("Bmob", "Bmob.initialize(" + appId + "): tables from " + tableFile);
    }
}

/*
 * Shows a long toast. Concatenating with "" turns a null message into the text "null".
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.content.Context;
import android.widget.Toast;

public class MToast {
    public static void show(Context context, String msg) {
        Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
    }
}

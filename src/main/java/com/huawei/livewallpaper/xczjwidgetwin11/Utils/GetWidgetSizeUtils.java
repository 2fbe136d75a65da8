/*
 * Reads a widget's size bounds from its AppWidgetManager options and returns them as pixels,
 * [width, height].
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import utils.ScreenUtils;

public class GetWidgetSizeUtils {
    public static int[] getWidgetSize(Context context, int appWidgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            int minWidth;
            int minHeight;
            // In portrait the code takes min width and max height; in landscape it takes max width
            // and min height.
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                minWidth = (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                minHeight = (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            } else {
                minWidth = (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                minHeight = (int) options.get(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            }
            // 10 dp are added to the width before the dp-to-pixel conversion.
            minWidth = minWidth + 10;
            return new int[]{ScreenUtils.dp2px(context, minWidth), ScreenUtils.dp2px(context, minHeight)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null is returned on any exception, such as a missing option key failing to unbox, so
        // callers must handle null.
        return null;
    }
}

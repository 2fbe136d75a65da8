/*
 * Builds and shows the app's dialogs and popup menus at once, and keeps no state. Choices come
 * back through two callbacks: ConfirmCallback for yes or no, and IconMenuListener, which gets a
 * SAMC_TYPE and a position.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.IconInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SAMC_TYPE;

/**
 * The app's dialogs and menus.
 */
public class DialogHelper {
    /**
     * Called once, with true for 确定 and false for 取消; closing the dialog any other way calls
     * nothing.
     */
    public interface ConfirmCallback {
        void onResult(boolean isSure);
    }

    public interface IconMenuListener {
        /**
         * pos is the row the menu belongs to, or -1 when the action is not tied to a row.
         */
        void onMenuAction(SAMC_TYPE samc, int pos);
    }

    /** A message with "确定" and "取消"; the callback, if any, hears which was tapped. */
    public static void show(Context context, String title, String msg, ConfirmCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", (d, w) -> {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                })
                .show();
    }

    /** The wallpaper list's menu at the anchor: delete every download, or load the list again. */
    public static void showMenu(Activity activity, View anchor, IconMenuListener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // The click handler below maps ids 0 and 1 to actions, so change both places together.
        menu.getMenu().add(0, 0, 0, "删除全部下载");
        menu.getMenu().add(0, 1, 1, "重新加载");
        menu.setOnMenuItemClickListener(item -> {
            // Item id 0 means delete-all and any other id means reload; no row applies, so pos is
            // -1.
            listener.onMenuAction(item.getItemId() == 0 ? SAMC_TYPE.LIVE_WALLPAPER_DELALL : SAMC_TYPE.LIVE_WALLPAPER_RELOAD, -1);
            return true;
        });
        menu.show();
    }

    /** The icon wallpaper's preview saved: how to set it as the wallpaper. */
    public static void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("保存成功")
                .setMessage("点击左上角的返回即可把图标桌面设为动态壁纸。")
                .setPositiveButton("知道了", null)
                .show();
    }

    /** The author's thanks; there is no payment behind it. */
    public static void showDonation(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("打赏作者")
                .setMessage("感谢您的支持！")
                .setPositiveButton("好的", null)
                .show();
    }

    /** How the game-note screen works. */
    public static void showHelp(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("使用帮助")
                .setMessage("1. 点击“登录”，在米游社页面登录后自动获取角色数据。\n"
                        + "2. 点击账号可切换角色；点击“刷新数据签到”更新便笺并完成每日签到（10秒内只能刷新一次）。\n"
                        + "3. 点击“添加小组件”查看如何把便笺放到桌面。")
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * The menu of an app icon on the task bar, shown at the icon: "移除" removes the app at pos.
     * The context may be a service: the menu then takes the anchor's overlay window.
     */
    public static void showIconMenu(Context context, IconInfoBean icon, View anchor, int pos, IconMenuListener listener) {
        // The ContextThemeWrapper gives the popup a Material Light theme whatever context is
        // passed, including a service.
        PopupMenu menu = new PopupMenu(new ContextThemeWrapper(context, android.R.style.Theme_Material_Light), anchor);
        menu.getMenu().add("移除" + icon.appName);
        menu.setOnMenuItemClickListener(item -> {
            // Reports the pos given when the menu was opened; the menu has only one item, so which
            // item was tapped needs no check.
            listener.onMenuAction(SAMC_TYPE.TASK_BAR_REMOVE_APP, pos);
            return true;
        });
        menu.show();
    }
}

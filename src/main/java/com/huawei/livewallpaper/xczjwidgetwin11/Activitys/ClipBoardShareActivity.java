/*
 * Screen that drives a clipboard-sharing service. Each user action becomes an explicit Intent to
 * ClipBoardShareServer carrying an integer command under "CLIP_BOARD_EVENT_KEY": 0 from
 * startShare, 1 from disconnect, 2 from startScan, 4 from connectOrScan and 8 from stopShare.
 * updateStateColors then tints the scan and share items to mark which one is active. The service's
 * static clipBoardItems list feeds the adapter, and its size decides whether the device counts as
 * connected. EventBus messages from the service refresh the list or reset the colours; the
 * subscription lasts from onCreate to onDestroy.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import permission.PermissionCallback;
import permission.PermissionHelper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;



import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardItemBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.ClipBoardShareServer;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapters.ClipBoardAdapter;

public class ClipBoardShareActivity extends BaseActivity {
    /**
     * Filled in by findViews; initRecyclerView dereferences it, so findViews must run first.
     */
    public RecyclerView recyclerView = null;
    /**
     * Created in initRecyclerView; onMessageEvent and httHandler call notifyDataSetChanged on it,
     * so it must exist before any event arrives.
     */
    public ClipBoardAdapter adapter = null;
    public View hintView;

    static {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_board_share);
        // Views are looked up before the list is configured, because initRecyclerView uses
        // recyclerView.
        findViews();
        initRecyclerView();
        // Registration comes after the adapter exists, since a CLIP_BOARD_POINT_CHANGE event
        // refreshes it.
        registerEventBus();
        // Starts with both the scan and share items in the idle colour.
        updateStateColors(0);
    }

    public final void registerEventBus() {
        // EventBus finds onMessageEvent through its @Subscribe annotation; registering the same
        // object twice makes EventBus throw, so this runs once per onCreate.
        EventBus.getDefault().register(this);
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling into a destroyed activity.
        unregisterEventBus();
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, ClipBoardShareActivity.class);
        context.startActivity(intent);
    }

    public final void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Items stack vertically, one per row.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<ClipBoardItemBean> items = ClipBoardShareServer.clipBoardItems;
        adapter = new ClipBoardAdapter(this);
        recyclerView.setAdapter(adapter);
        // Connects the adapter's item callbacks to the listener field below.
        adapter.setItemListener(itemListener);
    }

    public final ClipBoardAdapter.ItemListener itemListener = new ClipBoardAdapter.ItemListener() {
    };

    public final void findViews() {
        recyclerView = findViewById(R.id.rv_clip_board_items);
        RecyclerView view = findViewById(R.id.rv_clip_board_devices);
        hintView = findViewById(R.id.hint_view);
    }


    /**
     * Returns true only when both the overlay permission and fine location are granted. Overlay is
     * checked first; if it is missing, its dialog is shown and the location check is skipped until
     * the next call. Whenever false is returned, the caller aborts, and the user has to repeat the
     * action after granting.
     */
    public final boolean checkPermissions() {
        if (!Settings.canDrawOverlays(ClipBoardShareActivity.this)) {
            new AlertDialog.Builder(this)
                    .setTitle("权限请求(1/2)")
                    .setMessage("需要您授权“在其它应用上层显示”的权限，此权限仅用于显示剪切板浮窗，可放心授权")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            permissionIntent.setData(Uri.parse("package:" + getPackageName()));
                            // The system overlay settings page for this package opens, and its
                            // result comes back under request code 100.
                            startActivityForResult(permissionIntent, 100);
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            return false;
        }
        if (!OSUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(this)
                    .setTitle("权限请求(2/2)")
                    .setMessage("需要您授权“位置服务”的权限，此权限仅用于检测共享设备距离，可放心授权")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for fine location at runtime through PermissionHelper; a grant
                            // needs no extra work, because the user retries the action that called
                            // checkPermissions.
                            PermissionHelper permissionHelper = PermissionHelper.with(ClipBoardShareActivity.this);
                            permissionHelper.permission(Manifest.permission.ACCESS_FINE_LOCATION);
                            permissionHelper.request(new PermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // never is true when the denial is permanent, so the
                                            // permission can only be granted from the app's detail
                                            // settings page, which this dialog offers to open.
                                            if (never) {
                                                new AlertDialog.Builder(ClipBoardShareActivity.this)
                                                        .setMessage("近距离共享需要用到位置权限，去手动授权？")
                                                        .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                OSUtils.openAppDetailSettings(ClipBoardShareActivity.this, getPackageName());
                                                            }
                                                        })
                                                        .setNegativeButton("取消", null)
                                                        .show();

                                            }
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    public final void startScan() {
        // Nothing is sent to the service until both permissions are in place.
        if (!checkPermissions()) return;
        Intent intent = new Intent(this, ClipBoardShareServer.class);
        intent.putExtra("CLIP_BOARD_EVENT_KEY", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
        // State 1 highlights the scan item with item_ic_2 and leaves the share item in item_ic.
        updateStateColors(1);
    }

    public final void connectOrScan() {
        ArrayList<ClipBoardItemBean> items = ClipBoardShareServer.clipBoardItems;
        // A null list, or one holding zero or one item, counts as not connected; two or more items
        // mean a connection exists.
        if (items == null || items.size() <= 1) {
            if (!checkPermissions()) return;
            Intent intent = new Intent(this, ClipBoardShareServer.class);
            intent.putExtra("CLIP_BOARD_EVENT_KEY", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            // State 2 highlights the share item instead of the scan item.
            updateStateColors(2);
        } else {
            // When already connected, confirming sends command 1 (disconnect) instead of 4 and
            // resets the colours, so the user must press again to connect; cancelling changes
            // nothing.
            DialogHelper.show(this, "本机已连接", "本机已连接，如果开启扫描，将断开当前连接？", new DialogHelper.ConfirmCallback() {
                @Override
                public void onResult(boolean isSure) {
                    if (isSure) {
                        Intent intent = new Intent(ClipBoardShareActivity.this, ClipBoardShareServer.class);
                        intent.putExtra("CLIP_BOARD_EVENT_KEY", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startService(intent);
                        updateStateColors(0);
                    }
                }
            });
        }
    }

    /**
     * Sends command 0 with no permission check and no colour change.
     */
    public final void startShare() {
        Intent intent = new Intent(this, ClipBoardShareServer.class);
        intent.putExtra("CLIP_BOARD_EVENT_KEY", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    public final void disconnect() {
        ArrayList<ClipBoardItemBean> items = ClipBoardShareServer.clipBoardItems;
        // Uses the same size rule as connectOrScan: confirmation is asked only when more than one
        // item is listed. Both branches send command 1 and reset to state 0.
        if (items != null && items.size() > 1) {
            DialogHelper.show(this, "本机已连接", "将断开连接？", new DialogHelper.ConfirmCallback() {
                @Override
                public void onResult(boolean isSure) {
                    if (isSure) {
                        Intent intent = new Intent(ClipBoardShareActivity.this, ClipBoardShareServer.class);
                        intent.putExtra("CLIP_BOARD_EVENT_KEY", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startService(intent);
                        updateStateColors(0);
                    }
                }
            });
        } else {
            Intent intent = new Intent(this, ClipBoardShareServer.class);
            intent.putExtra("CLIP_BOARD_EVENT_KEY", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
            updateStateColors(0);
        }
    }

    /**
     * Command 8; also resets both items to the idle colour.
     */
    public final void stopShare() {
        Intent intent = new Intent(this, ClipBoardShareServer.class);
        intent.putExtra("CLIP_BOARD_EVENT_KEY", 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
        updateStateColors(0);
    }

    // 按状态切换扫描项与共享项的图标和文字颜色
    public final void updateStateColors(int state) {
        switch (state) {
            case 1:
            {
                ImageView s_img = findViewById(R.id.iv_item_share_scan);
                s_img.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic_2)
                        )
                );


                TextView s_text = findViewById(R.id.tv_item_share_scan);
                s_text.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic_2)
                        )
                );


                ImageView s_img_start = findViewById(R.id.iv_item_share_start);
                s_img_start.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );

                TextView s_text_start = findViewById(R.id.tv_item_share_start);
                s_text_start.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );
            }
            break;
            case 2: {
                ImageView s_img = findViewById(R.id.iv_item_share_scan);
                s_img.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );


                TextView s_text = findViewById(R.id.tv_item_share_scan);
                s_text.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );

                ImageView s_img_start = findViewById(R.id.iv_item_share_start);
                s_img_start.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic_2)
                        )
                );

                TextView s_text_start = findViewById(R.id.tv_item_share_start);
                s_text_start.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic_2)
                        )
                );
            }
            break;
            case 0: {

                ImageView s_img_start = findViewById(R.id.iv_item_share_scan);
                s_img_start.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );

                TextView s_text_start = findViewById(R.id.tv_item_share_scan);
                s_text_start.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );

                ImageView s_img_conn = findViewById(R.id.iv_item_share_start);
                s_img_conn.setImageTintList(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );

                TextView s_text_conn = findViewById(R.id.tv_item_share_start);
                s_text_conn.setTextColor(
                        ColorStateList.valueOf(
                                getResources().getColor(R.color.item_ic)
                        )
                );
            }
            break;
        }
    }


    public void viewClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.ll_item_share_scan:
                startScan();
                break;
            case R.id.ll_item_share_start:
                // The share item runs connectOrScan, which either connects or offers to
                // disconnect, depending on the item count.
                connectOrScan();
                break;
            case R.id.tv_disconnect:
                disconnect();
                break;
            case R.id.clip_board_back:
                finish();
                break;
            case R.id.ll_help://帮助
            {
                HelpActivity.launchActivity(this);
            }
            break;
        }
    }


    @Override
    public void onPause() {
        // Runs before super.onPause, so each time the screen leaves the foreground the service
        // gets command 8 and the colours reset.
        stopShare();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        // Null events are dropped before their type is read.
        if (event == null) return;
        switch (event.eventType) {
            case CLIP_BOARD_POINT_CHANGE:
                // The point list changed in the service's static data, so the whole list is
                // redrawn.
                adapter.notifyDataSetChanged();
                break;
            case CLIP_BOARD_SHARE_STOP_SCAN:
                // The service reported that scanning stopped, so both items return to the idle
                // colour.
                updateStateColors(0);
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity. After
     * normal dispatch, what 100 redraws the list, and other codes are ignored.
     */
    private final Handler httHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 100:

                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    /**
     * Matches only sw_clip_board_share. Switching on starts sharing, and switching off goes
     * through disconnect, which asks for confirmation when connected.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.sw_clip_board_share:
                    if (isChecked) {
                        startShare();
                        // This break ends the on branch, so disconnect runs only when the switch
                        // is turned off.
                        break;
                    }
                    disconnect();
                    break;
            }
        }
    };
}

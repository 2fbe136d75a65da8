/*
 * Shares clipboard text among nearby phones over HMS Nearby in a star: one phone broadcasts as
 * host, and the others scan, connect to the first host they find and send only to it. The host
 * keeps clipBoardItems, with itself as the main entry. After each join or drop it sends the whole
 * list as a type 1 message to every entry, applying its own copy locally; members replace their
 * list with it and show the floating tip. A local copy becomes an EventBus event and then a type 2
 * message; the host relays members' clips to all, and every receiver writes the text to its
 * clipboard unless the text came from that phone. Start intents pick the role, and onDestroy
 * undoes the EventBus, clipboard and Nearby registrations made in onCreate and the start methods.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import utils.AppDataStore;
import utils.ErrorReporter;
import utils.ScreenUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.nearby.Nearby;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectInfo;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.Policy;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointInfo;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.ClipBoardShareActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.JumpActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardContentBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardItemBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.NearMsgBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipBoardShareServer extends Service {
    /**
     * Shared by every callback and by static findItemIndex; on the host it is built from
     * connection results, and on a member it is replaced wholesale by each list received.
     */
    public static ArrayList<ClipBoardItemBean> clipBoardItems = new ArrayList<ClipBoardItemBean>();//节点列表
    /**
     * Picks the role for the callbacks and for sending: true after startAdvertising (host), false
     * after startDiscovery (member).
     */
    public static boolean isBroadcasting = false;//默认为发现
    /**
     * Set on a member by onResult to the endpoint it joined; every type 2 message a member sends
     * goes only here, and losing this endpoint clears the member's list.
     */
    public static String hostEndpointId = "";//主机端 ID
    public static String deviceName = "";//设备名称
    public static String deviceUuid = "";//设备 UUID

    /**
     * Maps Nearby endpoint IDs to the advertised "name_uuid" strings, filled on discovery and on
     * connection, so onResult can recover the peer's name and UUID.
     */
    public HashMap<String,String> endpointNames = new HashMap<String,String>();

    static {
        new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept for createFloatingView, which may run long after onCreate.
        layoutInflater = LayoutInflater.from(this);
        loadScreenSize();
        // Loads the app config only if nothing else has loaded it yet.
        if(MyApplication.AppState == null) MyApplication.AppState = AppDataStore.loadAppConfig(this);
        try {
            // The Bluetooth name is preferred as the visible name; if the read throws, the earlier
            // static value stays and the empty check below still applies.
            deviceName = Settings.Secure.getString(getContentResolver(), "bluetooth_name");
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(deviceName)) {
            deviceName = Build.MODEL;
        }
        // The UUID tells phones apart in the list and marks which messages came from this phone.
        deviceUuid = AppDataStore.getDeviceUuid(this);
        //注册事件总线广播
        EventBus.getDefault().register(this);
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(clipListener);
    }

    /** The text this phone last received from the group, which is not sent back when it lands. */
    public String lastClipText = null;

    /** What is copied or cut on this phone goes to the group. */
    public final ClipboardManager.OnPrimaryClipChangedListener clipListener = () -> {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item's text is used; a non-text clip gives null, and then nothing is
        // sent.
        CharSequence text = cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText() : null;
        // Text equal to lastClipText was just written by setClipboardText, so it is skipped to
        // keep received clips from bouncing back to the group.
        if (text != null && !text.toString().equals(lastClipText)) {
            // Posting an event instead of sending here lets onMessageEvent build and send the
            // message on the main thread.
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_UPDATE, text.toString()));
        }
    };

    public final String buildEndpointName() {
        // Peers split this on its last underscore in onResult: "My_Phone_42" gives the name
        // "My_Phone" and the UUID "42". The name may contain underscores, but the split only works
        // if the UUID part has none.
        return deviceName + "_" + deviceUuid;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the event key, is ignored apart from returning the default
        // result.
        if (intent == null) return super.onStartCommand(intent, flags, startId);

        if (!intent.hasExtra("CLIP_BOARD_EVENT_KEY"))
            return super.onStartCommand(intent, flags, startId);

        // Value 4 starts scanning as a member, 2 starts broadcasting as host, 1 and 7 disconnect,
        // 8 stops both broadcasting and scanning; -1 and any other value do nothing.
        int eventType = intent.getIntExtra("CLIP_BOARD_EVENT_KEY", -1);
        switch (eventType) {
            case 4:
                startDiscovery();
                break;
            case 2:
                startAdvertising();
                break;
            case 1:
            case 7:
                ClipBoardItemBean cbib = intent.getParcelableExtra("CLIP_BOARD_EVENT_DATA");
                // Without an item, every connection is dropped and the list and floating tip are
                // cleared; with one, only that endpoint is disconnected and the list is not
                // changed here.
                if (cbib == null) {
                    Nearby.getDiscoveryEngine(getApplicationContext()).disconnectAll();
                    clipBoardItems.clear();
                    EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_POINT_CHANGE));
                    removeFloatingView();
                }else {
                    Nearby.getDiscoveryEngine(getApplicationContext()).disconnect(cbib.endpointId);
                }
                break;
            case 8:
                stopDiscovery();
                break;

            default:break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void stopDiscovery() {
        // Stops both broadcasting and scanning whatever the role, so either side can call it.
        Nearby.getDiscoveryEngine(getApplicationContext()).stopBroadcasting();
        Nearby.getDiscoveryEngine(getApplicationContext()).stopScan();
    }

    //创建 Advertising 配置参数。
    public final void startAdvertising() {
        BroadcastOption.Builder advBuilder = new BroadcastOption.Builder();
        // The same star policy is set on the scanning side, so broadcaster and scanner agree on
        // it.
        advBuilder.setPolicy(Policy.POLICY_STAR);
        isBroadcasting = true;
        // The host adds itself only to an empty list, so a restart of broadcasting keeps the
        // existing members; its endpointId stays unset because entries with its own UUID are
        // handled locally and never sent to.
        if(clipBoardItems == null || clipBoardItems.isEmpty()) {
            ClipBoardItemBean cbiCurrentDevice = new ClipBoardItemBean();
            cbiCurrentDevice.endpointName = deviceName;
            cbiCurrentDevice.endpointUUID = deviceUuid;
            cbiCurrentDevice.isConnected = true;
            cbiCurrentDevice.isMain = true;

            clipBoardItems.add(cbiCurrentDevice);
        }
        //更新节点数据
        EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_POINT_CHANGE));
        // The package name is the service id here and in startScan, so both sides look for each
        // other under one id; incoming connections arrive at connectCallback.
        Nearby.getDiscoveryEngine(getApplicationContext()).
                startBroadcasting(buildEndpointName(), getPackageName(), connectCallback, advBuilder.build());
        MLog.d("TaskBarServer","Start Broadcasting.");
    }

    //创建 Discovery 配置参数。
    public final void startDiscovery() {
        ScanOption.Builder scanBuilder = new ScanOption.Builder();
        scanBuilder.setPolicy(Policy.POLICY_STAR);
        isBroadcasting = false;
        // Found endpoints go to scanCallback, which connects to the first one.
        Nearby.getDiscoveryEngine(getApplicationContext()).startScan(getPackageName(),scanCallback, scanBuilder.build());
        MLog.d("TaskBarServer","Start Scan.");
    }

    /**
     * 连接回调
     */
    public final ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onEstablish(String endpointId, ConnectInfo connectInfo) {
            MLog.d("TaskBarServer", "onEstablish, endpointId = " + endpointId);
            MLog.d("TaskBarServer", "onEstablish, endPointName = " + connectInfo.getEndpointName());
            //Accept the connection.
            Nearby.getDiscoveryEngine(getApplicationContext()).acceptConnect(endpointId, dataCallback);
            // On the host this is where a member's "name_uuid" comes from, since the host never
            // scans.
            endpointNames.put(endpointId, connectInfo.getEndpointName());
        }

        @Override
        public void onResult(String endpointId, ConnectResult connectResult) {
            // A member only records which endpoint it joined; the list it shows arrives later from
            // the host as a type 1 message.
            if(!isBroadcasting) {
                hostEndpointId = endpointId;
                return;
            }
            MLog.d("TaskBarServer", "onResult， endpointId = " + endpointId);
            // Only a status code of 0 adds the member; any other result changes nothing.
            if (connectResult.getStatus().getStatusCode() == 0) {
                // Falls back to the endpoint ID when no name was recorded for it.
                String endPointName = endpointId;
                if(endpointNames.containsKey(endpointId)){
                    endPointName = endpointNames.get(endpointId);
                }
                ClipBoardItemBean cbItemBean = new ClipBoardItemBean();
                int last_ = endPointName.lastIndexOf("_");
                cbItemBean.endpointName = endPointName.substring(0,last_);
                cbItemBean.endpointUUID = endPointName.substring(last_ + 1);
                cbItemBean.endpointId = endpointId;
                cbItemBean.isConnected = true;
                // Replacing by UUID keeps a single entry for a phone that reconnects under a new
                // endpoint ID.
                insertOrAppendItem(cbItemBean);
                // Every entry, the host included, then gets the full list.
                sendNearMessage(JSON.toJSONString(clipBoardItems), 1);
            }
        }

        @Override
        public void onDisconnected(String endpointId) {
            // A member that loses its host loses the whole group, so its list is emptied and no
            // list is sent.
            if(!isBroadcasting && endpointId.equals(hostEndpointId)) {
                clipBoardItems.clear();
                EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_POINT_CHANGE));
                MLog.i("TaskBarServer", "主机断开，所有连接断开");
                return;
            }

            MLog.d("TaskBarServer", "onDisconnected， endpointId = " + endpointId);
            // The i-- after remove makes the loop re-check the index the next item shifted into,
            // so consecutive matches are all removed.
            for (int i =0;i<clipBoardItems.size();i++) {
                MLog.i("TaskBarServer","ClipBoardShareServer.cbItemBeanList.get(i).endpointId = " + clipBoardItems.get(i).endpointId);
                if(endpointId.equals(clipBoardItems.get(i).endpointId)){
                    clipBoardItems.remove(i--);
                }
            }
            // The shortened list is sent to all entries that remain.
            sendNearMessage(JSON.toJSONString(clipBoardItems), 1);
        }
    };

    /**
     * Called when data is received from a connected endpoint.
     */

    public final DataCallback dataCallback = new DataCallback() {

        // Called when the status of sending data changes.
        @Override
        public void onTransferUpdate(String endpoint, TransferStateUpdate update) {

        }

        // Called when data is received.
        @Override
        public void onReceived(String endpoint, Data data) {
            MLog.i("TaskBarServer", "收到设备发来的消息：endpointId = " + endpoint);
            if (data == null) {
                return;
            }
            // Only data of type 2 is decoded, as UTF-8 JSON like that built in sendNearMessage;
            // other data is dropped.
            if (data.getType() == 2) {
                String json = new String(data.asBytes(), StandardCharsets.UTF_8);
                handleNearMessage(json);
            }
        }
    };

    //发现回调
    public final ScanEndpointCallback scanCallback = new ScanEndpointCallback() {
        @Override
        public void onFound(String endpointId, ScanEndpointInfo discoveryEndpointInfo) {
            MLog.d("TaskBarServer", "onFound " + endpointId);
            //存储发现的终端信息
            endpointNames.put(endpointId, discoveryEndpointInfo.getName());
            // Scanning stops at the first endpoint found, so a member joins a single host; the
            // request carries this phone's "name_uuid" for the host's onEstablish.
            Nearby.getDiscoveryEngine(getApplicationContext()).stopScan();
            Nearby.getDiscoveryEngine(getApplicationContext())
                    .requestConnect(buildEndpointName(), endpointId, connectCallback);

            // Tells EventBus subscribers that scanning has stopped.
            EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_SHARE_STOP_SCAN));
        }

        @Override
        public void onLost(String endpointId) {
            MLog.d("TaskBarServer", "onLost " + endpointId);
        }
    };

    public final void insertOrAppendItem(ClipBoardItemBean clipBoardItemBean){
        // A value of -1 means no entry has that UUID yet.
        int curIndex = findItemIndex(clipBoardItemBean.endpointUUID);
        if (curIndex < 0) {
            clipBoardItems.add(clipBoardItemBean);
        }else {
            clipBoardItems.set(curIndex, clipBoardItemBean);
        }
    }

    public final void sendNearMessage(String content, int msgType) {
        // msgTitle always carries the sender's UUID, which handleNearMessage checks before
        // relaying.
        NearMsgBean nmb = new NearMsgBean();
        String msgJson;
        switch (msgType) {
            case 1:
                nmb.msgType = 1;
                nmb.msgContent = content;
                nmb.msgTitle = deviceUuid;
                msgJson = JSON.toJSONString(nmb);
                // The entry for this phone is handled by a local call instead of a send; the
                // for-each keeps its iterator over the list it started on, even if
                // handleNearMessage replaces clipBoardItems.
                for (ClipBoardItemBean cbib : clipBoardItems) {
                    if (cbib.endpointUUID.equals(deviceUuid)) {
                        handleNearMessage(msgJson);
                        continue;
                    }
                    MLog.i("TaskBarServer", "发送消息 MSG_TYPE_POINT_LIST = " + msgJson);
                    Nearby.getTransferEngine(getApplicationContext()).sendData(cbib.endpointId,
                            Data.fromBytes(msgJson.getBytes(StandardCharsets.UTF_8)));
                }
                break;
            case 2:
                nmb.msgType = 2;
                nmb.msgContent = content;
                nmb.msgTitle = deviceUuid;
                msgJson = JSON.toJSONString(nmb);
                //主机处理
                if (isBroadcasting) {
                    for (ClipBoardItemBean cbib : clipBoardItems) {
                        if (cbib.endpointUUID.equals(deviceUuid)) {
                            handleNearMessage(msgJson);
                            continue;
                        }
                        MLog.i("TaskBarServer", "发送消息 MSG_TYPE_CLIP_BOARD = " + msgJson);
                        Nearby.getTransferEngine(getApplicationContext()).
                                sendData(cbib.endpointId, Data.fromBytes(msgJson.getBytes(StandardCharsets.UTF_8)));
                    }
                } else {
                    // 发现设备处理, 之发送给主机节点
                    MLog.i("TaskBarServer", "发送消息到主机端 MSG_TYPE_CLIP_BOARD = " + msgJson);
                    // hostEndpointId stays empty until onResult has run on this member.
                    Nearby.getTransferEngine(getApplicationContext()).sendData(hostEndpointId, Data.fromBytes(msgJson.getBytes(StandardCharsets.UTF_8)));
                }
                break;
            default: break;
        }
    }

    public final void handleNearMessage(String json) {
        // Empty input is ignored; anything else is parsed as the NearMsgBean JSON that
        // sendNearMessage builds.
        if (TextUtils.isEmpty(json)) return;
        NearMsgBean nmb = JSON.parseObject(json, NearMsgBean.class);
        switch (nmb.msgType) {
            case 1:
                // The received list replaces the local one; a null parse empties it instead.
                ArrayList<ClipBoardItemBean> newCbibList = (ArrayList<ClipBoardItemBean>) JSON.parseArray(nmb.msgContent, ClipBoardItemBean.class);
                if(newCbibList != null) clipBoardItems = newCbibList;
                else clipBoardItems.clear();
                EventBus.getDefault().post(new EventBean(EVENT_TYPE.CLIP_BOARD_POINT_CHANGE));
                MLog.i("TaskBarServer", "新的节点列表数量 = " + clipBoardItems.size());
                // Every list update, on the host and on members, brings up the floating tip if
                // overlays are allowed.
                showFloatingWindow();
                break;
            case 2:
                ClipBoardContentBean cbcb = JSON.parseObject(nmb.msgContent, ClipBoardContentBean.class);
                // cbcb.text holds the UUID of the phone that copied the text, so a phone never
                // applies its own clip when the clip comes back.
                if (!cbcb.text.equals(deviceUuid)) {
                    // The host relays a member's clip to everyone with its own UUID as msgTitle,
                    // so its local copy of the relay is not relayed again. For example, member A
                    // copies: the host gets title A and text A, and relays with the host's title;
                    // A drops it because text is A, and the other members apply it.
                    if(isBroadcasting && !nmb.msgTitle.equals(deviceUuid)) {
                        //转发消息
                        sendNearMessage(nmb.msgContent, 2);
                    }
                    // This also runs on the host, for a member's clip.
                    setClipboardText(cbcb);
                }
                break;
            default: break;
        }
    }

    public final void setClipboardText(ClipBoardContentBean cbcb) {
        if (cbcb == null) return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // lastClipText is set before setText so the clip listener, which sees the same text, does
        // not send it back out.
        lastClipText = cbcb.source;
        cm.setText(cbcb.source);
        MLog.i("TaskBarServer", "收到剪切板消息 = " + cbcb.source);
    }

    public static int findItemIndex(String endpointUuid) {
        // Returns the first index whose UUID matches, or -1 for an empty list.
        if (clipBoardItems != null && !clipBoardItems.isEmpty()) {
            for (int i = 0; i < clipBoardItems.size(); i++) {
                if(clipBoardItems.get(i).endpointUUID.equals(endpointUuid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Both event types send the string in eventBean.data as a type 2
     * message, with text set to this phone's UUID and source set to the clip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean eventBean) {
        if (eventBean == null) return;
        String newClipCon;
        ClipBoardContentBean cbcb;
        switch (eventBean.eventType) {
            case CLIP_BOARD_UPDATE:
                newClipCon = (String) eventBean.data;

                MLog.i("TAG", "onMessageEvent 复制、剪切的内容为：" + newClipCon);

                cbcb = new ClipBoardContentBean();
                cbcb.text = deviceUuid;
                cbcb.source = (String)eventBean.data;
                sendNearMessage(JSON.toJSONString(cbcb), 2);
                break;
            case CLIP_BOARD_SEND_MSG:
                cbcb = new ClipBoardContentBean();
                cbcb.text = deviceUuid;
                cbcb.source = (String)eventBean.data;
                sendNearMessage(JSON.toJSONString(cbcb), 2);
                break;

            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate, then stops Nearby, drops every link and
        // clears the static list so a later instance starts empty.
        unregisterEventBus();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        stopDiscovery();
        Nearby.getDiscoveryEngine(getApplicationContext()).disconnectAll();
        clipBoardItems.clear();
        removeFloatingView();
    }

    public View floatView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public boolean isTipHidden = false;
    public final void showFloatingWindow() {
        // Without overlay permission no tip is shown, and nothing here asks for that permission.
        if (!android.provider.Settings.canDrawOverlays(this)) {
            return;
        }

        // A view that is already attached is not added a second time.
        if(floatView != null && windowManager != null && floatView.getParent() != null) {
            MLog.i("TaskBarServer", "当前已存在浮窗显示，跳过创建");
            return;
        }
        createFloatingView();
    }

    public final void createFloatingView() {
        try {

            windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            floatView = layoutInflater.inflate(R.layout.dialog_show_icon_copy_tip, null);
            // isTipHidden outlives each view, so a tip hidden once stays hidden when the view is
            // created again.
            if(isTipHidden) {
                floatView.findViewById(R.id.tv_show_icon).setVisibility(View.GONE);
            }
            // The view body and the hide button share clickListener, which tells them apart by
            // view id.
            floatView.setOnClickListener(clickListener);
            floatView.findViewById(R.id.btn_hide_icon).setOnClickListener(clickListener);
            floatView.setOnLongClickListener(longClickListener);
            configureLayoutParams();
            windowManager.addView(floatView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] screenSize = null;
    public final void loadScreenSize() {
        screenSize = ScreenUtils.getScreenSize(this);
        // Falls back to 1080x2160 when the size is unknown or has a zero side.
        if (screenSize == null || screenSize[0] == 0 || screenSize[1] == 0) {
            screenSize = new int[] { 1080, 2160 };
        }
    }

    public final void configureLayoutParams() {
        // The params object is reused, and every field below is set again on each call.
        if (layoutParams == null) layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is the overlay type apps must use from Android O on; older
            // versions use TYPE_SYSTEM_ALERT.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind, so the tip does not block
        // typing in other apps.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Anchored to the top right, 200 px below the top edge.
        layoutParams.y = 200;
        layoutParams.x = 0;// 左右偏移
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public LayoutInflater layoutInflater = null;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Hides only the tip text; the view stays attached, and the flag carries over to
                // the next view that is created.
                case R.id.btn_hide_icon: {
                    floatView.findViewById(R.id.tv_show_icon).setVisibility(View.GONE);
                    isTipHidden = true;
                    break;
                }
                default:
                    // Any other click, i.e. on the view body, opens JumpActivity.
                    JumpActivity.start(ClipBoardShareServer.this);
                    break;
            }

        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Intent intent = new Intent(ClipBoardShareServer.this, ClipBoardShareActivity.class);
            // NEW_TASK is needed to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
    };

    public final void removeFloatingView() {
        try {
            // Only a view that is still attached is removed, so repeated calls from stop intents
            // and onDestroy do nothing; removeViewImmediate detaches it at once.
            if (floatView != null && windowManager != null && floatView.getParent() != null) {
                windowManager.removeViewImmediate(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }
}

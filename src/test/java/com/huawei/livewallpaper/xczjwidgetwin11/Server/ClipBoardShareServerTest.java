/*
 * Exercises the clipboard-sharing service end to end, through its screen and through a Peer that
 * plays a second phone with the Nearby discovery and transfer engines. The screen's items only
 * queue service intents, and tap turns each one into an onStartCommand on a single service
 * instance, so every step of a test reaches the same host or member. Phones exchange NearMsgBean
 * JSON: type 1 carries the member list and type 2 one clipboard text. The static
 * ClipBoardShareServer.clipBoardItems is read by both the service and the screen, which is why
 * setUp resets it before every test.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectInfo;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointInfo;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.discovery.internal.NearbyDevice;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.TransferStateUpdate;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.ClipBoardShareActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.JumpActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardContentBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.ClipBoardItemBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.NearMsgBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import utils.AppDataStore;

@RunWith(RobolectricTestRunner.class)
public class ClipBoardShareServerTest {
    private Application app;
    private ClipboardManager clipboard;

    /** Another phone running the app, played through the Nearby stand-in's own API. */
    static class Peer {
        /**
         * Each Peer has its own device; its endpointId is the value the host's list must hold, as
         * the reconnect test checks.
         */
        final NearbyDevice device = NearbyDevice.create();
        final String name;
        /**
         * Sent as the msgTitle of every message and joined to the name in the connect request, so
         * two Peers with the same name and uuid are taken for one phone.
         */
        final String uuid;
        final List<NearMsgBean> received = new ArrayList<>();
        /**
         * Endpoint of the phone this Peer is connected to: set in onResult, cleared in
         * onDisconnected, and null when there is no connection, which the tests assert after a
         * disconnect.
         */
        String other;

        Peer(String name, String uuid) {
            this.name = name;
            this.uuid = uuid;
        }

        final DataCallback data = new DataCallback() {
            @Override
            public void onReceived(String endpointId, Data data) {
                // Every payload is decoded from UTF-8 JSON into a NearMsgBean and kept in arrival
                // order, so list messages and clipboard messages both land here.
                received.add(JSON.parseObject(new String(data.asBytes(), StandardCharsets.UTF_8), NearMsgBean.class));
            }

            @Override
            public void onTransferUpdate(String endpointId, TransferStateUpdate update) {
            }
        };

        final ConnectCallback connect = new ConnectCallback() {
            @Override
            public void onEstablish(String endpointId, ConnectInfo info) {
                // Accepting with the data callback is what lets payloads reach received; the Peer
                // accepts every request without looking at info.
                device.discoveryEngine().acceptConnect(endpointId, data);
            }

            @Override
            public void onResult(String endpointId, ConnectResult result) {
                other = endpointId;
            }

            @Override
            public void onDisconnected(String endpointId) {
                other = null;
            }
        };

        /**
         * Scans with the package name as service id and asks to connect to each endpoint it finds,
         * naming itself name_uuid. Idling the main looper delivers the found, establish and result
         * callbacks before this returns, so other is already set if a host was found.
         */
        void joinFirstHost(Context app) {
            device.discoveryEngine().startScan(app.getPackageName(), new ScanEndpointCallback() {
                @Override
                public void onFound(String endpointId, ScanEndpointInfo info) {
                    device.discoveryEngine().requestConnect(name + "_" + uuid, endpointId, connect);
                }

                @Override
                public void onLost(String endpointId) {
                }
            }, new ScanOption.Builder().build());
            ShadowLooper.idleMainLooper();
        }

        /**
         * Wraps content in a NearMsgBean of the given type, with this Peer's uuid as title, and
         * sends it to other; the idle lets the app handle it before the caller asserts.
         */
        void send(int type, String content) {
            NearMsgBean msg = new NearMsgBean();
            msg.msgType = type;
            msg.msgTitle = uuid;
            msg.msgContent = content;
            device.transferEngine().sendData(other, Data.fromBytes(JSON.toJSONString(msg).getBytes(StandardCharsets.UTF_8)));
            ShadowLooper.idleMainLooper();
        }

        List<String> texts() {
            List<String> texts = new ArrayList<>();
            for (NearMsgBean msg : received) {
                if (msg.msgType == 2) {
                    // Type 2 content is itself JSON, so content whose source is copied on B adds
                    // copied on B here; type 1 lists are skipped.
                    texts.add(JSON.parseObject(msg.msgContent, ClipBoardContentBean.class).source);
                }
            }
            return texts;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets the app's statics first, because Robolectric keeps them between tests and a
        // leftover member list would change every row count.
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The screen's item sends its code to the service, which the system then starts. */
    private ClipBoardShareServer tap(ClipBoardShareActivity screen, int item, ClipBoardShareServer running) {
        // Under Robolectric a click only records the startService intent; nothing runs until the
        // intent is handed to a service below.
        screen.findViewById(item).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        // The first tap builds the service from that intent. Later taps pass the same instance
        // back, because a second build would be a new service without the connection state.
        if (running == null) {
            running = Robolectric.buildService(ClipBoardShareServer.class, sent).create().get();
        }
        // startId is always 1 here; tests that feed later intents call onStartCommand themselves
        // with 2.
        running.onStartCommand(sent, 0, 1);
        ShadowLooper.idleMainLooper();
        return running;
    }

    private int rows(ClipBoardShareActivity screen) {
        // Lays the list out at 480 by 800 so its rows exist as children; the child count equals
        // the row count only while every row fits.
        TestApps.layout(screen.recyclerView);
        return screen.recyclerView.getChildCount();
    }

    @Test
    public void asHostTheGroupFormsAndCopiedTextReachesTheOtherPhone() {
        ClipBoardShareActivity screen = Robolectric.buildActivity(ClipBoardShareActivity.class).setup().get();
        // The scan item makes this phone the host, and the list then holds the host as entry 0,
        // ahead of each phone that joins.
        ClipBoardShareServer host = tap(screen, R.id.ll_item_share_scan, null);
        Peer b = new Peer("Phone B", "uuid-b");
        b.joinFirstHost(app);

        assertEquals(2, ClipBoardShareServer.clipBoardItems.size());
        assertEquals("Phone B", ClipBoardShareServer.clipBoardItems.get(1).endpointName);
        assertEquals(2, rows(screen));
        // B's first message is the member list, sent after B joined, so it already has two
        // entries.
        assertEquals(2, JSON.parseArray(b.received.get(0).msgContent, ClipBoardItemBean.class).size());
        assertNotNull(host.floatView.getParent());

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied on the host"));
        // The idle delivers the clipboard change to the host, which relays it to B as a type 2
        // message.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("copied on the host"), b.texts());

        // The hand-built content follows ClipBoardContentBean: source is the copied text and text
        // is the sender's uuid.
        b.send(2, "{\"source\":\"copied on B\",\"text\":\"uuid-b\"}");
        assertEquals("copied on B", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // B's text comes back only as the host's relay, which B ignores; the host does not echo it
        assertEquals(List.of("copied on the host", "copied on B"), b.texts());

        host.onDestroy(); // the tip goes, B is let go and no new phone finds the host
        ShadowLooper.idleMainLooper();
        assertEquals(null, host.floatView.getParent());
        assertEquals(null, b.other);
        Peer c = new Peer("Phone C", "uuid-c");
        c.joinFirstHost(app);
        // After onDestroy, C's scan finds no host, so onResult never runs and other stays null.
        assertEquals(null, c.other);
    }

    @Test
    public void asMemberTheTipSendsTheClipboardAndDisconnectEmptiesTheList() {
        Peer h = new Peer("Phone H", "uuid-h");
        // Here the app joins a group that H broadcasts, the reverse of the first test; H uses the
        // package name as service id and names itself name_uuid.
        h.device.discoveryEngine().startBroadcasting("Phone H_uuid-h", app.getPackageName(), new ConnectCallback() {
            @Override
            public void onEstablish(String endpointId, ConnectInfo info) {
                // Delegating to H's own callback makes H accept with its data callback, so the
                // member's messages reach received.
                h.connect.onEstablish(endpointId, info);
            }

            @Override
            public void onResult(String endpointId, ConnectResult result) {
                h.other = endpointId;
                ClipBoardItemBean me = new ClipBoardItemBean();
                me.endpointName = "Phone H";
                me.endpointUUID = "uuid-h";
                me.isMain = true;
                ClipBoardItemBean them = new ClipBoardItemBean();
                them.endpointName = "member";
                // The member entry carries the app's own device uuid, so the list H sends names
                // the phone under test as its second entry.
                them.endpointUUID = AppDataStore.getDeviceUuid(app);
                them.endpointId = endpointId;
                h.send(1, JSON.toJSONString(List.of(me, them)));
            }

            @Override
            public void onDisconnected(String endpointId) {
                h.other = null;
            }
        }, new BroadcastOption.Builder().build());
        ClipBoardShareActivity screen = Robolectric.buildActivity(ClipBoardShareActivity.class).setup().get();
        // The start item makes the app a member that scans for H and joins it.
        ClipBoardShareServer member = tap(screen, R.id.ll_item_share_start, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows(screen));

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "note"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("note"), h.texts());
        h.received.clear(); // the tip sends what is on the clipboard again
        // A tap on the tip starts JumpActivity. The test then builds that screen with window
        // focus, after which H has the note again and the screen is finishing.
        member.floatView.performClick();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(JumpActivity.class.getName(), jump.getComponent().getClassName());
        JumpActivity reader = Robolectric.buildActivity(JumpActivity.class, jump).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        assertTrue(reader.isFinishing());
        assertEquals(List.of("note"), h.texts());

        // Disconnect first asks for confirmation. The positive button queues a service intent,
        // which is fed to the member with startId 2; after that the list is empty and H has been
        // let go.
        screen.findViewById(R.id.tv_disconnect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        member.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows(screen));
        assertEquals(null, h.other);
    }

    @Test
    public void aReconnectingPhoneKeepsOneRowAndItsRowCanDropIt() {
        ClipBoardShareActivity screen = Robolectric.buildActivity(ClipBoardShareActivity.class).setup().get();
        ClipBoardShareServer host = tap(screen, R.id.ll_item_share_scan, null);
        new Peer("Phone B", "uuid-b").joinFirstHost(app);
        // The second Peer reaches the host as a new endpoint under the same name_uuid, and the
        // host replaces B's entry instead of adding a third row.
        Peer again = new Peer("Phone B", "uuid-b"); // B restarted: a new endpoint, the same phone
        again.joinFirstHost(app);
        assertEquals(2, rows(screen));
        // Entry 1 now holds the second connection's endpoint, so a later drop targets the live
        // connection.
        assertEquals(again.device.endpointId, ClipBoardShareServer.clipBoardItems.get(1).endpointId);

        // The row's own disconnect button queues a service intent with event code 7 under
        // CLIP_BOARD_EVENT_KEY. Handing that intent to the host cuts the phone off and removes its
        // row, leaving only the host's.
        screen.recyclerView.getChildAt(1).findViewById(R.id.clip_item_disconnect).performClick();
        Intent drop = shadowOf(app).getNextStartedService();
        assertEquals(7, drop.getIntExtra("CLIP_BOARD_EVENT_KEY", -1));
        host.onStartCommand(drop, 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(null, again.other);
        assertEquals(1, rows(screen));
    }
}

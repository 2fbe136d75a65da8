/*
 * Stand-in for the vendor's Nearby SDK (not served; its service runs in a vendor app on each phone).
 * Devices talk over an in-process bus: each NearbyDevice is one phone with its own endpoint id,
 * broadcast, scan and connections. local() is this app's phone, which Nearby.getDiscoveryEngine /
 * getTransferEngine work on; create() adds another phone in the same process, played through its
 * own discoveryEngine() and transferEngine(). A scan finds the devices broadcasting the same service
 * id; a connection is set up on both sides (onEstablish), reported (onResult) once both sides have
 * accepted, and carries bytes to the other side's DataCallback. Callbacks arrive on the main looper.
 */
package com.huawei.hms.nearby.discovery.internal;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectInfo;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.DiscoveryEngine;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanEndpointInfo;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.DataCallback;
import com.huawei.hms.nearby.transfer.TransferEngine;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NearbyDevice {
    /** Status code of a connection to a device that is not broadcasting. */
    public static final int STATUS_ENDPOINT_UNKNOWN = 8002;
    private static final Map<String, NearbyDevice> air = new LinkedHashMap<>();
    private static NearbyDevice local;
    private static int lastId;

    public final String endpointId;
    private String name;
    private String serviceId;
    private ConnectCallback connectCallback;
    private String scanServiceId;
    private ScanEndpointCallback scanCallback;
    private final Map<String, Link> links = new HashMap<>();

    /** This side of a connection. */
    private static final class Link {
        final ConnectCallback callback;
        DataCallback data;
        boolean accepted;
        boolean connected;

        Link(ConnectCallback callback) {
            this.callback = callback;
        }
    }

    private NearbyDevice(String endpointId) {
        this.endpointId = endpointId;
    }

    public static synchronized NearbyDevice local() {
        if (local == null) {
            local = create();
        }
        return local;
    }

    public static synchronized NearbyDevice create() {
        NearbyDevice device = new NearbyDevice(String.format("%04X", ++lastId));
        air.put(device.endpointId, device);
        return device;
    }

    /** Switches every device off; the app gets a new phone on its next call. */
    public static synchronized void reset() {
        air.clear();
        local = null;
    }

    public DiscoveryEngine discoveryEngine() {
        return new DiscoveryEngineImpl(this);
    }

    public TransferEngine transferEngine() {
        return new TransferEngine() {
            @Override
            public void sendData(String endpointId, Data data) {
                send(endpointId, data);
            }
        };
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static void found(NearbyDevice scanner, NearbyDevice broadcaster) {
        ScanEndpointCallback callback = scanner.scanCallback;
        ScanEndpointInfo info = new ScanEndpointInfo(broadcaster.serviceId, broadcaster.name);
        post(() -> {
            if (scanner.scanCallback == callback) {
                callback.onFound(broadcaster.endpointId, info);
            }
        });
    }

    void startBroadcasting(String name, String serviceId, ConnectCallback callback) {
        synchronized (NearbyDevice.class) {
            this.name = name;
            this.serviceId = serviceId;
            connectCallback = callback;
            for (NearbyDevice device : air.values()) {
                if (device != this && serviceId.equals(device.scanServiceId)) {
                    found(device, this);
                }
            }
        }
    }

    void stopBroadcasting() {
        synchronized (NearbyDevice.class) {
            // Scanners that already found this device are not told; the SDK reports a device that
            // stops broadcasting through onLost, which this bus never calls.
            serviceId = null;
        }
    }

    void startScan(String serviceId, ScanEndpointCallback callback) {
        synchronized (NearbyDevice.class) {
            scanServiceId = serviceId;
            scanCallback = callback;
            for (NearbyDevice device : air.values()) {
                if (device != this && serviceId.equals(device.serviceId)) {
                    found(this, device);
                }
            }
        }
    }

    void stopScan() {
        synchronized (NearbyDevice.class) {
            scanServiceId = null;
            scanCallback = null;
        }
    }

    void requestConnect(String name, String peerId, ConnectCallback callback) {
        synchronized (NearbyDevice.class) {
            NearbyDevice peer = air.get(peerId);
            if (peer == null || peer.serviceId == null) {
                post(() -> callback.onResult(peerId, new ConnectResult(new Status(STATUS_ENDPOINT_UNKNOWN))));
                return;
            }
            links.put(peerId, new Link(callback));
            Link theirs = new Link(peer.connectCallback);
            peer.links.put(endpointId, theirs);
            ConnectInfo toMe = new ConnectInfo(peer.name);
            ConnectInfo toThem = new ConnectInfo(name);
            post(() -> callback.onEstablish(peerId, toMe));
            post(() -> theirs.callback.onEstablish(endpointId, toThem));
        }
    }

    void acceptConnect(String peerId, DataCallback data) {
        synchronized (NearbyDevice.class) {
            Link mine = links.get(peerId);
            NearbyDevice peer = air.get(peerId);
            Link theirs = peer == null ? null : peer.links.get(endpointId);
            if (mine == null || theirs == null) {
                return;
            }
            mine.data = data;
            mine.accepted = true;
            if (theirs.accepted) {
                mine.connected = true;
                theirs.connected = true;
                post(() -> mine.callback.onResult(peerId, new ConnectResult(Status.SUCCESS)));
                post(() -> theirs.callback.onResult(endpointId, new ConnectResult(Status.SUCCESS)));
            }
        }
    }

    /** Ends the connection; both sides hear of it. */
    void disconnect(String peerId) {
        synchronized (NearbyDevice.class) {
            Link mine = links.remove(peerId);
            NearbyDevice peer = air.get(peerId);
            Link theirs = peer == null ? null : peer.links.remove(endpointId);
            if (theirs != null) {
                post(() -> theirs.callback.onDisconnected(endpointId));
            }
            if (mine != null) {
                post(() -> mine.callback.onDisconnected(peerId));
            }
        }
    }

    void disconnectAll() {
        synchronized (NearbyDevice.class) {
            for (String peerId : new ArrayList<>(links.keySet())) {
                disconnect(peerId);
            }
        }
    }

    /** Bytes reach the other side's DataCallback as a copy, only over an accepted connection. */
    public void send(String peerId, Data data) {
        synchronized (NearbyDevice.class) {
            Link mine = links.get(peerId);
            NearbyDevice peer = air.get(peerId);
            Link theirs = peer == null ? null : peer.links.get(endpointId);
            if (mine == null || theirs == null || !mine.connected || !theirs.connected) {
                return;
            }
            Data copy = Data.fromBytes(data.asBytes());
            // Only onReceived is called here; the SDK also reports a transfer's progress and
            // completion to onTransferUpdate, which this bus never does.
            post(() -> theirs.data.onReceived(endpointId, copy));
        }
    }
}

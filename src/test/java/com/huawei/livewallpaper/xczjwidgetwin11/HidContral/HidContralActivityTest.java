/*
 * Tests the HID control screen against ShadowHidDevice. setUp grants the Bluetooth permissions and
 * installs a real BluetoothHidDevice proxy on the shadow adapter, so the activity's profile lookup
 * gets it. It also clears the static session fields and the shared report queue that another test
 * may have left filled. Each test taps the start button, then checks registration, the
 * discoverable request, connections and the reports the shadow recorded as hex text.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.HidContral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Timer;
import java.util.TimerTask;

import hid.BluetoothState;
import hid.HidDescriptor;
import hid.HidReportTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHidDevice.class)
public class HidContralActivityTest {
    /**
     * The shadow behind the installed proxy. Tests set its host before registration and read its
     * connected and reports lists.
     */
    private ShadowHidDevice profile;
    private BluetoothDevice host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The constructor is not public, so it is called by reflection with the app context and
        // the default adapter.
        BluetoothHidDevice proxy = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, proxy);
        profile = Shadow.extract(proxy);
        host = adapter.getRemoteDevice("00:11:22:33:44:55"); // the adapter keeps one device per address
        // These statics outlive a test, so they are reset to start each test with no registered
        // profile, no device and an empty queue.
        BluetoothState.hidDevice = null;
        BluetoothState.device = null;
        HidSession.device = null;
        HidSession.hidDevice = null;
        HidReportTask.queue.clear();
    }

    /**
     * Builds an 8-byte keyboard report with the key code in byte 2. The shadow records key(0x04)
     * as "0000040000000000".
     */
    private static HidReport key(int code) {
        HidReport report = new HidReport();
        report.reportId = HidDescriptor.KEYBOARD_REPORT_ID;
        report.data = new byte[] {0, 0, (byte) code, 0, 0, 0, 0, 0};
        return report;
    }

    @Test
    public void oneTapRegistersConnectsToTheReportedHostAndSendsTheQueuedReports() throws Exception {
        // Set before the tap so the registration callback reports this host, which the activity
        // then connects to without a discoverable result.
        profile.host = host;
        HidContralActivity a = Robolectric.buildActivity(HidContralActivity.class).setup().get();
        HidReportTask.queue.add(key(0x04));
        a.findViewById(R.id.hid_start).performClick();
        // Reports are sent from another thread, so the test polls until the first one is recorded.
        TestApps.waitFor(() -> !profile.reports.isEmpty());

        assertEquals("Demo Keyboard", profile.sdp.getName());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertTrue(profile.connected.contains(host));
        assertEquals("00:11:22:33:44:55 #1 0000040000000000", profile.reports.get(0));
        // Queued after the connection, this report is still sent, showing the queue keeps being
        // read while the timer runs.
        HidReportTask.queue.add(key(0x05));
        TestApps.waitFor(() -> profile.reports.size() > 1);
        assertEquals("00:11:22:33:44:55 #1 0000050000000000", profile.reports.get(1));
    }

    @Test
    public void theDiscoverableResultConnectsABondedHostAndACancelIsIgnored() throws Exception {
        // No host is set here, so registration reports none and only the discoverable result can
        // supply a device.
        HidContralActivity a = Robolectric.buildActivity(HidContralActivity.class).setup().get();
        a.findViewById(R.id.hid_start).performClick();
        TestApps.waitFor(() -> BluetoothState.hidDevice != null);
        Intent discoverable = shadowOf(a).getNextStartedActivityForResult().intent;

        shadowOf(a).receiveResult(discoverable, Activity.RESULT_CANCELED, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, host));
        assertNull(HidSession.device);
        shadowOf(host).setBondState(BluetoothDevice.BOND_BONDED);
        // For a discoverable request the result code is the granted duration in seconds, so 120
        // counts as accepted while RESULT_CANCELED does not. The host is bonded first.
        shadowOf(a).receiveResult(discoverable, 120, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, host));
        assertTrue(profile.connected.contains(host));
        assertEquals(host, HidSession.device);

        profile.connected.clear(); // a later discoverable result has no data: the known host connects again
        HidSession.device = null;
        shadowOf(a).receiveResult(discoverable, 120, null);
        assertTrue(profile.connected.contains(host));
        assertEquals(host, HidSession.device);
    }

    @Test
    public void anotherTapOrLeavingTheScreenStopsTheEarlierReportTimer() {
        // Timer.schedule throws IllegalStateException once a timer is cancelled, which is how each
        // check proves the earlier timer was stopped.
        ActivityController<HidContralActivity> screen = Robolectric.buildActivity(HidContralActivity.class).setup();
        screen.get().findViewById(R.id.hid_start).performClick();
        Timer first = screen.get().reportTimer;
        screen.get().findViewById(R.id.hid_start).performClick();
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() { public void run() { } }, 0));
        Timer second = screen.get().reportTimer;
        // Destroying the screen must cancel the timer created by the second tap.
        screen.destroy();
        assertThrows(IllegalStateException.class, () -> second.schedule(new TimerTask() { public void run() { } }, 0));
    }
}

/*
 * Drains a process-wide queue of reports each time the timer fires. Producers on any thread add to
 * the concurrent queue, and run sends the reports in arrival order through the HidSession device.
 */
package hid;

import com.huawei.livewallpaper.xczjwidgetwin11.HidContral.HidReport;
import com.huawei.livewallpaper.xczjwidgetwin11.HidContral.HidSession;

import java.util.Queue;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Run on a timer: sends the queued key and mouse reports, in order, to the connected host. Reports
 * wait in the queue while no host is connected.
 */
public class HidReportTask extends TimerTask {
    public static final Queue<HidReport> queue = new ConcurrentLinkedQueue<>();

    @Override
    public void run() {
        // Without a proxy or a host the task returns at once, so the queued reports stay for a
        // later run.
        if (HidSession.hidDevice == null || HidSession.device == null) {
            return;
        }
        HidReport report;
        // poll removes each report as it is taken, so a report is sent at most once, and reports
        // added during the loop are sent in the same run.
        while ((report = queue.poll()) != null) {
            HidSession.hidDevice.sendReport(HidSession.device, report.reportId, report.data);
        }
    }
}

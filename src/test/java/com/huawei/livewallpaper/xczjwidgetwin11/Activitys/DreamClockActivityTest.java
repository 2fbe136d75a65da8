/*
 * Robolectric tests for the clock screen. One test drives a single clock tick by hand and checks
 * the flip cards, the quote change and the stored quote index. The other taps the clock twice and
 * checks that the info panel fades out and then back in. Both read the activity's package-visible
 * fields directly instead of searching for its views.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.View.FlipLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DreamClockActivityTest {
    /**
     * Reads the number on a flip card from its first child TextView; parseInt fails the test if
     * that text is not a plain number.
     */
    private static int shown(FlipLayout card) {
        return Integer.parseInt(((TextView) card.getChildAt(0)).getText().toString());
    }

    @Test
    public void showsTheTimeFlipsOnTheNextTickAndChangesTheQuoteEachMinute() throws Exception {
        ActivityController<DreamClockActivity> screen = Robolectric.buildActivity(DreamClockActivity.class).setup();
        DreamClockActivity a = screen.get();
        // Runs the posted work so that lastTime and the cards hold the first time shown before
        // they are read.
        ShadowLooper.idleMainLooper();
        Calendar start = (Calendar) a.lastTime.clone();
        assertEquals(start.get(Calendar.HOUR_OF_DAY), shown(a.hourLayout));
        assertEquals(start.get(Calendar.MINUTE), shown(a.minuteLayout));
        int second = shown(a.secondLayout);
        screen.pause(); // the test ticks instead of the timer

        // a tick one second on, on a timer's thread, after a minute with the same quote
        a.lastTime.setTimeInMillis(System.currentTimeMillis() - 1000);
        // Zero makes the last quote change look long past, so this tick is expected to move on to
        // the next quote.
        a.lastQuoteTime = 0;
        // updateTime runs on a separate thread and is joined, so the work it hands to the main
        // thread runs only when the looper is drained below.
        Thread tick = new Thread(a::updateTime);
        tick.start();
        tick.join();
        // 400 ms of main-looper time lets delayed work from the tick finish before the cards are
        // read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The % 60 covers a start at second 59, where the card wraps round to 0.
        assertEquals((second + 1) % 60, shown(a.secondLayout));
        assertEquals(a.quotes[1], a.quoteText.getText().toString());
        String stored = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getSP("CUR_SHOW_TEXT_KEY");
        // The stored value begins with the quote index and an underscore; only that index is
        // checked.
        assertEquals("1", stored.split("_")[0]);
        // the next start shows the stored quote
        DreamClockActivity again = Robolectric.buildActivity(DreamClockActivity.class).setup().get();
        assertEquals(a.quotes[1], again.quoteText.getText().toString());
    }

    @Test
    public void tappingTheClockFadesTheInfoPanelOutAndIn() {
        DreamClockActivity a = Robolectric.buildActivity(DreamClockActivity.class).setup().get();
        a.findViewById(R.id.tv_Touch_detection).performClick();
        // 500 ms of looper time lets the fade finish, so the visibility read is final.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, a.bottomPanel.getVisibility());
        a.findViewById(R.id.tv_Touch_detection).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, a.bottomPanel.getVisibility());
        // The panel must come back fully opaque, not only visible.
        assertEquals(1f, a.bottomPanel.getAlpha(), 0.01);
    }
}

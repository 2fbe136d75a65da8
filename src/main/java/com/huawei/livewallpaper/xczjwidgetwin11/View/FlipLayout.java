/*
 * Builds one full-size white-on-grey TextView and keeps the shown value in a field. setValue jumps
 * straight to a value, while flipTo steps the value and animates a flip. Both post the view change
 * to the UI thread.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * One two-digit card of the flip clock (hours, minutes or seconds, counted modulo max). flipTo
 * turns the card over to the next value; it may be called from any thread, the card changes on
 * the UI thread.
 */
public class FlipLayout extends FrameLayout {
    private final TextView card;
    private int value;

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        card = new TextView(context);
        card.setGravity(Gravity.CENTER);
        card.setTextColor(Color.WHITE);
        card.setBackgroundColor(Color.DKGRAY);
        card.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        card.setTextSize(72);
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the value at once, without turning the card. */
    public void setValue(int value, int max, String unit) {
        this.value = value % max;
        post(() -> card.setText(text(this.value)));
    }

    /** Turns the card step values on (back when backwards), wrapping at max. */
    public void flipTo(int step, int max, String unit, boolean backwards) {
        // The double modulo keeps the result in 0..max-1 when stepping back. For example, value 0,
        // step 1, backwards, max 60 gives (-1 % 60 + 60) % 60 = 59.
        value = ((value + (backwards ? -step : step)) % max + max) % max;
        // The text is made now, before posting, so the flip shows this call's value even if
        // another call follows.
        String next = text(value);
        // Turns the card edge-on, swaps the text while it is out of sight, jumps to the opposite
        // edge and turns back flat: 300 ms in all.
        post(() -> card.animate().rotationX(-90).setDuration(150).withEndAction(() -> {
            card.setText(next);
            card.setRotationX(90);
            card.animate().rotationX(0).setDuration(150).start();
        }).start());
    }

    private static String text(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }
}

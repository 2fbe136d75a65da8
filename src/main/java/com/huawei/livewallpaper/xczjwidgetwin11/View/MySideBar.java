/*
 * Draws the 27 index letters in equal rows down the view and turns a touch into the row under the
 * finger. That row is highlighted while the finger is down and reported to the listener set by
 * setOnSideBarPositionListener. Lifting or cancelling the touch clears the highlight.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The app list's letter bar: "#" and A to Z from top to bottom. A touch reports the letter under
 * the finger with choseType 0 while it moves and 1 when it is lifted, then choseOver.
 */
public class MySideBar extends View {
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface sideBarPositionListen {
        void chosed(int pos, String content, int choseType);

        void choseOver();
    }

    private sideBarPositionListen listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row drawn highlighted, -1 for none; onTouchEvent sets it and onDraw reads it.
     */
    private int chosen = -1;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSideBarPositionListener(sideBarPositionListen listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal row. The text is 80% of the row height or of the width,
        // whichever is smaller, and its baseline sits three quarters of the way down its row.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#0067C0") : Color.parseColor("#333333"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a row: height 540 and y 45 give 45 / 540 * 27 = 2.25, so row 2, "B". The clamp
        // keeps touches above or below the view on "#" or "Z".
        int pos = (int) (event.getY() / getHeight() * LETTERS.length);
        pos = Math.max(0, Math.min(LETTERS.length - 1, pos));
        int action = event.getAction();
        boolean lifted = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        chosen = lifted ? -1 : pos;
        invalidate();
        if (listener != null) {
            listener.chosed(pos, LETTERS[pos], lifted ? 1 : 0);
            if (lifted) {
                listener.choseOver();
            }
        }
        // Claiming every event, the down event included, is what keeps the moves and the lift
        // coming to this view.
        return true;
    }
}

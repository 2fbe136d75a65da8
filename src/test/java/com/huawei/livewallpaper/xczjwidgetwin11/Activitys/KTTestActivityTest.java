/*
 * Robolectric test of the game-note screen. It counts the pixels of the value's colour in the
 * cover bitmap to show the note text was drawn. It then checks that the add button asks the system
 * to bind the provider's widget, and that tapping the cover opens the game screen.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_yuan_shen_provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the cover is checked by its pixels
public class KTTestActivityTest {
    @Test
    public void theCoverHoldsTheDrawnNoteAndTheButtonAsksToBindTheGameWidget() {
        KTTestActivity a = Robolectric.buildActivity(KTTestActivity.class).setup().get();
        Bitmap cover = ((BitmapDrawable) a.coverView.getDrawable()).getBitmap();
        // Counts exact colour matches only; antialiased edge pixels are left out, and more than
        // 100 matches means the value text was painted.
        int inColour = 0;
        for (int y = 0; y < cover.getHeight(); y++) {
            for (int x = 0; x < cover.getWidth(); x++) {
                inColour += cover.getPixel(x, y) == Color.parseColor("#87c121") ? 1 : 0;
            }
        }
        assertTrue("the value is drawn in its colour", inColour > 100);

        a.findViewById(R.id.btnAddtoDesktop).performClick();
        // Binding goes through an activity started for result, because the system must approve a
        // widget bind first.
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(new ComponentName(a, Widget_yuan_shen_provider.class),
                bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        // Only the presence of the options bundle is checked, not what it holds.
        assertTrue(bind.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS));

        a.findViewById(R.id.ivCover).performClick();
        assertEquals(YuanShenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

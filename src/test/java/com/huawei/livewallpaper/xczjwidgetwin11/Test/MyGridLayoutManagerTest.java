/*
 * Lays a 12-item list out with MyGridLayoutManager in a fixed 300 by 250 window. Checks column
 * placement, recycling of off-screen rows, scroll clamping, and a scroll offset kept across a
 * relayout.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGridLayoutManagerTest {

    @Test
    public void threeColumnsOnlyTheVisibleRowsAndTheyFollowTheScroll() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        MyGridLayoutManager grid = new MyGridLayoutManager();
        list.setLayoutManager(grid);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 12; // four rows of 100 px in a 250 px window
            }
        });
        layout(list);
        // Three 100 px columns fill the 300 px width, so rows sit at 0, 100 and 200. The fourth
        // row would start at 300, past the 250 px window, which leaves 9 children.
        assertEquals(9, list.getChildCount());
        View fifth = grid.findViewByPosition(4);
        assertEquals(100, fifth.getLeft());
        assertEquals(100, fifth.getTop());
        assertEquals(400, grid.contentHeight);

        // The 400 px content minus the 250 px window caps the offset at 150, so the 500 px request
        // stops there.
        list.scrollBy(0, 500); // only as far as the last row
        assertEquals(150, grid.verticalOffset);
        assertEquals(9, list.getChildCount());
        assertNull(grid.findViewByPosition(0));
        // At offset 150, row 0 ends at -50 and is recycled, row 1 starts at -50, and row 3 ends at
        // the window's bottom, 250.
        assertEquals(-50, grid.findViewByPosition(3).getTop());
        assertEquals(250, grid.findViewByPosition(11).getBottom());

        list.requestLayout(); // a new layout keeps the scroll
        layout(list);
        assertEquals(9, list.getChildCount());
        assertEquals(-50, grid.findViewByPosition(3).getTop());
    }

    /**
     * The exact 300 by 250 size is what the column width and the row counts above are worked out
     * from.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 250);
    }
}

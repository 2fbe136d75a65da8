/*
 * Places every item in a three-column grid and scrolls it vertically by moving a window over
 * frames worked out in advance. onLayoutChildren measures each item, stores its frame in content
 * coordinates in itemPositions, and derives contentHeight and contentWidth. The scroll methods
 * clamp the offset against those sizes and then call recycleOutOfBoundsViews, which removes
 * children outside the window and adds views for visible positions. onLayoutChildren must run
 * before any scroll, since only it fills the frames and content sizes, and a view always sits at
 * its frame minus the current offsets.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Test;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import data.ItemPositions;

public class MyGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Distance in pixels the content is scrolled up, kept between 0 and contentHeight minus the
     * inner height by scrollVerticallyBy.
     */
    public int verticalOffset;// 竖直偏移量
    /**
     * Set by onLayoutChildren and used as the lower bound when scrolling.
     */
    public int contentHeight;
    public int contentWidth;

    /**
     * Horizontal counterpart of verticalOffset, changed only by scrollHorizontallyBy.
     */
    public int horizontalOffset;

    /**
     * One frame per adapter position, in content coordinates, filled in onLayoutChildren and read
     * by recycleOutOfBoundsViews.
     */
    public final ItemPositions itemPositions = new ItemPositions();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {//能否横向滚动
        return false;
    }

    @Override
    public boolean canScrollVertically() {//能否纵向滚动
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //如果没有item，直接返回
        if (getItemCount() <= 0) return;

        // All attached views go to scrap so the loop below can fetch and re-add each position, and
        // the recycler hands scrapped views back for those positions.
        detachAndScrapAttachedViews(recycler);


        int itemWidth = 0;
        int spanCount = 3;     //列数
        //纵向开始位置
        int verticalTop = 0;
        //横向开始位置
        int horizontalLeft = 0;

        // Columns take the full view width, padding included, and the integer division drops the
        // remainder; for example, 1081 px gives 360 px columns with 1 px unused.
        itemWidth = getWidth() / spanCount;    //获取item的宽度

        // Every item is measured and placed once, even far off screen, because its height is
        // needed to place the rows below it; recycleOutOfBoundsViews then drops the ones outside
        // the window.
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);

            measureChildWithMargins(view, 0, 0);   //测量child
            getDecoratedMeasuredWidth(view);            //child的宽度
            int itemHeight = getDecoratedMeasuredHeight(view);           //child的高度

            // The frame is kept in content coordinates; the view sits at it less the scroll.
            Rect frame = itemPositions.get(i);
            frame.set(horizontalLeft, verticalTop, horizontalLeft + itemWidth, verticalTop + itemHeight);
            layoutDecorated(view, frame.left - horizontalOffset, frame.top - verticalOffset, frame.right - horizontalOffset, frame.bottom - verticalOffset);
            horizontalLeft += itemWidth;
            // Ends a row after each third item or at the last item, so with 7 items rows end at
            // positions 2, 5 and 6; the next row starts at the bottom of that row's last item, not
            // its tallest.
            if (i % spanCount == spanCount - 1 || i == getItemCount() - 1) { // the row is full
                horizontalLeft = 0;
                verticalTop = frame.bottom;
            }
        }
        // Never less than the inner height, so contentHeight minus the inner height is at least
        // zero; for example, 900 px of rows in a 1200 px view give 1200, allowing no scroll.
        contentHeight = Math.max(verticalTop, getInnerHeight());//内容高度这里简单写了下，实际是需要去计算的
        // The last item always resets horizontalLeft to 0, so this comes out equal to the inner
        // width.
        contentWidth = Math.max(horizontalLeft, getInnerWidth());
        recycleOutOfBoundsViews(recycler);
    }

    public final void recycleOutOfBoundsViews(RecyclerView.Recycler recycler) {

        // The visible window in content coordinates, so it can be compared directly with the
        // stored frames.
        Rect displayFrame = new Rect(horizontalOffset, verticalOffset, horizontalOffset + getInnerWidth(), verticalOffset + getInnerHeight());
        Rect childFrame = new Rect();
        // Backwards, so a removal does not skip the next child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Children sit at their frame less the scroll, so the scroll is added back.
            childFrame.left = (int) getDecoratedLeft(child) + horizontalOffset;
            childFrame.top = (int) getDecoratedTop(child) + verticalOffset;
            childFrame.right = (int) getDecoratedRight(child) + horizontalOffset;
            childFrame.bottom = (int) getDecoratedBottom(child) + verticalOffset;

            // A child that only partly overlaps the window is kept.
            if (!Rect.intersects(displayFrame, childFrame)) {
                removeAndRecycleView(child, recycler);
            }
        }
        // Positions in the window that have no view, such as all of them after a scroll, are added.
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = itemPositions.get(i);
            // The findViewByPosition check keeps a position that still has an attached view from
            // getting a second one.
            if (Rect.intersects(displayFrame, frame) && findViewByPosition(i) == null) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                layoutDecorated(view, frame.left - horizontalOffset, frame.top - verticalOffset, frame.right - horizontalOffset, frame.bottom - verticalOffset);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every child is detached here, so the add loop in recycleOutOfBoundsViews re-attaches
        // each visible position at its new place.
        detachAndScrapAttachedViews(recycler);

        int willScroll = dy;
        // Clamps the offset to its range; for example, offset 100 with dy -150 gives -100, and
        // contentHeight 2000, inner height 1200, offset 700 with dy 200 gives 100.
        if (verticalOffset + dy < 0) {//上边界
            willScroll = -verticalOffset;
        } else if (verticalOffset + dy > (contentHeight - getInnerHeight())) {//下边界
            willScroll = contentHeight - getInnerHeight() - verticalOffset;
        }
        offsetChildrenVertical(-willScroll);

        // The window moves before the views in it are added again.
        verticalOffset += willScroll;
        recycleOutOfBoundsViews(recycler);

        // Returning less than dy tells RecyclerView that the edge was reached.
        return willScroll;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        // Same clamping as scrollVerticallyBy, but against contentWidth, which onLayoutChildren
        // sets to the inner width, so the range is zero.
        int willScroll = dx;
        if (horizontalOffset + dx < 0) {//左边界
            willScroll = -horizontalOffset;
        } else if (horizontalOffset + dx > (contentWidth - getInnerWidth())) {//右边界
            willScroll = contentWidth - getInnerWidth() - horizontalOffset;
        }
        offsetChildrenHorizontal(-willScroll);

        horizontalOffset += willScroll;
        recycleOutOfBoundsViews(recycler);

        return willScroll;
    }

    //内部宽度
    public final int getInnerWidth() {
        // Width minus left and right padding, used for the window and the content bounds.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    //内部高度
    public final int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}

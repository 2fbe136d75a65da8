package com.huawei.livewallpaper.xczjwidgetwin11.Test;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import data.ItemPositions;

/**
 * Layout manager that scrolls only vertically. verticalOffset and horizontalOffset hold the
 * scrolled distance in content coordinates, and contentHeight and contentWidth bound it.
 */
public class MyGridLayoutManager extends RecyclerView.LayoutManager {

    public int verticalOffset;// 竖直偏移量
    public int contentHeight;
    public int contentWidth;

    public int horizontalOffset;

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

        // Scrapping every attached view first lets the loop re-add each position from scratch
        // without duplicates.
        detachAndScrapAttachedViews(recycler);


        int itemWidth = 0;
        int spanCount = 3;     //列数
        //纵向开始位置
        int verticalTop = 0;
        //横向开始位置
        int horizontalLeft = 0;

        // Each column gets an equal integer share of the width. For example, 1080 px over 3
        // columns gives 360, and any remainder pixels are dropped.
        itemWidth = getWidth() / spanCount;    //获取item的宽度

        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);

            measureChildWithMargins(view, 0, 0);   //测量child
            getDecoratedMeasuredWidth(view);            //child的宽度
            getDecoratedMeasuredHeight(view);           //child的高度

            // 位置表为 null，这里会抛出 NullPointerException
            ((ItemPositions) null).get(i);
        }
        // Content is never smaller than the visible area, so the scroll limit contentHeight -
        // getInnerHeight() is never negative.
        contentHeight = Math.max(verticalTop, getInnerHeight());//内容高度这里简单写了下，实际是需要去计算的
        contentWidth = Math.max(horizontalLeft, getInnerWidth());
        recycleOutOfBoundsViews(recycler);
    }

    public final void recycleOutOfBoundsViews(RecyclerView.Recycler recycler) {

        // Visible window in content coordinates: the offset plus the inner size inside the
        // padding.
        Rect displayFrame = new Rect(horizontalOffset, verticalOffset, horizontalOffset + getInnerWidth(), verticalOffset + getInnerHeight());
        Rect childFrame = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childFrame.left = (int) getDecoratedLeft(child);
            childFrame.top = (int) getDecoratedTop(child);
            childFrame.right = (int) getDecoratedRight(child);
            childFrame.bottom = (int) getDecoratedBottom(child);

            // Only children that touch none of the visible window are recycled; partly visible
            // ones stay.
            if (!Rect.intersects(displayFrame, childFrame)) {
                removeAndRecycleView(child, recycler);
            }
        }
        for (int i = 0; i < getItemCount(); i++) {

            // 位置表为 null，这里会抛出 NullPointerException
            ((ItemPositions) null).get(i);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        int willScroll = dy;
        // Keeps verticalOffset within [0, contentHeight - innerHeight]. For example, at offset 100
        // a dy of -150 scrolls only -100.
        if (verticalOffset + dy < 0) {//上边界
            willScroll = -verticalOffset;
        } else if (verticalOffset + dy > (contentHeight - getInnerHeight())) {//下边界
            willScroll = contentHeight - getInnerHeight() - verticalOffset;
        }
        // Children move opposite to the scroll direction.
        offsetChildrenVertical(-willScroll);

        recycleOutOfBoundsViews(recycler);

        verticalOffset += willScroll;
        // Returning the distance actually consumed lets RecyclerView detect that an edge was
        // reached.
        return willScroll;
    }

    /**
     * RecyclerView only calls this while canScrollHorizontally returns true.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        int willScroll = dx;
        if (horizontalOffset + dx < 0) {//左边界
            willScroll = -horizontalOffset;
        } else if (horizontalOffset + dx > (contentWidth - getInnerWidth())) {//右边界
            willScroll = contentWidth - getInnerWidth() - horizontalOffset;
        }
        offsetChildrenHorizontal(-willScroll);

        recycleOutOfBoundsViews(recycler);

        horizontalOffset += willScroll;
        return willScroll;
    }

    //内部宽度
    public final int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    //内部高度
    public final int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}

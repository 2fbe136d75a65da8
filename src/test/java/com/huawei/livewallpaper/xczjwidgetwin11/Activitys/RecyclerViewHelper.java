package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import androidx.recyclerview.widget.RecyclerView;

/** Lays a RecyclerView out at a fixed size so that its rows exist as child views. */
class RecyclerViewHelper {
    static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}

/*
 * Makes its height follow its measured width by the ratio heightRatio / widthRatio, then lets
 * RelativeLayout lay out its children at that exact size.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

public class RatioView extends RelativeLayout
{

    public float widthRatio = 1.f;
    public float heightRatio = 2.f;
    public RatioView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the size the parent offers; under UNSPECIFIED, getDefaultSize returns the minimum
        // of 0.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);

        // With the default ratios, a width of 300 px gives a height of 300 * 2 / 1 = 600 px.
        int width = (int) (childWidthSize * heightRatio / widthRatio);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        MLog.d("RatioView", "widthMeasureSpec = "+widthMeasureSpec +", heightMeasureSpec = "+heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}

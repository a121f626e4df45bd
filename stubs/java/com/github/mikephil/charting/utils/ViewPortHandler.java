// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// the chart's drawing area, handed to value formatters. It keeps the content rectangle.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}

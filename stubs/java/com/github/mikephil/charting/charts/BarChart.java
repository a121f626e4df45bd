// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// a bar chart drawn plainly as rectangles. Stacked bars take their colours from the set's
// colour list in the order their parts are drawn, across all bars, as the library does.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBarEnabled = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored in this stub, whereas the library then draws a grey shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * Only stored here: xMargin always keeps half a bar width plus 0.1 at each end, while the
     * library widens the x range by half a bar width only when this is set.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float dataMinimum(float min) {
        return Math.min(0f, min);
    }

    @Override
    protected float xMargin() {
        return mData == null ? 0.5f : mData.getBarWidth() / 2f + 0.1f;
    }

    @Override
    protected void drawSets(Canvas canvas, RectF plot, float xMin, float xMax, float yMin, float yMax) {
        float xScale = plot.width() / (xMax - xMin);
        float yScale = plot.height() / (yMax - yMin);
        float half = mData.getBarWidth() / 2f * xScale;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int colorIndex = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = plot.left + (e.getX() - xMin) * xScale;
                float[] parts = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (float part : parts) {
                    float top = plot.bottom - (base + part - yMin) * yScale;
                    float bottom = plot.bottom - (base - yMin) * yScale;
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(colorIndex++));
                    canvas.drawRect(cx - half, Math.min(top, bottom), cx + half, Math.max(top, bottom), mPaint);
                    if (set.isDrawValuesEnabled()) {
                        mTextPaint.setTextAlign(Paint.Align.CENTER);
                        mTextPaint.setColor(set.getValueTextColor());
                        mTextPaint.setTextSize(dp(set.getValueTextSize()));
                        float ty = mDrawValueAboveBar ? top - dp(2f) : (top + bottom) / 2f + mTextPaint.getTextSize() / 3f;
                        canvas.drawText(formatValue(set, part, e, s), cx, ty, mTextPaint);
                    }
                    base += part;
                }
            }
        }
    }
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// the base of bar and line charts: two y axes and an x axis around a plain plot area.
// Zoom, pinch and scale settings are kept only; the whole data range is always drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Locale;
import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected boolean mDrawGridBackground = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected final float[] mZoom = {1f, 1f, 0f, 0f};

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        mZoom[0] = scaleX;
        mZoom[1] = scaleY;
        mZoom[2] = x;
        mZoom[3] = y;
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        if (data == null) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float y = set.getEntryForIndex(i).getY();
                min = Math.min(min, y);
                max = Math.max(max, y);
            }
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        min = dataMinimum(min);
        mAxisLeft.calculate(min, max);
        mAxisRight.calculate(min, max);
    }

    /** The lowest y the data needs; bars start at zero. */
    protected float dataMinimum(float min) {
        return min;
    }

    /** The half-width of room kept left and right of the first and last x. */
    protected float xMargin() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float textSize = dp(10f);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.BLACK);
        TreeSet<Float> xs = new TreeSet<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                xs.add(set.getEntryForIndex(i).getX());
            }
        }
        RectF plot = new RectF(area);
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                plot.bottom -= textSize * 1.5f;
            }
            if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                plot.top += textSize * 1.5f;
            }
        }
        if (mAxisLeft.isEnabled()) {
            plot.left += dp(32f);
        }
        if (mAxisRight.isEnabled()) {
            plot.right -= dp(32f);
        }
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, mPaint);
        }
        float xMin = xs.first() - xMargin();
        float xMax = xs.last() + xMargin();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        float yMin = mAxisLeft.getAxisMinimum();
        float yMax = mAxisLeft.getAxisMaximum();

        drawSets(canvas, plot, xMin, xMax, yMin, yMax);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mXAxis.isEnabled()) {
            // One label is drawn per distinct entry x here, whereas the library places x labels at
            // its own computed interval across the axis range, not at the entries.
            for (float x : xs) {
                String label = axisLabel(mXAxis, x);
                float px = plot.left + (x - xMin) / (xMax - xMin) * plot.width();
                XAxis.XAxisPosition pos = mXAxis.getPosition();
                if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(label, px, plot.bottom + textSize * 1.2f, mTextPaint);
                }
                if (pos != XAxis.XAxisPosition.BOTTOM && pos != XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(label, px, plot.top - textSize * 0.4f, mTextPaint);
                }
            }
        }
        drawYLabels(canvas, mAxisLeft, plot, plot.left - dp(4f), Paint.Align.RIGHT);
        drawYLabels(canvas, mAxisRight, plot, plot.right + dp(4f), Paint.Align.LEFT);

        // No grid lines are drawn in this stub, while the library draws grid lines for each
        // enabled axis by default.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, RectF plot, float x, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float step = (max - min) / (axis.getLabelCount() - 1);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        if (step <= 0) {
            return;
        }
        mTextPaint.setTextAlign(align);
        for (float v = min; v <= max + step / 1000f; v += step) {
            float py = plot.bottom - (v - min) / (max - min) * plot.height();
            canvas.drawText(axisLabel(axis, v), x, py, mTextPaint);
        }
    }

    protected String axisLabel(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }

    protected abstract void drawSets(Canvas canvas, RectF plot, float xMin, float xMax, float yMin, float yMax);
}

// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// the base of the charts. A plain View that keeps its data, description, legend and x axis
// and draws the data plainly in onDraw; animations and gestures are kept as settings only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final float[] mExtraOffsets = new float[4];
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected int mAnimationMillisX;
    protected int mAnimationMillisY;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, newValue));
    }

    /** No animation here: the chart is drawn in its final state at once. */
    public void animateY(int durationMillis) {
        mAnimationMillisY = durationMillis;
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimationMillisX = durationMillisX;
        mAnimationMillisY = durationMillisY;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = dp(8f);
        RectF area = new RectF(getPaddingLeft() + pad + dp(mExtraOffsets[0]), getPaddingTop() + pad + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - pad - dp(mExtraOffsets[2]), getHeight() - getPaddingBottom() - pad - dp(mExtraOffsets[3]));
        mTextPaint.setTextSize(dp(10f));
        mTextPaint.setColor(Color.BLACK);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        if (mLegend.isEnabled()) {
            area.bottom -= drawLegend(canvas, area);
        }
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(8f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), area.right, area.bottom, mTextPaint);
            area.bottom -= dp(12f);
        }
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        mViewPortHandler.getContentRect().set(area);
        drawData(canvas, area);
    }

    /** Draws one colour square and the label of every labelled data set; returns the height used. */
    private float drawLegend(Canvas canvas, RectF area) {
        float x = area.left;
        float size = dp(8f);
        boolean drawn = false;
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(10f));
        // One entry per labelled data set, in its first colour, whereas the library gives each
        // colour of a multi-coloured set, and each slice of a pie, its own legend entry.
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0) {
                continue;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, area.bottom - size, x + size, area.bottom, mPaint);
            x += size + dp(4f);
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x, area.bottom, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(12f);
            drawn = true;
        }
        return drawn ? size + dp(8f) : 0f;
    }

    /** The text of a drawn value: the set's formatter if it has one, else the number. */
    protected String formatValue(IDataSet<? extends Entry> set, float value, Entry e, int dataSetIndex) {
        IValueFormatter f = set.getValueFormatter();
        if (f != null) {
            return f.getFormattedValue(value, e, dataSetIndex, mViewPortHandler);
        }
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    protected abstract void drawData(Canvas canvas, RectF area);
}

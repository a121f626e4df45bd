// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// a line chart drawn plainly as a path through its points, filled down to the fill formatter's
// line when filling is on. Cubic modes are drawn as straight segments.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawSets(Canvas canvas, RectF plot, float xMin, float xMax, float yMin, float yMax) {
        float xScale = plot.width() / (xMax - xMin);
        float yScale = plot.height() / (yMax - yMin);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = plot.left + (e.getX() - xMin) * xScale;
                float py = plot.bottom - (e.getY() - yMin) * yScale;
                if (i == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : yMin;
                float fillPy = plot.bottom - (fillY - yMin) * yScale;
                Path fill = new Path(line);
                fill.lineTo(plot.left + (set.getEntryForIndex(set.getEntryCount() - 1).getX() - xMin) * xScale, fillPy);
                fill.lineTo(plot.left + (set.getEntryForIndex(0).getX() - xMin) * xScale, fillPy);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = plot.left + (e.getX() - xMin) * xScale;
                float py = plot.bottom - (e.getY() - yMin) * yScale;
                if (set.isDrawCirclesEnabled()) {
                    // Circles take the colour mPaint still holds, the set's first line colour, at
                    // a fixed 3 dp and with no hole, whereas the library draws them in the set's
                    // circle colours and radius, with a hole by default.
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(px, py, dp(3f), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    canvas.drawText(formatValue(set, e.getY(), e, s), px, py - dp(5f), mTextPaint);
                }
            }
        }
    }
}

// Stand-in for achartengine (org.achartengine), which is not served here:
// the chart view. It keeps the series and the renderer it was made with (both are read again
// at every draw, so later changes show after repaint()) and draws a pie plainly: background,
// title, one arc per value in its renderer's colour, and the labels and values if asked.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTouchX = -1;
    private float mTouchY = -1;
    private final RectF mPie = new RectF();

    GraphicalView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    /** The slice under the last touch, when clicks are enabled in the renderer; else null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (!mRenderer.isClickEnabled() || mPie.isEmpty()) {
            return null;
        }
        float dx = mTouchX - mPie.centerX();
        float dy = mTouchY - mPie.centerY();
        float reach = mPie.width() / 2f + mRenderer.getSelectableBuffer();
        double total = total();
        if (dx * dx + dy * dy > reach * reach || total <= 0) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        double start = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            double sweep = mDataset.getValue(i) / total * 360;
            if (angle >= start && angle < start + sweep) {
                return new SeriesSelection(0, i, mDataset.getValue(i), mDataset.getValue(i));
            }
            start += sweep;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private double total() {
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            total += mDataset.getValue(i);
        }
        return total;
    }

    /**
     * Unlike achartengine's pie chart, this view never draws a legend, whatever the renderer's
     * legend setting says; achartengine draws one when that setting is on. Labels and values here
     * are also placed inside each slice, at 0.6 of the radius, where achartengine places its
     * labels outside the pie.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer.isApplyBackgroundColor()) {
            canvas.drawColor(mRenderer.getBackgroundColor());
        }
        int[] m = mRenderer.getMargins();
        float top = m[0];
        float left = m[1];
        float bottom = getHeight() - m[2];
        float right = getWidth() - m[3];
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mRenderer.getChartTitle() != null && mRenderer.getChartTitle().length() > 0) {
            mPaint.setColor(mRenderer.getLabelsColor());
            mPaint.setTextSize(mRenderer.getChartTitleTextSize());
            canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, top + mRenderer.getChartTitleTextSize(), mPaint);
            top += mRenderer.getChartTitleTextSize() * 1.5f;
        }
        double total = total();
        float radius = Math.min(right - left, bottom - top) / 2f * 0.9f;
        if (total <= 0 || radius <= 0) {
            mPie.setEmpty();
            return;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        mPie.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 0;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            mPaint.setColor(i < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(i).getColor() : Color.GRAY);
            canvas.drawArc(mPie, start, sweep, true, mPaint);
            start += sweep;
        }
        if (!mRenderer.isShowLabels() && !mRenderer.isDisplayValues()) {
            return;
        }
        mPaint.setColor(mRenderer.getLabelsColor());
        mPaint.setTextSize(mRenderer.getLabelsTextSize());
        start = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            double mid = Math.toRadians(start + sweep / 2f);
            float tx = cx + radius * 0.6f * (float) Math.cos(mid);
            float ty = cy + radius * 0.6f * (float) Math.sin(mid);
            if (mRenderer.isShowLabels()) {
                canvas.drawText(mDataset.getCategory(i), tx, ty, mPaint);
            }
            if (mRenderer.isDisplayValues()) {
                canvas.drawText(String.valueOf(mDataset.getValue(i)), tx, ty + mRenderer.getLabelsTextSize(), mPaint);
            }
            start += sweep;
        }
    }
}

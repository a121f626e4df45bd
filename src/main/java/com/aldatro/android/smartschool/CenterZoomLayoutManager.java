package com.aldatro.android.smartschool;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal carousel layout: the row nearest the centre is shown at full size and the others
 * shrink with their distance from it.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    /**
     * At the centre a row keeps scale 1; from mShrinkDistance of the half-width outward it is 1 -
     * mShrinkAmount, which is 0.85.
     */
    private final float mShrinkAmount = 0.15f;
    private final float mShrinkDistance = 0.9f;

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolling moves the rows, so the scales are worked out again after every scroll step.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        if (getOrientation() != HORIZONTAL) {
            return;
        }
        float midpoint = getWidth() / 2.f;
        float d1 = mShrinkDistance * midpoint;
        // Before the first measure the width is 0 and there is nothing to scale against.
        if (d1 <= 0) {
            return;
        }
        float s1 = 1.f - mShrinkAmount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;
            // Rows at d1 or farther are clamped to the smallest scale instead of shrinking
            // further.
            float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
            // Linear between 1 and s1. Width 1000 gives midpoint 500 and d1 450; a row 225 from
            // the centre gets 1 - 0.15 * 225 / 450 = 0.925.
            float scale = 1.f + (s1 - 1.f) * d / d1;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}

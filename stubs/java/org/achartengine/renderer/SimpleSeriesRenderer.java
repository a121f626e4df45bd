// Stand-in for achartengine (org.achartengine), which is not served here:
// the colour of one series (one pie slice).
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}

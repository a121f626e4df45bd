// Stand-in for achartengine (org.achartengine), which is not served here:
// makes the chart views the app asks for.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * No check here; achartengine throws when either argument is null or the slice and renderer
     * counts differ.
     */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}

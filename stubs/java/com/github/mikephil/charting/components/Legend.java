// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// the chart legend. The chart draws the data set labels under the chart when it is enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}

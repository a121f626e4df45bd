// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// the base of chart components. It keeps whether the component is shown.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}

/* Stand-in for MPAndroidChart's XAxis (library not served here): its range sets the chart's x window. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public void setAvoidFirstLastClipping(boolean enabled) { }
}

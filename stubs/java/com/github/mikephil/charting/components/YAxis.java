/* Stand-in for MPAndroidChart's YAxis (library not served here): its range scales the data sets that depend on it. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}

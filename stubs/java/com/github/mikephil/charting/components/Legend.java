/* Stand-in for MPAndroidChart's Legend (library not served here): settings only, the chart draws no legend. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    public void setForm(LegendForm form) { }
}

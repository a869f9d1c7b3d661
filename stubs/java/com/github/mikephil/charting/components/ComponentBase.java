/* Stand-in for MPAndroidChart's ComponentBase (library not served here): look settings the app sets on chart parts. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) { }
    public void setTextColor(int color) { }
}

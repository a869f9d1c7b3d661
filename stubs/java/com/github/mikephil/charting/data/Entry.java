/* Stand-in for MPAndroidChart's Entry (library not served here): one point with the app's object attached. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float mX;
    private float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setY(float y) { mY = y; }
    public Object getData() { return mData; }
}

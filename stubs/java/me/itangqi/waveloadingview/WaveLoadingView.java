/* Stand-in for WaveLoadingView (library not served here): fills the view from the bottom up to the progress, without a wave or animation. */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint paint = new Paint();
    private int progress;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#80FFC107"));
    }

    /** No wave is drawn, so the amplitude has no effect. */
    public void setAmplitudeRatio(int ratio) {
    }

    /** Progress in percent (0..100). */
    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Nothing is animated. */
    public void endAnimation() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        canvas.drawRect(0, h - h * progress / 100f, getWidth(), h, paint);
    }
}

package com.ObvaTia.Hisabi.GoldSilver.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import java.io.File;

/**
 * Renders a view into an image file in the app's pictures folder, for sharing.
 */
public class BitmapScreenShotUtil {

    public static File TakeScreenShotJust(Activity activity, View view, String sFileNamePrefix) {
        return TakeScreenShot(activity, view, sFileNamePrefix, 0f);
    }

    /**
     * The image has rounded corners of the given radius, in pixels.
     */
    public static File TakeScreenShot(Activity activity, View view, String sFileNamePrefix, float fCornerRadius) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path clip = new Path();
        clip.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), fCornerRadius, fCornerRadius,
                Path.Direction.CW);
        canvas.clipPath(clip);
        view.draw(canvas);
        try {
            return FileFolderUtil.saveScreenshotToAppPicturesFolder(activity, bitmap, sFileNamePrefix);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Renders a string as a square QR code bitmap with a drawable resource stamped in its centre.
 * GenerateQRCode picks the smaller requested side and the highest error-correction level.
 * CreateQRCode encodes the text with ZXing and paints each module black or white into an ARGB
 * pixel array. It then hands off to mergeBitmaps, which draws the icon centred on top. Any
 * exception along this path is reported through General.ReportError and becomes a null return, so
 * callers must handle null.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import androidx.core.content.res.ResourcesCompat;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    public static Bitmap GenerateQRCode(Context context,int drawableInt,String strInfo, int suggestedWidth, int suggestedHeight) {
        try {
            // Taking the smaller side keeps the code square and within both bounds; for example,
            // 400 by 300 requests a 300 by 300 code.
            int maxWidth = suggestedHeight < suggestedWidth ? suggestedHeight : suggestedWidth;

            Map<EncodeHintType, ErrorCorrectionLevel> hintMap = new HashMap<EncodeHintType, ErrorCorrectionLevel>();
            /* 容错等级 L、M、Q、H，其中 L 为最低, H 为最高*/
            hintMap.put(EncodeHintType.ERROR_CORRECTION,
                    ErrorCorrectionLevel.H);

            return CreateQRCode(context,drawableInt,strInfo,"UTF-8",hintMap, maxWidth, maxWidth);

        } catch (Exception ex) {
            General.ReportError("QrGenerate",ex.getMessage());
            return null;
        }
    }

    private static Bitmap CreateQRCode(Context context,int drawableInt,String strInfo, String characterSet,
                                            Map<EncodeHintType, ErrorCorrectionLevel> hintMap, int height, int width) {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The getBytes/new String round trip with the same charset gives back the same text
            // for UTF-8 input. The hint map carries only error correction, so ZXing chooses the
            // character set itself.
            BitMatrix matrix = multiFormatWriter.encode(new String(strInfo.getBytes(characterSet), characterSet),
                    BarcodeFormat.QR_CODE, width, height, hintMap);

            // The bitmap is sized from the matrix rather than the request, because ZXing may
            // return a larger matrix when the code needs more room.
            int mWidth = matrix.getWidth();
            int mHeight = matrix.getHeight();
            int[] mData = new int[mWidth * mHeight];

            // Pixels are stored row-major to match the setPixels stride of mWidth; at width 300,
            // pixel (5, 2) lands at index 2*300+5 = 605.
            for (int y = 0; y < mHeight; y++) {
                int Y = y * mWidth;
                for (int x = 0; x < mWidth; x++) {
                    // Set modules take the app's black colour resource, which is looked up again
                    // for every dark pixel; unset modules are plain white.
                    if (matrix.get(x, y))
                        mData[Y + x] = ResourcesCompat.getColor (context.getResources(), R.color.material_black,null);
                    else
                        mData[Y + x] = Color.WHITE;
                }
            }

            Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            bmp.setPixels(mData, 0, mWidth, 0, 0, mWidth, mHeight);

            // If the resource cannot be decoded, icon is null and mergeBitmaps throws, which the
            // catch below turns into a null result.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),drawableInt );
            bmp = mergeBitmaps(icon, bmp);
            return bmp;

        } catch (Exception ex) {
            General.ReportError("QrGenerate",ex.getMessage());
            return null;
        }
    }

    /**
     * Copies the code onto a new bitmap of the same size and config, then draws the overlay
     * centred without scaling. A 60-pixel icon on a 300-pixel code is offset (300-60)/2 = 120; an
     * icon larger than the code gets negative offsets and is clipped.
     */
    private static Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap) {

        int height = bitmap.getHeight();

        Bitmap combined = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());
        Canvas canvas = new Canvas(combined);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // An identity Matrix draws the code at the origin, unscaled, so it fills the new bitmap
        // exactly.
        canvas.drawBitmap(bitmap, new Matrix(), null);

        int centreX = (canvasWidth  - overlay.getWidth()) / 2;
        int centreY = (canvasHeight - overlay.getHeight()) /2 ;
        canvas.drawBitmap(overlay, centreX, centreY, null);

        return combined;
    }
}

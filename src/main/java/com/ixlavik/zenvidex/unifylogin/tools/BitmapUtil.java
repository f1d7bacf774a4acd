/*
 * Scales a bitmap with filtering, or crops it to a circle by drawing a filled disc and then the
 * bitmap with SRC_IN, so only pixels inside the disc remain.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/** Both methods give null for a null bitmap (a failed decode). */
public class BitmapUtil {
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        return bm == null ? null : Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    /** The largest centred circle of the bitmap. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Example: a 200x100 bitmap gives a 100x100 output; the bitmap is drawn at x -50, y 0, so
        // its centre lands on the circle's centre.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return out;
    }
}

/*
 * Converts any drawable to a bitmap. It reuses the bitmap a BitmapDrawable already holds, and
 * otherwise draws the drawable into a new ARGB bitmap of its intrinsic size.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns a drawable into a bitmap. A null drawable gives null; a drawable without a size (a plain
 * colour) is drawn into a 2x2 bitmap.
 */
public class DrawableUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap, not a copy, so recycling it also breaks the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = 2;
            height = 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the drawable, so they also apply wherever it is drawn next.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}

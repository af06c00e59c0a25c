/*
 * Renders a view into an ARGB_8888 bitmap.
 */
package com.fl.taoli.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenUtils {

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    public static Bitmap loadBitmapFromView(View view) {
        // A view not yet laid out has zero size, and createBitmap rejects zero, so each side is
        // raised to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

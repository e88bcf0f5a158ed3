package com.zenbefen.android.factory.ui.views.blur;

import android.graphics.Bitmap;

/** Blurs a picture by shrinking it and stretching it back. */
public class FastBlurUtil {
    /** scale: the strength, 1 and up; each step halves the detail again. */
    public static Bitmap toBlur(Bitmap source, int scale) {
        int factor = 8 << Math.max(0, scale - 1);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor), Math.max(1, source.getHeight() / factor), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}

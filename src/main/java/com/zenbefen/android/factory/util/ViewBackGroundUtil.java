/*
 * Turns a corner radius, colours and stroke into a rounded shape drawable through ShapeUtil.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.util.ShapeUtil;

public class ViewBackGroundUtil {

    public static Drawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        return ShapeUtil.getDrawable(radius, fillColor, strokeWidth, strokeColor);
    }

    /** As above, the fill colour drawn with the given opacity (0 to 1). */
    public static Drawable myCustomShape(int radius, int color, double alpha, int strokeWidth, int strokeColor) {
        // The alpha is rounded onto 0–255. For example, 0.5 gives round(127.5) = 128, and the RGB
        // of color is kept.
        int fill = Color.argb((int) Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
        return ShapeUtil.getDrawable(radius, fill, strokeWidth, strokeColor);
    }
}

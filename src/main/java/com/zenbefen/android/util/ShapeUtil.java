/*
 * Builds GradientDrawable rectangles with rounded corners, a fill colour and an optional border.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Rounded rectangle backgrounds. */
public class ShapeUtil {

    public static Drawable getDrawable(int radius, int fillColor) {
        return getDrawable(radius, fillColor, 0, 0);
    }

    public static Drawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // A stroke width of 0 or less draws no border; the two-argument overload passes 0.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}

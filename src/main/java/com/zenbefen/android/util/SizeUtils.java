package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    /** dp to px with the screen density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Reads strings and colours through the BaseApplication instance when no context is passed, so
 * callers need no context of their own.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

/** Resource look-ups through the application context. */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(BaseApplication.getInstance(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }
}

package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The type is 0 (plain), 100 (info), 101 (failure) or 102 (success); all are shown as a
 * plain Toast.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    public static void showToast(Context context, int resId, int type) {
        if (context != null) {
            showToast(context, context.getString(resId), type);
        }
    }

    public static void showToast(Context context, String msg, int type) {
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

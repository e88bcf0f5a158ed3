/*
 * Builds a platform AlertDialog from the given texts and shows it immediately.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    public interface OnDialogClickListener {
        void onClick();
    }

    /** A message dialog with an OK button and, when showCancel, a cancel button; extra is unused. */
    public static void showCustomDialog(Context context, boolean cancelable, String title, String message, String okText,
                                        final OnDialogClickListener okListener, boolean showCancel, String cancelText,
                                        final OnDialogClickListener cancelListener, int extra) {
        // Clicking a button also dismisses the dialog, so a null listener leaves just the
        // dismissal. With cancelable false, the dialog cannot be dismissed by back or an outside
        // tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setTitle(title).setMessage(message)
                .setPositiveButton(okText, (dialog, which) -> {
                    if (okListener != null) {
                        okListener.onClick();
                    }
                });
        // Without showCancel there is no cancel button, and cancelListener never runs.
        if (showCancel) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            });
        }
        builder.show();
    }
}

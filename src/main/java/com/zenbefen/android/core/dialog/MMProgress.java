/*
 * Opens an indeterminate progress dialog with no title that shows the message, and returns it so
 * the caller can dismiss it later.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** Shows a progress dialog with a message. */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        return ProgressDialog.show(context, null, message, true, cancelable);
    }
}

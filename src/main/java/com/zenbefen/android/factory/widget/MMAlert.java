/*
 * Builds and shows dialogs in one call and returns them so callers can dismiss them later. The
 * first showAlert makes a two-button AlertDialog whose buttons report to an OnDialogClick. The
 * second wraps a caller's view in a plain Dialog and sizes its window.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Confirm dialogs and dialogs that host a custom view.
 */
public class MMAlert {

    /**
     * Callback of the confirm dialog. Only onOkListener and onCancelListener are called here: the
     * first with an empty name, the second with a null EditText.
     */
    public interface OnDialogClick {
        void onOkListener(String name);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /**
     * A confirm dialog with the message and title; okText and cancelText default to the system
     * OK and Cancel. The content view, when given, shows below the message.
     */
    public static Dialog showAlert(Context context, View content, String message, String title, String okText,
                                   String cancelText, final OnDialogClick click, boolean cancelable) {
        // A null content adds no custom view, leaving the title, message and buttons.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // click may be null; the buttons then only close the dialog.
                        if (click != null) {
                            click.onOkListener("");
                        }
                    }
                })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (click != null) {
                            click.onCancelListener(null);
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * A dialog holding only the view, sized width x height in pixels.
     */
    public static Dialog showAlert(Activity activity, View content, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // Touching outside follows the same cancelable flag, so a dialog that can't be cancelled
        // closes only from its content.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        if (dialog.getWindow() != null) {
            // The size is applied after show(); a width or height of 0 or less falls back to wrap
            // content.
            dialog.getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}

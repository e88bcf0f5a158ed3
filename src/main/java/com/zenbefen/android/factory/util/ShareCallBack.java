package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the credits a user earned, as a "+N" text in the middle of the screen.
 */
public class ShareCallBack {

    public static void showScoreAnimofCenterText(Context context, String credit, String remark, int duration, boolean center) {
        Toast toast = Toast.makeText(context, "+" + credit + remark, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}

/*
 * Adds one 60 dp image button over an activity's whole window, at the end edge and vertically
 * centred, by attaching it to the decor view, and removes it again. A single static reference
 * holds the current button. Opening a new button therefore first removes the previous one, and
 * closeFloatView clears the reference.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;

/** A floating button over a screen: the picture "indexPic" of the bundle, opening its "outLink". */
public class SimpleFloatViewUtil {
    /**
     * Shared by every caller; it keeps the shown button reachable until closeFloatView clears it.
     */
    private static ImageView floatView;

    public static void openMediaFloat(final Context context, Bundle bundle) {
        closeFloatView(context);
        // A non-activity context has no window to add to, so nothing is shown; the old button has
        // still been removed.
        if (!(context instanceof Activity)) {
            return;
        }
        final String link = bundle.getString("outLink");
        floatView = new ImageView(context);
        ImageLoaderUtil.loadingImg(context, bundle.getString("indexPic"), floatView);
        floatView.setOnClickListener(v -> Go2Util.goTo(context, "", link, "", null));
        // END gravity puts the button at the right in left-to-right layouts and at the left in
        // right-to-left ones.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(SizeUtils.dp2px(60), SizeUtils.dp2px(60), Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(floatView, params);
    }

    public static void closeFloatView(Context context) {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }
}

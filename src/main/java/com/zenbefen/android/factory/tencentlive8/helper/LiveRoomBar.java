/*
 * Adds a bar with the show's title and a close text to the top of a live room's root view, and
 * removes it again. startLive removes any earlier bar before adding a new one, so at most one bar
 * is present; dismiss removes it and forgets it.
 */
package com.zenbefen.android.factory.tencentlive8.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle8.R;
import com.zenbefen.android.util.SizeUtils;

/** The bar over a live room: the show's title and a close button that leaves the room. */
public class LiveRoomBar {
    private final Activity activity;
    private final ViewGroup root;
    private LinearLayout bar;

    public LiveRoomBar(Activity activity, View root) {
        this.activity = activity;
        // The root must be a ViewGroup, or this cast throws ClassCastException.
        this.root = (ViewGroup) root;
    }

    public void startLive(SpotBean bean) {
        // Removes the earlier bar first, so calling startLive again replaces the bar instead of
        // stacking a second one.
        dismiss();
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        int pad = SizeUtils.dp2px(10);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText(bean.getTitle());
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(activity);
        close.setTextColor(Color.WHITE);
        close.setText(R.string.spot_live_close);
        // Closing the room finishes the activity.
        close.setOnClickListener(v -> activity.finish());
        bar.addView(close);
        // Top gravity places the bar at the top when the root is a FrameLayout.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Safe to call more than once: the bar is set to null after removal, so later calls do
     * nothing.
     */
    public void dismiss() {
        if (bar != null) {
            root.removeView(bar);
            bar = null;
        }
    }
}

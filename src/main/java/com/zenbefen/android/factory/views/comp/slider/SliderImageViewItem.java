/*
 * Builds one slider page in code: a centre-cropped image filling the page, with a translucent bar
 * holding a date and a single-line title pinned over its bottom edge. The getters hand these views
 * to the slider and its LoadImageCallback, which fill them. The slider hides the bar through
 * getSlider_suspend_view when titles are off.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One slider page: the image, with a bar of date and title over its bottom.
 */
public class SliderImageViewItem extends RelativeLayout {
    private final ImageView imageView;
    private final LinearLayout suspendView;
    private final TextView suspendDate;
    private final TextView suspendTitle;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Centre crop fills the whole page whatever the image's shape, cutting off the overflow
        // instead of leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        suspendView = new LinearLayout(context);
        suspendView.setBackgroundColor(0x80000000);
        suspendView.setPadding(20, 10, 20, 10);
        suspendDate = new TextView(context);
        suspendDate.setTextColor(Color.WHITE);
        suspendDate.setPadding(0, 0, 20, 0);
        suspendTitle = new TextView(context);
        suspendTitle.setTextColor(Color.WHITE);
        // A single line keeps the bar one row tall however long the title is.
        suspendTitle.setSingleLine(true);
        suspendView.addView(suspendDate);
        suspendView.addView(suspendTitle);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Added after the image, so the bar is drawn on top of it.
        addView(suspendView, params);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public LinearLayout getSlider_suspend_view() {
        return suspendView;
    }

    public TextView getSuspend_date() {
        return suspendDate;
    }

    public TextView getSuspend_title() {
        return suspendTitle;
    }
}

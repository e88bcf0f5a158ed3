package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round button of a floating action menu, wrapping one content view.
 */
public class FloatingActionButton extends FrameLayout {

    public FloatingActionButton(Activity activity, View content) {
        super(activity);
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        getChildAt(0).setOnClickListener(listener);
    }

    public static class Builder {
        private final Activity activity;
        private View content;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View content) {
            this.content = content;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, content);
        }
    }
}

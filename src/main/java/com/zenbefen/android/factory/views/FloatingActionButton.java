/*
 * A FrameLayout that holds exactly one given view stretched to its full size, with a Builder that
 * collects the activity and the content and creates the button in build.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A round button of a floating action menu, wrapping one content view.
 */
public class FloatingActionButton extends FrameLayout {

    public FloatingActionButton(Activity activity, View content) {
        super(activity);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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

        /**
         * setContentView must be called before build: otherwise content is still null, and addView
         * in the constructor rejects a null child.
         */
        public FloatingActionButton build() {
            return new FloatingActionButton(activity, content);
        }
    }
}

// Stand-in for the circular floating action menu library (com.library.FloatingActionMenu): the
// members the user centre calls. Opening lays the sub-action views out on an arc around the anchor
// view, inside the window's content frame; closing removes them. No animation.
package com.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final View anchor;
    private final int startAngle, endAngle, radius;
    private final List<View> views;
    private final List<int[]> sizes;
    private boolean open;
    private MenuStateChangeListener listener;

    private FloatingActionMenu(Builder b) {
        anchor = b.anchor;
        startAngle = b.startAngle;
        endAngle = b.endAngle;
        radius = b.radius;
        views = b.views;
        sizes = b.sizes;
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.listener = listener;
    }

    public void open(boolean animated) {
        ViewGroup frame = anchor.getRootView().findViewById(android.R.id.content);
        int[] a = new int[2], f = new int[2];
        anchor.getLocationInWindow(a);
        frame.getLocationInWindow(f);
        int cx = a[0] - f[0] + anchor.getWidth() / 2, cy = a[1] - f[1] + anchor.getHeight() / 2;
        int n = views.size();
        // A full circle spreads the views over n steps, an arc over n - 1 so both ends are used.
        int steps = Math.abs(endAngle - startAngle) >= 360 || n < 2 ? n : n - 1;
        for (int i = 0; i < n; i++) {
            double angle = Math.toRadians(startAngle + (endAngle - startAngle) * (double) i / Math.max(steps, 1));
            int w = sizes.get(i)[0], h = sizes.get(i)[1];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
            lp.leftMargin = (int) (cx + radius * Math.cos(angle)) - w / 2;
            lp.topMargin = (int) (cy + radius * Math.sin(angle)) - h / 2;
            View v = views.get(i);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            frame.addView(v, lp);
        }
        open = true;
        if (listener != null) {
            listener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        for (View v : views) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        open = false;
        if (listener != null) {
            listener.onMenuClosed(this);
        }
    }

    public static class Builder {
        private int startAngle = 180, endAngle = 270, radius;
        private final List<View> views = new ArrayList<>();
        private final List<int[]> sizes = new ArrayList<>();
        private View anchor;

        public Builder(Context context) {
            radius = (int) (72 * context.getResources().getDisplayMetrics().density);
        }

        public Builder setStartAngle(int angle) {
            startAngle = angle;
            return this;
        }

        public Builder setEndAngle(int angle) {
            endAngle = angle;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder addSubActionView(View view, int width, int height) {
            views.add(view);
            sizes.add(new int[]{width, height});
            return this;
        }

        public Builder attachTo(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(this);
        }
    }
}

/*
 * Holds at most one CommonNavigator, which fills the whole frame, and forwards page selections to
 * it; scroll and scroll-state calls are accepted but do nothing.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A title strip for a pager: hosts a CommonNavigator and passes the pager's selection on to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Earlier children are removed, so a new navigator replaces the old one.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Selections made before a navigator is set are dropped.
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}

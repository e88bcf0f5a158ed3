/*
 * Lays out one title per adapter item in a horizontal row inside a scroll view. setAdapter builds
 * the row and marks the first title; onPageSelected then walks all titles and marks the chosen
 * one. setAdjustMode must come before setAdapter, because the layout params are chosen when the
 * titles are added.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of title views from a CommonNavigatorAdapter; in adjust mode they share the full width,
 * otherwise the row scrolls. The selected title is told onSelected, the others onDeselected.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout row;
    private boolean adjustMode;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Filling the viewport stretches the row to the scroll view's width, so the weighted
        // titles divide that width.
        setFillViewport(adjustMode);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // In adjust mode each title gets width 0 and weight 1, so 4 titles take a quarter of
            // the width each; otherwise each title takes its own width.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The cast requires every title to be a View.
            row.addView((View) adapter.getTitleView(getContext(), i), params);
        }
        // The first title starts selected; with no titles, nothing is marked.
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        int count = row.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) row.getChildAt(i);
            // A position outside 0 to count - 1 leaves every title deselected.
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }
}

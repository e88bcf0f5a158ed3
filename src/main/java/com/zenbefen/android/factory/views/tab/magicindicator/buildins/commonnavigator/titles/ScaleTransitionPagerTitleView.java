/*
 * A centred, padded text title with two states. onSelected applies the selected colour and
 * maxScale on both axes, and onDeselected restores the normal colour and a scale of 1.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that takes the selected colour and grows to maxScale when selected.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    /**
     * With the default of 1, selection changes only the colour.
     */
    private float maxScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(20, 0, 20, 0);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        // Applied at once, so the title shows the normal colour before its first callback.
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        // Only stored here; it takes effect on the next onSelected.
        selectedColor = color;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(maxScale);
        setScaleY(maxScale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(1f);
        setScaleY(1f);
    }
}

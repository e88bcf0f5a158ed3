/*
 * Digit wheel whose items come from a NumericWheelAdapter; setting the adapter re-measures and
 * redraws the wheel.
 */
package com.zenbefen.android.factory.wheel;

import android.content.Context;

import com.zenbefen.android.factory.views.wheelview.NumericWheelAdapter;

/** A wheel of numbers, such as one digit of a points counter. */
public class WheelView2 extends WheelView {
    private NumericWheelAdapter adapter;

    public WheelView2(Context context) {
        super(context);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    @Override
    protected int getItemsCount() {
        // With no adapter the count is zero, so onDraw skips every row and never asks for item
        // text.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String getItemText(int index) {
        return adapter.getItem(index);
    }
}

/*
 * Picker wheel that shows the items of an ArrayWheelAdapter. It forwards each change of the
 * current item to every added listener through the WheelView3 overload of onChanged.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.wheel.OnWheelChangedListener;
import com.zenbefen.android.factory.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/** A picker wheel of text items; tells its listeners each change of the current item. */
public class WheelView3 extends WheelView {
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    @Override
    protected int getItemsCount() {
        // Without an adapter the count is zero, so measuring and drawing never call getItemText.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String getItemText(int index) {
        return adapter.getItem(index);
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}

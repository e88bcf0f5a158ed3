package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;

/** The items of a WheelView3, shown by their text. */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return String.valueOf(items[index]);
    }
}

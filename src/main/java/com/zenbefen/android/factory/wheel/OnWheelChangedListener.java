/*
 * Callback for a change of a wheel's current item, with one overload for each of the three wheel
 * classes.
 */
package com.zenbefen.android.factory.wheel;

import com.zenbefen.android.factory.wheel.secondary.WheelView3;

/** Told when a wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);

    void onChanged(WheelView2 wheel, int oldValue, int newValue);

    void onChanged(WheelView3 wheel, int oldValue, int newValue);
}

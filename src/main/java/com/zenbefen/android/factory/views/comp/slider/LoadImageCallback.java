package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the slider page at index.
 */
public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem view);
}

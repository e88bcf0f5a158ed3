/*
 * Factory for the two list-header views, the slider and the module card. Each call returns a new
 * instance that the caller still has to fill through that view's own setters.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the list header components of a module.
 */
public class CompUtil {

    public static SliderImageViewBase getSliderImage(Context context, Map module_data) {
        return new SliderImageViewBase(context);
    }

    public static CompModuleBase getCompModule(Context context, Map module_data) {
        return new CompModuleBase(context);
    }
}

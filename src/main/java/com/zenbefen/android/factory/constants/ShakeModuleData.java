/*
 * Holds the shake module's "attrs/" setting names as constants on a ModuleData subclass, with no
 * methods or state.
 */
package com.zenbefen.android.factory.constants;

public class ShakeModuleData extends ModuleData {
    public static final String showChoiceOnLoad = "attrs/showChoiceOnLoad";
    public static final String columnSet = "attrs/columnSet";
    public static final String hidenIntegralExchange = "attrs/hidenIntegralExchange";
    /**
     * Uses snake_case like internal_external_links, while the other fields use camelCase; each
     * value's last segment matches its field name.
     */
    public static final String winning_record = "attrs/winning_record";
    public static final String shakeShareData = "attrs/shakeShareData";
    public static final String internal_external_links = "attrs/internal_external_links";

}

package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/** Module settings read from the app config; the module key classes extend it. */
public class ModuleData {

    /** Bottom menu height in dp: attrs/menuActualHeight, else attrs/menuHeight, else 0. */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }

    /** List background: the module's, else the app's list or global background, else white. */
    public static int getListBgColor(Map<String, String> module_data) {
        String def = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/listBackground",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", def);
    }

    /** Button colour: the module's, else the app's colour scheme. */
    public static int getButtonBgColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/button_backgroundcolor", "attrs/colorScheme", "#da4826");
    }
}

/*
 * Holds shake action names as constants on a ModuleData subclass; unlike the attrs keys, none of
 * these values has an "attrs/" prefix.
 */
package com.zenbefen.android.factory.constants;

public class ShakeApi extends ModuleData {
    public static final String tv_notice = "tv_notice";
    public static final String game_rule = "game_rule";
    public static final String tv_interact = "tv_interact";
    public static final String tv_interact_sort = "tv_interact_sort";

    //获取F9产品的背景图
    public static final String get_lottery_bg = "get_lottery_bg";

}

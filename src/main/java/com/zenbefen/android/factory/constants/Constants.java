package com.zenbefen.android.factory.constants;

public class Constants {
    /** Fragment argument: height of the bottom menu in dp (int). */
    public static final String MENU_HEIGHT = "menu_height";
    /** Module id of the "recommend" entry of the user-center menu. */
    public static final String tuijian = "tuijian";
}

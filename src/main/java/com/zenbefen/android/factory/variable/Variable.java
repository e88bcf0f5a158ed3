package com.zenbefen.android.factory.variable;

/** Process-wide state shared by the framework and the modules. */
public class Variable {
    /** Screen size in px and density; set by BaseApplication. */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    public static float DESITY = 1;

    /** Signed-in user; "" when signed out. */
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_MOBILE = "";
    public static String ANONYMITY_SETTING_USER_ID = "";
    /** User group id. */
    public static String GID = "";

    /** Page size of list requests. */
    public static int DEFAULT_COUNT = 20;
    /** Delay before a module switches to a requested tab, in ms. */
    public static int DYNAMIC_TAB_DELAY = 300;

    /** Ad slot ids and the list position of the mixed-in ad. */
    public static String ADCDSP_Mix_POSTID = "";
    public static String ADCDSP_Banner_Mix_POSTID = "";
    public static int ADCDSP_Mix_LIST_POSITION = 3;

    /** Gap around list cards, in dp. */
    public static int Card_Horizontal_Space = 10;
    /** Action-bar background alpha, 0 to 255. */
    public static int ACTIONBAR_ALPHA = 255;

    /** Last location, filled by the location util. */
    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_ADDRESS = "";
    public static String LOCATION_PROVINCE_NAME = "";

    public static boolean IS_DEBUG = false;
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean HAS_INVITATIONCODE = false;

    /** App id that a module screen uses for its requests instead of the configured one; null for none. */
    public static String MODULE_API_KEY = null;
    /** Spot sort id of the image-text live list. */
    public static String TUWENOL_SORT_ID = "";
}

package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

public class LoginBaseUtil {
    /** SharedPreferenceService keys under which the signed-in user is stored. */
    public static final String KEY_TOKEN = "SETTING_USER_TOKEN";
    public static final String KEY_ID = "SETTING_USER_ID";
    public static final String KEY_MOBILE = "SETTING_USER_MOBILE";
    public static final String KEY_GID = "SETTING_USER_GID";

    /** Signs the user out: clears the user in memory and in the settings store, then tells the listener. */
    public static void loginOut(Context context, boolean flag, LoginOutListener listener) {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_MOBILE = "";
        Variable.GID = "";
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        sp.put(KEY_TOKEN, "");
        sp.put(KEY_ID, "");
        sp.put(KEY_MOBILE, "");
        sp.put(KEY_GID, "");
        if (listener != null) {
            listener.loginOutSuccess();
        }
    }
}

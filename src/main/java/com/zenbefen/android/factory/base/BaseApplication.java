/*
 * Runs once at process start. It records the screen width, height and density in the global
 * Variable fields and initialises ConfigureUtils. It then copies the saved user token, id, mobile
 * and GID from shared preferences into Variable, each defaulting to an empty string when absent.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The app: measures the screen, loads the configuration and restores the signed-in user.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
        ConfigureUtils.init(this);
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(this);
        Variable.SETTING_USER_TOKEN = preferences.get(LoginBaseUtil.KEY_TOKEN, "");
        Variable.SETTING_USER_ID = preferences.get(LoginBaseUtil.KEY_ID, "");
        Variable.SETTING_USER_MOBILE = preferences.get(LoginBaseUtil.KEY_MOBILE, "");
        Variable.GID = preferences.get(LoginBaseUtil.KEY_GID, "");
    }
}

package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of an open sign-in flow, closed together once the user centre shows.
 */
public class LoginConstant {
    public static final List<Activity> loginActivities = new ArrayList<>();

    public static void clearLoginActivities() {
        for (Activity activity : loginActivities) {
            activity.finish();
        }
        loginActivities.clear();
    }
}

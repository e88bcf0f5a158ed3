/*
 * The user counts as signed in exactly when Variable.SETTING_USER_TOKEN is non-empty. A null token
 * counts as signed out.
 */
package com.zenbefen.android.factory.member;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

public class MemberManager {

    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN);
    }
}

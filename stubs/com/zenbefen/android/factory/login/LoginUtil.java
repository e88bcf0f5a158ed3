/*
 * Stand-in for the app's sign-in service, which is not rebuilt: goLogin signs the local user
 * (baseset/login_username and login_password of the configuration) in at the content server's
 * member/login, keeps the user (with the member group, Variable.GID) in Variable and the
 * preferences, and then calls the listener.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Each getInstance call makes a new instance that keeps only the context. When Variable already
 * holds a token, goLogin calls the listener at once and makes no request; otherwise it requests
 * member/login with the URL-encoded configured username and password. An answer without
 * access_token, an unreadable answer or a failed request is only logged, and the listener is not
 * called. On success, Variable and the preferences are filled before the listener runs.
 */
public class LoginUtil {
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    /** Hosts register for sign-in news; nothing in this code is called back on them. */
    public void register(Object host) {
    }

    public void unregister(Object host) {
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    public void goLogin(String sign, String fromClassName, final ILoginListener listener) {
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (listener != null) {
                listener.onLoginSuccess(context);
            }
            return;
        }
        String url;
        try {
            url = ConfigureUtils.getBaseUrl() + "member/login?"
                    + "username=" + Util.enCodeUtf8(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/login_username", ""))
                    + "&password=" + Util.enCodeUtf8(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/login_password", ""));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        DataRequestUtil.getInstance(context).request(url, response -> {
            try {
                JSONObject user = new JSONObject(response);
                if (!user.has("access_token")) {
                    LogUtil.e("LoginUtil", "sign-in refused: " + response);
                    return;
                }
                Variable.SETTING_USER_TOKEN = user.getString("access_token");
                Variable.SETTING_USER_ID = user.optString("member_id");
                Variable.SETTING_USER_MOBILE = user.optString("mobile");
                Variable.GID = user.optString("group_id");
                SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
                preferences.put(LoginBaseUtil.KEY_TOKEN, Variable.SETTING_USER_TOKEN);
                preferences.put(LoginBaseUtil.KEY_ID, Variable.SETTING_USER_ID);
                preferences.put(LoginBaseUtil.KEY_MOBILE, Variable.SETTING_USER_MOBILE);
                preferences.put(LoginBaseUtil.KEY_GID, Variable.GID);
            } catch (Exception e) {
                LogUtil.e("LoginUtil", "sign-in answer unreadable: " + response);
                return;
            }
            if (listener != null) {
                listener.onLoginSuccess(context);
            }
        }, error -> LogUtil.e("LoginUtil", "sign-in failed: " + error));
    }
}

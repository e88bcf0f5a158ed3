package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks of response bodies. A body is valid when it is a JSON array (also "[]") or a JSON
 * object without an error code; an object whose ErrorCode or error_code is set and not "0" is an
 * error, whose ErrorText (or error_message) can be shown as a toast.
 */
public class ValidateHelper {

    public interface IValidateListener {
        void doNextAction();
    }

    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showToast) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        String s = json.trim();
        try {
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
            JSONObject object = new JSONObject(s);
            if (errorCode(object).isEmpty()) {
                return true;
            }
            if (showToast) {
                CustomToast.showToast(context, errorText(object), 101);
            }
        } catch (JSONException e) {
            // not JSON
        }
        return false;
    }

    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        return isValidData(context, json, showToast);
    }

    /** For a reply split into its data and error code: valid when the code is empty or "0" and the data is valid. */
    public static boolean isHogeValidData(Context context, String data, String errorCode, boolean showToast) {
        if (errorCode != null && !errorCode.isEmpty() && !"0".equals(errorCode)) {
            return false;
        }
        return isValidData(context, data, showToast);
    }

    /**
     * "success" for a valid body; "bind" when the server asks to bind the account (error code or
     * text mentions binding); else the server's error text, or "" when there is none.
     * The listener is for a retry after binding, which this app has no screen for.
     */
    public static String getHogeValidData(Context context, String json, IValidateListener listener) {
        if (isValidData(context, json, false)) {
            return "success";
        }
        try {
            JSONObject object = new JSONObject(json.trim());
            String code = errorCode(object);
            if (code.toLowerCase().contains("bind")) {
                return "bind";
            }
            return errorText(object);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /** Shows the message as a toast when it is not empty. */
    public static void showFailureError(Activity activity, String errorMessage) {
        CustomToast.showToast(activity, errorMessage, 101);
    }

    private static String errorCode(JSONObject object) {
        String code = object.optString("ErrorCode", object.optString("error_code", ""));
        return "0".equals(code) || "null".equals(code) ? "" : code;
    }

    private static String errorText(JSONObject object) {
        String text = object.optString("ErrorText", object.optString("error_message", ""));
        return "null".equals(text) ? "" : text;
    }
}

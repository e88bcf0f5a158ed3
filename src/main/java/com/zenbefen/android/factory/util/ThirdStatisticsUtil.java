package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/** Third-party usage statistics. No statistics service is part of this app, so each action is only logged. */
public class ThirdStatisticsUtil {
    public static void onNormalAction(Context context, String title, String preAction, String id, String module, String action) {
        LogUtil.d("statistics", module + "/" + action + " " + id + " " + title + " from " + preAction);
    }
}

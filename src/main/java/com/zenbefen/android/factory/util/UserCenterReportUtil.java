package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * Statistics reports of the user centre. The statistics service is not part of this code: the
 * report is written to the log.
 */
public class UserCenterReportUtil {

    public static void reportSettingMenu(Context context, String name, String eventValue) {
        LogUtil.d("UserCenterReport", "setting menu " + name + " " + eventValue);
    }
}

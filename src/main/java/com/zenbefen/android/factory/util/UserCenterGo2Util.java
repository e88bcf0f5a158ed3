package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a user-centre menu entry: its outlink when it has one, else its module.
 */
public class UserCenterGo2Util {

    public static void goBuiltInLink(Context context, String moduleLink, String outlink, Bundle bundle) {
        Go2Util.goTo(context, moduleLink, outlink, "", bundle);
    }
}

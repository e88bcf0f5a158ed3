/*
 * Stand-in for the CDSP ad SDK wrapper: the ad service is not part of this app, so no ad is ever
 * served; listeners are never called and resetting an ad view does nothing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

public class AdCDSPUtil {

    public interface AdCDSPResponseListener {
        void successAD(View adView);

        void click(String clickUrl);
    }

    public static void requestCDSPData(Context context, int width, int height, String postId, AdCDSPResponseListener listener) {
    }

    public static void requestCDSPBannerData(Context context, int width, int height, String postId, AdCDSPResponseListener listener) {
    }

    public static void resetCDSPState(View view, int state) {
    }
}

/*
 * Callback for a location request: the found location, or a failure.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

public interface CurrentLocationListener {
    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}

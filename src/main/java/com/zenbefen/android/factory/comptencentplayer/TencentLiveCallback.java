package com.zenbefen.android.factory.comptencentplayer;

/** Whether a play request could be started. */
public interface TencentLiveCallback {
    void onSuccess();

    void onError(Exception e);
}

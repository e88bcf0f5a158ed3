/*
 * Each callback gets a TencentLivePlayInfo with duration and current position in seconds, so one
 * listener can drive progress, buffering, size and error handling from a single type.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/** The live player's events. */
public interface TencentLivePlayListener {
    void onPlay(TencentLivePlayInfo info);

    void onPause(TencentLivePlayInfo info);

    void onStop(TencentLivePlayInfo info);

    void onBuffer(TencentLivePlayInfo info);

    void onUpdateProgress(TencentLivePlayInfo info);

    void onCompletion(TencentLivePlayInfo info);

    void onVideoSizeChange(TencentLivePlayInfo info);

    void onError(TencentLivePlayInfo info);
}

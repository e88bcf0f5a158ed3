package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/** A live or on-demand player of the live SDK: its view, and play, pause, resume, seek (s) and stop. */
public interface TencentLivePlayer {
    View getView();

    void setListener(TencentLivePlayListener listener);

    /** type: 0 live RTMP, 1 live FLV, 2 on-demand FLV, 3 HLS, 4 on-demand MP4. */
    void play(String url, int type, TencentLiveCallback callback);

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(int seconds);

    void stop();
}

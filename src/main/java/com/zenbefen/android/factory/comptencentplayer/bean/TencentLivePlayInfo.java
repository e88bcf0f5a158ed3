package com.zenbefen.android.factory.comptencentplayer.bean;

/** The player's state with an event: duration and position in seconds. */
public class TencentLivePlayInfo {
    private final int duration;
    private final int currentPosition;

    public TencentLivePlayInfo(int duration, int currentPosition) {
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}

package com.zenbefen.android.factory.util;

/** What a playing screen tells about its video: position, bitrate and frame rate. */
public interface GetVideoInfoListener {
    double getPosition();

    int getBitrate();

    int getFramesPerSecond();
}

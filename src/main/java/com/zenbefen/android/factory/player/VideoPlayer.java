package com.zenbefen.android.factory.player;

import android.app.Activity;

/** Makes the app's video players. */
public class VideoPlayer {
    /** True when the Qiniu player is part of the app, which can also play FLV streams. */
    public static boolean openQiuNiu = false;

    /** A player for the screen; kind names the player's layout (11 the live interaction one), which this player shares. */
    public static VideoPlayerBase getVideoPlayerPro(Activity activity, int kind) {
        return new VideoPlayerBase(activity);
    }
}

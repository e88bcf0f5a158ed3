package com.zenbefen.android.factory.player;

/** What the player's buttons ask of its screen. */
public interface VideoPlayListener {
    void comment();

    void loadVideoUrl(String videoUrl);

    void fullScreen();

    void share();

    void back();
}

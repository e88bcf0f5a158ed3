package com.zenbefen.android.factory.player;

/** The player has played its video to the end. */
public interface OnCompletionListener {
    void onCompletion();
}

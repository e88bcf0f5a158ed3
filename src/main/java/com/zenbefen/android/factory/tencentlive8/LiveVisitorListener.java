package com.zenbefen.android.factory.tencentlive8;

/** What a live room's viewer does when the stream fails, the host leaves or comes back, or the viewer leaves. */
public interface LiveVisitorListener {
    void onViewError();

    void hostLeave();

    void resume();

    void closeRoom();

    void backPressed();
}

package com.zenbefen.android.factory.danma;

import danmaku.DanmakuView;

/** The player's bullet comments, on the danmaku renderer. */
public class DanmakuUtil {
    private final DanmakuView view;

    public DanmakuUtil(DanmakuView view) {
        this.view = view;
    }

    /** Shows text at time (the renderer's clock), size in sp, colour ARGB; type, live and border are the renderer's options. */
    public void addDanmaku(String text, int type, int padding, boolean isLive, boolean hasBorder, long time, int textSizeSp, int color) {
        view.addItem(text, textSizeSp, color, padding);
    }

    public long getCurrentPosition() {
        return view.getCurrentTime();
    }
}

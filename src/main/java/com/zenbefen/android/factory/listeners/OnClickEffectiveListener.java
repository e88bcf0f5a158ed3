package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within a short time on the same listener. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private long lastClick = -INTERVAL_MS;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            onClickEffective(v);
        }
    }
}

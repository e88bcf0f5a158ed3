/*
 * Passes the system's minute tick on to its listener; it must be registered at runtime with a
 * filter for ACTION_TIME_TICK, since that broadcast is not delivered to receivers declared in the
 * manifest.
 */
package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls its listener on every ACTION_TIME_TICK, once a minute.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    public interface TimeTickListener {
        void isTimeTick();
    }

    private final TimeTickListener listener;

    public TimeTickReceiver(TimeTickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a missing listener are ignored.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && listener != null) {
            listener.isTimeTick();
        }
    }
}

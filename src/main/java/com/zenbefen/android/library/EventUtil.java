package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Posts {@link EventBean}s to registered screens; each gets them in its public
 * {@code onEventMainThread(EventBean)} on the main thread.
 */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();
    private final EventBus bus = EventBus.getDefault();

    public static EventUtil getInstance() {
        return instance;
    }

    /** Registering an object that is already registered does nothing. */
    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        bus.post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}

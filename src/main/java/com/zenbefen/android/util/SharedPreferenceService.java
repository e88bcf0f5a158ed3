/*
 * Lazily created singleton over the private app_settings preferences file. Its typed get and put
 * overloads return the given default for a missing key and save in the background.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings store, one SharedPreferences file. */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final SharedPreferences sp;

    private SharedPreferenceService(Context context) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // does not hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't build two instances; the context passed on any later call
     * is ignored.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, while the next get sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}

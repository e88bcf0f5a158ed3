package com.zenbefen.android.factory.utils;

/** Texts for sharing. */
public class ShareUtils {
    /** The brief as share text, cut to 100 characters; "" for none. */
    public static String getShareContent(String brief) {
        if (brief == null) {
            return "";
        }
        brief = brief.trim();
        return brief.length() > 100 ? brief.substring(0, 100) + "…" : brief;
    }
}

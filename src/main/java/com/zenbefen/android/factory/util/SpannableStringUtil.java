package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Text with parts in colour. */
public class SpannableStringUtil {

    /** The text with the characters from start to end (excluded) in the given colour. */
    public static CharSequence addColor(Context context, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

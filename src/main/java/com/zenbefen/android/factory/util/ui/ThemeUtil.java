package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;

/** Images and fonts of the app theme; this app has one theme, the resources as they are. */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static Drawable getDrawable(int resId) {
        return BaseApplication.getInstance().getResources().getDrawable(resId);
    }

    /** Text keeps the system font: the theme has no font of its own. */
    public static void setTextFont(Context context, TextView view) {
    }
}

package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/** A full-screen guide picture that a module shows the first time only; a tap closes it. */
public class GuideDialog {
    /** Shows the guide unless the one of this key (the module's sign and screen shape) was shown before. */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context context, String key) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        if (preferences.get(key, false)) {
            return;
        }
        preferences.put(key, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView guide = new ImageView(context);
        guide.setScaleType(ImageView.ScaleType.CENTER);
        guide.setImageResource(R.drawable.spot8_guide);
        guide.setBackgroundColor(0xaa000000);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}

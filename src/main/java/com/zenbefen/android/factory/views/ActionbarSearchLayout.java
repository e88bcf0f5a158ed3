/*
 * Builds a horizontal search button from a 24dp search icon and a grey label, centred vertically,
 * and works out its link only when getLink is called, from whatever module data setModuleData last
 * stored.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/** The search button of a module's action bar; its link is the module's search screen ("ui" + "Search"). */
public class ActionbarSearchLayout extends LinearLayout {
    /**
     * Null until setModuleData is called; getLink reads the "sign" and "ui" entries on every call,
     * so a later setModuleData changes the link without rebuilding the view.
     */
    private Map<String, String> module_data;

    public ActionbarSearchLayout(Context context) {
        super(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.spot8_action_search);
        addView(icon, new LayoutParams(SizeUtils.dp2px(24), SizeUtils.dp2px(24)));
        TextView word = new TextView(context);
        word.setText(R.string.spot8_search);
        word.setTextColor(0xff666666);
        addView(word);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public String getLink() {
        // With no module data the link is the empty string, not null, so callers can pass it on
        // without a null check.
        return module_data == null ? "" : Go2Util.join(module_data.get("sign"), module_data.get("ui") + "Search", null);
    }
}

package com.zenbefen.android.factory.adapter;

import android.content.Context;

import java.util.Map;

/**
 * The rows of the "mine" tabs (followed, answered, asked: mode 1, 2, 3). They are the same
 * question rows as the hot and trend lists, whatever the mode.
 */
public class HelpMineAdapter extends HelpTrendAdapter {

    public HelpMineAdapter(Context context, Map<String, String> module_data, int mode) {
        super(context, module_data);
    }
}

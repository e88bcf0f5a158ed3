package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.Map;

/**
 * The column bar of a fragment pager (TabPagerViewOfTabLayout); the module data may come later.
 */
public class CompColumnBarBaseOfTabLayout extends CompColumnBarBase {
    private HogeActionBar actionBar;

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context, null);
    }

    public void setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}

package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/** Base of a special's detail pages: the special's id ("id") and its column id ("column_id") from the arguments. */
public abstract class SpecialDetailBaseFragment extends BaseSimpleFragment {
    protected String specialId;
    protected String column_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            specialId = args.getString("id");
            column_id = args.getString("column_id");
        }
    }
}

package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/** Actions on one special of a module, such as sharing it. */
public class SpecialStyle1Util {
    private final Context context;
    private final String sign;
    private final Map<String, String> module_data;

    public SpecialStyle1Util(Context context, String sign, Map<String, String> module_data, String id, String column_id) {
        this.context = context;
        this.sign = sign;
        this.module_data = module_data;
    }

    /** Shares the special under the module's name. */
    public void share() {
        Bundle bundle = new Bundle();
        bundle.putString("title", ConfigureUtils.getMultiValue(module_data, "name", ""));
        Go2Util.goShareActivity(context, sign, bundle, null);
    }
}

package com.zenbefen.android.factory.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * The located column of a news module: with attrs/CompColumnBar/openLocation on, the device's
 * province becomes one more column, a keyword column that lists the news naming it.
 */
public class NewsLocationTabUtil {

    public interface IDoNextListener {
        /** localTag is null when location is off or no place is known. */
        void doNext(TagBean localTag);
    }

    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data, final IDoNextListener listener) {
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openLocation", "0"))) {
            listener.doNext(null);
            return;
        }
        LocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                if (Util.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
                    listener.doNext(null);
                    return;
                }
                TagBean tag = new TagBean();
                tag.setName(Variable.LOCATION_PROVINCE_NAME);
                tag.setKeyword(Variable.LOCATION_PROVINCE_NAME);
                listener.doNext(tag);
            }

            @Override
            public void onReceiveLocationFail() {
                listener.doNext(null);
            }
        });
    }
}

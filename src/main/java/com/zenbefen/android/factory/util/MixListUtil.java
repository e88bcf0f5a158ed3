package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/** Helpers of the mixed lists: slides from list items, and the second-level columns of a column. */
public class MixListUtil {

    public interface IMixListListener {
        /** data is the List of TagBean that was loaded. */
        void next(Object data);
    }

    public static SliderDataBean formatterBean(NewsBean item) {
        SliderDataBean bean = new SliderDataBean();
        bean.setId(item.getId());
        bean.setContent_id(item.getContent_id());
        bean.setContent_fromid(item.getContent_fromid());
        bean.setModule_id(item.getModule_id());
        bean.setTitle(item.getTitle());
        bean.setImgUrl(item.getImgUrl());
        bean.setOutlink(item.getOutlink());
        bean.setPublish_time(item.getPublish_time());
        bean.setAd(item.isAd());
        bean.setAd_id(item.getAd_id());
        bean.setClktracker(item.getClktracker());
        return bean;
    }

    /** Requests the module's column list below the tag (column_url with fid) and hands on the columns; nothing on failure. */
    public static void loadSubTag(Context context, Map<String, String> module_data, TagBean tag, final IMixListListener listener) {
        Map<String, String> api_data = ConfigureUtils.toMap(module_data == null ? null : module_data.get("api"));
        String url = ConfigureUtils.getUrl(api_data, "column_url") + "&fid=" + tag.getId();
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                listener.next(JsonUtil.getTagBeanList(json));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }
}

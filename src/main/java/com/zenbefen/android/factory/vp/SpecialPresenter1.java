package com.zenbefen.android.factory.vp;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/** Loads a special's data from the server and hands it to the page. */
public class SpecialPresenter1 {
    private final ISpecialView1 view;
    private final DataRequestUtil dataRequestUtil;
    private final Map<String, String> api_data;

    public SpecialPresenter1(ISpecialView1 view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context, Map<String, String> api_data) {
        this.view = view;
        this.dataRequestUtil = dataRequestUtil;
        this.api_data = api_data;
    }

    /** One page of the column's content from offset; a reply without a content list gives a null list. */
    public void getSpecialColumnContent(final boolean isRefresh, String columnId, int offset) {
        String url = ConfigureUtils.getUrl(api_data, "special_column_content") + "&column_id=" + columnId
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                view.specialColumnContent(isRefresh, parseSlide(response));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                view.specialColumnContentError();
            }
        });
    }

    static SpecialSlideBean parseSlide(String response) {
        SpecialSlideBean bean = new SpecialSlideBean();
        try {
            JSONArray array = new JSONObject(response).optJSONArray("curriculum_content");
            if (array == null) {
                return bean;
            }
            ArrayList<SpecialContent> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                SpecialContent content = new SpecialContent();
                content.setId(JsonUtil.parseJsonBykey(obj, "id"));
                content.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                content.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                content.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                JSONObject pic = obj.optJSONObject("indexpic");
                if (pic != null) {
                    content.setIndexpic(JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                            + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename"));
                }
                list.add(content);
            }
            bean.setCurriculumContentList(list);
        } catch (Exception e) {
            // not a page of content: no list
        }
        return bean;
    }
}

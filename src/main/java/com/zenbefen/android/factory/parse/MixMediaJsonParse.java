/*
 * Turns the media hub's JSON array text into bean lists with org.json. array parses the text once,
 * and each getter walks the elements and copies fields by key. Image fields pass their raw value
 * to imageUrl. Text that is not an array ends in an empty list and a log line, never an exception.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import static com.zenbefen.android.factory.util.NewsJsonUtil.imageUrl;
import static com.zenbefen.android.factory.util.json.JsonUtil.parseJsonBykey;

/** Reads the media hub's JSON arrays: live channels, VOD columns and VOD episodes. Bad text gives what was read. */
public class MixMediaJsonParse {

    public static ArrayList<MixMediaBean> getChannelList(String json) {
        ArrayList<MixMediaBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, such as numbers, strings or null, are skipped instead
            // of failing the list. A bean's position in the result may therefore be lower than its
            // index in the array.
            if (obj == null) {
                continue;
            }
            MixMediaBean bean = new MixMediaBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setName(parseJsonBykey(obj, "name"));
            bean.setProgram(parseJsonBykey(obj, "program"));
            // The raw logo value goes to imageUrl, which produces the string stored on the bean.
            bean.setLogo(imageUrl(obj.opt("logo")));
            bean.setAudio_only(parseJsonBykey(obj, "audio_only"));
            bean.setOutlink(parseJsonBykey(obj, "outlink"));
            list.add(bean);
        }
        return list;
    }

    /** VOD columns and VOD episodes share one shape. */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        JSONArray array = array(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            VodBean bean = new VodBean();
            bean.setId(parseJsonBykey(obj, "id"));
            bean.setName(parseJsonBykey(obj, "name"));
            bean.setTitle(parseJsonBykey(obj, "title"));
            bean.setBrief(parseJsonBykey(obj, "brief"));
            // icon and indexpic are both resolved through imageUrl, the same way as a channel
            // logo.
            bean.setIcon(imageUrl(obj.opt("icon")));
            bean.setIndexpic(imageUrl(obj.opt("indexpic")));
            bean.setUpdated_at(parseJsonBykey(obj, "updated_at"));
            bean.setOutlink(parseJsonBykey(obj, "outlink"));
            list.add(bean);
        }
        return list;
    }

    private static JSONArray array(String json) {
        try {
            // A null reply is parsed as empty text. That is not an array, so it also reaches the
            // catch below.
            return new JSONArray(json == null ? "" : json);
        } catch (JSONException e) {
            LogUtil.e("MixMediaJsonParse", "not a list: " + e.getMessage());
            // An empty list lets MixMediaStyle1Model, which falls back to "" on a failed load,
            // post an empty result instead of an exception.
            return new JSONArray();
        }
    }
}

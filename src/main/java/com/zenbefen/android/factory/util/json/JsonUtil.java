package com.zenbefen.android.factory.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /** The value at key as text ("" when obj is null, the key is missing or the value is null); objects and arrays as JSON text. */
    public static String parseJsonBykey(JSONObject obj, String key) {
        if (obj == null || key == null) {
            return "";
        }
        Object value = obj.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /**
     * Columns from a JSON array of objects with id, name, keyword, haveSecondColumn and linkUrl.
     * Never null: text that is not such an array gives the columns read so far.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setKeyword(parseJsonBykey(obj, "keyword"));
                bean.setHaveSecondColumn(parseJsonBykey(obj, "haveSecondColumn"));
                bean.setLinkUrl(parseJsonBykey(obj, "linkUrl"));
                list.add(bean);
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.w("JsonUtil", "columns: " + e.getMessage());
        }
        return list;
    }

    /** A navigator carries no columns of its own in this app (see {@link NavBean}): an empty list. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean navBean) {
        return new ArrayList<>();
    }

    /** The JSON text read into a new object of the class, or null when it does not fit. */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The JSON array of menu modules read into ModuleBeans; an empty list when it does not fit. */
    public static List<ModuleBean> parseModule(String json) {
        try {
            List<ModuleBean> list = new Gson().fromJson(json, new TypeToken<List<ModuleBean>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}

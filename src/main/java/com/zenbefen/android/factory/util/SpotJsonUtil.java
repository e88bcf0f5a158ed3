package com.zenbefen.android.factory.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotGiftContentBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;

import java.util.ArrayList;

/**
 * Parses the spot module's answers. Lists are JSON arrays of objects whose keys are the bean's
 * fields; a picture is {host, dir, filepath, filename}. Bad JSON gives an empty list, false or 0.
 */
public class SpotJsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ImageData.class, (JsonDeserializer<ImageData>) (json, type, context) -> image(json))
            .create();

    private static ImageData image(JsonElement json) {
        ImageData data = new ImageData();
        if (json.isJsonObject()) {
            JsonObject o = json.getAsJsonObject();
            StringBuilder url = new StringBuilder();
            for (String key : new String[]{"host", "dir", "filepath", "filename"}) {
                url.append(o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "");
            }
            data.setUrl(url.toString());
        }
        return data;
    }

    /** The objects of a JSON array (or of a single object) as beans; entries that do not fit are left out. */
    public static <T> ArrayList<T> list(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        JsonElement root;
        try {
            root = JsonParser.parseString(json == null ? "" : json);
        } catch (RuntimeException e) {
            return list;
        }
        Iterable<JsonElement> items = root.isJsonArray() ? root.getAsJsonArray() : java.util.Collections.singletonList(root);
        for (JsonElement item : items) {
            try {
                if (item.isJsonObject()) {
                    list.add(GSON.fromJson(item, type));
                }
            } catch (RuntimeException ignored) {
            }
        }
        return list;
    }

    /** The first object of an array, or the object itself; null when there is none. */
    static JsonObject first(String json) {
        try {
            JsonElement root = JsonParser.parseString(json == null ? "" : json);
            if (root.isJsonArray() && root.getAsJsonArray().size() > 0) {
                root = root.getAsJsonArray().get(0);
            }
            return root.isJsonObject() ? root.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static ArrayList<SpotTypeBean> getSpot8SortList(String json) {
        return list(json, SpotTypeBean.class);
    }

    public static ArrayList<SpotBean> getSpotList(String json) {
        return list(json, SpotBean.class);
    }

    /** The spots of one kind: 0 notices, 1 live now, 2 replays (their time_status). */
    public static ArrayList<SpotBean> getSpotList(String json, int type) {
        ArrayList<SpotBean> list = new ArrayList<>();
        for (SpotBean bean : getSpotList(json)) {
            if (bean.getTime_status() == type) {
                list.add(bean);
            }
        }
        return list;
    }

    public static ArrayList<SpotBean> getSpotDetailList(String json) {
        return list(json, SpotBean.class);
    }

    /** Gift comments, newest first. */
    public static ArrayList<SpotGiftContentBean> getSpotLiveGiftLists(String json) {
        return list(json, SpotGiftContentBean.class);
    }

    /** Whether the member group of {"is_report": 1} may report. */
    public static boolean isHasReportAuthority(String json) {
        JsonObject object = first(json);
        return object != null && object.has("is_report") && "1".equals(object.get("is_report").toString().replace("\"", ""));
    }

    /** The spot's heart total of {"xin_num": n}; 0 when there is none. */
    public static int getHeartNum(String json) {
        try {
            JsonObject object = first(json);
            return object == null || !object.has("xin_num") ? 0 : object.get("xin_num").getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

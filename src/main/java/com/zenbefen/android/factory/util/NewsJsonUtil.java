/*
 * Turns a list answer into a JSONArray in items and maps each object to a NewsBean in getNewsBean.
 * getNewsBeanList then drops items that earlier pages already showed, while getNewsAdBean flags
 * every entry as an ad. getNewsBeanList leaves its paging state in two static fields that all
 * callers share, so read getLoadedId and getLoadedCount after the call they describe and before
 * another list is parsed. The statistics hooks only write to the log.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import static com.zenbefen.android.factory.util.json.JsonUtil.parseJsonBykey;

/**
 * Reads the mixed news lists: a JSON array of items, or an object holding it under "list".
 * The last page read leaves its state behind: the ids loaded so far (comma-joined, used to drop
 * items that a later page repeats) and the number of items the page held (the paging step).
 */
public class NewsJsonUtil {
    /**
     * Holds the comma-joined ids of every item kept so far; each getNewsBeanList call replaces the
     * whole value.
     */
    private static String loadedId = "";
    /**
     * Counts the raw array entries, so repeats and non-object entries still count: 20 entries with
     * 3 repeats give 20 here but 17 beans.
     */
    private static int loadedCount = 0;

    public static List<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset, String loadedIds) {
        List<NewsBean> list = new ArrayList<>();
        // Previous ids seed the set so that an id already shown is dropped; with loadedIds "5,7"
        // the set starts as {5, 7}.
        Set<String> seen = new HashSet<>(Arrays.asList(loadedIds == null ? new String[0] : loadedIds.split(",")));
        // The builder continues from the earlier ids, so "5,7" plus a page holding 7 and 9 ends as
        // "5,7,9".
        StringBuilder ids = new StringBuilder(loadedIds == null ? "" : loadedIds);
        JSONArray array = items(json);
        loadedCount = array.length();
        for (int i = 0; i < array.length(); i++) {
            NewsBean bean = getNewsBean(array.optJSONObject(i));
            // Entries that are not objects give null and are skipped. seen.add returns false for a
            // repeat, which also drops a duplicate within the same page. Items with an empty id
            // are never checked and are always kept.
            if (bean == null || (!bean.getId().isEmpty() && !seen.add(bean.getId()))) {
                continue;
            }
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
            list.add(bean);
        }
        loadedId = ids.toString();
        return list;
    }

    public static String getLoadedId() {
        return loadedId;
    }

    public static int getLoadedCount() {
        return loadedCount;
    }

    /** In-list ads: items as above, each with "pos", the row index it goes to. */
    public static List<NewsBean> getNewsAdBean(String json) {
        List<NewsBean> list = new ArrayList<>();
        JSONArray array = items(json);
        for (int i = 0; i < array.length(); i++) {
            NewsBean bean = getNewsBean(array.optJSONObject(i));
            if (bean != null) {
                // Every parsed entry becomes an ad, whatever its is_ad says.
                bean.setAd(true);
                list.add(bean);
            }
        }
        return list;
    }

    /** Content statistics go to the maker's statistics service, which this app does not have. */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        LogUtil.d("open " + bean.getModule_id() + "/" + bean.getId());
    }

    public static void onNewsSlideStatiticsAction(Context context, SliderDataBean bean) {
        LogUtil.d("open slide " + bean.getModule_id() + "/" + bean.getId());
    }

    private static JSONArray items(String json) {
        try {
            String s = json == null ? "" : json.trim();
            // The object form carries its items under "list"; without that key the page is empty.
            if (s.startsWith("{")) {
                JSONArray list = new JSONObject(s).optJSONArray("list");
                return list == null ? new JSONArray() : list;
            }
            return new JSONArray(s);
        } catch (JSONException e) {
            LogUtil.e("NewsJsonUtil", "not a list: " + e.getMessage());
            return new JSONArray();
        }
    }

    private static NewsBean getNewsBean(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        NewsBean bean = new NewsBean();
        bean.setId(parseJsonBykey(obj, "id"));
        bean.setContent_id(parseJsonBykey(obj, "content_id"));
        bean.setContent_fromid(parseJsonBykey(obj, "content_fromid"));
        bean.setModule_id(parseJsonBykey(obj, "module_id"));
        bean.setBundle_id(parseJsonBykey(obj, "bundle_id"));
        bean.setCssid(parseJsonBykey(obj, "cssid"));
        bean.setTitle(parseJsonBykey(obj, "title"));
        bean.setBrief(parseJsonBykey(obj, "brief"));
        bean.setTag(parseJsonBykey(obj, "tag"));
        bean.setSource(parseJsonBykey(obj, "source"));
        bean.setOutlink(parseJsonBykey(obj, "outlink"));
        bean.setPublish_time(parseJsonBykey(obj, "publish_time"));
        bean.setComment_num(parseJsonBykey(obj, "comment_num"));
        bean.setTuji_num(parseJsonBykey(obj, "tuji_num"));
        bean.setCard_mark(parseJsonBykey(obj, "card_mark"));
        bean.setAd_id(parseJsonBykey(obj, "ad_id"));
        bean.setClktracker(parseJsonBykey(obj, "clktracker"));
        bean.setIs_have_content_video(parseJsonBykey(obj, "is_have_content_video"));
        bean.setImgUrl(imageUrl(obj.opt("indexpic")));
        // These flags are true only when the value's text is exactly "1".
        bean.setSlide("1".equals(parseJsonBykey(obj, "is_slide")));
        bean.setModule("1".equals(parseJsonBykey(obj, "is_module")));
        bean.setAd("1".equals(parseJsonBykey(obj, "is_ad")));
        // optInt gives 0 when pos is missing or is not a number.
        bean.setAdPos(obj.optInt("pos"));
        List<String> pics = new ArrayList<>();
        JSONArray childs = obj.optJSONArray("childs_data");
        // The null check in the loop condition gives an empty picture list when childs_data is
        // absent.
        for (int i = 0; childs != null && i < childs.length(); i++) {
            pics.add(imageUrl(childs.opt(i)));
        }
        bean.setChild_datas(pics);
        return bean;
    }

    /** A picture is a URL, or an object of host, dir, filepath and filename that join into one. */
    public static String imageUrl(Object pic) {
        if (pic instanceof JSONObject) {
            JSONObject o = (JSONObject) pic;
            // The parts join with no separator, so each must end in its own slash: host "h/", dir
            // "d/", filepath "" and filename "f.jpg" give "h/d/f.jpg".
            return parseJsonBykey(o, "host") + parseJsonBykey(o, "dir") + parseJsonBykey(o, "filepath") + parseJsonBykey(o, "filename");
        }
        // JSONObject.NULL is JSON's null value; mapping it to "" keeps the text "null" out of
        // URLs, while strings and numbers pass through toString.
        return pic == null || pic == JSONObject.NULL ? "" : pic.toString();
    }
}

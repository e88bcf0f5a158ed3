package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app configuration (assets/config.json) and the URLs built from it.
 * Maps hold the top-level values of a JSON object as text; nested objects stay JSON text and are
 * read with paths such as "attrs/CompColumnBar/openColumn".
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<>();
    public static Map<String, String> api_map = new HashMap<>();
    public static Map<String, String> list_style_map = new HashMap<>();
    public static MainUI mainUI = MainUI.tabbed;

    private static final Map<String, Map<String, String>> modules = new LinkedHashMap<>();
    private static final List<String> menuSigns = new ArrayList<>();
    private static final List<String> moreModules = new ArrayList<>();
    private static String baseUrl = "";
    private static String appid = "";

    /** Reads assets/config.json. */
    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            init(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read assets/config.json", e);
        }
    }

    /**
     * Loads a configuration. The API base URL is the system property content.base.url when set,
     * else baseset/api_base_url. Every api value is made absolute against it and given the common
     * query (appid, appkey), so that callers can append "&k=v".
     */
    public static void init(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        config_map = toMap(json);
        JSONObject baseset = config.optJSONObject("baseset");
        baseUrl = System.getProperty("content.base.url", baseset == null ? "" : baseset.optString("api_base_url"));
        if (!baseUrl.isEmpty() && !baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        appid = baseset == null ? "" : baseset.optString("appid");
        String common = "appid=" + encode(appid) + "&appkey=" + encode(baseset == null ? "" : baseset.optString("appkey"));
        JSONObject api = config.optJSONObject("api");
        api_map = api == null ? new HashMap<String, String>() : toMap(absolute(api, common).toString());
        JSONObject listStyle = config.optJSONObject("list_style");
        list_style_map = listStyle == null ? new HashMap<String, String>() : toMap(listStyle.toString());
        try {
            mainUI = MainUI.valueOf(config.optString("mainUI", MainUI.tabbed.name()));
        } catch (IllegalArgumentException e) {
            mainUI = MainUI.tabbed;
        }
        modules.clear();
        JSONArray list = config.optJSONArray("modules");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject module = list.getJSONObject(i);
            JSONObject moduleApi = module.optJSONObject("api");
            if (moduleApi != null) {
                module.put("api", absolute(moduleApi, common));
            }
            Map<String, String> map = toMap(module.toString());
            JSONObject attrs = module.optJSONObject("attrs");
            for (Iterator<String> it = attrs == null ? null : attrs.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                map.put("attrs/" + key, attrs.get(key).toString());
            }
            for (String sign : new String[]{module.optString("uniqueid"), module.optString("sign")}) {
                if (!sign.isEmpty()) {
                    modules.put(sign, map);
                }
            }
        }
        readList(config.optJSONArray("menu"), menuSigns);
        readList(config.optJSONArray("more_modules"), moreModules);
    }

    private static JSONObject absolute(JSONObject api, String common) throws JSONException {
        JSONObject result = new JSONObject();
        for (Iterator<String> it = api.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = api.get(key);
            if (value instanceof JSONObject) {
                result.put(key, absolute((JSONObject) value, common));
            } else {
                String url = String.valueOf(value);
                if (!url.isEmpty()) {
                    url = appendQuery(url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url, common);
                }
                result.put(key, url);
            }
        }
        return result;
    }

    private static void readList(JSONArray array, List<String> into) {
        into.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The signs of the bottom-menu modules, in order. */
    public static List<String> getMenuSigns() {
        return new ArrayList<>(menuSigns);
    }

    public static MainUI getMainUI() {
        return mainUI;
    }

    /** A copy of the module's settings (empty for an unknown sign), with its attrs also flattened as "attrs/key". */
    public static Map<String, String> getModuleData(String sign) {
        Map<String, String> module = modules.get(sign);
        return module == null ? new HashMap<String, String>() : new HashMap<>(module);
    }

    /** True when the module opens from the "more" area rather than as a bottom-menu tab. */
    public static boolean isMoreModule(String sign) {
        return moreModules.contains(sign);
    }

    /** JSON object text to a map of its top-level values as text; null, "" or invalid text gives an empty map. */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = object.get(key);
                if (value != JSONObject.NULL) {
                    map.put(key, value.toString());
                }
            }
        } catch (JSONException e) {
            LogUtil.w("ConfigureUtils", "not a JSON object: " + json);
        }
        return map;
    }

    /**
     * The value at a path: the literal key first, else the first segment's JSON text walked down the
     * remaining segments. Objects and arrays come back as JSON text; missing or empty gives def.
     */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        String value = map.get(path);
        if (value == null && path.contains("/")) {
            String[] parts = path.split("/");
            value = map.get(parts[0]);
            for (int i = 1; i < parts.length && value != null; i++) {
                try {
                    Object o = new JSONObject(value).opt(parts[i]);
                    value = o == null || o == JSONObject.NULL ? null : o.toString();
                } catch (JSONException e) {
                    value = null;
                }
            }
        }
        return value == null || value.isEmpty() ? def : value;
    }

    public static String getSingleValue(Map<String, String> map, String key, String def) {
        return getMultiValue(map, key, def);
    }

    /** The primary map's value, else the fallback map's, else def. */
    public static String getMultiValueByMain(Map<String, String> primary, Map<String, String> fallback,
                                             String primaryPath, String fallbackPath, String def) {
        String value = getMultiValue(primary, primaryPath, null);
        return value != null ? value : getMultiValue(fallback, fallbackPath, def);
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        String value = getMultiValue(map, path, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static float getMultiFloatNum(Map<String, String> map, String path, float def) {
        try {
            return Float.parseFloat(getMultiValue(map, path, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The colour at a path, else defColor; 0 when neither is a colour. */
    public static int getMultiColor(Map<String, String> map, String path, String defColor) {
        Integer color = color(getMultiValue(map, path, null));
        return color != null ? color : parseColor(defColor);
    }

    /** The primary map's colour, else the fallback map's, else defColor. */
    public static int getMultiColorByMain(Map<String, String> primary, Map<String, String> fallback,
                                          String primaryPath, String fallbackPath, String defColor) {
        Integer color = color(getMultiValue(primary, primaryPath, null));
        return color != null ? color : getMultiColor(fallback, fallbackPath, defColor);
    }

    /** #RGB, #RRGGBB, #AARRGGBB or 0xAARRGGBB; 0 for anything else. */
    public static int parseColor(String value) {
        Integer color = color(value);
        return color == null ? 0 : color;
    }

    private static Integer color(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        String hex;
        if (v.startsWith("#")) {
            hex = v.substring(1);
        } else if (v.startsWith("0x") || v.startsWith("0X")) {
            hex = v.substring(2);
        } else {
            return null;
        }
        if (hex.length() == 3) {
            hex = new String(new char[]{hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2)});
        }
        if (hex.length() == 6) {
            hex = "ff" + hex;
        }
        if (hex.length() != 8) {
            return null;
        }
        try {
            return (int) Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The feature keys enabled for a module: its attrs/solidify, a JSON array or a comma list. */
    public static List<String> readModuleSolidify(Map<String, String> module_data) {
        List<String> list = new ArrayList<>();
        String value = getMultiValue(module_data, "attrs/solidify", "");
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /**
     * The URL configured at key (a flat key or a path), with the module's app id when one is set,
     * the user's access_token when signed in, and params appended in key order; "" when the key
     * has no URL.
     */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        String url = getMultiValue(map, key, "");
        if (url.isEmpty()) {
            return "";
        }
        if (!Util.isEmpty(Variable.MODULE_API_KEY)) {
            url = url.replace("appid=" + encode(appid) + "&", "appid=" + encode(Variable.MODULE_API_KEY) + "&");
        }
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN) && !url.contains("access_token=")) {
            url = appendQuery(url, "access_token=" + encode(Variable.SETTING_USER_TOKEN));
        }
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                url = appendQuery(url, encode(e.getKey()) + "=" + encode(e.getValue()));
            }
        }
        return url;
    }

    private static String appendQuery(String url, String query) {
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Views that a screen-wide gesture should leave alone; this app has no such gesture, so nothing is kept. */
    public static void addIngoreView(View view) {
    }

    public static void removeIngoreView(View view) {
    }
}

/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** JSON helpers for the handlers: pages, parameter filters, fields and the app's error answer. */
final class Json {
    private Json() {
    }

    /** The page of items that the request's offset and count select (count defaults to defaultCount). */
    static JsonArray page(JsonArray items, Request request, int defaultCount) {
        int offset = Math.max(0, request.intParam("offset", 0));
        int count = Math.max(0, request.intParam("count", defaultCount));
        JsonArray page = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + count; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** The items whose field equals the request's parameter of the same name, for each key the request gives. */
    static JsonArray filter(JsonArray items, Request request, String... keys) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            boolean match = true;
            for (String key : keys) {
                String wanted = request.param(key);
                match &= wanted.isEmpty() || wanted.equals(str(item.getAsJsonObject(), key));
            }
            if (match) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** The field as text, "" when absent or null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The app's error answer. */
    static JsonObject error(String code, String text) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("ErrorText", text);
        return error;
    }
}

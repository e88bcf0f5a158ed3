/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * mix/...: the mixed news list (columns, content pages, in-list ads) and the media hub (live
 * channels, VOD columns, VOD episodes), from the data's mix_* arrays.
 */
final class MixHandler implements Handler {
    @Override
    public String module() {
        return "mix";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "column_url":
                return matching(request.list("mix_columns"), "fid", request.param("fid").isEmpty() ? "0" : request.param("fid"));
            case "content_url":
                return Json.page(content(request), request, 20);
            case "ad_news":
                return matching(request.list("mix_ads"), "colid", request.param("colid"));
            case "channel":
                return Json.page(request.list("mix_channels"), request, 20);
            case "column":
                return request.list("mix_vod_columns");
            case "vod":
                return Json.page(matching(request.list("mix_episodes"), "column_id", request.param("column_id")), request, 20);
            default:
                return null;
        }
    }

    /**
     * The column's news (all news when no column is asked for; for a search, the news whose title
     * holds the text), slides and module items first.
     */
    private static JsonArray content(Request request) {
        String search = request.param("search_text");
        JsonArray first = new JsonArray();
        JsonArray rows = new JsonArray();
        for (JsonElement item : request.list("mix_news")) {
            JsonObject news = item.getAsJsonObject();
            boolean match = search.isEmpty()
                    ? !request.params.containsKey("column_id") || Json.str(news, "column_id").equals(request.param("column_id"))
                    : Json.str(news, "title").contains(search);
            if (match) {
                boolean lead = "1".equals(Json.str(news, "is_slide")) || "1".equals(Json.str(news, "is_module"));
                (lead ? first : rows).add(news);
            }
        }
        first.addAll(rows);
        return first;
    }

    /** The items whose field is exactly value. */
    private static JsonArray matching(JsonArray items, String field, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (Json.str(item.getAsJsonObject(), field).equals(value)) {
                kept.add(item);
            }
        }
        return kept;
    }
}

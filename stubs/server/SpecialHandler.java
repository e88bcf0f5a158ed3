/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** special/...: the specials (topics) of the data "special", each with its column of experts. */
final class SpecialHandler implements Handler {
    @Override
    public String module() {
        return "special";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "special_column_content":
                return columnContent(request);
            case "expert":
                return expert(request);
            default:
                return null;
        }
    }

    /** The page (offset, count) of the experts of the special column_id, as "curriculum_content". */
    private Object columnContent(Request request) {
        for (JsonElement item : request.list("special")) {
            JsonObject special = item.getAsJsonObject();
            if (Json.str(special, "id").equals(request.param("column_id"))) {
                JsonArray content = new JsonArray();
                for (JsonElement e : Json.page(special.getAsJsonArray("experts"), request, 20)) {
                    JsonObject expert = e.getAsJsonObject().deepCopy();
                    JsonObject pic = new JsonObject();
                    pic.addProperty("host", request.baseUrl());
                    pic.addProperty("dir", "special/");
                    pic.addProperty("filepath", "");
                    pic.addProperty("filename", Json.str(expert, "indexpic"));
                    expert.add("indexpic", pic);
                    expert.addProperty("outlink", request.baseUrl() + "special/expert?id=" + Json.str(expert, "id"));
                    content.add(expert);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("id", Json.str(special, "id"));
                answer.addProperty("title", Json.str(special, "title"));
                answer.add("curriculum_content", content);
                return answer;
            }
        }
        return Json.error("no_special", "No such special");
    }

    /** An expert's page. */
    private String expert(Request request) {
        for (JsonElement item : request.list("special")) {
            for (JsonElement e : item.getAsJsonObject().getAsJsonArray("experts")) {
                JsonObject expert = e.getAsJsonObject();
                if (Json.str(expert, "id").equals(request.param("id"))) {
                    return "<html><body><h3>" + Json.str(expert, "title") + "</h3><p>" + Json.str(expert, "brief") + "</p></body></html>";
                }
            }
        }
        return "<html><body><p>No such expert</p></body></html>";
    }
}

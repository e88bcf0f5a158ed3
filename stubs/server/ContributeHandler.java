/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * contribute/...: the contribute module. Topics (contribute_sorts), contributions newest first
 * (contribute_items), the signed-in member's own, and the multipart create that stores a new one.
 */
final class ContributeHandler implements Handler {
    @Override
    public String module() {
        return "contribute";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "contribute_sort":
                return request.list("contribute_sorts");
            case "contribute_show":
                return Json.page(newestFirst(request.list("contribute_items"), null), request, 20);
            case "contribute_show_self":
                return request.member() == null ? Json.error("no_login", "请先登录")
                        : Json.page(newestFirst(request.list("contribute_items"), Json.str(request.member(), "member_id")), request, 20);
            case "contribute":
                return create(request);
            default:
                return null;
        }
    }

    /** The items, of one member when memberId is given, by update_time falling. */
    private static JsonArray newestFirst(JsonArray items, String memberId) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement item : items) {
            if (memberId == null || memberId.equals(Json.str(item.getAsJsonObject(), "member_id"))) {
                kept.add(item.getAsJsonObject());
            }
        }
        kept.sort((a, b) -> Long.compare(Long.parseLong(Json.str(b, "update_time")), Long.parseLong(Json.str(a, "update_time"))));
        JsonArray sorted = new JsonArray();
        kept.forEach(sorted::add);
        return sorted;
    }

    /** Stores the multipart contribution of the signed-in member with its fields and file names. */
    private Object create(Request request) {
        JsonObject member = request.member();
        if (member == null) {
            return Json.error("no_login", "请先登录");
        }
        Map<String, String> fields = new HashMap<>(), files = new HashMap<>();
        multipart(request, fields, files);
        String content = fields.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Json.error("content_empty", "内容不能为空");
        }
        JsonArray items = request.list("contribute_items");
        int id = 1;
        for (JsonElement item : items) {
            id = Math.max(id, Integer.parseInt(Json.str(item.getAsJsonObject(), "id")) + 1);
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(id));
        item.addProperty("member_id", Json.str(member, "member_id"));
        item.addProperty("title", content.length() > 30 ? content.substring(0, 30) : content);
        item.addProperty("content", content);
        for (String key : new String[]{"sort_id", "tel", "baidu_latitude", "baidu_longitude", "addr"}) {
            item.addProperty(key, fields.getOrDefault(key, ""));
        }
        item.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        item.addProperty("audit", "待审核");
        item.addProperty("color", "#ff9800");
        item.addProperty("opinion", "");
        String media = files.getOrDefault("videofile", "");
        item.addProperty("videolog", media.isEmpty() || media.endsWith(".amr") ? "0" : "1");
        item.addProperty("videofile", media);
        item.addProperty("indexpic", "");
        JsonArray pics = new JsonArray();
        files.entrySet().stream().filter(e -> e.getKey().startsWith("photos[")).sorted(Map.Entry.comparingByKey())
                .forEach(e -> pics.add(e.getValue()));
        item.add("pics", pics);
        items.add(item);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", String.valueOf(id));
        answer.addProperty("msg", "提交成功");
        answer.addProperty("copywriting_credit", "0");
        JsonArray reply = new JsonArray();
        reply.add(answer);
        return reply;
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** Splits a multipart/form-data body into its text fields and the file names of its file parts. */
    private static void multipart(Request request, Map<String, String> fields, Map<String, String> files) {
        int b = request.contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + request.contentType.substring(b + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = DISPOSITION.matcher(end < 0 ? "" : part.substring(0, end));
            if (!m.find()) {
                continue;
            }
            if (m.group(2) != null) {
                files.put(m.group(1), new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String value = part.substring(end + 4).replaceAll("\r\n$", "");
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}

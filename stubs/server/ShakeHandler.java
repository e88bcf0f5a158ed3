/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * shake/...: the shake module. The data "shake" holds the channel groups; each sub-channel has its
 * background, the points a shake costs (need_score), whether its draw is open (start_flag) and its
 * prizes, drawn in turn per member. Each draw is kept in "shake_draws" and changes the member's
 * credit1 (member/m_member_credits) by the prize less the cost.
 */
final class ShakeHandler implements Handler {
    @Override
    public String module() {
        return "shake";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "tv_interact_sort":
                return channels(request);
            case "get_lottery_bg":
                return background(request);
            case "tv_interact":
                return draw(request);
            case "win_record":
                return winRecord(request);
            case "game_rule":
                return "<html><body><p>Shake your phone to draw points. Each shake costs the points the channel shows.</p></body></html>";
            default:
                return null;
        }
    }

    /** The groups with their sub-channels' ids and names. */
    private JsonArray channels(Request request) {
        JsonArray groups = new JsonArray();
        for (JsonElement item : request.list("shake")) {
            JsonObject group = item.getAsJsonObject().deepCopy();
            JsonArray subset = new JsonArray();
            for (JsonElement sub : group.getAsJsonArray("subset")) {
                JsonObject channel = new JsonObject();
                for (String key : new String[]{"id", "fid", "name"}) {
                    channel.addProperty(key, Json.str(sub.getAsJsonObject(), key));
                }
                subset.add(channel);
            }
            group.add("subset", subset);
            groups.add(group);
        }
        return groups;
    }

    private JsonObject channel(Request request, String id) {
        for (JsonElement group : request.list("shake")) {
            for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("subset")) {
                if (Json.str(sub.getAsJsonObject(), "id").equals(id)) {
                    return sub.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The channel's background image and cost; none for an unknown channel. */
    private JsonArray background(Request request) {
        JsonArray answer = new JsonArray();
        JsonObject channel = channel(request, request.param("sort_id"));
        if (channel != null) {
            JsonObject bg = new JsonObject();
            bg.addProperty("need_score", Json.str(channel, "need_score"));
            JsonObject image = new JsonObject();
            image.addProperty("host", request.baseUrl());
            image.addProperty("dir", "shake/");
            image.addProperty("filepath", "");
            image.addProperty("filename", Json.str(channel, "lottery_bg"));
            bg.add("lottery_bg", image);
            answer.add(bg);
        }
        return answer;
    }

    /** A draw in the channel sort_id; without sort_id, only the member's winning-record link. */
    private Object draw(Request request) {
        JsonObject member = request.member();
        if (member == null) {
            return Json.error("no_login", "Please sign in");
        }
        JsonObject result = new JsonObject();
        result.addProperty("win_text", "My prizes");
        result.addProperty("win_url", request.baseUrl() + "shake/win_record?access_token=" + request.param("access_token"));
        JsonArray answer = new JsonArray();
        answer.add(result);
        if (request.param("sort_id").isEmpty()) {
            return answer;
        }
        JsonObject channel = channel(request, request.param("sort_id"));
        if (channel == null) {
            return Json.error("no_channel", "No such channel");
        }
        if (!"1".equals(Json.str(channel, "start_flag"))) {
            result.addProperty("start_flag", "0");
            result.addProperty("un_start_desc", Json.str(channel, "un_start_desc"));
            result.addProperty("un_start_tip", Json.str(channel, "un_start_tip"));
            return answer;
        }
        int credits = Integer.parseInt("0" + Json.str(member, "credit1"));
        int cost = Integer.parseInt("0" + Json.str(channel, "need_score"));
        if (credits < cost) {
            return Json.error("credits_low", "Not enough points for a shake");
        }
        String memberId = Json.str(member, "member_id");
        JsonArray draws = request.list("shake_draws");
        int done = 0;
        for (JsonElement d : draws) {
            JsonObject old = d.getAsJsonObject();
            if (Json.str(old, "member_id").equals(memberId) && Json.str(old, "sort_id").equals(Json.str(channel, "id"))) {
                done++;
            }
        }
        JsonArray prizes = channel.getAsJsonArray("prizes");
        JsonObject prize = prizes.get(done % prizes.size()).getAsJsonObject();
        int scores = Integer.parseInt("0" + Json.str(prize, "scores"));
        member.addProperty("credit1", String.valueOf(credits - cost + scores));
        JsonObject record = new JsonObject();
        record.addProperty("member_id", memberId);
        record.addProperty("sort_id", Json.str(channel, "id"));
        record.addProperty("channel", Json.str(channel, "name"));
        record.addProperty("scores", String.valueOf(scores));
        draws.add(record);
        result.addProperty("start_flag", "1");
        for (String key : prize.keySet()) {
            result.add(key, prize.get(key));
        }
        String exchange = Json.str(prize, "exchange_url");
        if (!exchange.isEmpty()) {
            result.addProperty("exchange_url", request.baseUrl() + exchange + "?access_token=" + request.param("access_token"));
        }
        return answer;
    }

    /** The member's draws as a page. */
    private String winRecord(Request request) {
        JsonObject member = request.member();
        StringBuilder page = new StringBuilder("<html><body><h3>My prizes</h3><ul>");
        for (JsonElement d : request.list("shake_draws")) {
            JsonObject draw = d.getAsJsonObject();
            if (member != null && Json.str(draw, "member_id").equals(Json.str(member, "member_id"))) {
                page.append("<li>").append(Json.str(draw, "channel")).append(": ").append(Json.str(draw, "scores")).append("</li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }
}

/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * spot/...: the live spots. Data: "spot_sorts" (categories; style = the column_id of their spots),
 * "spot_items" (spots: a notice before start_time, live until end_time, then a replay; user_id the
 * member who made it), "spot_reminds" (member_id, id, run_time), "spot_comments" (topic_id, type 1
 * chat, 2 live report, 3 gift), "spot_gifts", "spot_coins" (member_id, coin), "spot_hearts"
 * (topic_id, xin_num), "spot_report_groups" (group ids that may report) and "spot_shakes"
 * (topic_id, outlink).
 */
final class SpotHandler implements Handler {
    /** The app's page size (Variable.DEFAULT_COUNT). */
    static final int PAGE = 20;

    @Override
    public String module() {
        return "spot";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "get_tuwenol_sort":
                return request.list("spot_sorts");
            case "spot_new_list":
                return newList(request);
            case "spot_notice_remind":
                return remind(request);
            case "live_spot_list":
                return mySpots(request);
            case "tuwenol_detail":
                return detail(request);
            case "tuwenol_member_group":
                return memberGroup(request);
            case "tuwenol_xin":
                return addHeart(request);
            case "tuwenol_get_xin_number":
                return hearts(request);
            case "tuwenol_get_startshow_gift_list":
                JsonObject gifts = new JsonObject();
                gifts.add("result", request.list("spot_gifts"));
                return gifts;
            case "tuwenol_comment_create":
                return createComment(request);
            case "tuwenol_comment":
                return comments(request);
            case "tuwenol_coin":
                return coins(request);
            case "tuwenol_shake":
                return shake(request);
            default:
                return null;
        }
    }

    /** A category's spots: on the first page its notices and live ones, then a page of its replays. */
    private Object newList(Request request) {
        String style = request.param("style");
        int offset = request.intParam("offset", 0);
        JsonArray data = new JsonArray();
        int replays = 0;
        for (JsonElement element : request.list("spot_items")) {
            JsonObject spot = element.getAsJsonObject();
            if (!style.isEmpty() && !style.equals(Json.str(spot, "column_id"))) {
                continue;
            }
            spot = withState(request, spot);
            boolean replay = "2".equals(Json.str(spot, "time_status"));
            if (replay ? replays++ >= offset && replays <= offset + PAGE : offset == 0) {
                data.add(spot);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", "0");
        answer.add("data", data);
        return answer;
    }

    /** The spot with its time_status (0 before start_time, 1 until end_time, 2 after) and is_open_remind for the signed-in member. */
    private JsonObject withState(Request request, JsonObject spot) {
        JsonObject copy = spot.deepCopy();
        long now = System.currentTimeMillis() / 1000;
        copy.addProperty("time_status", now < number(spot, "start_time") ? 0 : now < number(spot, "end_time") ? 1 : 2);
        copy.addProperty("is_open_remind", find(request.list("spot_reminds"), "id", Json.str(spot, "id"), member(request)) == null ? 0 : 1);
        return copy;
    }

    private static long number(JsonObject object, String key) {
        try {
            return Long.parseLong(Json.str(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in member's id, "" when signed out. */
    private static String member(Request request) {
        return request.member() == null ? "" : Json.str(request.member(), "member_id");
    }

    /** The item whose key field is value and, when memberId is given, whose member_id is memberId. */
    private static JsonObject find(JsonArray items, String key, String value, String memberId) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (value.equals(Json.str(item, key)) && (memberId == null || memberId.equals(Json.str(item, "member_id")))) {
                return item;
            }
        }
        return null;
    }

    /** Turns the member's reminder of a spot on (op=open) or off (op=close). */
    private Object remind(Request request) {
        if (request.member() == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonArray reminds = request.list("spot_reminds");
        JsonObject remind = find(reminds, "id", request.param("id"), member(request));
        if ("open".equals(request.param("op"))) {
            if (remind == null) {
                remind = new JsonObject();
                remind.addProperty("member_id", member(request));
                remind.addProperty("id", request.param("id"));
                reminds.add(remind);
            }
            remind.addProperty("run_time", request.param("run_time"));
        } else if ("close".equals(request.param("op"))) {
            reminds.remove(remind);
        } else {
            return Json.error("bad_op", "op must be open or close");
        }
        return Json.error("0", "");
    }

    /** A page of the signed-in member's own spots (self=1). */
    private Object mySpots(Request request) {
        if (request.member() == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement element : request.list("spot_items")) {
            if (member(request).equals(Json.str(element.getAsJsonObject(), "user_id"))) {
                mine.add(withState(request, element.getAsJsonObject()));
            }
        }
        return Json.page(mine, request, PAGE);
    }

    /** The spot of the id, in an array; empty for an unknown id. */
    private Object detail(Request request) {
        JsonArray answer = new JsonArray();
        JsonObject spot = find(request.list("spot_items"), "id", request.param("id"), null);
        if (spot != null) {
            answer.add(withState(request, spot));
        }
        return answer;
    }

    /** Whether the member group of the id may report. */
    private Object memberGroup(Request request) {
        JsonObject answer = new JsonObject();
        boolean report = false;
        for (JsonElement group : request.list("spot_report_groups")) {
            report |= group.getAsString().equals(request.param("id"));
        }
        answer.addProperty("is_report", report ? 1 : 0);
        return answer;
    }

    /** The heart count of the topic, made when missing. */
    private static JsonObject heartCount(Request request) {
        JsonArray hearts = request.list("spot_hearts");
        JsonObject count = find(hearts, "topic_id", request.param("topic_id"), null);
        if (count == null) {
            count = new JsonObject();
            count.addProperty("topic_id", request.param("topic_id"));
            count.addProperty("xin_num", 0);
            hearts.add(count);
        }
        return count;
    }

    private Object addHeart(Request request) {
        JsonObject count = heartCount(request);
        count.addProperty("xin_num", number(count, "xin_num") + 1);
        return count;
    }

    private Object hearts(Request request) {
        return heartCount(request);
    }

    /** The member's coins, made (as 0) when missing. */
    private static JsonObject coinsOf(Request request) {
        JsonArray coins = request.list("spot_coins");
        JsonObject coin = find(coins, "member_id", member(request), null);
        if (coin == null) {
            coin = new JsonObject();
            coin.addProperty("member_id", member(request));
            coin.addProperty("coin", 0);
            coins.add(coin);
        }
        return coin;
    }

    private Object coins(Request request) {
        if (request.member() == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("currency", "coin");
        answer.addProperty("balance", number(coinsOf(request), "coin"));
        return answer;
    }

    /**
     * A comment of the signed-in member on topic_id: a gift (goods_id and goods_num; its price is
     * paid from the member's coins) or a chat message (content). Answers [the comment].
     */
    private Object createComment(Request request) {
        if (request.member() == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonArray comments = request.list("spot_comments");
        long id = 0;
        for (JsonElement element : comments) {
            id = Math.max(id, number(element.getAsJsonObject(), "id"));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(id + 1));
        comment.addProperty("topic_id", request.param("topic_id"));
        comment.addProperty("send_user_id", member(request));
        comment.addProperty("user_name", Json.str(request.member(), "nick_name"));
        comment.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (!request.param("goods_id").isEmpty()) {
            JsonObject gift = find(request.list("spot_gifts"), "goods_id", request.param("goods_id"), null);
            int count = request.intParam("goods_num", 0);
            if (gift == null || count <= 0) {
                return Json.error("bad_gift", "礼物不存在");
            }
            long total = number(gift, "goods_value") * count;
            JsonObject coin = coinsOf(request);
            if (number(coin, "coin") < total) {
                return Json.error("no_money", "金币不足");
            }
            coin.addProperty("coin", number(coin, "coin") - total);
            comment.addProperty("type", "3");
            comment.addProperty("goods_id", Json.str(gift, "goods_id"));
            comment.addProperty("goods_title", Json.str(gift, "goods_title"));
            comment.addProperty("goods_num", String.valueOf(count));
            comment.addProperty("goods_value", String.valueOf(total));
        } else if (!request.param("content").trim().isEmpty()) {
            comment.addProperty("type", "1");
            comment.addProperty("content", request.param("content").trim());
        } else {
            return Json.error("empty", "内容为空");
        }
        comments.add(comment);
        JsonArray answer = new JsonArray();
        answer.add(comment);
        return answer;
    }

    /** The topic's comments of the type that are newer than last_comment_id, newest first. */
    private Object comments(Request request) {
        long last = request.intParam("last_comment_id", 0);
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.list("spot_comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (request.param("topic_id").equals(Json.str(comment, "topic_id")) && request.param("type").equals(Json.str(comment, "type"))
                    && number(comment, "id") > last) {
                answer.add(comment);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = answer.size() - 1; i >= 0; i--) {
            newestFirst.add(answer.get(i));
        }
        return newestFirst;
    }

    /** Whether the topic has a shake gift on, and its link. */
    private Object shake(Request request) {
        JsonObject shake = find(request.list("spot_shakes"), "topic_id", request.param("topic_id"), null);
        JsonObject answer = new JsonObject();
        answer.addProperty("is_open", shake == null ? "0" : "1");
        answer.addProperty("outlink", shake == null ? "" : Json.str(shake, "outlink"));
        return answer;
    }
}

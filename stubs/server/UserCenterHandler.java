/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * member/...: the user centre's endpoints (the sign-in is MemberHandler's). The signed-in
 * member's profile, credits and check-in (the member's own record in members), the menu
 * (usercenter_menu), the counts of the member's messages, comments and orders, the invitation
 * code, and the account cancel.
 */
final class UserCenterHandler implements Handler {
    /** Credits a daily check-in earns. */
    static final int CHECK_IN_CREDITS = 5;

    @Override
    public String module() {
        return "member";
    }

    private static final java.util.List<String> ACTIONS = java.util.Arrays.asList("rmenu", "member_info", "sign_in", "my_comment_num",
            "order_count", "system_message_count", "inviterUserUpdateUrl", "cancel_account");

    @Override
    public Object answer(Request request) {
        if (!ACTIONS.contains(request.action)) {
            return null;
        }
        if ("rmenu".equals(request.action)) {
            return request.list("usercenter_menu");
        }
        JsonObject member = request.member();
        if (member == null) {
            return Json.error("no_login", "请先登录");
        }
        switch (request.action) {
            case "member_info":
                JsonObject info = member.deepCopy();
                info.remove("password");
                info.remove("comments");
                info.remove("orders");
                info.remove("messages");
                return info;
            case "sign_in":
                if ("1".equals(Json.str(member, "isSign"))) {
                    return Json.error("signed", "今日已签到");
                }
                member.addProperty("isSign", "1");
                member.addProperty("credit1", String.valueOf(Integer.parseInt("0" + Json.str(member, "credit1")) + CHECK_IN_CREDITS));
                JsonObject signed = new JsonObject();
                signed.addProperty("add_credit", String.valueOf(CHECK_IN_CREDITS));
                signed.addProperty("credit1", Json.str(member, "credit1"));
                return signed;
            case "my_comment_num":
                JsonArray comments = new JsonArray();
                comments.add(total(member, "comments"));
                return comments;
            case "order_count":
                return total(member, "orders");
            case "system_message_count":
                JsonObject counts = new JsonObject();
                counts.addProperty("notice_num", String.valueOf(count(member, "notice")));
                counts.addProperty("sys_num", String.valueOf(count(member, "sys")));
                return counts;
            case "inviterUserUpdateUrl":
                JsonObject code = new JsonObject();
                code.addProperty("invite_code", Json.str(member, "invite_code"));
                return code;
            case "cancel_account":
                return cancel(request, member);
            default:
                return null;
        }
    }

    private static JsonObject total(JsonObject data, String list) {
        JsonObject total = new JsonObject();
        total.addProperty("total", String.valueOf(data.has(list) ? data.getAsJsonArray(list).size() : 0));
        return total;
    }

    /** The member's unread messages of the type. */
    private static int count(JsonObject data, String type) {
        int n = 0;
        for (JsonElement m : data.has("messages") ? data.getAsJsonArray("messages") : new JsonArray()) {
            if (type.equals(Json.str(m.getAsJsonObject(), "type")) && !"1".equals(Json.str(m.getAsJsonObject(), "read"))) {
                n++;
            }
        }
        return n;
    }

    /** Deletes the member and its data, so that it can no longer sign in. */
    private static Object cancel(Request request, JsonObject member) {
        String id = Json.str(member, "member_id");
        JsonArray items = request.list("members");
        for (int i = items.size() - 1; i >= 0; i--) {
            if (id.equals(Json.str(items.get(i).getAsJsonObject(), "member_id"))) {
                items.remove(i);
            }
        }
        JsonObject done = new JsonObject();
        done.addProperty("member_id", id);
        done.addProperty("cancelled", "1");
        return done;
    }
}

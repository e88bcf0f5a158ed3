/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** member/...: the user's endpoints. */
final class MemberHandler implements Handler {
    @Override
    public String module() {
        return "member";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "login":
                return login(request);
            case "m_member_credits":
                return credits(request);
            default:
                return null;
        }
    }

    /** A token for the member of the data whose mobile is the username and whose password matches. */
    private Object login(Request request) {
        String username = request.param("username");
        for (JsonElement item : request.list("members")) {
            JsonObject member = item.getAsJsonObject();
            if (!username.isEmpty() && username.equals(Json.str(member, "mobile"))
                    && request.param("password").equals(Json.str(member, "password"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", request.signIn(member));
                answer.addProperty("member_id", Json.str(member, "member_id"));
                answer.addProperty("mobile", Json.str(member, "mobile"));
                answer.addProperty("group_id", Json.str(member, "group_id"));
                answer.addProperty("nick_name", Json.str(member, "nick_name"));
                return answer;
            }
        }
        return Json.error("login_failed", "用户名或密码错误");
    }

    /** The signed-in member's points: credit1 of the data, 0 when it has none. */
    private Object credits(Request request) {
        JsonObject member = request.member();
        if (member == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonObject credit = new JsonObject();
        credit.addProperty("credit1", Json.str(member, "credit1").isEmpty() ? "0" : Json.str(member, "credit1"));
        JsonObject answer = new JsonObject();
        answer.add("credit", credit);
        return answer;
    }
}

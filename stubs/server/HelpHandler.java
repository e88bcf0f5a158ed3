/* Part of the stand-in content server (see ContentServer). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * help/...: the help module's questions (help_questions), expert accounts (help_accounts) and their
 * categories (help_sorts), comments (help_comments) and follows (help_joints: cid, member_id).
 * Lists are bare arrays, paged by offset and count; a question's joint_num, comment_num and
 * is_joint are counted from the data for the asking member.
 */
final class HelpHandler implements Handler {
    @Override
    public String module() {
        return "help";
    }

    @Override
    public Object answer(Request request) {
        switch (request.action) {
            case "seekhelp":
                return questions(request);
            case "seekhelp_selfcomment":
                return selfComment(request);
            case "seekhelp_account":
                return Json.page(Json.filter(request.list("help_accounts"), request, "sort_id"), request, Integer.MAX_VALUE);
            case "account_sort":
                return request.list("help_sorts");
            case "seekhelp_detail":
                return detail(request);
            case "seekhelp_joint":
                return followers(request);
            case "seekhelp_joint_create":
                return follow(request, true);
            case "seekhelp_joint_delete":
                return follow(request, false);
            case "seekhelp_comment":
                return Json.page(comments(request), request, 10);
            default:
                return null;
        }
    }

    /** Filtered by is_push, status, account_id and member_id; joint=1 keeps those the member follows. */
    private Object questions(Request request) {
        JsonObject member = request.member();
        boolean joint = "1".equals(request.param("joint"));
        if (joint && member == null) {
            return Json.error("no_login", "请先登录");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement item : Json.filter(request.list("help_questions"), request, "is_push", "status", "account_id", "member_id")) {
            if (!joint || follows(request, Json.str(item.getAsJsonObject(), "id"), member) >= 0) {
                kept.add(item);
            }
        }
        return decorate(request, Json.page(kept, request, 10));
    }

    /** The questions the member has commented on. */
    private Object selfComment(Request request) {
        JsonObject member = request.member();
        if (member == null) {
            return Json.error("no_login", "请先登录");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement comment : request.list("help_comments")) {
            if (Json.str(comment.getAsJsonObject(), "member_id").equals(Json.str(member, "member_id"))) {
                ids.add(Json.str(comment.getAsJsonObject(), "cid"));
            }
        }
        JsonArray kept = new JsonArray();
        for (JsonElement item : request.list("help_questions")) {
            if (ids.contains(Json.str(item.getAsJsonObject(), "id"))) {
                kept.add(item);
            }
        }
        return decorate(request, Json.page(kept, request, 10));
    }

    private Object detail(Request request) {
        JsonObject question = question(request, request.param("id"));
        if (question == null) {
            return Json.error("no_data", "求助不存在");
        }
        JsonArray one = new JsonArray();
        one.add(question);
        return decorate(request, one);
    }

    /** The members who follow question cid, with their avatars. */
    private Object followers(Request request) {
        JsonArray answer = new JsonArray();
        for (JsonElement joint : request.list("help_joints")) {
            if (Json.str(joint.getAsJsonObject(), "cid").equals(request.param("cid"))) {
                for (JsonElement m : request.list("members")) {
                    JsonObject member = m.getAsJsonObject();
                    if (Json.str(member, "member_id").equals(Json.str(joint.getAsJsonObject(), "member_id"))) {
                        JsonObject follower = new JsonObject();
                        follower.addProperty("id", Json.str(member, "member_id"));
                        follower.addProperty("name", Json.str(member, "nick_name"));
                        follower.add("member_avatar", image("avatar_" + Json.str(member, "member_id") + ".jpg"));
                        answer.add(follower);
                    }
                }
            }
        }
        return answer;
    }

    /** Follows (on) or unfollows question cid for the signed-in member: [{"cid": cid}], the follow state asked for. */
    private Object follow(Request request, boolean on) {
        JsonObject member = request.member();
        String cid = request.param("cid");
        if (member == null) {
            return Json.error("no_login", "请先登录");
        }
        if (question(request, cid) == null) {
            return Json.error("no_data", "求助不存在");
        }
        int at = follows(request, cid, member);
        if (on && at < 0) {
            JsonObject joint = new JsonObject();
            joint.addProperty("cid", cid);
            joint.addProperty("member_id", Json.str(member, "member_id"));
            request.list("help_joints").add(joint);
        } else if (!on && at >= 0) {
            request.list("help_joints").remove(at);
        }
        JsonObject done = new JsonObject();
        done.addProperty("cid", cid);
        JsonArray answer = new JsonArray();
        answer.add(done);
        return answer;
    }

    /** Comments on question cid, filtered by status and is_recommend. */
    private JsonArray comments(Request request) {
        if (request.param("cid").isEmpty()) {
            return new JsonArray();
        }
        return Json.filter(request.list("help_comments"), request, "cid", "status", "is_recommend");
    }

    private JsonObject question(Request request, String id) {
        for (JsonElement item : request.list("help_questions")) {
            if (!id.isEmpty() && id.equals(Json.str(item.getAsJsonObject(), "id"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The index in help_joints of member's follow of question cid, -1 when none. */
    private int follows(Request request, String cid, JsonObject member) {
        JsonArray joints = request.list("help_joints");
        for (int i = 0; member != null && i < joints.size(); i++) {
            JsonObject joint = joints.get(i).getAsJsonObject();
            if (cid.equals(Json.str(joint, "cid")) && Json.str(member, "member_id").equals(Json.str(joint, "member_id"))) {
                return i;
            }
        }
        return -1;
    }

    /** Copies of the questions with their counts and the asking member's follow state. */
    private JsonArray decorate(Request request, JsonArray questions) {
        JsonArray answer = new JsonArray();
        for (JsonElement item : questions) {
            JsonObject q = item.getAsJsonObject().deepCopy();
            String id = Json.str(q, "id");
            int joints = 0;
            for (JsonElement joint : request.list("help_joints")) {
                joints += id.equals(Json.str(joint.getAsJsonObject(), "cid")) ? 1 : 0;
            }
            int comments = 0;
            for (JsonElement comment : request.list("help_comments")) {
                comments += id.equals(Json.str(comment.getAsJsonObject(), "cid")) ? 1 : 0;
            }
            q.addProperty("joint_num", String.valueOf(joints));
            q.addProperty("comment_num", String.valueOf(comments));
            q.addProperty("is_joint", follows(request, id, request.member()) >= 0 ? "1" : "0");
            answer.add(q);
        }
        return answer;
    }

    private static JsonObject image(String filename) {
        JsonObject image = new JsonObject();
        image.addProperty("host", "http://127.0.0.1:8080/");
        image.addProperty("dir", "img/");
        image.addProperty("filepath", "");
        image.addProperty("filename", filename);
        return image;
    }
}

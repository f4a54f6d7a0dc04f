// Stand-in for the script /clientapi/find.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: {@code /clientapi/find.php}, the community feed (data tables {@code finds},
 * {@code find_comments}, {@code find_zans}; poster names from {@code users}, or {@code find_users}
 * for posters who are not app users here), dispatching on {@code act}: find_list, click_zan,
 * comment, fabiao.
 */
public class FindScript implements Script {

    static final int PAGE_SIZE = 5;

    @Override
    public String answer(Params p) throws Exception {
        String act = p.get("act");
        if (act.equals("find_list")) {
            return findList(p.get("uid"), p.get("page_no")).toString();
        }
        if (act.equals("click_zan")) {
            return clickZan(p.get("find_id"), p.get("uid")).toString();
        }
        if (act.equals("comment")) {
            return comment(p).toString();
        }
        if (act.equals("fabiao")) {
            return fabiao(p).toString();
        }
        return null;
    }

    /** Newest first, PAGE_SIZE a page: {result:"1", count:<pages>, data:[post]} or {result:"0", msg} when the page is empty. */
    private JSONObject findList(String uid, String pageNo) throws Exception {
        List<JSONObject> posts = new ArrayList<JSONObject>();
        JSONArray t = StandInServer.table("finds");
        for (int i = 0; i < t.length(); i++) {
            posts.add(t.getJSONObject(i));
        }
        Collections.sort(posts, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(Long.parseLong(b.optString("find_id")), Long.parseLong(a.optString("find_id")));
            }
        });
        int page = pageNo.matches("\\d+") ? Math.max(1, Integer.parseInt(pageNo)) : 1;
        int from = (page - 1) * PAGE_SIZE;
        if (from >= posts.size()) {
            return Params.obj("result", "0", "msg", "暂无数据");
        }
        JSONArray data = new JSONArray();
        for (JSONObject post : posts.subList(from, Math.min(from + PAGE_SIZE, posts.size()))) {
            data.put(post(post, uid));
        }
        int pages = (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return Params.obj("result", "1", "count", String.valueOf(pages), "data", data);
    }

    private JSONObject post(JSONObject row, String uid) throws Exception {
        String findId = row.getString("find_id");
        List<JSONObject> zans = StandInServer.findAll("find_zans", "find_id", findId);
        boolean zan = false;
        for (JSONObject z : zans) {
            zan |= z.optString("uid").equals(uid);
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : StandInServer.findAll("find_comments", "find_id", findId)) {
            JSONObject parent = StandInServer.find("find_comments", "id", c.optString("parent_id"));
            String objectId = parent == null ? "" : parent.optString("uid");
            comments.put(Params.obj("id", c.getString("id"), "comment_user_name", name(c.optString("uid")),
                    "comment_object_id", objectId, "comment_object_name", parent == null ? "" : name(objectId),
                    "content", c.optString("content")));
        }
        JSONArray picture = row.optJSONArray("picture");
        return Params.obj("find_id", findId, "fabu_user_name", name(row.optString("uid")),
                "head_portrait", head(row.optString("uid")), "add_time", row.optString("add_time"),
                "written_words", row.optString("written_words"), "picture", picture == null ? new JSONArray() : picture,
                "is_zan", zan ? "1" : "2", "zan_num", String.valueOf(zans.size()),
                "comment_num", String.valueOf(comments.length()), "comment_info", comments);
    }

    /** Likes or, when the user already likes it, unlikes a post: {result:"1", is_zan:"1" liked | "2" unliked}. */
    private JSONObject clickZan(String findId, String uid) throws Exception {
        if (StandInServer.find("finds", "find_id", findId) == null || name(uid).isEmpty()) {
            return Params.obj("result", "0", "msg", "操作失败");
        }
        for (JSONObject z : StandInServer.findAll("find_zans", "find_id", findId)) {
            if (z.optString("uid").equals(uid)) {
                StandInServer.remove("find_zans", z);
                return Params.obj("result", "1", "is_zan", "2");
            }
        }
        StandInServer.table("find_zans").put(Params.obj("find_id", findId, "uid", uid));
        return Params.obj("result", "1", "is_zan", "1");
    }

    /** A comment on a post (parent_id "0") or a reply to one of its comments: {result:"1"|"0", msg}. */
    private JSONObject comment(Params p) throws Exception {
        String findId = p.get("find_id");
        String parentId = p.get("parent_id").isEmpty() ? "0" : p.get("parent_id");
        JSONObject parent = StandInServer.find("find_comments", "id", parentId);
        if (StandInServer.find("finds", "find_id", findId) == null || name(p.get("uid")).isEmpty()
                || p.get("comment_content").isEmpty()
                || (!parentId.equals("0") && (parent == null || !parent.optString("find_id").equals(findId)))) {
            return Params.obj("result", "0", "msg", "评论失败");
        }
        StandInServer.table("find_comments").put(Params.obj("id", StandInServer.nextId("find_comments", "id"),
                "find_id", findId, "uid", p.get("uid"), "parent_id", parentId,
                "content", p.get("comment_content"), "add_time", now()));
        return Params.obj("result", "1", "msg", "评论成功");
    }

    /** A new post: written_words and num pictures img1..imgN (Base64), stored as upload paths. {result:"1"|"0", msg[, find_id]} */
    private JSONObject fabiao(Params p) throws Exception {
        String uid = p.get("uid");
        int num = p.get("num").matches("\\d+") ? Integer.parseInt(p.get("num")) : 0;
        if (name(uid).isEmpty() || (p.get("written_words").isEmpty() && num == 0)) {
            return Params.obj("result", "0", "msg", "发布失败");
        }
        String findId = StandInServer.nextId("finds", "find_id");
        JSONArray picture = new JSONArray();
        for (int i = 1; i <= num; i++) {
            try {
                if (Base64.getDecoder().decode(p.get("img" + i)).length == 0) {
                    return Params.obj("result", "0", "msg", "图片为空");
                }
            } catch (IllegalArgumentException e) {
                return Params.obj("result", "0", "msg", "图片格式错误");
            }
            picture.put("upload/find/" + findId + "_" + i + ".jpg");
        }
        StandInServer.table("finds").put(Params.obj("find_id", findId, "uid", uid,
                "written_words", p.get("written_words"), "picture", picture, "add_time", now()));
        return Params.obj("result", "1", "msg", "发布成功", "find_id", findId);
    }

    /** The poster's name: the app user's name (or phone), else a poster of find_users; "" for nobody. */
    private static String name(String uid) {
        JSONObject user = StandInServer.find("users", "uid", uid);
        if (user != null) {
            return user.optString("name").isEmpty() ? user.optString("tel") : user.optString("name");
        }
        JSONObject poster = StandInServer.find("find_users", "uid", uid);
        return poster == null ? "" : poster.optString("name");
    }

    private static String head(String uid) {
        JSONObject user = StandInServer.find("users", "uid", uid);
        if (user == null) {
            user = StandInServer.find("find_users", "uid", uid);
        }
        return user == null ? "" : user.optString("head");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

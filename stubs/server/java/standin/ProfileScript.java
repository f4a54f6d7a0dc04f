// Stand-in for the script /userapi/profile.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/profile.php}, the profile of the user uid (data table
 * {@code users}; user_name is the row's name), dispatching on {@code method}: look, edit.
 */
public class ProfileScript implements Script {

    private static final String[] FIELDS = {"sex", "birthday", "email", "synopsis"};

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        JSONObject user = StandInServer.find("users", "uid", p.get("uid"));
        if (!method.equals("look") && !method.equals("edit")) {
            return null;
        }
        if (user == null) {
            return Params.obj("result", "0", "msg", "用户不存在").toString();
        }
        if (method.equals("look")) {
            return Params.pick(user, FIELDS).put("result", "1").put("user_name", user.optString("name")).toString();
        }
        if (p.get("user_name").isEmpty()) {
            return Params.obj("result", "0", "msg", "请输入昵称").toString();
        }
        user.put("name", p.get("user_name"));
        for (String f : FIELDS) {
            user.put(f, p.get(f));
        }
        return Params.obj("result", "1", "msg", "保存成功").toString();
    }
}

// Stand-in for the script /userapi/user.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/user.php}, the user centre (data table {@code users}),
 * dispatching on {@code method}. No method: the user of uid. sendsms: a code to the user's own
 * phone. change_password: a new password with that code. get_user: the user's login data.
 */
public class UserScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        JSONObject user = StandInServer.find("users", "uid", p.get("uid"));
        if (method.isEmpty()) {
            JSONArray users = new JSONArray();
            if (user != null) {
                JSONObject o = Params.pick(user, "uid", "name", "sex", "synopsis");
                users.put(o.put("head_portrait", user.optString("head")));
            }
            return users.toString();
        }
        if (method.equals("sendsms")) {
            if (user == null || !user.optString("tel").equals(p.get("tel"))) {
                return Params.obj("result", "0", "msg", "手机号码不正确").toString();
            }
            return Params.obj("result", "1", "code", StandInServer.sendCode(p.get("tel"))).toString();
        }
        if (method.equals("change_password")) {
            return changePassword(user, p).toString();
        }
        if (method.equals("get_user")) {
            if (user == null) {
                return Params.obj("result", "0", "data", "").toString();
            }
            return Params.obj("result", "1", "data", Params.pick(user, "tel", "password", "name")).toString();
        }
        return null;
    }

    /** {result:"2"} changed, "1" the passwords differ, "0" wrong phone, code or empty password. */
    private JSONObject changePassword(JSONObject user, Params p) throws Exception {
        String tel = p.get("tel");
        if (!p.get("password").equals(p.get("repassword"))) {
            return Params.obj("result", "1", "msg", "两次密码不一致");
        }
        if (user == null || !user.optString("tel").equals(tel) || p.get("password").isEmpty()
                || !p.get("code").equals(StandInServer.lastCode(tel))) {
            return Params.obj("result", "0", "msg", "修改失败");
        }
        StandInServer.useCode(tel);
        user.put("password", p.get("password"));
        return Params.obj("result", "2", "msg", "修改成功");
    }
}

// Stand-in for the script /userapi/login.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/login.php}, dispatching on {@code method}.
 * No method: log in with phone + password. {@code getTel}: send a registration code to phone.
 */
public class LoginScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.isEmpty()) {
            return login(p.get("phone"), p.get("password")).toString();
        }
        if (method.equals("getTel")) {
            return getTel(p.get("phone")).toString();
        }
        return null;
    }

    /** {result:"1", msg, uid, usertype} or {result:"0", msg}. */
    private JSONObject login(String phone, String password) throws Exception {
        JSONObject user = StandInServer.find("users", "tel", phone);
        if (user == null) {
            return Params.obj("result", "0", "msg", "该手机号未注册");
        }
        if (!user.optString("password").equals(password)) {
            return Params.obj("result", "0", "msg", "密码错误");
        }
        return Params.obj("result", "1", "msg", "登录成功",
                "uid", user.getString("uid"), "usertype", user.optString("usertype"));
    }

    /** {result:"1", msg} once the code is in the outbox; {result:"0", msg} for a registered or empty phone. */
    private JSONObject getTel(String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) {
            return Params.obj("result", "0", "msg", "手机格式不正确");
        }
        if (StandInServer.find("users", "tel", phone) != null) {
            return Params.obj("result", "0", "msg", "该手机号已注册");
        }
        StandInServer.sendCode(phone);
        return Params.obj("result", "1", "msg", "验证码已发送");
    }
}

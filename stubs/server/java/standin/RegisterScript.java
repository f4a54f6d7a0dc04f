// Stand-in for the script /userapi/register.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/register.php}: register phone + password with the code last
 * sent to that phone by login.php?method=getTel. New users are ordinary users (usertype "1").
 */
public class RegisterScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        return register(p.get("phone"), p.get("password"), p.get("code")).toString();
    }

    /** {result:"1", msg, uid, usertype} or {result:"0", msg}. */
    private JSONObject register(String phone, String password, String code) throws Exception {
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty()) {
            return Params.obj("result", "0", "msg", "请填写完整信息");
        }
        if (StandInServer.find("users", "tel", phone) != null) {
            return Params.obj("result", "0", "msg", "该手机号已注册");
        }
        if (!code.equals(StandInServer.lastCode(phone))) {
            return Params.obj("result", "0", "msg", "验证码错误");
        }
        StandInServer.useCode(phone);
        String uid = StandInServer.nextId("users", "uid");
        StandInServer.table("users").put(Params.obj("uid", uid, "tel", phone, "password", password, "usertype", "1"));
        return Params.obj("result", "1", "msg", "注册成功", "uid", uid, "usertype", "1");
    }
}

// Stand-in for the script /userapi/findpsw.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/findpsw.php}, a forgotten password, dispatching on
 * {@code method}. sendsms: a code to a registered phone. findpsw: the new password, with the code
 * last sent to the phone and not yet used.
 */
public class FindPswScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String tel = p.get("tel");
        JSONObject user = StandInServer.find("users", "tel", tel);
        if (method.equals("sendsms")) {
            if (user == null) {
                return Params.obj("result", "0", "msg", "该手机号未被注册").toString();
            }
            return Params.obj("result", "1", "codes", StandInServer.sendCode(tel)).toString();
        }
        if (method.equals("findpsw")) {
            if (user == null || !p.get("code").equals(StandInServer.lastCode(tel)) || p.get("password").isEmpty()
                    || !p.get("password").equals(p.get("repassword"))) {
                return Params.obj("result", "0", "msg", "修改失败").toString();
            }
            StandInServer.useCode(tel);
            user.put("password", p.get("password"));
            return Params.obj("result", "1", "msg", "修改成功").toString();
        }
        return null;
    }
}

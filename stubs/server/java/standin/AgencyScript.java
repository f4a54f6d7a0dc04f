// Stand-in for the script /userapi/agency.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/agency.php}, applying to be an agent, dispatching on
 * {@code method}. sendsms: a code to the phone (state "0", the code in msg). agency: with the
 * account's password, an agent code of data table {@code agents} and the code sent to the phone,
 * the user becomes an agent and merchant user (usertype "3").
 */
public class AgencyScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String uid = p.get("uid");
        JSONObject user = StandInServer.find("users", "tel", p.get("tel"));
        if (method.equals("sendsms")) {
            if (user == null || user.optString("usertype").equals("3")) {
                return Params.obj("state", "1", "msg", "手机号码以申请或未注册").toString();
            }
            if (!uid.isEmpty() && !uid.equals(user.optString("uid"))) {
                return Params.obj("state", "2", "msg", "用户名不一致").toString();
            }
            return Params.obj("state", "0", "msg", StandInServer.sendCode(p.get("tel"))).toString();
        }
        if (method.equals("agency")) {
            return Params.obj("state", agency(user, p)).toString();
        }
        return null;
    }

    /**
     * "1" applied, "2" no such phone, "3" wrong password, "4" already a merchant user, "5" wrong agent
     * code, "6" not the code last sent to the phone.
     */
    private String agency(JSONObject user, Params p) throws Exception {
        if (user == null) {
            return "2";
        }
        if (!user.optString("password").equals(p.get("password"))) {
            return "3";
        }
        if (user.optString("usertype").equals("3")) {
            return "4";
        }
        if (StandInServer.find("agents", "agent", p.get("agent")) == null) {
            return "5";
        }
        if (!p.get("code").equals(StandInServer.lastCode(p.get("tel")))) {
            return "6";
        }
        StandInServer.useCode(p.get("tel"));
        user.put("usertype", "3");
        user.put("agent", p.get("agent"));
        return "1";
    }
}

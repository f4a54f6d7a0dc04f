// Stand-in for the script /userapi/share_code.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/share_code.php}: the invite code of user_id, made from the uid
 * and kept in the users row the first time it is asked for. [{invited_code}]
 */
public class ShareCodeScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONObject user = StandInServer.find("users", "uid", p.get("user_id"));
        JSONArray codes = new JSONArray();
        if (user != null) {
            if (user.optString("invited_code").isEmpty()) {
                user.put("invited_code", String.format("ACDD%04d", Long.parseLong(user.getString("uid"))));
            }
            codes.put(Params.pick(user, "invited_code"));
        }
        return codes.toString();
    }
}

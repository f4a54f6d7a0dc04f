// Stand-in for the script /userapi/user_wallet.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in server: {@code /userapi/user_wallet.php}: the balance of user_id (the users row's
 * money) and its log (data table {@code wallet_logs}), newest first. {total_money, wallet_logs[]}
 */
public class UserWalletScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String uid = p.get("user_id");
        JSONObject user = StandInServer.find("users", "uid", uid);
        return Params.obj("total_money", user == null ? "" : user.optString("money"),
                "wallet_logs", newestFirst("wallet_logs", uid, "remarks", "money", "time")).toString();
    }

    /** The uid's rows of a table, the given keys only, sorted by time, newest first. */
    static JSONArray newestFirst(String table, String uid, String... keys) throws Exception {
        List<JSONObject> rows = StandInServer.findAll(table, "uid", uid);
        Collections.sort(rows, (a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.put(Params.pick(row, keys));
        }
        return list;
    }
}

// Stand-in for the script /userapi/my_points.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/my_points.php}: the points of uid (the users row's integral)
 * and their log (data table {@code points_logs}), newest first. {sum:{sum}, jf[]}
 */
public class MyPointsScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String uid = p.get("uid");
        JSONObject user = StandInServer.find("users", "uid", uid);
        Object sum = user == null || !user.has("integral") ? JSONObject.NULL : user.get("integral");
        return Params.obj("sum", Params.obj("sum", sum),
                "jf", UserWalletScript.newestFirst("points_logs", uid, "remarks", "integral_value", "time")).toString();
    }
}

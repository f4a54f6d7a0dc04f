// Stand-in for the script /clientapi/voucher.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server: {@code /clientapi/voucher.php}, the vouchers of uid (data table
 * {@code vouchers}), dispatching on {@code method}: commission (usable: status "1", not past
 * end_time), stocks (used: status "2"), Expired (status "3", or "1" past end_time).
 * [{money, etime, type, conditions}]
 */
public class VoucherScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (!method.equals("commission") && !method.equals("stocks") && !method.equals("Expired")) {
            return null;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray list = new JSONArray();
        for (JSONObject v : StandInServer.findAll("vouchers", "uid", p.get("uid"))) {
            String status = v.optString("status");
            boolean past = v.optString("end_time").compareTo(today) < 0;
            String kind = status.equals("2") ? "stocks"
                    : status.equals("3") || past ? "Expired" : "commission";
            if (kind.equals(method)) {
                list.put(Params.obj("money", v.optString("money"),
                        "etime", v.optString("end_time"), "type", v.optString("title"),
                        "conditions", v.optString("min_amount")));
            }
        }
        return list.toString();
    }
}

// Stand-in for the script /userapi/query.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: {@code /userapi/query.php}, the user's insurance orders (data table
 * insurance_quotes), dispatching on {@code method}:
 * <ul>
 * <li>offer: every order of uid, newest first, JSON [{id, name (the company), licence, total_fee,
 * times, secure_number, is_pay, status, pay_time, logo}].</li>
 * <li>detailed: the order secure_number of uid, JSON {secure_number, PolicyID, PolicyStatus,
 * pay_time, status, licence, vin, company, name (insured), toname (policy holder), owner, id,
 * is_pay, total_fee, EngineNo, card, tel, the four policy dates, kind:[{id, code, name, pid,
 * base_premium, premium, discount, amount}]}, or {result:"0", msg}.</li>
 * </ul>
 */
public class QueryScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.equals("offer")) {
            List<JSONObject> orders = new ArrayList<JSONObject>(StandInServer.findAll("insurance_quotes", "uid", p.get("uid")));
            Collections.sort(orders, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("times").compareTo(a.optString("times"));
                }
            });
            JSONArray list = new JSONArray();
            for (JSONObject o : orders) {
                JSONObject company = StandInServer.find("insurance_companies", "ProductCode", o.optString("company"));
                list.put(Params.pick(o, "id", "licence", "total_fee", "times", "secure_number", "is_pay", "status", "pay_time")
                        .put("name", company == null ? o.optString("company") : company.optString("InsCpyName"))
                        .put("logo", company == null ? "" : company.optString("logo")));
            }
            return list.toString();
        }
        if (method.equals("detailed")) {
            JSONObject o = StandInServer.find("insurance_quotes", "secure_number", p.get("secure_number"));
            if (o == null || !o.optString("uid").equals(p.get("uid"))) {
                return Params.obj("result", "0", "msg", "订单不存在").toString();
            }
            return Params.pick(o, "secure_number", "PolicyID", "PolicyStatus", "pay_time", "status", "licence", "vin",
                    "company", "name", "toname", "owner", "id", "is_pay", "total_fee", "EngineNo", "card", "tel",
                    "CommercePolicyBeginDate", "CommercePolicyEndDate", "CompulsoryPolicyBeginDate",
                    "CompulsoryPolicyEndDate", "kind").toString();
        }
        return null;
    }
}

// Stand-in for the script /userapi/secure_com.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/secure_com.php}, the insurance companies (data table
 * insurance_companies; a company's quota is how many quotes one user may ask of it, counted in
 * insurance_quotes), dispatching on {@code method}:
 * <ul>
 * <li>(none): every company, JSON [{id, InsCpyName, logo, intro, ProductCode, InsCpyID}].</li>
 * <li>detail: company id, JSON [{fullName, addr, tel, logo, InsCpyID, ProductCode, details:[{item, content}]}].</li>
 * <li>buy: company id and uid, XML MESSAGE/VALUE "可以" while the user's quotes with the company are
 * fewer than its quota, else "次数已用完".</li>
 * </ul>
 */
public class SecureComScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        JSONArray companies = StandInServer.table("insurance_companies");
        if (method.isEmpty()) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < companies.length(); i++) {
                JSONObject c = Params.pick(companies.getJSONObject(i), "InsCpyName", "logo", "intro", "ProductCode", "InsCpyID");
                list.put(c.put("id", companies.getJSONObject(i).optInt("id")));
            }
            return list.toString();
        }
        JSONObject company = StandInServer.find("insurance_companies", "id", p.get("id"));
        if (method.equals("detail")) {
            JSONArray list = new JSONArray();
            if (company != null) {
                list.put(Params.pick(company, "fullName", "addr", "tel", "logo", "InsCpyID", "ProductCode", "details"));
            }
            return list.toString();
        }
        if (method.equals("buy")) {
            if (company == null) {
                return SecureCarScript.message("该保险公司不存在");
            }
            int used = 0;
            for (JSONObject q : StandInServer.findAll("insurance_quotes", "uid", p.get("uid"))) {
                if (q.optString("company").equals(company.optString("ProductCode"))) {
                    used++;
                }
            }
            return SecureCarScript.message(used < company.optInt("quota") ? "可以" : "次数已用完");
        }
        return null;
    }
}

// Stand-in for the script /clientapi/commodity.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server: {@code /clientapi/commodity.php}, the merchants or goods of a category
 * (cate_id; its kind decides which) or the goods of a brand (brand_id alone), dispatching on
 * {@code condition}: none (by id), nearest, ordermost, praise, hot (paged by page_no); search
 * (name in the row's name); filter ({cate:[{name}]}: the sub-categories, or for a brand the
 * categories of its goods).
 */
public class CommodityScript implements Script {

    private static final List<String> SORTS = Arrays.asList("", "nearest", "ordermost", "praise", "hot");

    @Override
    public String answer(Params p) throws Exception {
        String condition = p.get("condition");
        if (condition.equals("filter")) {
            return filter(p).toString();
        }
        List<JSONObject> rows;
        if (p.get("cate_id").isEmpty() && !p.get("brand_id").isEmpty()) {
            rows = StandInServer.findAll("goods", "brand_id", p.get("brand_id"));
        } else {
            rows = ServiceData.ofCategory(p.get("cate_id"));
        }
        if (condition.equals("search")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject row : rows) {
                String name = row.has("goods_id") ? row.optString("goods_name") : row.optString("name");
                if (name.contains(p.get("name"))) {
                    found.add(row);
                }
            }
            JSONArray page = ServiceData.page(ServiceData.sort(found, "nearest", p), p);
            // the screens take an empty body for "nothing found"
            return page.length() == 0 ? "" : page.toString();
        }
        if (!SORTS.contains(condition)) {
            return null;
        }
        return ServiceData.page(ServiceData.sort(rows, condition, p), p).toString();
    }

    private JSONObject filter(Params p) throws Exception {
        Set<String> names = new LinkedHashSet<String>();
        if (p.get("cate_id").isEmpty()) {
            for (JSONObject g : StandInServer.findAll("goods", "brand_id", p.get("brand_id"))) {
                JSONObject c = StandInServer.find("categories", "id", g.optString("cate_id"));
                if (c != null) {
                    names.add(c.optString("name"));
                }
            }
        } else {
            for (JSONObject c : StandInServer.findAll("categories", "parent_id", p.get("cate_id"))) {
                names.add(c.optString("name"));
            }
        }
        JSONArray cate = new JSONArray();
        for (String name : names) {
            cate.put(Params.obj("name", name));
        }
        return Params.obj("cate", cate);
    }
}

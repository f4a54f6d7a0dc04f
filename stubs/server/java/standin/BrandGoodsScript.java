// Stand-in for the script /clientapi/brand_goods.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in server: {@code /clientapi/brand_goods.php}, the goods of a brand (brand_id), paged by
 * page_no, dispatching on {@code method}: none (by id), nearest, ordermax, scoremax; search
 * (search in the goods name); idmin (the goods of the brand with the smallest id, by id).
 */
public class BrandGoodsScript implements Script {

    private static final List<String> SORTS = Arrays.asList("", "nearest", "ordermax", "scoremax");

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String brandId = p.get("brand_id");
        if (method.equals("idmin")) {
            long min = Long.MAX_VALUE;
            for (JSONObject g : ServiceData.rows("goods")) {
                if (g.optLong("brand_id") > 0) {
                    min = Math.min(min, g.optLong("brand_id"));
                }
            }
            brandId = String.valueOf(min);
        }
        List<JSONObject> goods = StandInServer.findAll("goods", "brand_id", brandId);
        if (method.equals("search")) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject g : goods) {
                if (g.optString("goods_name").contains(p.get("search"))) {
                    found.add(g);
                }
            }
            goods = found;
        } else if (!method.equals("idmin") && !SORTS.contains(method)) {
            return null;
        }
        return ServiceData.page(ServiceData.sort(goods, method, p), p).toString();
    }
}

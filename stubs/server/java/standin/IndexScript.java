// Stand-in for the script /clientapi/index.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /clientapi/index.php}, dispatching on {@code action}.
 * No action: the home screen's data (HomeFragment.downDatas). goodslist: the special-offer goods
 * (goods marked sale, by id, ten a page); brandlist: every brand (BrandListParser's shape).
 */
public class IndexScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String action = p.get("action");
        if (action.isEmpty()) {
            return home().toString();
        }
        if (action.equals("goodslist")) {
            JSONArray list = new JSONArray();
            for (JSONObject g : ServiceData.slice(ServiceData.sort(StandInServer.findAll("goods", "sale", "1"), "", p), p, 10)) {
                JSONObject o = Params.pick(g, "goods_id", "store_id", "is_hander", "cate_id", "goods_name", "status",
                        "market_price", "price", "description", "score");
                // SaleGoodsAdapter reads is_order as "0" or the text "可预约"
                o.put("is_order", g.optString("is_order").equals("1") ? "可预约" : "0");
                o.put("brand", g.optInt("brand_id"));
                o.put("goods_number", g.optString("stock"));
                o.put("default_image", g.optString("goods_img"));
                list.put(o);
            }
            return list.toString();
        }
        if (action.equals("brandlist")) {
            JSONArray list = new JSONArray();
            for (JSONObject b : ServiceData.rows("brands")) {
                JSONObject o = Params.pick(b, "id", "name", "logo", "brand_desc", "url", "add_time");
                o.put("is_hot", b.optInt("hot"));
                o.put("sort", b.optInt("id"));
                o.put("status", 1);
                list.put(o);
            }
            return list.toString();
        }
        return null;
    }

    /** {brandhot:[{name,logo,id}], carousel:[{id,title,advspic,link}], sale:[{goods_id,title,advspic,link}], cate:[{id,name,logo}]} */
    private JSONObject home() throws Exception {
        JSONArray brandhot = new JSONArray();
        for (JSONObject b : StandInServer.findAll("brands", "hot", "1")) {
            brandhot.put(Params.pick(b, "name", "logo", "id"));
        }
        return Params.obj(
                "brandhot", brandhot,
                "carousel", rows("ads", "id", "title", "advspic", "link"),
                "sale", rows("sale_goods", "goods_id", "title", "advspic", "link"),
                "cate", rows("home_cates", "id", "name", "logo"));
    }

    private static JSONArray rows(String table, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray t = StandInServer.table(table);
        for (int i = 0; i < t.length(); i++) {
            out.put(Params.pick(t.getJSONObject(i), keys));
        }
        return out;
    }
}

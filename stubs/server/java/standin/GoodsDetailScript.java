// Stand-in for the script /clientapi/goods_detail.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /clientapi/goods_detail.php}, one goods (goods_id) as
 * GoodsDetailsParser reads it. default_image and addition_image are JSON array text (the screen
 * splits them); is_orders is the goods' is_order ("1" bookable), which the order screen reads.
 */
public class GoodsDetailScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONObject g = StandInServer.find("goods", "goods_id", p.get("goods_id"));
        if (g == null) {
            return Params.obj("msg", "商品不存在").toString();
        }
        JSONArray images = g.optJSONArray("images");
        return Params.obj("brand", g.optInt("brand_id"), "goods_name", g.optString("goods_name"),
                "units", g.optString("units"), "is_order", g.optInt("is_order"), "is_hander", g.optInt("is_hander"),
                "store_id", g.optInt("store_id"), "goods_number", g.optInt("stock"), "status", g.optInt("status"),
                "default_image", new JSONArray().put(g.optString("goods_img")).toString(),
                "market_price", g.optDouble("market_price"), "price", g.optDouble("price"),
                "description", g.optString("description"),
                "addition_image", (images == null ? new JSONArray() : images).toString(),
                "is_orders", g.optString("is_order")).toString();
    }
}

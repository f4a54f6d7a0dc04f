// Stand-in for the script /clientapi/store_info.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: {@code /clientapi/store_info.php}, one merchant (store_id), dispatching on
 * {@code act}: details ({sales, store_info:{store_name, address, synopsis, telephone, logo,
 * map_x, map_y}}), comments ({comment_list}, newest first, from the comments table); no act: the
 * shop page's header and its goods ({store_info:{store_name, address, telephone, logo,
 * order_number, score_num}, goods_list}).
 */
public class StoreInfoScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONObject store = StandInServer.find("merchants", "store_id", p.get("store_id"));
        String act = p.get("act");
        if (store == null) {
            return Params.obj("msg", "商家不存在").toString();
        }
        if (act.equals("details")) {
            return Params.obj("sales", store.optInt("sales"),
                    "store_info", Params.obj("store_name", store.optString("name"), "address", store.optString("address"),
                            "synopsis", store.optString("synopsis"), "telephone", store.optString("telephone"),
                            "logo", store.optString("logo"), "map_x", store.optDouble("map_x"), "map_y", store.optDouble("map_y"))).toString();
        }
        if (act.equals("comments")) {
            List<JSONObject> comments = StandInServer.findAll("comments", "store_id", p.get("store_id"));
            Collections.sort(comments, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("comment_time").compareTo(a.optString("comment_time"));
                }
            });
            JSONArray list = new JSONArray();
            for (JSONObject c : comments) {
                list.put(Params.pick(c, "order_id", "uid", "user_name", "head_portrait", "score", "comment_content", "comment_time"));
            }
            return Params.obj("comment_list", list).toString();
        }
        if (!act.isEmpty()) {
            return null;
        }
        JSONArray goods = new JSONArray();
        for (JSONObject g : StandInServer.findAll("goods", "store_id", p.get("store_id"))) {
            goods.put(ServiceData.goodsRow(g, p));
        }
        return Params.obj("store_info", Params.obj("store_name", store.optString("name"), "address", store.optString("address"),
                "telephone", store.optString("telephone"), "logo", store.optString("logo"),
                "order_number", store.optInt("sales"), "score_num", store.optDouble("score")),
                "goods_list", goods).toString();
    }
}

// Stand-in for the script /clientapi/service.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: {@code /clientapi/service.php}, the business tab's two pages, dispatching on
 * {@code condition}: car_service or entertainment. {scroll_ads, cat_list (the page's top
 * categories), center_ads (the page's named slots), goods_list (the page's goods, nearest first,
 * at most two pages' worth)} from the tables service_ads, categories (tab) and goods.
 */
public class ServiceScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String tab = p.get("condition");
        if (!tab.equals("car_service") && !tab.equals("entertainment")) {
            return null;
        }
        JSONArray scroll = new JSONArray();
        JSONObject center = new JSONObject();
        for (JSONObject ad : StandInServer.findAll("service_ads", "tab", tab)) {
            JSONObject o = Params.pick(ad, "id", "title", "advspic", "link");
            if (ad.optString("slot").equals("scroll")) {
                scroll.put(o);
            } else {
                center.put(ad.optString("slot"), o);
            }
        }
        JSONArray cats = new JSONArray();
        List<JSONObject> goods = new ArrayList<JSONObject>();
        for (JSONObject c : StandInServer.findAll("categories", "tab", tab)) {
            cats.put(Params.pick(c, "id", "logo", "name"));
            for (String id : ServiceData.subtree(c.optString("id"))) {
                goods.addAll(StandInServer.findAll("goods", "cate_id", id));
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject g : ServiceData.sort(goods, "nearest", p)) {
            if (list.length() < 2 * ServiceData.PAGE) {
                list.put(ServiceData.goodsRow(g, p));
            }
        }
        return Params.obj("scroll_ads", scroll, "cat_list", cats, "center_ads", center, "goods_list", list).toString();
    }
}

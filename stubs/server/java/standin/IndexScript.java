package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /clientapi/index.php}, dispatching on {@code action}.
 * No action: the home screen's data (HomeFragment.downDatas).
 */
public class IndexScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String action = p.get("action");
        if (action.isEmpty()) {
            return home().toString();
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

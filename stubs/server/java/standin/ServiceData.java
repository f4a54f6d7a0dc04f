// Stand-in for shared rows, sorts and pages of the goods and merchant scripts (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server: what the goods and merchant scripts share (service.php, commodity.php,
 * brand_goods.php, store_info.php, goods_detail.php, index.php's lists). Tables of
 * standin-service.json: categories (a sub-category has parent_id and lists the kind of rows of
 * its parent: "store" merchants or "goods"), merchants, goods. Rows come out in the shapes the
 * app's parsers read; distances are measured from the position the request sends (map_x
 * longitude, map_y latitude; 0.0 when the phone has no fix).
 */
class ServiceData {

    /** Rows per page of the paged lists (page_no counts from 1). */
    static final int PAGE = 5;

    private static final double EARTH_RADIUS = 6378137.0;

    static List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray t = StandInServer.table(table);
        for (int i = 0; i < t.length(); i++) {
            rows.add(t.optJSONObject(i));
        }
        return rows;
    }

    /** The category and the ones under it. */
    static Set<String> subtree(String cateId) {
        Set<String> ids = new HashSet<String>();
        ids.add(cateId);
        for (JSONObject c : StandInServer.findAll("categories", "parent_id", cateId)) {
            ids.add(c.optString("id"));
        }
        return ids;
    }

    /** "store" or "goods" ("store" for an unknown category). */
    static String kind(String cateId) {
        JSONObject c = StandInServer.find("categories", "id", cateId);
        if (c != null && !c.has("kind")) {
            c = StandInServer.find("categories", "id", c.optString("parent_id"));
        }
        return c == null ? "store" : c.optString("kind");
    }

    /** The merchants, or the goods, of a category and its sub-categories, by kind. */
    static List<JSONObject> ofCategory(String cateId) {
        Set<String> ids = subtree(cateId);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : rows(kind(cateId).equals("goods") ? "goods" : "merchants")) {
            if (ids.contains(row.optString("cate_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Metres from the position sent, or -1 when none was sent. */
    static double distance(JSONObject row, Params p) {
        double x, y;
        try {
            x = Double.parseDouble(p.get("map_x"));
            y = Double.parseDouble(p.get("map_y"));
        } catch (NumberFormatException e) {
            return -1;
        }
        if (x == 0 && y == 0) {
            return -1;
        }
        double lat1 = Math.toRadians(row.optDouble("map_y"));
        double lat2 = Math.toRadians(y);
        double dLon = Math.toRadians(x - row.optDouble("map_x"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "850m", "1.2km", or "" without a position. */
    static String distanceText(JSONObject row, Params p) {
        double m = distance(row, p);
        if (m < 0) {
            return "";
        }
        return m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000);
    }

    /**
     * Sorts in place: nearest (id order without a position), ordermost/ordermax (sales, most
     * first), praise/scoremax (score, best first), hot (only rows marked hot, most sold first);
     * anything else, the default order, by id.
     */
    static List<JSONObject> sort(List<JSONObject> rows, String how, final Params p) {
        final String id = !rows.isEmpty() && rows.get(0).has("goods_id") ? "goods_id" : "store_id";
        Comparator<JSONObject> byId = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.optLong(id), b.optLong(id));
            }
        };
        Collections.sort(rows, byId);
        if (how.equals("hot")) {
            List<JSONObject> hot = new ArrayList<JSONObject>();
            for (JSONObject row : rows) {
                if (row.optString("hot").equals("1")) {
                    hot.add(row);
                }
            }
            rows.clear();
            rows.addAll(hot);
            how = "ordermost";
        }
        if (how.equals("nearest")) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(a, p), distance(b, p));
                }
            });
        } else if (how.equals("ordermost") || how.equals("ordermax")) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("sales"), a.optLong("sales"));
                }
            });
        } else if (how.equals("praise") || how.equals("scoremax")) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(b.optDouble("score"), a.optDouble("score"));
                }
            });
        }
        return rows;
    }

    /** Page page_no (1 when not sent) of the rows, each in its shape. */
    static JSONArray page(List<JSONObject> rows, Params p) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : slice(rows, p, PAGE)) {
            out.put(row.has("goods_id") ? goodsRow(row, p) : storeRow(row, p));
        }
        return out;
    }

    /** The rows of page page_no (1 when not sent), size to a page. */
    static List<JSONObject> slice(List<JSONObject> rows, Params p, int size) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page_no")));
        } catch (NumberFormatException e) {
            // not sent: the first page
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A merchant as MerchantParser reads it; uid and did carry the store id. */
    static JSONObject storeRow(JSONObject m, Params p) throws Exception {
        JSONObject o = Params.pick(m, "store_id", "name", "logo", "telephone", "tel", "address",
                "map_x", "map_y", "sales", "score", "synopsis");
        o.put("uid", m.optInt("store_id"));
        o.put("did", m.optInt("store_id"));
        o.put("distance", distanceText(m, p));
        return o;
    }

    /**
     * Goods as GoodParser, HotelParser (name, address and telephone are the store's),
     * Good_listParser, BusinessParser.jsonGoods and BrandParser read them.
     */
    static JSONObject goodsRow(JSONObject g, Params p) throws Exception {
        JSONObject o = Params.pick(g, "goods_id", "goods_name", "goods_img", "goods_address", "price",
                "market_price", "store_id", "is_order", "is_hander", "units", "sales", "score", "comments",
                "map_x", "map_y", "status");
        o.put("brand", g.optInt("brand_id"));
        o.put("distance", distanceText(g, p));
        JSONObject store = StandInServer.find("merchants", "store_id", g.optString("store_id"));
        if (store != null) {
            o.put("name", store.optString("name"));
            o.put("address", store.optString("address"));
            o.put("telephone", store.optString("telephone"));
        }
        return o;
    }
}

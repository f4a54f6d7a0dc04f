// Stand-in for the script /userapi/order.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stand-in server: {@code /userapi/order.php}, the users' orders (data table {@code orders}: order_id, order_sn,
 * uid, goods_id, store_id, number, price, total, coupons, integral_money, order_amount, status 1 unpaid / 2 paid /
 * 12 verified, code, codeimg, ...), dispatching on {@code method}:
 * confirm, order_insert, get_coupons, get_coupons_no, doing, search, complete, del, change_status, cha_status,
 * cash_change, into_order, order_change, evaluate, and verify (a merchant's app verifies a paid order's code:
 * store_id, order_code).
 *
 * <p>Reads goods and merchants, users (wallet {@code money}, points {@code integral}) and vouchers; an order
 * takes the stock, the voucher and the points, which deleting the unpaid order gives back; paying from the wallet
 * takes the amount off {@code money}. Writes wallet_logs, points_logs and comments (an evaluation, shown in the
 * shop's comments). Points per yuan: table {@code points_rule}.
 */
public class OrderScript implements Script {

    private static final BigDecimal FLOOR = new BigDecimal("0.01");
    private static final Random RANDOM = new Random();

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String uid = p.get("user_id");
        switch (method) {
            case "confirm":
                return confirm(uid, p.get("goods_id")).toString();
            case "order_insert":
                return insert(p).toString();
            case "get_coupons":
                return vouchers(uid, num(p.get("price")), true).toString();
            case "get_coupons_no":
                return vouchers(uid, num(p.get("price")), false).toString();
            case "doing":
                return list(uid, p.get("order_sn"), "doing").toString();
            case "search":
                return list(uid, p.get("order_sn"), "all").toString();
            case "complete":
                return list(uid, p.get("order_sn"), "12").toString();
            case "del":
                return delete(p).toString();
            case "change_status":
            case "cha_status": {
                JSONObject order = StandInServer.find("orders", "order_id", p.get("order_id"));
                boolean paid = order != null && order.optString("uid").equals(uid) && order.optString("status").equals("1");
                if (paid) {
                    pay(order);
                }
                if (method.equals("change_status") || !paid) {
                    return Params.obj("result", paid ? "1" : "0", "msg", paid ? "支付成功" : "订单不存在或已支付").toString();
                }
                return Params.obj("result", "1", "order_code", order.getString("code"), "codeimg", order.getString("codeimg")).toString();
            }
            case "cash_change":
                return cash(uid, p.get("order_id")).toString();
            case "into_order": {
                JSONObject order = StandInServer.find("orders", "order_sn", p.get("order_sn"));
                if (order == null || !order.optString("uid").equals(uid)) {
                    return Params.obj("result", "0", "msg", "订单不存在").toString();
                }
                return Params.obj("order_code", order.optString("code"), "codeimg", order.optString("codeimg")).toString();
            }
            case "order_change": {
                JSONObject order = StandInServer.find("orders", "order_id", p.get("order_id"));
                if (order == null) {
                    return Params.obj("result", "0", "msg", "订单不存在").toString();
                }
                return Params.obj("order_id", order.getString("order_id"), "order_status", order.getString("status")).toString();
            }
            case "verify":
                return verify(p.get("store_id"), p.get("order_code")).toString();
            case "evaluate":
                return evaluate(p).toString();
            default:
                return null;
        }
    }

    /** The goods, shop, the user's usable vouchers and points for the order screen. */
    private JSONObject confirm(String uid, String goodsId) throws Exception {
        JSONObject goods = StandInServer.find("goods", "goods_id", goodsId);
        JSONObject user = StandInServer.find("users", "uid", uid);
        if (goods == null || user == null) {
            return Params.obj("result", "0", "msg", "商品不存在");
        }
        JSONObject store = StandInServer.find("merchants", "store_id", goods.optString("store_id"));
        JSONObject g = Params.obj("store_id", goods.optString("store_id"), "goods_id", goods.optString("goods_id"),
                "goods_name", goods.optString("goods_name"), "goods_number", goods.optString("stock"),
                "default_image", goods.optString("goods_img"), "price", goods.optString("price"));
        return Params.obj("dp_name", store == null ? "" : store.optString("name"), "entity", goods.optString("entity", "1"),
                "goods", g, "coupons", vouchers(uid, num(goods.optString("price")), true),
                "integral_money", Params.obj("sum", user.optString("integral", "0"), "rule", rule().toPlainString()));
    }

    /**
     * The user's vouchers that can (usable) or cannot pay an order of the given amount: usable ones are unused
     * ("1"), not past end_time and need no more than the amount. Used ones are in neither list.
     */
    private JSONArray vouchers(String uid, double amount, boolean usable) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject v : StandInServer.findAll("vouchers", "uid", uid)) {
            if (!v.optString("status").equals("2") && usable(v, amount) == usable) {
                list.put(Params.obj("jid", v.optString("id"), "money", whole(v.optString("money")),
                        "etime", v.optString("end_time"), "type", v.optString("title"), "conditions", v.optString("min_amount")));
            }
        }
        return list;
    }

    private static boolean usable(JSONObject v, double amount) {
        String end = v.optString("end_time");
        return v.optString("status").equals("1") && (end.isEmpty() || end.compareTo(now("yyyy-MM-dd")) >= 0)
                && num(v.optString("min_amount")) <= amount;
    }

    /** Stores an unpaid order; the total is worked out here from the goods, the voucher and the points. */
    private JSONObject insert(Params p) throws Exception {
        String uid = p.get("user_id");
        JSONObject user = StandInServer.find("users", "uid", uid);
        JSONObject goods = StandInServer.find("goods", "goods_id", p.get("goods_id"));
        if (user == null || goods == null) {
            return Params.obj("result", "2", "msg", "商品不存在");
        }
        int number = (int) num(p.get("goods_number"));
        int stock = goods.optInt("stock");
        if (number < 1 || number > stock) {
            return Params.obj("result", "2", "msg", "库存不足");
        }
        BigDecimal total = dec(goods.optString("price")).multiply(new BigDecimal(number));
        JSONObject voucher = null;
        String jid = p.get("jid");
        if (!jid.isEmpty() && !jid.equals("null")) {
            voucher = StandInServer.find("vouchers", "id", jid);
            if (voucher == null || !voucher.optString("uid").equals(uid) || !usable(voucher, total.doubleValue())) {
                return Params.obj("result", "2", "msg", "代金券不可用");
            }
        }
        BigDecimal coupons = voucher == null ? BigDecimal.ZERO : dec(voucher.optString("money"));
        BigDecimal integral = dec(p.get("integral_money"));
        long points = integral.multiply(rule()).setScale(0, RoundingMode.CEILING).longValue();
        if (points > user.optLong("integral")) {
            return Params.obj("result", "2", "msg", "积分不足");
        }
        BigDecimal amount = total.subtract(coupons).subtract(integral);
        amount = (amount.compareTo(FLOOR) < 0 ? FLOOR : amount).setScale(2, RoundingMode.HALF_UP);

        String id = StandInServer.nextId("orders", "order_id");
        String time = now("yyyyMMddHHmmss");
        JSONObject store = StandInServer.find("merchants", "store_id", goods.optString("store_id"));
        JSONObject order = Params.obj("order_id", id, "order_sn", time + String.format("%04d", Integer.parseInt(id)),
                "uid", uid, "goods_id", goods.optString("goods_id"), "store_id", goods.optString("store_id"),
                "goods_name", goods.optString("goods_name"), "default_image", goods.optString("goods_img"),
                "name", store == null ? "" : store.optString("name"), "number", number,
                "price", goods.optString("price"), "total", total.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "jid", voucher == null ? "" : jid, "coupons", coupons.toPlainString(),
                "integral_money", integral.toPlainString(), "integral", points, "order_amount", amount.toPlainString(),
                "address", p.get("address").replaceFirst("^收货地址:", ""), "consignee", p.get("consignee"),
                "mobile", p.get("mobile"), "status", "1", "code", "", "codeimg", "", "pay_fee", "0", "add_time", time);
        if (p.has("time")) {
            order.put("obligate_name", p.get("name")).put("tel", p.get("tel")).put("xtime", p.get("time")).put("num", p.get("num"));
        }
        StandInServer.table("orders").put(order);
        goods.put("stock", stock - number);
        if (voucher != null) {
            voucher.put("status", "2");
        }
        addPoints(user, -points, "订单" + order.getString("order_sn") + "积分抵扣");

        JSONObject data = Params.pick(order, "order_sn", "address", "mobile", "goods_id", "goods_name",
                "add_time", "order_amount", "order_id");
        data.put("user_id", uid).put("order_status", "1");
        return Params.obj("result", "1", "msg", "下单成功", "data", data);
    }

    /** The user's orders, newest first: "doing" (not yet verified), "12" (verified) or "all"; order_sn narrows by part of the number. */
    private JSONArray list(String uid, String sn, String which) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>(StandInServer.findAll("orders", "uid", uid));
        Collections.reverse(rows);
        JSONObject user = StandInServer.find("users", "uid", uid);
        JSONArray list = new JSONArray();
        for (JSONObject o : rows) {
            String status = o.optString("status");
            boolean wanted = which.equals("all") || (which.equals("doing") ? !status.equals("12") : status.equals(which));
            if (wanted && o.optString("order_sn").contains(sn)) {
                list.put(Params.obj("order_id", o.getString("order_id"), "jid", o.optString("jid"), "order_sn", o.optString("order_sn"),
                        "user_name", user.optString("name"), "head_portrait", user.optString("head"), "name", o.optString("name"),
                        "count", o.optInt("number"), "goods_name", o.optString("goods_name"), "goods_id", o.optString("goods_id"),
                        "order_amount", o.optString("order_amount"), "money", o.optString("order_amount"),
                        "mobile", o.optString("mobile"), "tel", o.optString("tel"), "xtime", o.has("xtime") ? o.get("xtime") : JSONObject.NULL,
                        "order_status", status, "add_time", o.optString("add_time"), "codeimg", o.optString("codeimg"),
                        "codename", o.optString("code"), "order_code", o.optString("code"), "pay_fee", o.optString("pay_fee"),
                        "default_image", o.optString("default_image")));
            }
        }
        return list;
    }

    /** Deletes an unpaid order (giving back stock, voucher and points) or a verified one; a paid one stays. */
    private JSONObject delete(Params p) throws Exception {
        JSONObject order = StandInServer.find("orders", "order_id", p.get("order_id"));
        if (order == null) {
            return Params.obj("result", 0, "msg", "订单不存在");
        }
        String status = order.optString("status");
        if (!status.equals(p.get("order_status"))) {
            return Params.obj("result", 0, "msg", "订单状态已变更，请刷新");
        }
        if (status.equals("2")) {
            return Params.obj("result", 0, "msg", "已支付的订单不能删除");
        }
        if (status.equals("1")) {
            JSONObject goods = StandInServer.find("goods", "goods_id", order.optString("goods_id"));
            if (goods != null) {
                goods.put("stock", goods.optInt("stock") + order.optInt("number"));
            }
            JSONObject voucher = StandInServer.find("vouchers", "id", order.optString("jid"));
            if (voucher != null) {
                voucher.put("status", "1");
            }
            addPoints(StandInServer.find("users", "uid", order.optString("uid")), order.optLong("integral"),
                    "订单" + order.optString("order_sn") + "删除，积分退回");
        }
        StandInServer.remove("orders", order);
        return Params.obj("result", 1, "msg", "订单删除成功");
    }

    /** Pays an unpaid order from the user's wallet, or refuses when the balance is short. */
    private JSONObject cash(String uid, String orderId) throws Exception {
        JSONObject order = StandInServer.find("orders", "order_id", orderId);
        JSONObject user = StandInServer.find("users", "uid", uid);
        String msg = null;
        if (order == null || user == null || !order.optString("uid").equals(uid) || !order.optString("status").equals("1")) {
            msg = "订单不存在或已支付";
        } else {
            BigDecimal amount = dec(order.optString("order_amount"));
            BigDecimal balance = dec(user.optString("money"));
            if (balance.compareTo(amount) < 0) {
                msg = "余额不足";
            } else {
                user.put("money", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
                StandInServer.table("wallet_logs").put(Params.obj("id", StandInServer.nextId("wallet_logs", "id"), "uid", uid,
                        "remarks", "订单" + order.optString("order_sn") + "余额支付", "money", "-" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        "time", now("yyyy-MM-dd HH:mm:ss")));
                pay(order);
            }
        }
        JSONObject list = order == null ? Params.obj("order_code", "", "codeimg", "")
                : Params.obj("order_code", order.optString("code"), "codeimg", order.optString("codeimg"));
        return Params.obj("result", msg == null ? 1 : 0, "msg", msg == null ? "支付成功" : msg, "list", list);
    }

    /** Marks an order paid and gives it its verification code and QR image. */
    private static void pay(JSONObject order) throws Exception {
        String code;
        do {
            code = String.format("%08d", RANDOM.nextInt(100000000));
        } while (StandInServer.find("orders", "code", code) != null);
        order.put("status", "2").put("pay_fee", order.optString("order_amount")).put("pay_time", now("yyyy-MM-dd HH:mm:ss"))
                .put("code", code).put("codeimg", "upload/qrcode/" + code + ".png");
    }

    /** A merchant verifies a paid order of the shop by its code: the order becomes 12. */
    private JSONObject verify(String storeId, String code) throws Exception {
        JSONObject order = code.isEmpty() ? null : StandInServer.find("orders", "code", code);
        if (order == null || !order.optString("store_id").equals(storeId)) {
            return Params.obj("result", "0", "msg", "验证码无效");
        }
        if (!order.optString("status").equals("2")) {
            return Params.obj("result", "0", "msg", "订单已验证");
        }
        order.put("status", "12").put("verify_time", now("yyyy-MM-dd HH:mm:ss"));
        return Params.obj("result", "1", "msg", "验证成功", "order_id", order.getString("order_id"));
    }

    /** Stores the user's score and comment on a verified order as a comment of the shop. */
    private JSONObject evaluate(Params p) throws Exception {
        JSONObject order = StandInServer.find("orders", "order_id", p.get("order_id"));
        if (order == null || !order.optString("status").equals("12")) {
            return Params.obj("result", 0, "msg", "订单未完成，不能评价");
        }
        JSONObject user = StandInServer.find("users", "uid", order.optString("uid"));
        double score = num(p.get("evaluation_score"));
        StandInServer.table("comments").put(Params.obj("store_id", order.optString("store_id"), "order_id", order.getString("order_id"),
                "goods_id", order.optString("goods_id"), "uid", order.optString("uid"),
                "user_name", user == null ? "" : user.optString("name"), "head_portrait", user == null ? "" : user.optString("head"),
                "score", score == Math.rint(score) ? (Object) (long) score : (Object) score,
                "comment_content", p.get("evaluation_comment"), "comment_time", now("yyyy-MM-dd HH:mm:ss")));
        return Params.obj("result", 1, "msg", "评论成功");
    }

    private static void addPoints(JSONObject user, long points, String remarks) throws Exception {
        if (user == null || points == 0) {
            return;
        }
        user.put("integral", user.optLong("integral") + points);
        StandInServer.table("points_logs").put(Params.obj("id", StandInServer.nextId("points_logs", "id"), "uid", user.optString("uid"),
                "remarks", remarks, "integral_value", (points > 0 ? "+" : "") + points, "time", now("yyyy-MM-dd HH:mm:ss")));
    }

    /** Points worth one yuan. */
    private static BigDecimal rule() {
        return dec(StandInServer.table("points_rule").optJSONObject(0).optString("rule"));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal dec(String s) {
        return BigDecimal.valueOf(num(s));
    }

    /** A whole amount as an integer text ("10.00" → "10"): the order screen reads voucher money as an int. */
    private static String whole(String money) {
        double d = num(money);
        return d == Math.rint(d) ? String.valueOf((long) d) : money;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

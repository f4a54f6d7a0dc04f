// Stand-in for the script /index/subscribe.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in server: {@code /index/subscribe.php}, bookings of a visit (table bookings), dispatching
 * on {@code method}. subscribe (order_id, tel, num, time "yyyy-M-d H:mm"): {state:2, msg} when
 * booked, {state:1, msg: the reason} when not. order_id names an order (table orders, whose xtime
 * then shows the time) or, from the goods lists, a bookable goods (is_order "1"). cancle
 * (order_id): {state:4, msg} when the active booking was cancelled, {state:3, msg} when there is
 * none.
 */
public class SubscribeScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String orderId = p.get("order_id");
        JSONObject booking = null;
        for (JSONObject b : StandInServer.findAll("bookings", "order_id", orderId)) {
            if (b.optString("status").equals("1")) {
                booking = b;
            }
        }
        JSONObject order = StandInServer.find("orders", "order_id", orderId);
        if (method.equals("cancle")) {
            if (booking == null) {
                return Params.obj("state", 3, "msg", "没有可取消的预约").toString();
            }
            booking.put("status", "0");
            if (order != null) {
                order.remove("xtime");
            }
            return Params.obj("state", 4, "msg", "已取消预约").toString();
        }
        if (!method.equals("subscribe")) {
            return null;
        }
        String reason = null;
        JSONObject goods = StandInServer.find("goods", "goods_id", orderId);
        if (order == null && goods == null) {
            reason = "订单不存在";
        } else if (order == null && !goods.optString("is_order").equals("1")) {
            reason = "该商品不可预约";
        } else if (booking != null) {
            reason = "该订单已预约";
        } else if (!p.get("tel").matches("1\\d{10}")) {
            reason = "手机号码不正确";
        } else if (!p.get("num").matches("[1-9]\\d{0,2}")) {
            reason = "请填写到店人数";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:mm");
            format.setLenient(false);
            try {
                // the screen books by the hour: the current hour is still open
                Calendar hour = Calendar.getInstance();
                hour.set(Calendar.MINUTE, 0);
                hour.set(Calendar.SECOND, 0);
                hour.set(Calendar.MILLISECOND, 0);
                if (format.parse(p.get("time")).before(hour.getTime())) {
                    reason = "到店时间已过";
                }
            } catch (ParseException e) {
                reason = "请选择到店时间";
            }
        }
        if (reason != null) {
            return Params.obj("state", 1, "msg", "预约失败：" + reason).toString();
        }
        StandInServer.table("bookings").put(Params.obj("order_id", orderId, "tel", p.get("tel"),
                "num", p.get("num"), "time", p.get("time"), "status", "1"));
        if (order != null) {
            order.put("xtime", p.get("time"));
        }
        return Params.obj("state", 2, "msg", "预约成功").toString();
    }
}

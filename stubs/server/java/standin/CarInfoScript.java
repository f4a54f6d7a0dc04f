// Stand-in for the script /userapi/car_info.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in server: {@code /userapi/car_info.php}, the user's cars (data table {@code cars}),
 * dispatching on {@code method}: mycar, complete, edit, del; and the user's inspection bookings
 * (data table {@code order_cars}): order_car, order_car_list.
 */
public class CarInfoScript implements Script {

    private static final String[] FIELDS = {"name", "plate_num", "frame_num", "engine_num", "creation_date", "brand_type", "models"};
    private static final String[] KEYS = {"id", "user_id", "name", "plate_num", "frame_num", "engine_num", "creation_date", "brand_type", "models"};
    private static final String[] ORDER_FIELDS = {"name", "plate_num", "tel", "peccancy", "address", "place", "first_time", "order_time"};

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.equals("mycar")) {
            JSONArray cars = new JSONArray();
            for (JSONObject car : StandInServer.findAll("cars", "user_id", p.get("user_id"))) {
                cars.put(Params.pick(car, KEYS));
            }
            return cars.toString();
        }
        if (method.equals("complete")) {
            return complete(p).toString();
        }
        if (method.equals("edit")) {
            JSONObject car = StandInServer.find("cars", "id", p.get("car_id"));
            if (car == null) {
                return Params.obj("result", "0", "msg", "车辆不存在").toString();
            }
            return Params.pick(car, KEYS).toString();
        }
        if (method.equals("del")) {
            JSONObject car = StandInServer.find("cars", "id", p.get("car_id"));
            if (car == null || !StandInServer.remove("cars", car)) {
                return Params.obj("result", "0", "msg", "车辆不存在").toString();
            }
            return Params.obj("result", "1", "msg", "删除成功").toString();
        }
        if (method.equals("order_car")) {
            return orderCar(p).toString();
        }
        if (method.equals("order_car_list")) {
            JSONArray orders = new JSONArray();
            List<JSONObject> rows = StandInServer.findAll("order_cars", "user_id", p.get("user_id"));
            for (int i = rows.size() - 1; i >= 0; i--) {// newest first
                orders.put(Params.pick(rows.get(i), ORDER_FIELDS).put("pic", rows.get(i).optString("pic")));
            }
            return orders.toString();
        }
        return null;
    }

    /** Books an inspection for user_id (name, plate_num, tel, place and order_time required). {result:"1"|"0", msg} */
    private JSONObject orderCar(Params p) throws Exception {
        String uid = p.get("user_id");
        if (StandInServer.find("users", "uid", uid) == null) {
            return Params.obj("result", "0", "msg", "用户不存在");
        }
        for (String f : new String[]{"name", "plate_num", "tel", "place", "order_time"}) {
            if (p.get(f).isEmpty()) {
                return Params.obj("result", "0", "msg", "请填写完整信息");
            }
        }
        JSONObject order = Params.obj("id", StandInServer.nextId("order_cars", "id"), "user_id", uid, "pic", "upload/car/trial.png");
        for (String f : ORDER_FIELDS) {
            order.put(f, p.get(f));
        }
        StandInServer.table("order_cars").put(order);
        return Params.obj("result", "1", "msg", "预约成功");
    }

    /** Adds a car for user_id, or with car_id updates that car of the user. {result:"1"|"0", msg[, car_id]} */
    private JSONObject complete(Params p) throws Exception {
        String uid = p.get("user_id");
        if (StandInServer.find("users", "uid", uid) == null) {
            return Params.obj("result", "0", "msg", "用户不存在");
        }
        if (p.get("plate_num").isEmpty()) {
            return Params.obj("result", "0", "msg", "请填写车牌号");
        }
        JSONObject car;
        if (p.get("car_id").isEmpty()) {
            car = Params.obj("id", StandInServer.nextId("cars", "id"), "user_id", uid);
            StandInServer.table("cars").put(car);
        } else {
            car = StandInServer.find("cars", "id", p.get("car_id"));
            if (car == null || !car.optString("user_id").equals(uid)) {
                return Params.obj("result", "0", "msg", "车辆不存在");
            }
        }
        for (String f : FIELDS) {
            car.put(f, p.get(f));
        }
        return Params.obj("result", "1", "msg", "保存成功", "car_id", car.getString("id"));
    }
}

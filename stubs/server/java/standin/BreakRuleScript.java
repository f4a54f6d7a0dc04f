// Stand-in for the script /userapi/break_rule.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server: {@code /userapi/break_rule.php}, the traffic-violation query (data tables
 * {@code plate_types}, {@code violation_vehicles}, {@code violations}), dispatching on
 * {@code method}: ctype (plate types), polling (a vehicle's violations as one text).
 */
public class BreakRuleScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.equals("ctype")) {
            JSONArray list = new JSONArray();
            JSONArray t = StandInServer.table("plate_types");
            for (int i = 0; i < t.length(); i++) {
                list.put(Params.pick(t.getJSONObject(i), "text", "value"));
            }
            return Params.obj("status", "1", "list", list).toString();
        }
        if (method.equals("polling")) {
            return polling(p.get("LicenseNo"), p.get("Vin"), p.get("Hpzl")).toString();
        }
        return null;
    }

    /**
     * The vehicle of that plate, frame number and plate type: {state:"1", msg:<count and totals, then
     * one block per violation, newest first>}; {state:"0", msg} when there is no such vehicle.
     */
    private JSONObject polling(String plate, String frame, String hpzl) throws Exception {
        JSONObject vehicle = null;
        JSONArray t = StandInServer.table("violation_vehicles");
        for (int i = 0; i < t.length(); i++) {
            JSONObject v = t.getJSONObject(i);
            if (v.optString("plate").equalsIgnoreCase(plate) && v.optString("frame").equalsIgnoreCase(frame)
                    && v.optString("hpzl").equals(hpzl)) {
                vehicle = v;
            }
        }
        if (vehicle == null) {
            return Params.obj("state", "0", "msg", "车辆信息不符");
        }
        List<JSONObject> records = StandInServer.findAll("violations", "vehicle_id", vehicle.getString("vehicle_id"));
        String plateNo = vehicle.getString("plate");
        if (records.isEmpty()) {
            return Params.obj("state", "1", "msg", plateNo + " 暂无违章记录");
        }
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("time").compareTo(a.optString("time"));
            }
        });
        int fine = 0;
        int score = 0;
        StringBuilder list = new StringBuilder();
        for (JSONObject r : records) {
            fine += r.optInt("fine");
            score += r.optInt("score");
            list.append("\n\n").append(r.optString("time")).append("\n").append(r.optString("address"))
                    .append("\n").append(r.optString("action"))
                    .append("\n罚款").append(r.optInt("fine")).append("元，扣").append(r.optInt("score")).append("分");
        }
        return Params.obj("state", "1", "msg", plateNo + " 共" + records.size() + "条违章，罚款" + fine + "元，扣"
                + score + "分" + list);
    }
}

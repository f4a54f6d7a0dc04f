// Stand-in for the third-party plate-restriction host's /vehiclelimit/city and /vehiclelimit/query (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in server: the third-party plate-restriction service (api.jisuapi.com), which HomeFragment calls.
 * {@code /vehiclelimit/city} lists the cities of the data's {@code limit_cities};
 * {@code /vehiclelimit/query} works out the restricted tail numbers of a city on a date from the city's rule.
 * Answers {status, msg, result}; status 0 is success.
 */
public class VehicleLimitScript implements Script {

    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    @Override
    public String answer(Params p) throws Exception {
        if (p.get("appkey").isEmpty()) {
            return fail(101, "APPKEY为空");
        }
        if (p.path().equals("/vehiclelimit/city")) {
            JSONArray result = new JSONArray();
            JSONArray t = StandInServer.table("limit_cities");
            for (int i = 0; i < t.length(); i++) {
                result.put(Params.pick(t.getJSONObject(i), "city", "cityname"));
            }
            return Params.obj("status", 0, "msg", "ok", "result", result).toString();
        }
        if (p.path().equals("/vehiclelimit/query")) {
            return query(p.get("city"), p.get("date"));
        }
        return null;
    }

    private String query(String city, String dateText) throws Exception {
        JSONObject row = StandInServer.find("limit_cities", "city", city);
        if (row == null) {
            return fail(201, "城市不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(dateText);
        } catch (ParseException e) {
            return fail(202, "日期格式错误");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;   // 0 = Monday .. 6 = Sunday
        JSONObject rule = row.getJSONObject("rule");
        String number = "";
        if (weekday < 5 || rule.optBoolean("weekends")) {
            if (rule.getString("type").equals("weekday")) {
                number = byWeekday(rule, format, date, weekday);
            } else if (rule.getString("type").equals("odd_even")) {
                number = cal.get(Calendar.DAY_OF_MONTH) % 2 == 1 ? rule.getString("odd") : rule.getString("even");
            }
        }
        JSONObject result = Params.obj("city", city, "cityname", row.getString("cityname"),
                "date", dateText, "week", WEEK[weekday], "number", number);
        return Params.obj("status", 0, "msg", "ok", "result", result).toString();
    }

    /** Pairs by weekday, Monday..Friday, shifted back by one every period_weeks weeks from start. */
    private static String byWeekday(JSONObject rule, SimpleDateFormat format, Date date, int weekday) throws Exception {
        JSONArray pairs = rule.getJSONArray("pairs");
        long days = Math.round((date.getTime() - format.parse(rule.getString("start")).getTime()) / 86400000.0);
        long period = Math.floorDiv(days, 7L * rule.getInt("period_weeks"));
        int n = pairs.length();
        int index = (int) (((weekday - period) % n + n) % n);
        return pairs.getString(index);
    }

    private static String fail(int status, String msg) throws Exception {
        return Params.obj("status", status, "msg", msg, "result", "").toString();
    }
}

// Stand-in for the script /userapi/secure_car.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Stand-in server: {@code /userapi/secure_car.php}, the vehicle register of the insurance part
 * (data tables vehicle_register, vehicle_queries, depreciation_rates, insurance_settings), dispatching
 * on {@code method} (in the query or the form):
 * <ul>
 * <li>select: plate_num with one of Syr (owner), Vin or IdNo; at most daily_vehicle_queries queries a
 * user a day. XML: MESSAGE/VALUE "OK" and the vehicle as VehicleInfo with its CarOwnerInfo, or a
 * message.</li>
 * <li>artificial: manual entry; the registered vehicle of plate_num whose VIN is frame_num, with the
 * owner as entered (owner, card, idtype, ownertype). XML as select, or VALUE "未查到车辆信息".</li>
 * <li>secure: the insured amounts of Z1, Z2 and F5, the vehicle's actual value on BeginDate
 * (PriceNoTax less a monthly depreciation by UseNatureCode since EnrollDate, at least
 * min_value_ratio of it). JSON [{code, Amount:[value]}].</li>
 * </ul>
 * The static helpers write the vehicle and person XML that secure.php answers too.
 */
public class SecureCarScript implements Script {

    private static final String[] VEHICLE_TAGS = {"ID", "LicenseFlag", "NonLocalFlag", "LicenseNo", "Vin", "EngineNo",
            "ModelCode", "EnrollDate", "LoanFlag", "TransferFlag", "TransferFlagTime", "LicenseTypeCode", "CarTypeCode",
            "VehicleType", "VehicleTypeCode", "UseNature", "UseNatureCode", "CountryNature", "EnergyType", "IsRenewal",
            "InsVehicleId", "Price", "PriceNoTax", "Year", "Name", "Exhaust", "BrandName", "LoadWeight", "KerbWeight",
            "Seat", "TaxType", "VehicleIMG"};

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.equals("select")) {
            return select(p);
        }
        if (method.equals("artificial")) {
            JSONObject v = StandInServer.find("vehicle_register", "LicenseNo", p.get("plate_num").toUpperCase());
            if (v == null || !v.optString("Vin").equalsIgnoreCase(p.get("frame_num"))) {
                return message("未查到车辆信息");
            }
            boolean same = v.optString("owner_name").equals(p.get("owner"));
            String owner = person("CarOwnerInfo", p.get("ownertype"), p.get("idtype"), p.get("owner"), p.get("card"),
                    same ? v.optString("owner_address") : "", same ? v.optString("owner_mobile") : "");
            return reply("OK", vehicle(v, "VehicleInfo", owner));
        }
        if (method.equals("secure")) {
            JSONArray amounts = new JSONArray();
            String value = String.format(Locale.US, "%.2f", actualValue(p.get("PriceNoTax"), p.get("EnrollDate"),
                    p.get("BeginDate"), p.get("UseNatureCode")));
            for (String code : new String[]{"Z1", "Z2", "F5"}) {
                amounts.put(Params.obj("code", code, "Amount", new JSONArray().put(value)));
            }
            return amounts.toString();
        }
        return null;
    }

    private String select(Params p) throws Exception {
        String uid = p.get("user_id");
        String owner = p.get("Syr");
        String vin = p.get("Vin");
        String idNo = p.get("IdNo");
        if (owner.isEmpty() && vin.isEmpty() && idNo.isEmpty()) {
            return message("车辆所有人或车辆所有人证件号码或车架号请输入一个查询条件");
        }
        String today = LocalDate.now().toString();
        int used = 0;
        for (JSONObject q : StandInServer.findAll("vehicle_queries", "user_id", uid)) {
            if (q.optString("date").equals(today)) {
                used++;
            }
        }
        if (used >= Integer.parseInt(setting("daily_vehicle_queries"))) {
            return message("当前用户本日查询车辆次数已超过限制");
        }
        String plate = p.get("plate_num").toUpperCase();
        StandInServer.table("vehicle_queries").put(Params.obj("user_id", uid, "date", today, "plate_num", plate));
        JSONObject v = StandInServer.find("vehicle_register", "LicenseNo", plate);
        if (v == null || !owner.isEmpty() && !owner.equals(v.optString("owner_name"))
                || !vin.isEmpty() && !vin.equalsIgnoreCase(v.optString("Vin"))
                || !idNo.isEmpty() && !idNo.equalsIgnoreCase(v.optString("owner_idno"))) {
            return message("车辆信息与车主不匹配");
        }
        return reply("OK", vehicle(v, "VehicleInfo", owner(v)));
    }

    // ---- shared with SecureScript ----

    static String setting(String name) {
        return StandInServer.table("insurance_settings").optJSONObject(0).optString(name);
    }

    /** The actual value on beginDate of a vehicle bought for priceNoTax and registered on enrollDate (dates yyyy-MM-dd...). */
    static double actualValue(String priceNoTax, String enrollDate, String beginDate, String useNatureCode) {
        double price = Double.parseDouble(priceNoTax);
        LocalDate enrolled = date(enrollDate);
        LocalDate begin = date(beginDate);
        long months = Math.max(0, ChronoUnit.MONTHS.between(enrolled, begin));
        JSONObject rate = StandInServer.find("depreciation_rates", "UseNatureCode", useNatureCode);
        double monthly = Double.parseDouble(rate == null ? "0.006" : rate.optString("monthly"));
        double ratio = Math.max(Double.parseDouble(setting("min_value_ratio")), 1 - months * monthly);
        return Math.round(price * ratio * 100) / 100.0;
    }

    /** The date at the start of text ("2016-5-1", "2016-05-01T00:00:00"), today when there is none. */
    static LocalDate date(String text) {
        String[] ymd = text.trim().split("[^0-9]+");
        if (ymd.length < 3) {
            return LocalDate.now();
        }
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
    }

    static String format(LocalDate d) {
        return d.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /** The registered owner of a vehicle as CarOwnerInfo. */
    static String owner(JSONObject v) {
        return person("CarOwnerInfo", v.optString("owner_type"), v.optString("owner_idtype"), v.optString("owner_name"),
                v.optString("owner_idno"), v.optString("owner_address"), v.optString("owner_mobile"));
    }

    /** A person block; Sex, Birthday and Age come from an 18- or 15-digit ID number (left out otherwise). */
    static String person(String tag, String customerType, String idType, String name, String idNo, String address, String mobile) {
        String birthday = "";
        String sex = "";
        String age = "";
        if (idNo.matches("\\d{17}[0-9X]") || idNo.matches("\\d{15}")) {
            String ymd = idNo.length() == 18 ? idNo.substring(6, 14) : "19" + idNo.substring(6, 12);
            LocalDate born = LocalDate.of(Integer.parseInt(ymd.substring(0, 4)), Integer.parseInt(ymd.substring(4, 6)),
                    Integer.parseInt(ymd.substring(6, 8)));
            birthday = format(born);
            sex = (idNo.charAt(idNo.length() == 18 ? 16 : 14) - '0') % 2 == 1 ? "1" : "2";
            age = String.valueOf(Period.between(born, LocalDate.now()).getYears());
        }
        return "<" + tag + ">" + el("CustomerType", customerType) + el("IdType", idType) + el("Name", name)
                + el("IdNo", idNo) + el("Address", address) + el("Mobile", mobile)
                + (sex.isEmpty() ? "" : el("Sex", sex) + el("Birthday", birthday) + el("Age", age)) + "</" + tag + ">";
    }

    /** A registered vehicle with every tag the app reads, then the given owner block. */
    static String vehicle(JSONObject v, String tag, String ownerXml) {
        StringBuilder xml = new StringBuilder("<" + tag + ">");
        for (String t : VEHICLE_TAGS) {
            String value = t.equals("IsRenewal")
                    ? (StandInServer.find("former_policies", "Vin", v.optString("Vin")) == null ? "0" : "1")
                    : v.optString(t);
            xml.append(el(t, value));
        }
        return xml.append(ownerXml).append("</").append(tag).append(">").toString();
    }

    static String el(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** The reply root: MESSAGE/VALUE, then the body. */
    static String reply(String value, String body) {
        return "<RETURN><MESSAGE>" + el("VALUE", value) + "</MESSAGE>" + body + "</RETURN>";
    }

    static String message(String value) {
        return reply(value, "");
    }
}

// Stand-in for the script /userapi/secure.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in server: {@code /userapi/secure.php}, renewal, quote, underwriting and documents of car
 * insurance (data tables former_policies, vehicle_register, insurance_companies, coverage_rates,
 * compulsory_rates, vessel_taxes, no_claim_discounts, insurance_quotes, insurance_uploads),
 * dispatching on {@code method}:
 * <ul>
 * <li>renewal: the former policy of plate_num (or frame_num; owner, when given, must be the
 * registered owner). XML: VALUE "OK" with a Table of the former coverages (VehicleInsurance),
 * policy holder and insured, vehicleInfo with CarOwnerInfo, the next period's dates, ProductCode,
 * Province and FormerInfo; or VALUE "未查询到续保信息".</li>
 * <li>offer: quotes the policy XML in renewal for user_id with the company of ProductCode, whose
 * quota of quotes a user must not be used up. Each commercial coverage's benchmark premium is
 * base + rate × amount (Z1, Z2 and F5 insured at the vehicle's actual value), rate × the vehicle's
 * price (F2) or rate × another coverage's benchmark (deductibles B*, F3, F8, F12); its premium is
 * that × the company's discount × the no-claim discount. J1 goes by seats and the compulsory
 * no-claim discount, CCS by exhaust (Amount 1 full, 2 half, 3 and 4 none). A coverage missing its
 * partner (J1 and CCS, Z1 and F12 need Z3, a deductible its coverage) is answered as a quote error.
 * The quote is stored and answered with secureno and a Table of both amount lists and totals.</li>
 * <li>underwrite: PolicyNo, secureno, user_id. PolicyStatus 7 when the insured's ID number fails
 * its check digit, 3 (documents needed) for a transferred vehicle with Z1 and no upload yet, else 1.</li>
 * <li>upload: PolicyNo, user_id, num, img1..imgN (Base64); stores them, a policy waiting for
 * documents goes to 4. JSON {result, msg}.</li>
 * </ul>
 */
public class SecureScript implements Script {

    private static final String ITEM_TAGS = "BenchMarkPremium InsuranceName InsuranceCode Premium Amount Discount CommissionRate CommissionFare OrderNo";

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        if (method.equals("renewal")) {
            return renewal(p);
        }
        if (method.equals("offer")) {
            return offer(p);
        }
        if (method.equals("underwrite")) {
            return underwrite(p);
        }
        if (method.equals("upload")) {
            return upload(p).toString();
        }
        return null;
    }

    private String renewal(Params p) throws Exception {
        String plate = p.get("plate_num").toUpperCase();
        String frame = p.get("frame_num");
        if (plate.isEmpty() && frame.isEmpty()) {
            return SecureCarScript.message("车牌号或车架号请输入一个查询条件");
        }
        JSONObject former = null;
        JSONArray all = StandInServer.table("former_policies");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if ((plate.isEmpty() || plate.equals(f.optString("LicenseNo")))
                    && (frame.isEmpty() || frame.equalsIgnoreCase(f.optString("Vin")))) {
                former = f;
            }
        }
        JSONObject v = former == null ? null : StandInServer.find("vehicle_register", "Vin", former.optString("Vin"));
        if (v == null || !p.get("owner").isEmpty() && !p.get("owner").equals(v.optString("owner_name"))) {
            return SecureCarScript.message("未查询到续保信息");
        }
        StringBuilder xml = new StringBuilder("<Table><VehicleInsurance>");
        JSONArray items = former.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            xml.append("<VehicleInsuranceItem>").append(SecureCarScript.el("Code", item.optString("Code")))
                    .append(SecureCarScript.el("Amount", item.optString("Amount")))
                    .append("<Quantity>0</Quantity><UnitAmount>0</UnitAmount></VehicleInsuranceItem>");
        }
        xml.append("</VehicleInsurance>").append(person("ToInsuredInfo", former.getJSONObject("holder")))
                .append(person("BeInsuredInfo", former.getJSONObject("insured")))
                .append(SecureCarScript.vehicle(v, "vehicleInfo", SecureCarScript.owner(v)));
        for (String part : new String[]{"Commerce", "Compulsory"}) {
            LocalDate begin = SecureCarScript.date(former.optString(part + "PolicyEndDate")).plusDays(1);
            xml.append(SecureCarScript.el(part + "PolicyBeginDate", SecureCarScript.format(begin) + "T00:00:00"))
                    .append(SecureCarScript.el(part + "PolicyEndDate",
                            SecureCarScript.format(begin.plusYears(1).minusDays(1)) + "T23:59:59"));
        }
        xml.append(SecureCarScript.el("ProductCode", p.get("ProductCode"))).append(SecureCarScript.el("Province", p.get("area")))
                .append("<FormerInfo>");
        for (String t : new String[]{"CommercePolicyNo", "CompulsoryPolicyNo", "InsureCompany", "CommerceTotalPremium",
                "CompulsoryTotalPremium", "TravelTax", "CommercePolicyBeginDate", "CommercePolicyEndDate",
                "CompulsoryPolicyBeginDate", "CompulsoryPolicyEndDate"}) {
            xml.append(SecureCarScript.el(t, former.optString(t)));
        }
        return SecureCarScript.reply("OK", xml.append("</FormerInfo></Table>").toString());
    }

    private static String person(String tag, JSONObject o) {
        return SecureCarScript.person(tag, o.optString("CustomerType"), o.optString("IdType"), o.optString("Name"),
                o.optString("IdNo"), o.optString("Address"), o.optString("Mobile"));
    }

    private String offer(Params p) throws Exception {
        String uid = p.get("user_id");
        Element table;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            table = child(factory.newDocumentBuilder().parse(new InputSource(new StringReader(p.get("renewal"))))
                    .getDocumentElement(), "Table");
        } catch (Exception e) {
            table = null;
        }
        Element vehicleXml = child(table, "vehicleInfo");
        Element beInsured = child(table, "BeInsuredInfo");
        String product = p.get("ProductCode").isEmpty() ? text(table, "ProductCode") : p.get("ProductCode");
        JSONObject company = StandInServer.find("insurance_companies", "ProductCode", product == null ? "" : product);
        if (vehicleXml == null || beInsured == null || child(table, "VehicleInsurance") == null || company == null) {
            return SecureCarScript.message("请求报文格式不正确！");
        }
        JSONObject v = StandInServer.find("vehicle_register", "Vin", text(vehicleXml, "Vin"));
        if (v == null || !v.optString("LicenseNo").equals(text(vehicleXml, "LicenseNo"))) {
            return SecureCarScript.message("车辆信息匹配失败");
        }
        if (quotes(uid, product) >= company.optInt("quota")) {
            return SecureCarScript.message("次数以用完");
        }
        Map<String, String> amounts = new LinkedHashMap<String, String>();
        for (Node n = child(table, "VehicleInsurance").getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals("VehicleInsuranceItem")) {
                amounts.put(String.valueOf(text((Element) n, "Code")), String.valueOf(text((Element) n, "Amount")));
            }
        }
        String error = rules(amounts);
        if (error != null) {
            return SecureCarScript.reply("OK", "<secureno/><Table><InsuranceStatus>2</InsuranceStatus><IsAnError>1</IsAnError><aiErrorInfo>"
                    + SecureCarScript.el("ErrorType", error.startsWith("不能") ? "2" : error.contains("保额") ? "4" : "3")
                    + SecureCarScript.el("ErrorInfo", error)
                    + "<QuoteResult>2</QuoteResult></aiErrorInfo></Table>");
        }

        // premiums
        String begin = text(table, "CommercePolicyBeginDate");
        JSONObject ncd = StandInServer.find("no_claim_discounts", "years", String.valueOf(Math.min(3, v.optInt("claim_free_years"))));
        double discount = round(company.optDouble("discount") * ncd.optDouble("commercial"), 4);
        Map<String, Double> bench = new LinkedHashMap<String, Double>();
        for (int pass = 0; pass < 3; pass++) {
            for (Map.Entry<String, String> e : amounts.entrySet()) {
                JSONObject rate = rate(e.getKey(), e.getValue());
                if (rate == null || bench.containsKey(e.getKey())) {
                    continue;
                }
                String on = rate.optString("on");
                if (e.getKey().matches("Z1|Z2|F5")) {
                    e.setValue(money(SecureCarScript.actualValue(v.optString("PriceNoTax"),
                            v.optString("EnrollDate"), begin == null ? "" : begin, v.optString("UseNatureCode"))));
                }
                if (on.equals("amount")) {
                    bench.put(e.getKey(), rate.optDouble("base") + rate.optDouble("rate") * Double.parseDouble(e.getValue()));
                } else if (on.equals("price")) {
                    bench.put(e.getKey(), rate.optDouble("rate") * v.optDouble("PriceNoTax"));
                } else if (bench.containsKey(on)) {
                    bench.put(e.getKey(), rate.optDouble("rate") * bench.get(on));
                }
            }
        }
        String id = StandInServer.nextId("insurance_quotes", "id");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String secureNo = "BX" + now.replaceAll("\\D", "").substring(0, 8) + String.format("%06d", Integer.parseInt(id));
        JSONArray kind = new JSONArray();
        StringBuilder commerce = new StringBuilder();
        StringBuilder compulsory = new StringBuilder();
        double commerceTotal = 0;
        double total = 0;
        double baseTotal = 0;
        for (Map.Entry<String, String> e : amounts.entrySet()) {
            String code = e.getKey();
            double base;
            double disc;
            String name;
            String pid = "";
            double commission;
            if (code.equals("J1")) {
                base = compulsoryPremium(v.optInt("Seat"));
                disc = ncd.optDouble("compulsory");
                name = "交强险";
                commission = company.optDouble("compulsory_commission_rate");
            } else if (code.equals("CCS")) {
                double tax = vesselTax(v.optDouble("Exhaust"));
                base = e.getValue().equals("2") ? tax / 2 : e.getValue().matches("3|4") ? 0 : tax;
                disc = 1;
                name = "车船税";
                commission = 0;
            } else {
                JSONObject rate = rate(code, e.getValue());
                base = bench.get(code);
                disc = discount;
                name = rate.optString("name");
                pid = rate.optString("on").matches("amount|price") ? "" : rate.optString("on");
                commission = company.optDouble("commission_rate");
            }
            base = round(base, 2);
            double premium = round(base * disc, 2);
            String[] values = {money(base), name, code, money(premium), e.getValue(), String.valueOf(disc),
                    String.valueOf(commission), money(round(premium * commission, 2)), secureNo + "-" + (kind.length() + 1)};
            StringBuilder item = new StringBuilder("<AmountItem>");
            String[] tags = ITEM_TAGS.split(" ");
            for (int i = 0; i < tags.length; i++) {
                item.append(SecureCarScript.el(tags[i], values[i]));
            }
            (code.matches("J1|CCS") ? compulsory : commerce).append(item).append("</AmountItem>");
            if (!code.matches("J1|CCS")) {
                commerceTotal += premium;
            }
            total += premium;
            baseTotal += base;
            kind.put(Params.obj("id", String.valueOf(kind.length() + 1), "code", code, "name", name, "pid", pid,
                    "base_premium", money(base), "premium", money(premium), "discount", String.valueOf(disc), "amount", e.getValue()));
        }
        String year = now.substring(0, 4);
        String commerceNo = commerce.length() == 0 ? "" : "TDAA" + year + String.format("%06d", Integer.parseInt(id));
        String compulsoryNo = amounts.containsKey("J1") ? "TDZA" + year + String.format("%06d", Integer.parseInt(id)) : "";
        Element holder = child(table, "ToInsuredInfo");
        Element owner = child(vehicleXml, "CarOwnerInfo");
        JSONObject quote = Params.obj("id", id, "secure_number", secureNo, "uid", uid, "company", product,
                "licence", v.optString("LicenseNo"), "vin", v.optString("Vin"), "EngineNo", v.optString("EngineNo"),
                "owner", owner == null ? v.optString("owner_name") : text(owner, "Name"),
                "name", text(beInsured, "Name"), "toname", holder == null ? "" : text(holder, "Name"),
                "card", String.valueOf(text(beInsured, "IdNo")), "tel", text(beInsured, "Mobile"),
                "PolicyNo", "TB" + secureNo.substring(2), "PolicyID", "", "CommercePolicyNo", commerceNo,
                "CompulsoryPolicyNo", compulsoryNo, "PolicyStatus", "0", "status", "0", "is_pay", "0",
                "total_fee", money(total), "times", now, "pay_time", "", "kind", kind);
        for (String d : new String[]{"CommercePolicyBeginDate", "CommercePolicyEndDate", "CompulsoryPolicyBeginDate", "CompulsoryPolicyEndDate"}) {
            quote.put(d, text(table, d) == null ? "" : text(table, d));
        }
        StandInServer.table("insurance_quotes").put(quote);

        String body = "<secureno>" + secureNo + "</secureno><Table><InsuranceStatus>0</InsuranceStatus><IsAnError>2</IsAnError>"
                + SecureCarScript.el("PolicyNo", quote.getString("PolicyNo")) + SecureCarScript.el("CommercePolicyNo", commerceNo)
                + SecureCarScript.el("CompulsoryPolicyNo", compulsoryNo)
                + "<CommerceAmountList>" + commerce + "</CommerceAmountList><CompulsoryAmountList>" + compulsory + "</CompulsoryAmountList>"
                + SecureCarScript.el("CommerceTotalPremium", money(commerceTotal)) + SecureCarScript.el("TotalPremium", money(total))
                + SecureCarScript.el("BasePremium", money(baseTotal))
                + "<cprModel>" + SecureCarScript.el("CommerceCheckReply", commerceNo.isEmpty() ? "未投保" : "报价成功")
                + SecureCarScript.el("CompulsoryCheckReply", compulsoryNo.isEmpty() ? "未投保" : "报价成功") + "</cprModel>"
                + "<aiErrorInfo>" + SecureCarScript.el("CreateTime", now) + SecureCarScript.el("LicenseNo", v.optString("LicenseNo"))
                + SecureCarScript.el("VIN", v.optString("Vin")) + "<QuoteResult>1</QuoteResult><ErrorType/><ErrorInfo/></aiErrorInfo></Table>";
        return SecureCarScript.reply("OK", body);
    }

    /** The first child element of parent with the name, or null (also for a null parent). */
    private static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The trimmed text of parent's child element, or null when there is none. */
    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    /** Why the coverages can't be quoted together, or null. */
    private static String rules(Map<String, String> amounts) {
        if (amounts.isEmpty()) {
            return "请选择投保险种";
        }
        if (amounts.containsKey("J1") != amounts.containsKey("CCS")) {
            return "交强险和车船税必须一起投保";
        }
        for (String code : amounts.keySet()) {
            JSONObject rate = rate(code, amounts.get(code));
            if (rate == null && !code.matches("J1|CCS")) {
                return "不能投保的险种：" + code;
            }
            if (code.matches("Z1|F12") && !amounts.containsKey("Z3")) {
                return rate.optString("name") + "须与三者险一起投保";
            }
            String on = rate == null ? "amount" : rate.optString("on");
            if (on.equals("amount") && rate != null && !code.matches("Z1|Z2|F5") && !amounts.get(code).matches("\\d+(\\.\\d+)?")) {
                return rate.optString("name") + "请选择保额";
            }
            if (!on.matches("amount|price") && !amounts.containsKey(on)) {
                return rate.optString("name") + "须与" + rate(on, "").optString("name") + "一起投保";
            }
        }
        return null;
    }

    /** The rate row of a coverage (F2 by its Amount: 10 domestic, 20 imported glass), or null. */
    private static JSONObject rate(String code, String amount) {
        for (JSONObject r : StandInServer.findAll("coverage_rates", "code", code)) {
            if (!r.has("option") || r.optString("option").equals(amount)) {
                return r;
            }
        }
        return null;
    }

    private static double compulsoryPremium(int seats) {
        JSONArray rates = StandInServer.table("compulsory_rates");
        for (int i = 0; i < rates.length(); i++) {
            if (seats <= rates.optJSONObject(i).optInt("max_seats")) {
                return rates.optJSONObject(i).optDouble("premium");
            }
        }
        return 0;
    }

    private static double vesselTax(double exhaust) {
        JSONArray taxes = StandInServer.table("vessel_taxes");
        for (int i = 0; i < taxes.length(); i++) {
            if (exhaust <= taxes.optJSONObject(i).optDouble("max_exhaust")) {
                return taxes.optJSONObject(i).optDouble("tax");
            }
        }
        return 0;
    }

    private static int quotes(String uid, String product) {
        int n = 0;
        for (JSONObject q : StandInServer.findAll("insurance_quotes", "uid", uid)) {
            if (q.optString("company").equals(product)) {
                n++;
            }
        }
        return n;
    }

    private String underwrite(Params p) throws Exception {
        JSONObject q = StandInServer.find("insurance_quotes", "secure_number", p.get("secureno"));
        if (q == null || !q.optString("uid").equals(p.get("user_id")) || !q.optString("PolicyNo").equals(p.get("PolicyNo"))) {
            return SecureCarScript.message("未找到报价单");
        }
        JSONObject v = StandInServer.find("vehicle_register", "Vin", q.optString("vin"));
        boolean damage = false;
        JSONArray kind = q.getJSONArray("kind");
        for (int i = 0; i < kind.length(); i++) {
            damage |= kind.getJSONObject(i).optString("code").equals("Z1");
        }
        String status = "1";
        String reply = "核保通过";
        if (!validId(q.optString("card"))) {
            status = "7";
            reply = "被保险人证件号码校验未通过";
        } else if (damage && v.optString("TransferFlag").equals("1")
                && StandInServer.find("insurance_uploads", "PolicyNo", q.optString("PolicyNo")) == null) {
            status = "3";
            reply = "过户车辆投保车损险需上传验车照片";
        }
        q.put("PolicyStatus", status);
        q.put("PolicyID", "PL" + q.optString("id"));
        String commerceNo = q.optString("CommercePolicyNo");
        String compulsoryNo = q.optString("CompulsoryPolicyNo");
        return SecureCarScript.reply("OK", "<Table>" + SecureCarScript.el("PolicyID", q.optString("PolicyID"))
                + SecureCarScript.el("PolicyStatus", status)
                + SecureCarScript.el("CommerceCheckReply", commerceNo.isEmpty() ? "未投保" : reply)
                + SecureCarScript.el("CompulsoryCheckReply", compulsoryNo.isEmpty() ? "未投保" : reply)
                + SecureCarScript.el("CommercePolicyNo", commerceNo) + SecureCarScript.el("CompulsoryPolicyNo", compulsoryNo) + "</Table>");
    }

    /** An 18-character ID number whose last character is its check digit. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private JSONObject upload(Params p) throws Exception {
        JSONObject q = StandInServer.find("insurance_quotes", "PolicyNo", p.get("PolicyNo"));
        if (q == null || !q.optString("uid").equals(p.get("user_id"))) {
            return Params.obj("result", "0", "msg", "保单不存在");
        }
        int n = p.get("num").matches("\\d+") ? Integer.parseInt(p.get("num")) : 0;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 1; i <= n; i++) {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(p.get("img" + i));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                return Params.obj("result", "0", "msg", "图片数据有误");
            }
            rows.add(Params.obj("PolicyNo", q.optString("PolicyNo"), "uid", q.optString("uid"), "index", String.valueOf(i),
                    "size", String.valueOf(image.length)));
        }
        if (rows.isEmpty()) {
            return Params.obj("result", "0", "msg", "请选择图片");
        }
        for (JSONObject row : rows) {
            StandInServer.table("insurance_uploads").put(row);
        }
        if (q.optString("PolicyStatus").equals("3")) {
            q.put("PolicyStatus", "4");
        }
        return Params.obj("result", "1", "msg", "上传成功");
    }

    private static double round(double d, int places) {
        double f = Math.pow(10, places);
        return Math.round(d * f) / f;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }
}

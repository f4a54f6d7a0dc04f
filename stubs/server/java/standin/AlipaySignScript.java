// Stand-in for the script /alipay/signatures_url.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Stand-in server: {@code /alipay/signatures_url.php}, signs an Alipay order for an insurance
 * order (data table insurance_quotes). The app sends each value in double quotes; out_trade_no
 * must be an unpaid order and total_fee its total. Answers the order string the Alipay SDK takes,
 * {@code partner="..."&seller_id="..."&...&it_b_pay="2h"&sign="..."&sign_type="RSA"}, signed with
 * SHA1withRSA by a key made when the server starts; otherwise a plain message.
 */
public class AlipaySignScript implements Script {

    private static final String[] KEYS = {"partner", "seller_id", "out_trade_no", "subject", "body", "total_fee",
            "notify_url", "service", "payment_type", "_input_charset", "it_b_pay"};
    private static KeyPair keys;

    @Override
    public String answer(Params p) throws Exception {
        JSONObject order = StandInServer.find("insurance_quotes", "secure_number", unquote(p.get("out_trade_no")));
        if (order == null) {
            return "订单不存在";
        }
        if (order.optString("is_pay").equals("1")) {
            return "订单已支付";
        }
        String fee = unquote(p.get("total_fee"));
        if (!fee.matches("\\d+(\\.\\d+)?") || Math.abs(Double.parseDouble(fee) - order.optDouble("total_fee")) > 0.005) {
            return "订单金额不符";
        }
        StringBuilder content = new StringBuilder();
        for (String k : KEYS) {
            content.append(content.length() == 0 ? "" : "&").append(k).append("=\"").append(unquote(p.get(k))).append('"');
        }
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(keys.getPrivate());
        rsa.update(content.toString().getBytes(StandardCharsets.UTF_8));
        String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(rsa.sign()), "UTF-8");
        return content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}

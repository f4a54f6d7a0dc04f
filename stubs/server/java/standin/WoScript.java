// Stand-in for the script /ipaynow/api/wo.php of the app's backend (stubs/server).
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in server: {@code /ipaynow/api/wo.php}, the merchant's signing script for the iPayNow plugin.
 * Takes {@code paydata}, the order's pre-sign message (key=value pairs joined by '&'), and answers the
 * missing signature fields in query-string form: {@code mhtSignType=MD5&mhtSignature=<md5>}, where the
 * signature is the MD5 of the message, '&' and the MD5 of the merchant key kept here.
 */
public class WoScript implements Script {

    private static final String MERCHANT_KEY = "standin-ipaynow-merchant-key";

    @Override
    public String answer(Params p) throws Exception {
        String message = p.get("paydata");
        if (message.isEmpty()) {
            return null;
        }
        return "mhtSignType=MD5&mhtSignature=" + md5(message + "&" + md5(MERCHANT_KEY));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

// Stand-in for the parameters of one request (stubs/server).
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: the parameters of one request (the URL's query merged with a form-encoded
 * body, UTF-8, URL-decoded; a body value wins over a query value of the same name), and a few
 * JSON helpers shared by the scripts.
 */
public class Params {

    private final String path;
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    Params(String path, String rawQuery, String body) {
        this.path = path;
        parse(rawQuery);
        parse(body);
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** The script path, e.g. {@code /userapi/login.php}. */
    public String path() {
        return path;
    }

    /** The value of a parameter, trimmed; "" when it was not sent. */
    public String get(String name) {
        String v = values.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return values.containsKey(name);
    }

    @Override
    public String toString() {
        return path + " " + values;
    }

    /** A JSON object from name/value pairs: obj("result", "1", "msg", "...") . */
    public static JSONObject obj(Object... nameValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            o.put((String) nameValues[i], nameValues[i + 1]);
        }
        return o;
    }

    /** A copy of the given keys of a row ("" for a key the row lacks). */
    public static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            o.put(k, row.has(k) ? row.get(k) : "");
        }
        return o;
    }
}

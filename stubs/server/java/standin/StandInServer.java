// Stand-in for the app's backend server (and the third-party plate-restriction host), reached as the JVM's HTTP proxy (stubs/server).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's HTTP backend (the PHP scripts on hosts 203.0.113.1:8080 and
 * 203.0.113.10:8080) and for the third-party plate-restriction service (api.jisuapi.com),
 * which can't be reached here.
 *
 * <p>A JDK HttpServer on 127.0.0.1. {@link #start()} sets {@code http.proxyHost}/{@code http.proxyPort}
 * to it, so the app's HttpURLConnection requests to its hard-coded hosts arrive here as proxy
 * requests; the server reads the path and query of the absolute URI and answers whatever host is
 * named. Each script path maps to one {@link Script} in {@link #SCRIPTS}. Any image path gets one
 * plain placeholder PNG. State is kept in memory, seeded from {@code standin-data.json} on the class
 * path (one JSON array per table). An SMS it would send goes to {@link #outbox()}.
 *
 * <p>Standalone: {@code java -cp <android-all jar>:target/test-classes standin.StandInServer [port]}
 * (default port 8080), then use 127.0.0.1:port as the HTTP proxy.
 */
public class StandInServer {

    /** Script path → handler. One line per script. */
    private static final Map<String, Script> SCRIPTS = new HashMap<String, Script>();

    static {
        SCRIPTS.put("/clientapi/index.php", new IndexScript());
        SCRIPTS.put("/clientapi/service.php", new ServiceScript());
        SCRIPTS.put("/clientapi/commodity.php", new CommodityScript());
        SCRIPTS.put("/clientapi/brand_goods.php", new BrandGoodsScript());
        SCRIPTS.put("/clientapi/store_info.php", new StoreInfoScript());
        SCRIPTS.put("/clientapi/goods_detail.php", new GoodsDetailScript());
        SCRIPTS.put("/index/subscribe.php", new SubscribeScript());
        SCRIPTS.put("/vehiclelimit/city", new VehicleLimitScript());
        SCRIPTS.put("/vehiclelimit/query", new VehicleLimitScript());
        SCRIPTS.put("/userapi/login.php", new LoginScript());
        SCRIPTS.put("/userapi/register.php", new RegisterScript());
        SCRIPTS.put("/userapi/car_info.php", new CarInfoScript());
        SCRIPTS.put("/userapi/secure_com.php", new SecureComScript());
        SCRIPTS.put("/userapi/secure.php", new SecureScript());
        SCRIPTS.put("/userapi/secure_car.php", new SecureCarScript());
        SCRIPTS.put("/userapi/query.php", new QueryScript());
        SCRIPTS.put("/alipay/signatures_url.php", new AlipaySignScript());
        SCRIPTS.put("/userapi/user.php", new UserScript());
        SCRIPTS.put("/clientapi/agreement.php", new AgreementScript());
        SCRIPTS.put("/userapi/findpsw.php", new FindPswScript());
        SCRIPTS.put("/userapi/profile.php", new ProfileScript());
        SCRIPTS.put("/userapi/user_wallet.php", new UserWalletScript());
        SCRIPTS.put("/userapi/my_points.php", new MyPointsScript());
        SCRIPTS.put("/userapi/share_code.php", new ShareCodeScript());
        SCRIPTS.put("/userapi/agency.php", new AgencyScript());
        SCRIPTS.put("/clientapi/voucher.php", new VoucherScript());
        SCRIPTS.put("/userapi/member_address.php", new MemberAddressScript());
        SCRIPTS.put("/clientapi/find.php", new FindScript());
        SCRIPTS.put("/userapi/break_rule.php", new BreakRuleScript());
        SCRIPTS.put("/apk/edition.php", new EditionScript());
        SCRIPTS.put("/apk/app-release.apk", new ApkScript());
        SCRIPTS.put("/userapi/order.php", new OrderScript());
        SCRIPTS.put("/ipaynow/api/wo.php", new WoScript());
    }

    /** The data files, one per part of the app; their tables are merged. */
    private static final String[] DATA_FILES = {"standin-data.json", "standin-service.json", "standin-user.json",
            "standin-order.json", "standin-insurance.json", "standin-find.json"};
    private static final byte[] PNG = placeholderPng(8, 8, 0xC8, 0xC8, 0xC8);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Guards the tables, the codes and the outbox: scripts run one at a time. */
    static final Object LOCK = new Object();

    private static HttpServer server;
    private static int port;
    private static boolean verbose;
    private static JSONObject tables;
    private static final Map<String, String> CODES = new HashMap<String, String>();
    private static final List<Map<String, String>> OUTBOX = new ArrayList<Map<String, String>>();

    /** Starts the server once on a free port, points the JVM's HTTP proxy at it, returns the port. */
    public static synchronized int start() {
        if (server == null) {
            open(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static void main(String[] args) {
        verbose = true;
        open(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on 127.0.0.1:" + port
                + " (use it as the HTTP proxy, e.g. curl -x http://127.0.0.1:" + port
                + " http://203.0.113.1:8080/clientapi/index.php)");
    }

    private static synchronized void open(int wantedPort) {
        try {
            tables = loadData();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            if (verbose) {
                server.start();
            } else {
                // started from a daemon thread, the dispatcher thread is a daemon too: a test JVM can end
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        server.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            port = server.getAddress().getPort();
        } catch (IOException | JSONException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static JSONObject loadData() throws IOException, JSONException {
        JSONObject all = new JSONObject();
        for (String file : DATA_FILES) {
            InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(file);
            if (in == null) {
                continue;
            }
            try {
                JSONObject part = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    all.put(key, part.get(key));
                }
            } finally {
                in.close();
            }
        }
        return all;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/+", "/");
            if (isImage(path)) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            Params p = new Params(path, uri.getRawQuery(),
                    new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + uri.getHost() + " " + p);
            }
            Script script = SCRIPTS.get(path);
            String answer = null;
            if (script != null) {
                synchronized (LOCK) {
                    answer = script.answer(p);
                }
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8",
                        ("no such script or method: " + p).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean isImage(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.contains("/images/") || lower.contains("/image/")
                || lower.contains("/img/") || lower.contains("/upload/") || lower.contains("/uploads/");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    // ---- tables (call from scripts, which run under LOCK) ----

    /** The rows of a table of the data file (an empty table if the file has none). */
    public static JSONArray table(String name) {
        JSONArray t = tables.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                tables.put(name, t);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    /** All rows of a table whose value of key equals value (compared as text). */
    static List<JSONObject> findAll(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && row.optString(key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row of a table whose value of key equals value, or null. */
    static JSONObject find(String table, String key, String value) {
        List<JSONObject> rows = findAll(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Removes the given row from a table; false if it was not there. */
    static boolean remove(String table, JSONObject row) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            if (t.opt(i) == row) {
                t.remove(i);
                return true;
            }
        }
        return false;
    }

    /** One more than the largest numeric id of a table (ids are kept as text). */
    static String nextId(String table, String idKey) {
        long max = 0;
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null) {
                try {
                    max = Math.max(max, Long.parseLong(row.optString(idKey)));
                } catch (NumberFormatException e) {
                    // not a number: not counted
                }
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- SMS ----

    /** Makes a new 6-digit code for the phone, keeps it as the phone's current code, puts the SMS in the outbox. */
    static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        Map<String, String> sms = new LinkedHashMap<String, String>();
        sms.put("phone", phone);
        sms.put("code", code);
        sms.put("text", "您的验证码是" + code + "，请勿泄露给他人。");
        OUTBOX.add(sms);
        if (verbose) {
            System.out.println("SMS to " + phone + ": " + sms.get("text"));
        }
        return code;
    }

    /** Drops the phone's current code once it has been used. */
    static void useCode(String phone) {
        CODES.remove(phone);
    }

    /** The code last sent to the phone and not yet used, or null. */
    public static String lastCode(String phone) {
        synchronized (LOCK) {
            return CODES.get(phone);
        }
    }

    /** Every SMS sent so far, oldest first: maps with "phone", "code", "text". */
    public static List<Map<String, String>> outbox() {
        synchronized (LOCK) {
            return new ArrayList<Map<String, String>>(OUTBOX);
        }
    }

    // ---- placeholder image ----

    private static byte[] placeholderPng(int w, int h, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

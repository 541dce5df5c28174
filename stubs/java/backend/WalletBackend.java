/*
 * Stand-in for the wallet's back end and its SMS gateway, for runs and tests on this machine: a
 * small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's requests from
 * its own state in memory, seeded from stubs/data/seed.json. Path endpoints are keyed by their path
 * below the base URL, the requests sent to the base URL itself by their "method" value, and the
 * card-payment SDK channel (path "sdk", form body in, plain JSON out) by its "apiName". Replies are
 * JSON, encrypted as the app's CryptoManager decrypts them unless an endpoint is plain.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.wallet.api.CryptoManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WalletBackend {

    /** One request: its path below the base URL, its form fields and its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** Answers one kind of request: a JSON object, a String, or byte[] sent as it is. */
    public interface Api {
        Object answer(Request request) throws Exception;
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final Set<String> plain = new HashSet<>();
    public final JSONObject data;
    public final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String url;

    public WalletBackend(JSONObject data) {
        this.data = data;
        new StartApi(this);
        new AccountApi(this);
        new BillApi(this);
        new BabyApi(this);
        new MposApi(this);
        new TransferApi(this);
        new MerchantApi(this);
        new RegisterApi(this);
    }

    public static WalletBackend fromSeed() throws Exception {
        return new WalletBackend(new JSONObject(new String(
                Files.readAllBytes(new File("stubs/data/seed.json").toPath()), StandardCharsets.UTF_8)));
    }

    /** A path below the base URL ("app/checkUpdate"), or a method value sent to the base URL. */
    public void on(String pathOrMethod, boolean encrypted, Api api) {
        apis.put(pathOrMethod, api);
        if (!encrypted) {
            plain.add(pathOrMethod);
        }
    }

    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return url;
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** The merchant with this mobile number, or null. */
    public JSONObject merchant(String mobileNo) throws Exception {
        return find("mobileNo", mobileNo);
    }

    /** The merchant with this account number, or null. */
    public JSONObject byAccNo(String accNo) throws Exception {
        return find("accNo", accNo);
    }

    private JSONObject find(String field, String value) throws Exception {
        JSONArray merchants = data.getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            if (merchants.getJSONObject(i).getString(field).equals(value)) {
                return merchants.getJSONObject(i);
            }
        }
        return null;
    }

    /** The time now in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Adds an amount (negative to take it) to one of the merchant's balance fields. */
    public static void add(JSONObject merchant, String field, BigDecimal amount) throws Exception {
        JSONObject balance = merchant.getJSONObject("balance");
        balance.put(field, new BigDecimal(balance.getString(field)).add(amount)
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    public static JSONObject reply(int result, String desc) throws Exception {
        return new JSONObject().put("result", result).put("desc", desc);
    }

    /** A code of six random digits, printed to the log as an SMS gateway would send it. */
    public String sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[SMS] " + mobile + " " + purpose + " 验证码 " + code);
        return code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Request request = new Request(path);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        // The SDK channel (path "sdk") is keyed by its apiName, as "sdk/<apiName>".
        String key = path.isEmpty() ? request.get("method")
                : path.equals("sdk") ? "sdk/" + request.get("apiName") : path;
        Api api = apis.get(key);
        int status = 200;
        byte[] out;
        try {
            if (api == null) {
                status = 404;
                out = ("no such request: " + key).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = api.answer(request);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                } else {
                    String text = answer.toString();
                    System.out.println("[backend] " + key + " " + request.params + " -> " + text);
                    out = (plain.contains(key) ? text : CryptoManager.getInstance().encrypt(text))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body at its boundary; parts with a file name go to files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = field(head, "name");
            if (head.contains("filename=")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    private static String field(String head, String name) {
        int at = head.indexOf(" " + name + "=\"") + name.length() + 3;
        return head.substring(at, head.indexOf('"', at));
    }
}

/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * answers the app's calls from data.json beside it, in the backend's one reply shape
 * {"code": 1 or an error code, "desc": text, "results": {...}}. Its state lives in memory; start() reloads it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class Backend {

    private static final Path DIR = Paths.get("stubs", "backend");
    private static final String[] SHOWN = {"title", "caccount", "cbalance", "cpay", "balanceChanged",
            "balUpdateDate", "crealname", "cstate", "cworkunitname"};
    // segments a to g of each digit, and where each segment is drawn in a 14 x 28 cell
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{2, 0, 10, 3}, {11, 2, 3, 12}, {11, 14, 3, 12}, {2, 25, 10, 3},
            {0, 14, 3, 12}, {0, 2, 3, 12}, {2, 12, 10, 3}};

    private static HttpServer server;
    private static JSONObject data;
    /** The code of the last captcha image drawn for each city. */
    public static final Map<String, String> captchas = new HashMap<>();
    /** The reminders set, as "city/businesstype". */
    public static final Set<String> reminders = new HashSet<>();

    public static synchronized void start(int port) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{host}", "http://127.0.0.1:" + port + "/"));
        captchas.clear();
        reminders.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body;
        String type = "image/png";
        try {
            if (path.equals("/captcha")) {
                body = captcha(form.get("addressCode"));
            } else if (path.startsWith("/img/")) {
                body = Files.readAllBytes(DIR.resolve(path.substring(1)));
            } else {
                type = "application/json; charset=utf-8";
                body = reply(path, form).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            type = "text/plain";
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(type.equals("text/plain") ? 500 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JSONObject reply(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/account/info":
            case "/account/infoById":
                return accountInfo(form);
            case "/account/refresh":
                return refresh(form);
            case "/account/bind":
                return bind(form);
            case "/remind":
                String reminder = form.get("addressCode") + "/" + form.get("businesstype");
                if ("add".equals(form.get("handle"))) {
                    reminders.add(reminder);
                } else {
                    reminders.remove(reminder);
                }
                return reply(1, "", new JSONObject().put("reminders", new JSONArray(reminders)));
            case "/content/location":
                return reply(1, "", new JSONObject().put("contents", data.getJSONObject("locations").optJSONArray(form.get("location"))));
            case "/loan/gjj":
                return reply(1, "", new JSONObject().put("loanProDtos", data.getJSONArray("gjjLoans")));
            case "/loan/list":
                return reply(1, "", new JSONObject().put("ispeedorder", data.getJSONArray("loans")));
            default:
                return reply(-1, "未知的接口 " + path, null);
        }
    }

    // the accounts of a business type in a city (by default the first account's city), or the one account asked for
    private static JSONObject accountInfo(Map<String, String> form) throws JSONException {
        JSONArray all = data.getJSONArray("accounts");
        String city = form.get("addressCode");
        JSONArray list = new JSONArray();
        boolean needFlush = false;
        for (int i = 0; i < all.length(); i++) {
            JSONObject account = all.getJSONObject(i);
            if (matches(account, form) && (city == null || city.equals(account.getString("addressCode")))) {
                city = account.getString("addressCode");
                list.put(new JSONObject(account, SHOWN));
                needFlush |= account.optBoolean("isNeedFlush");
            }
        }
        if (list.length() == 0) {
            return reply(-1, "未找到账户", null);
        }
        JSONObject cityData = data.getJSONObject("cities").getJSONObject(city);
        return reply(1, "", new JSONObject()
                .put("businessType", Integer.parseInt(form.get("businessType")))
                .put("addressCode", city)
                .put("addressName", cityData.getString("name"))
                .put("maintainflag", cityData.optBoolean("maintain") ? "" : "0")
                .put("maintainhint", cityData.optString("maintainhint"))
                .put("parseState", cityData.optString("parseState", "1"))
                .put("parseStateDesc", cityData.optString("parseStateDesc"))
                .put("isNeedFlush", needFlush)
                .put("list", list));
    }

    // brings the city's accounts (or the one asked for) up to date: each balance grows by its monthly deposit
    private static JSONObject refresh(Map<String, String> form) throws JSONException {
        String city = form.get("addressCode");
        JSONObject cityData = data.getJSONObject("cities").optJSONObject(city);
        JSONObject cityResult = new JSONObject().put("addressCode", city).put("businessType", form.get("businessType"));
        if (cityData == null) {
            return reply(-1, "暂不支持该城市", null);
        }
        if (cityData.optBoolean("maintain")) {
            return reply(-1, cityData.getString("maintainhint"), null);
        }
        if (cityData.optBoolean("captcha") && (form.get("") == null || !form.get("").equals(captchas.remove(city)))) {
            return reply(-2222, "请输入验证码", cityResult);
        }
        JSONArray all = data.getJSONArray("accounts");
        JSONObject first = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject account = all.getJSONObject(i);
            if (!matches(account, form) || !city.equals(account.getString("addressCode"))) {
                continue;
            }
            if (account.has("error")) {
                return reply(account.getInt("error"), account.getString("errordesc"),
                        cityResult.put("errorguide", account.optJSONObject("errorguide")));
            }
            double balance = Double.parseDouble(account.getString("cbalance")) + Double.parseDouble(account.getString("cpay"));
            account.put("cbalance", String.format(Locale.US, "%.2f", balance))
                    .put("balanceChanged", account.getString("cpay"))
                    .put("balUpdateDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))
                    .put("isNeedFlush", false);
            first = first == null ? account : first;
        }
        if (first == null) {
            return reply(-1, "未找到账户", null);
        }
        return reply(1, "", cityResult.put("caccount", first.getString("caccount")));
    }

    // binds an account in a supported city, or binds it again with a new password
    private static JSONObject bind(Map<String, String> form) throws JSONException {
        String city = form.get("addressCode");
        String caccount = form.get("caccount");
        if (!data.getJSONObject("cities").has(city)) {
            return reply(-1, "暂不支持该城市", null);
        }
        if (caccount == null || caccount.isEmpty() || form.get("password") == null || form.get("password").isEmpty()) {
            return reply(-1, "请填写账号和密码", null);
        }
        JSONArray all = data.getJSONArray("accounts");
        JSONObject account = null;
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), form) && city.equals(all.getJSONObject(i).getString("addressCode"))) {
                account = all.getJSONObject(i);
            }
        }
        if (account == null) {
            account = new JSONObject().put("caccount", caccount).put("addressCode", city)
                    .put("businessType", Integer.parseInt(form.get("businessType"))).put("title", "住房公积金")
                    .put("cbalance", "0.00").put("cpay", "0.00").put("balanceChanged", "0.00").put("cstate", "正常");
            all.put(account);
        }
        account.put("password", form.get("password")).remove("error");
        account.remove("errorguide");
        return reply(1, "绑定成功", new JSONObject(account, SHOWN).put("addressCode", city));
    }

    private static boolean matches(JSONObject account, Map<String, String> form) throws JSONException {
        String caccount = form.get("caccount");
        return String.valueOf(account.getInt("businessType")).equals(form.get("businessType"))
                && (caccount == null || caccount.equals(account.getString("caccount")));
    }

    // a new four-digit code for the city, drawn as seven-segment digits
    private static byte[] captcha(String city) throws IOException {
        String code = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        synchronized (Backend.class) {
            captchas.put(city, code);
        }
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) != 0) {
                    int[] r = SEGMENTS[s];
                    g.fillRect(10 + i * 22 + r[0], 6 + r[1], r[2], r[3]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JSONObject reply(int code, String desc, JSONObject results) throws JSONException {
        return new JSONObject().put("code", code).put("desc", desc).put("results", results == null ? new JSONObject() : results);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

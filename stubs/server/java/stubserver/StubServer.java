// Stand-in for the app's backend: answers POST /api/<name> from seed.json plus in-memory state,
// keeps OSS photos under /taoli/<key>, serves plain pages under /consult/html/ and images under /img/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String[] DETAIL_PAGES = {"articleDetail", "crhyDetail", "jpyDetail", "hxmDetail", "goodDetail"};

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final Map<String, String> codes = new HashMap<>();     // phone|type -> code
    private final Map<String, String> tokens = new HashMap<>();    // token -> userId
    private final Map<String, String> newest = new HashMap<>();    // userId -> newest token
    private final Set<String> follows = new LinkedHashSet<>();     // userId|authorId
    private final Set<String> collects = new LinkedHashSet<>();    // userId|resId
    private final Map<String, Integer> transfers = new HashMap<>();
    /**
     * Uploaded objects live only in this map, so they are gone once the process stops, unlike OSS,
     * which keeps a stored object until it is deleted.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("taoli.port", "8089"));
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    private StubServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        seed = new Gson().fromJson(text.replace("{base}", base), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonObject o : list(e.getKey())) {
                    if (o.has("daysAgo")) {
                        o.addProperty("createTime", time(System.currentTimeMillis() - o.get("daysAgo").getAsLong() * 86400000L));
                    }
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // The OSS SDK (2.9.5) PUTs to an IP endpoint as //<key>, leaving the bucket out of the path.
            String uri = ex.getRequestURI().toString();
            String path = uri.startsWith("//") ? "/taoli/" + uri.substring(2) : ex.getRequestURI().getPath();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            byte[] in = buf.toByteArray();
            if (path.startsWith("/api/")) {
                JsonObject req = in.length == 0 ? new JsonObject() : new Gson().fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
                send(ex, 200, "application/json;charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(api(path.substring(5), req)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/taoli/")) {
                String key = path.substring(7);
                // Any PUT is stored as sent, with no check of the Authorization signature or of a
                // Content-MD5 header, whereas OSS rejects a wrongly signed request on a bucket
                // that is not public-write and answers InvalidDigest when Content-MD5 does not
                // match the body.
                if (ex.getRequestMethod().equals("PUT")) {
                    files.put(key, in);
                    StringBuilder md5 = new StringBuilder();
                    for (byte b : MessageDigest.getInstance("MD5").digest(in)) {
                        md5.append(String.format("%02X", b));
                    }
                    ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                    ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                    send(ex, 200, "text/plain", new byte[0]);
                } else if (files.containsKey(key)) {
                    // Every method other than PUT lands here, so a GET, HEAD or DELETE of a stored
                    // key is answered as a read with status 200. OSS instead deletes the object on
                    // DELETE and answers 204, honours a Range header with 206, and returns the
                    // Content-Type recorded at upload. This stub picks the type from the key's
                    // extension: .jpg or .jpeg gives image/jpeg, and anything else gives
                    // image/png.
                    send(ex, 200, key.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", files.get(key));
                } else {
                    // A missing key gets a 404 with an empty body, while OSS answers with an XML
                    // error document whose Code is NoSuchKey.
                    send(ex, 404, "text/plain", new byte[0]);
                }
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/consult/html/")) {
                String page = page(path.substring(14), query(ex.getRequestURI().getRawQuery()));
                send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", (page == null ? doc("未找到", "") : page).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String name, JsonObject req) {
        JsonObject o = req.has("obj") && req.get("obj").isJsonObject() ? req.getAsJsonObject("obj") : new JsonObject();
        String uid = str(o, "userId");
        switch (name) {
            case "validatePhone": {
                String phone = str(o, "phone"), type = str(o, "type");
                JsonObject u = find("users", "phone", phone);
                if (type.equals("1") && u != null) {
                    return reply("400", "该手机号已注册");
                }
                if (!type.equals("1") && u == null) {
                    return reply("400", "用户不存在");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + type, code);
                System.out.println("[sms] phone=" + phone + " type=" + type + " code=" + code);
                return reply("200", "验证码已发送");
            }
            case "UserIsExist":
                return find("users", "phone", str(o, "phone")) == null ? reply("400", "用户不存在") : reply("200", "用户已存在");
            case "register": {
                String phone = str(o, "phone");
                if (find("users", "phone", phone) != null) {
                    return reply("400", "该手机号已注册");
                }
                if (!checkCode(phone, "1", str(o, "checkNum"))) {
                    return reply("400", "验证码错误");
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.addProperty("phone", phone);
                u.addProperty("password", str(o, "userPassword"));
                for (String k : new String[]{"sex", "birthdayStr", "photo"}) {
                    u.addProperty(k, "");
                }
                u.addProperty("status", "0");
                u.addProperty("referrer", str(o, "referrer"));
                u.addProperty("createTime", time(System.currentTimeMillis()));
                seed.getAsJsonArray("users").add(u);
                return reply("200", "注册成功");
            }
            case "updatepassword": {
                JsonObject u = find("users", "phone", str(o, "phone"));
                if (u == null) {
                    return reply("400", "用户不存在");
                }
                if (!checkCode(str(o, "phone"), "2", str(o, "checkNum"))) {
                    return reply("400", "验证码错误");
                }
                u.addProperty("password", str(o, "userPassword"));
                return reply("200", "密码修改成功");
            }
            case "validateLogin": {
                JsonObject u = find("users", "phone", str(o, "phone"));
                if (u == null) {
                    return reply("400", "用户不存在");
                }
                return str(u, "password").equals(str(o, "userPassword")) ? login(u) : reply("400", "密码错误");
            }
            case "validatePhoneLogin": {
                JsonObject u = find("users", "phone", str(o, "phone"));
                if (u == null) {
                    return reply("400", "用户不存在");
                }
                return checkCode(str(o, "phone"), str(o, "type"), str(o, "checkNum")) ? login(u) : reply("400", "验证码错误");
            }
            case "UserIsLogin": {
                String token = str(req, "token"), id = tokens.get(token);
                if (id == null) {
                    return reply("500", "未登录");
                }
                return token.equals(newest.get(id)) ? reply("200", "已登录") : reply("501", "账号已在其他设备登录");
            }
            case "updateUserById": {
                JsonObject u = find("users", "id", str(o, "id"));
                if (u == null) {
                    return reply("400", "用户不存在");
                }
                u.addProperty("name", str(o, "nickName"));
                u.addProperty("birthdayStr", str(o, "birthdayStr"));
                u.addProperty("sex", str(o, "sex"));
                if (!str(o, "photo").isEmpty()) {
                    u.addProperty("photo", str(o, "photo"));
                }
                return reply("200", "保存成功");
            }
            case "isShowTab":
                return with("data", obj("value", seed.get("tabShow").getAsString()));
            case "getNoticeShow":
                return with("data", seed.get("noticeShow"));
            case "getAboutMe":
                return with("data", obj("content", seed.get("about").getAsString()));
            case "getAdvetiseList":
                return with("data", array(filter("ads", a -> str(a, "adveType").equals(str(o, "adveType"))), "adveIcon", "adveUrl"));
            case "industryCategory":
                return with("data", array(filter("categories", c -> str(c, "categoryType").equals(str(o, "categoryType"))), "categoryId", "title"));
            case "getArticleList":
            case "getNotice": {
                String cid = str(o, "categoryId");
                return with("data", articles(req, a -> cid.isEmpty() ? str(find("categories", "categoryId", str(a, "categoryId")), "categoryType").equals("1")
                        : str(a, "categoryId").equals(cid)));
            }
            case "getArticleListByUserId":
                return with("data", articles(req, a -> collects.contains(uid + "|" + str(a, "id"))));
            case "search": {
                String title = str(o, "title"), type = str(o, "type");
                Predicate<JsonObject> hit = x -> str(x, type.equals("card") || type.equals("loan") ? "name" : "title").contains(title);
                if (type.equals("card")) {
                    return with("data", cards(req, hit));
                }
                return type.equals("loan") ? with("data", loans(req, hit, "")) : with("data", articles(req, hit));
            }
            case "getSpecialColumn": {
                String authorId = str(o, "authorId");
                JsonObject author = find("authors", "id", authorId);
                if (author == null) {
                    return reply("400", "作者不存在");
                }
                long fans = author.get("fans").getAsLong() + follows.stream().filter(f -> f.endsWith("|" + authorId)).count();
                JsonObject user = obj("name", str(author, "name"));
                user.addProperty("concernNumber", String.valueOf(fans));
                user.addProperty("photo", str(author, "photo"));
                user.addProperty("concernFlag", follows.contains(uid + "|" + authorId));
                JsonObject data = new JsonObject();
                data.add("user", user);
                data.add("article", articles(req, a -> str(a, "authorId").equals(authorId)));
                return with("data", data);
            }
            case "addUserOperation":
            case "cancelUserOperation": {
                if (find("users", "id", uid) == null) {
                    return reply("201", "请先登录");
                }
                Set<String> set = str(o, "resType").equals("1") ? follows : collects;
                String key = uid + "|" + str(o, "resId");
                if (name.equals("addUserOperation")) {
                    set.add(key);
                } else {
                    set.remove(key);
                }
                return reply("200", "操作成功");
            }
            case "addGuestUserTransfer":
                transfers.merge(str(o, "resId"), 1, Integer::sum);
                return reply("200", "操作成功");
            case "shareArticle": {
                if (find("users", "id", uid) == null) {
                    return reply("201", "请先登录");
                }
                String id = str(o, "articleId"), type = str(o, "type");
                JsonObject item = find(type.equals("2") ? "cards" : type.equals("3") ? "loans" : "articles", "id", id);
                if (item == null) {
                    return reply("400", "内容不存在");
                }
                JsonObject data = obj("title", str(item, item.has("title") ? "title" : "name"));
                // The share text is the page's text: an article's links are left out.
                data.addProperty("description", str(item, item.has("content") ? "content" : "remarks").replaceAll("<[^>]*>", ""));
                data.addProperty("shareLink", type.equals("2") ? base + "consult/html/cardDetail.html?cardId=" + id
                        : type.equals("3") ? base + "consult/html/chanpinxiangqing.html?id=" + id : link(id));
                data.addProperty("photoUrl", str(item, item.has("photoUrl") ? "photoUrl" : "icon"));
                data.addProperty("collecFlag", collects.contains(uid + "|" + id));
                return with("data", data);
            }
            case "queryDictByType":
                return with("data", seed.getAsJsonObject("dicts").has(str(o, "type")) ? seed.getAsJsonObject("dicts").get(str(o, "type")) : new JsonArray());
            case "queryBankList":
                return with("data", array(list("banks"), "id", "name", "icon"));
            case "queryCreditByBank":
                return with("data", cards(req, c -> (str(o, "bankId").isEmpty() || str(c, "bankId").equals(str(o, "bankId")))
                        && (str(o, "cardType").isEmpty() || str(c, "cardType").equals(str(o, "cardType")))
                        && (str(o, "cardLevel").isEmpty() || str(c, "cardLevel").equals(str(o, "cardLevel")))));
            case "queryCreditByBankPopular":
                return with("data", cards(req, c -> c.get("popular").getAsBoolean()));
            case "queryCollectCreditByUserId":
                return with("data", cards(req, c -> collects.contains(uid + "|" + str(c, "id"))));
            case "getLoanProject":
                return with("data", loans(req, l -> true, str(o, "sort")));
            case "queryCollectLoanByUserId":
                return with("data", loans(req, l -> collects.contains(uid + "|" + str(l, "id")), ""));
            case "getCustomService":
                return with("data", seed.get("customers"));
            case "queryPrivateMessageTypeList":
                return with("list", page(newestFirst(filter("messages", m -> str(m, "receiverId").equals(str(o, "receiverId"))
                        && str(m, "type").equals(str(o, "type")))), req, "title", "content", "createTime"));
            case "getActivitiList":
                return with("data", page(list("meetings"), req, "id", "title", "img", "address", "startTime"));
            case "getInviteList": {
                String month = str(o, "createTime");
                List<JsonObject> invited = newestFirst(filter("users", u -> str(u, "referrer").equals(str(o, "inviteId")) && !str(u, "referrer").isEmpty()));
                List<JsonObject> inMonth = invited.stream().filter(u -> inMonth(u, month)).collect(Collectors.toList());
                List<JsonObject> applies = filter("applies", a -> invited.stream().anyMatch(u -> str(u, "id").equals(str(a, "userId"))) && inMonth(a, month));
                JsonObject r = with("list", page(inMonth.stream().map(u -> {
                    JsonObject x = copy(u, "name", "phone", "createTime");
                    x.addProperty("userId", str(u, "id"));
                    return x;
                }).collect(Collectors.toList()), req));
                r.addProperty("total", invited.size());
                r.addProperty("month", inMonth.size());
                r.addProperty("chanpinCount", applies.stream().filter(a -> str(a, "kind").equals("loan")).count());
                r.addProperty("cardCount", applies.stream().filter(a -> str(a, "kind").equals("card")).count());
                return r;
            }
            case "getInviteLoanList":
            case "getInviteCardList": {
                String kind = name.equals("getInviteLoanList") ? "loan" : "card";
                JsonObject u = find("users", "id", uid);
                boolean mine = u != null && str(u, "referrer").equals(str(o, "inviteId"));
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : newestFirst(filter("applies", a -> mine && str(a, "userId").equals(uid) && str(a, "kind").equals(kind) && inMonth(a, str(o, "createTime"))))) {
                    JsonObject x = obj("name", str(find(kind + "s", "id", str(a, "resId")), "name"));
                    x.addProperty("createTime", str(a, "createTime"));
                    rows.add(x);
                }
                return with("list", page(rows, req));
            }
            default:
                return reply("404", "未知接口 " + name);
        }
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        newest.put(str(u, "id"), token);
        JsonObject r = reply("200", "登录成功");
        r.addProperty("token", token);
        JsonObject user = copy(u, "id", "name", "phone", "sex", "birthdayStr", "photo", "status");
        r.add("user", user);
        return r;
    }

    private boolean checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) {
            return false;
        }
        codes.remove(phone + "|" + type);
        return true;
    }

    private JsonArray articles(JsonObject req, Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newestFirst(filter("articles", p))) {
            JsonObject x = copy(a, "id", "title", "authorId", "photoUrl", "createTime");
            x.addProperty("authorName", str(find("authors", "id", str(a, "authorId")), "name"));
            x.addProperty("link", "");
            x.addProperty("visitLink", link(str(a, "id")));
            rows.add(x);
        }
        return page(rows, req);
    }

    private JsonArray cards(JsonObject req, Predicate<JsonObject> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : filter("cards", p)) {
            JsonObject x = copy(c, "id", "name", "icon", "remarks");
            x.addProperty("bankName", str(find("banks", "id", str(c, "bankId")), "name"));
            rows.add(x);
        }
        return page(rows, req);
    }

    private JsonArray loans(JsonObject req, Predicate<JsonObject> p, String sort) {
        List<JsonObject> rows = filter("loans", p);
        if (sort.equals("1")) {
            rows.sort(Comparator.comparingDouble((JsonObject l) -> Double.parseDouble(str(l, "maxAmount"))).reversed());
        } else if (sort.equals("2")) {
            rows.sort(Comparator.comparingDouble(l -> Double.parseDouble(str(l, "rate"))));
        }
        return page(rows, req, "id", "name", "icon", "maxAmount", "rate", "term", "remarks");
    }

    private String link(String articleId) {
        return base + "consult/html/articleDetail.html?articleId=" + articleId;
    }

    private String page(String name, Map<String, String> q) {
        String page = name.replace(".html", "");
        if (name.equals("sunProtocol.html")) {
            return doc("用户协议", seed.get("protocol").getAsString());
        }
        if (Arrays.asList(DETAIL_PAGES).contains(page)) {
            JsonObject a = find("articles", "id", q.getOrDefault("articleId", ""));
            return a == null ? null : doc(str(a, "title"), "<p>" + esc(str(find("authors", "id", str(a, "authorId")), "name")) + " · "
                    + str(a, "createTime") + " · 转发 " + transfers.getOrDefault(str(a, "id"), 0) + "</p><p>" + str(a, "content")
                    + "</p><p><a href=\"javascript:android.jump()\">作者专栏</a></p>");
        }
        if (page.equals("cardDetail")) {
            JsonObject c = find("cards", "id", q.getOrDefault("cardId", ""));
            return c == null ? null : doc(str(c, "name"), "<p>" + str(find("banks", "id", str(c, "bankId")), "name") + "</p><p>" + str(c, "remarks") + "</p>");
        }
        if (page.equals("chanpinxiangqing")) {
            JsonObject l = find("loans", "id", q.getOrDefault("id", ""));
            return l == null ? null : doc(str(l, "name"), "<p>最高额度 " + str(l, "maxAmount") + " 元，日利率 " + str(l, "rate")
                    + "%，期限 " + str(l, "term") + "</p><p>" + str(l, "remarks") + "</p>");
        }
        if (page.equals("activeDetail")) {
            JsonObject m = find("meetings", "id", q.getOrDefault("activeId", ""));
            return m == null ? null : doc(str(m, "title"), "<p>" + str(m, "startTime") + " · " + str(m, "address") + "</p><p>" + str(m, "content") + "</p>");
        }
        if (page.equals("invite")) {
            JsonObject u = find("users", "id", q.getOrDefault("userId", ""));
            return u == null ? null : doc("邀请注册", "<p>" + esc(str(u, "name")) + " 邀请您注册，注册时填写邀请人即可。</p>");
        }
        return null;
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0x7f7f7f | 0x606060;
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                img.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? rgb : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private List<JsonObject> filter(String key, Predicate<JsonObject> p) {
        return list(key).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String key, String field, String value) {
        return list(key).stream().filter(o -> str(o, field).equals(value)).findFirst().orElse(null);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        return rows;
    }

    private static boolean inMonth(JsonObject o, String month) {
        return month.isEmpty() || Integer.parseInt(str(o, "createTime").substring(5, 7)) == Integer.parseInt(month);
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject req, String... keys) {
        int page = Math.max(1, num(req, "page", 1)), size = Math.max(1, num(req, "pageSize", 8));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(keys.length == 0 ? rows.get(i) : copy(rows.get(i), keys));
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> rows, String... keys) {
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(copy(r, keys)));
        return out;
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(src, k));
        }
        return o;
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject r = obj("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject r = reply("200", "成功");
        r.add(key, value);
        return r;
    }
}

// Stand-in for the shop's server: its in-memory state and rules, seeded from seed.json (see ShopServer).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

class Shop {

    static final long HOUR = 3600_000L, CART_LIFE = 1200_000L, PAY_LIFE = 1800_000L;
    static final int MAX_ADDRESSES = 5, CART_LINES = 20, ID_TRIES = 5, CAPTCHA_AFTER_FAILS = 3;

    /** A rule the request broke: answered as {code,msg} with HTTP 200. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Cart {
        String id, userId, warehouse;
        long expireAt;
        final LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        final Map<String, Long> added = new HashMap<>();
    }

    static class Line {
        String sizeId;
        int num;
        double price;
        JsonObject size, p, b;
    }

    final long t0 = System.currentTimeMillis();
    final Random rnd = new Random();
    final JsonObject seed;
    final Map<String, JsonObject> suppliers = new HashMap<>(), brands = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            sizes = new HashMap<>(), areas = new LinkedHashMap<>(), users = new LinkedHashMap<>(), orders = new LinkedHashMap<>(),
            wallets = new HashMap<>(), pays = new HashMap<>(), codeTokens = new HashMap<>(), returns = new HashMap<>();
    final Map<String, String> sizeGid = new HashMap<>(), tokens = new HashMap<>(), thirdLogins = new HashMap<>(), registry = new HashMap<>(),
            devicePhone = new HashMap<>(), captchas = new HashMap<>(), sms = new HashMap<>();
    final Map<String, Set<String>> reminders = new HashMap<>();
    final Map<String, Map<String, String>> verified = new HashMap<>();
    final Map<String, Integer> idTries = new HashMap<>();
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    final Map<String, Cart> carts = new HashMap<>();
    final Map<String, LinkedHashMap<String, Integer>> history = new HashMap<>();
    final Map<String, Deque<Long>> cartAdds = new HashMap<>();
    final List<Map<String, String>> statLogs = new ArrayList<>();
    final List<JsonObject> versions = new ArrayList<>(), feedback = new ArrayList<>();
    final List<String> provinces = new ArrayList<>();
    String lastCaptcha;
    int failedLogins, seq = 100;

    Shop(Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("suppliers")) suppliers.put(s(e.getAsJsonObject(), "supplierId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("from", at(b, "sellFromHours"));
            b.addProperty("to", at(b, "sellToHours"));
            brands.put(s(b, "brandId"), b);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(s(p, "gid"), p);
            for (JsonElement z : p.getAsJsonArray("sizes")) {
                sizes.put(s(z.getAsJsonObject(), "sizeId"), z.getAsJsonObject());
                sizeGid.put(s(z.getAsJsonObject(), "sizeId"), s(p, "gid"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("areas")) loadArea(e.getAsJsonObject(), "", null);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("createTime", at(u, "createdHours") / 1000);
            users.put(s(u, "userId"), u);
        }
        for (JsonElement e : seed.getAsJsonArray("thirdLogins"))
            thirdLogins.put(s(e.getAsJsonObject(), "loginType") + ":" + s(e.getAsJsonObject(), "thridUserId"), s(e.getAsJsonObject(), "userId"));
        for (JsonElement e : seed.getAsJsonArray("idRegistry")) registry.put(s(e.getAsJsonObject(), "idNumber"), s(e.getAsJsonObject(), "idName"));
        for (JsonElement e : seed.getAsJsonArray("verifiedIds")) {
            JsonObject v = e.getAsJsonObject();
            verified.computeIfAbsent(s(v, "userId"), k -> new LinkedHashMap<>()).put(s(v, "idName"), s(v, "idNumber"));
        }
        for (JsonElement e : seed.getAsJsonArray("addresses"))
            addresses.computeIfAbsent(s(e.getAsJsonObject(), "userId"), k -> new ArrayList<>()).add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject so = e.getAsJsonObject();
            Map<String, Integer> items = new LinkedHashMap<>();
            for (JsonElement it : so.getAsJsonArray("items")) items.put(s(it.getAsJsonObject(), "sizeId"), i(it.getAsJsonObject(), "num"));
            JsonObject o = newOrder(s(so, "orderSn"), users.get(s(so, "userId")), address(s(so, "userId"), s(so, "addressId")),
                    lines(items), at(so, "addHours"), s(so, "payType"), "VIP_SH");
            o.addProperty("status", s(so, "status"));
            o.addProperty("paid", b(so, "paid"));
            o.addProperty("trackId", s(so, "trackId"));
            o.addProperty("transport", s(so, "transport"));
            for (JsonElement t : so.getAsJsonArray("track"))
                track(o, t0 + (long) (t.getAsJsonArray().get(0).getAsDouble() * HOUR), t.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            for (JsonElement d : w.getAsJsonArray("details")) d.getAsJsonObject().addProperty("time", at(d.getAsJsonObject(), "hours"));
            wallets.put(s(w, "userId"), w);
        }
        for (JsonElement e : seed.getAsJsonArray("versions")) versions.add(e.getAsJsonObject());
    }

    private void loadArea(JsonObject a, String parent, String province) {
        String code = s(a, "code");
        a.addProperty("parent", parent);
        a.addProperty("province", province == null ? code : province);
        String full = parent.isEmpty() ? s(a, "name") : s(areas.get(parent), "full") + " " + s(a, "name");
        a.addProperty("full", full);
        areas.put(code, a);
        if (parent.isEmpty()) provinces.add(code);
        if (a.has("children")) for (JsonElement c : a.getAsJsonArray("children")) loadArea(c.getAsJsonObject(), code, province == null ? code : province);
    }

    // ------------------------------------------------------------------ helpers

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static int i(JsonObject o, String k) {
        return o == null || !o.has(k) ? 0 : o.get(k).getAsInt();
    }

    static double d(JsonObject o, String k) {
        return o == null || !o.has(k) ? 0 : o.get(k).getAsDouble();
    }

    static long l(JsonObject o, String k) {
        return o == null || !o.has(k) ? 0 : o.get(k).getAsLong();
    }

    static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).getAsBoolean();
    }

    long at(JsonObject o, String hoursKey) {
        return t0 + (long) (d(o, hoursKey) * HOUR);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** Builds an object from name/value pairs; null values are left out, lists and arrays become JSON arrays. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) if (kv[n + 1] != null) j.add((String) kv[n], el(kv[n + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new com.google.gson.JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new com.google.gson.JsonPrimitive((Boolean) v);
        if (v instanceof Object[]) v = Arrays.asList((Object[]) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(v));
    }

    static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject j = o("code", code, "msg", msg);
        if (data != null) j.add("data", data);
        return j;
    }

    static JsonObject ok(Object data) {
        return env(200, "ok", data == null ? null : el(data));
    }

    static JsonObject err(int code, String msg) {
        return env(code, msg, null);
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < bytes; n++) sb.append(String.format("%02x", rnd.nextInt(256)));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean isMobile(String v) {
        return v != null && v.matches("1\\d{10}");
    }

    /** GB 11643 check of an 18-character id number. */
    static boolean validId(String id) {
        // Only the 18-character form and the check digit are tested. The region code and the birth
        // date that GB 11643 places in the first fourteen digits are not checked, so a number with
        // an impossible date still passes.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int n = 0; n < 17; n++) sum += (id.charAt(n) - '0') * w[n];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    String first(ShopServer.Req r, String... names) {
        for (String n : names) if (!r.get(n).isEmpty()) return r.get(n);
        return "";
    }

    // ------------------------------------------------------------------ time-driven changes

    /** Drops expired carts (stock back, lines to history) and cancels orders whose time to pay ran out. */
    void sweep() {
        long now = now();
        for (Iterator<Cart> it = carts.values().iterator(); it.hasNext(); ) {
            Cart c = it.next();
            if (c.expireAt <= now) {
                for (Map.Entry<String, Integer> e : c.items.entrySet()) release(c.userId, e.getKey(), e.getValue(), true);
                it.remove();
            }
        }
        for (JsonObject o : orders.values())
            if ("0".equals(s(o, "status")) && !b(o, "paid") && l(o, "payExpire") <= now) cancel(o, "支付超时，订单已自动取消");
    }

    // ------------------------------------------------------------------ users and tokens

    JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject user(ShopServer.Req r) {
        return userOf(r.get("userToken"));
    }

    JsonObject need(ShopServer.Req r) {
        JsonObject u = user(r);
        if (u == null) throw fail(90003, "token无效");
        return u;
    }

    JsonObject userByName(String name) {
        for (JsonObject u : users.values()) if (s(u, "userName").equalsIgnoreCase(name)) return u;
        return null;
    }

    static boolean passwordMatches(String stored, String given) {
        return !given.isEmpty() && (given.equals(stored) || given.equalsIgnoreCase(md5(stored)) || md5(given).equalsIgnoreCase(stored));
    }

    JsonObject session(JsonObject u) {
        String token = hex(16), secret = hex(16);
        tokens.put(token, s(u, "userId"));
        long t = l(u, "createTime");
        return o("userToken", token, "userSecret", secret, "userId", s(u, "userId"), "userName", s(u, "userName"), "createTime", t,
                "updateTime", now() / 1000, "user", o("userId", s(u, "userId"), "userName", s(u, "userName"), "createTime", t, "updateTime", now() / 1000));
    }

    void revoke(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    JsonObject secureCheck(ShopServer.Req r) {
        String sessionId = hex(12);
        if ("LOGIN".equalsIgnoreCase(r.get("checkType")) && failedLogins >= CAPTCHA_AFTER_FAILS) {
            String code = digits(4);
            captchas.put(sessionId, code);
            lastCaptcha = code;
            return env(10036, "请输入验证码", o("sessionId", sessionId, "captchaPic", Base64.getEncoder().encodeToString(ShopServer.png(100, 44, 0xEEEEEE, code))));
        }
        return ok(o("sessionId", sessionId));
    }

    private void checkCaptcha(ShopServer.Req r, boolean required) {
        String code = captchas.remove(r.get("sessionId"));
        if (code == null && !required) return;
        if (code == null || !code.equalsIgnoreCase(r.get("captchaCode").trim())) throw fail(10037, "验证码错误");
    }

    JsonObject login(ShopServer.Req r) {
        checkCaptcha(r, failedLogins >= CAPTCHA_AFTER_FAILS);
        JsonObject u = userByName(r.get("userName").trim());
        if (u == null || !passwordMatches(s(u, "password"), r.get("password"))) {
            failedLogins++;
            throw fail(10003, "用户名或密码错误");
        }
        failedLogins = 0;
        return ok(session(u));
    }

    JsonObject register(ShopServer.Req r) {
        checkCaptcha(r, false);
        String name = r.get("userName").trim(), pw = r.get("password");
        if (!isMobile(name) && !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(10005, "请输入手机号或邮箱");
        if (pw.length() < 6) throw fail(10005, "密码至少6位");
        if (userByName(name) != null) throw fail(10004, "该用户名已注册");
        return ok(session(newUser(name, pw, isMobile(name) ? name : "")));
    }

    JsonObject newUser(String name, String pw, String mobile) {
        String id = String.valueOf(10001 + users.size());
        while (users.containsKey(id)) id = String.valueOf(Integer.parseInt(id) + 1);
        JsonObject u = o("userId", id, "userName", name, "password", pw, "mobile", mobile, "createTime", now() / 1000);
        users.put(id, u);
        return u;
    }

    JsonObject thirdLogin(ShopServer.Req r) {
        String type = r.get("loginType").toUpperCase(Locale.ROOT), tid = r.get("thridUserId");
        if (!type.equals("WEIXIN") && !type.equals("WEIBO")) throw fail(10010, "不支持的登录方式");
        if (tid.isEmpty() || r.get("thridAccessToken").isEmpty()) throw fail(10010, "第三方授权失败");
        if (type.equals("WEIXIN") && !tid.equals(wxTokens.get(r.get("thridAccessToken")))) throw fail(10010, "第三方授权失败");
        String uid = thirdLogins.get(type + ":" + tid);
        JsonObject u = uid == null ? null : users.get(uid);
        if (u == null) {
            u = newUser(type.toLowerCase(Locale.ROOT) + "_" + tid, hex(8), "");
            thirdLogins.put(type + ":" + tid, s(u, "userId"));
        }
        return ok(session(u));
    }

    /** WeChat sign-in codes (code -> openid, used once) and the access tokens they were exchanged for (token -> openid). */
    final Map<String, String> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();

    /** WeChat's token exchange (sns/oauth2/access_token), answered in WeChat's own format. */
    JsonObject wxToken(ShopServer.Req r) {
        // Only the code is read here. WeChat's own endpoint also requires appid, secret and
        // grant_type, and it rejects a wrong pair; this one ignores those parameters. A code stays
        // usable until it is exchanged once.
        String openid = wxCodes.remove(r.get("code"));
        if (openid == null) return o("errcode", 40029, "errmsg", "invalid code");
        String token = hex(16);
        wxTokens.put(token, openid);
        return o("access_token", token, "expires_in", 7200, "refresh_token", hex(16), "openid", openid, "scope", "snsapi_userinfo");
    }

    /** Sends a code to a phone (or mail) into the SMS outbox; tests read it with ShopServer.smsCode. */
    String sendCode(String to) {
        String code = digits(6);
        sms.put(to, code);
        return code;
    }

    JsonObject resetCode(ShopServer.Req r) {
        JsonObject u = userByName(r.get("userName").trim());
        if (u == null) throw fail(10006, "用户不存在");
        String to = s(u, "mobile").isEmpty() ? s(u, "userName") : s(u, "mobile"), token = hex(12);
        codeTokens.put(token, o("kind", "reset", "userId", s(u, "userId"), "code", sendCode(to)));
        return ok(o("resetPasswordToken", token));
    }

    JsonObject resetPassword(ShopServer.Req r) {
        JsonObject t = codeTokens.get(r.get("resetPasswordToken"));
        if (t == null || !"reset".equals(s(t, "kind"))) throw fail(10007, "请重新获取验证码");
        if (!s(t, "code").equals(r.get("verify").trim())) throw fail(10008, "验证码错误");
        if (r.get("newPassword").length() < 6) throw fail(10005, "密码至少6位");
        codeTokens.remove(r.get("resetPasswordToken"));
        users.get(s(t, "userId")).addProperty("password", r.get("newPassword"));
        revoke(s(t, "userId"));
        return env(200, "密码重置成功", null);
    }

    // ------------------------------------------------------------------ catalog

    boolean onSale(JsonObject b) {
        long now = now();
        return l(b, "from") <= now && now < l(b, "to");
    }

    boolean upcoming(JsonObject b) {
        return now() < l(b, "from");
    }

    JsonObject brandJson(JsonObject b, String base) {
        String id = s(b, "brandId"), img = base + "/img/brand/" + id;
        return o("brandId", id, "brandStoreSn", s(b, "brandStoreSn"), "brandName", s(b, "brandName"), "goodListImage", img + "_list.jpg",
                "upcomingImage", img + "_upcoming.jpg", "indexAdvanceImage", img + "_advance.jpg", "brandImage", img + "_logo.png",
                "subscript", s(b, "subscript"), "agio", s(b, "agio"), "country", s(b, "country"), "countryFlag", flag(b, base),
                "brandColorValue", s(b, "color"), "sellTimeFrom", String.valueOf(l(b, "from") / 1000), "sellTimeTo", String.valueOf(l(b, "to") / 1000));
    }

    String flag(JsonObject b, String base) {
        return base + "/img/flag/" + s(b, "flag") + ".png";
    }

    Set<String> subscriptions(ShopServer.Req r) {
        Set<String> set = new LinkedHashSet<>(reminders.getOrDefault("d:" + r.get("deviceNumber"), Collections.emptySet()));
        JsonObject u = user(r);
        if (u != null) set.addAll(reminders.getOrDefault("u:" + s(u, "userId"), Collections.emptySet()));
        return set;
    }

    /** kind: "onSale" (on sale only), "upcoming" (upcoming only), "all", or a channel id (both of that channel). */
    JsonObject brandList(ShopServer.Req r, String kind) {
        List<JsonObject> sale = new ArrayList<>(), coming = new ArrayList<>();
        for (JsonObject b : brands.values()) {
            boolean inChannel = kind.equals("onSale") || kind.equals("upcoming") || kind.equals("all") || kind.equals(s(b, "channel"));
            if (!inChannel) continue;
            if (onSale(b) && !kind.equals("upcoming")) sale.add(brandJson(b, r.base));
            if (upcoming(b) && !kind.equals("onSale")) coming.add(brandJson(b, r.base));
        }
        coming.sort(Comparator.comparing(j -> Long.parseLong(s(j, "sellTimeFrom"))));
        return ok(o("onSaleBrand", sale, "upcomingBrand", coming, "subscribedBrand", subscriptions(r)));
    }

    JsonObject ads(ShopServer.Req r) {
        String type = r.get("type");
        List<JsonObject> list = new ArrayList<>();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            long active = at(a, "activeHours"), expire = at(a, "expireHours");
            // start ads are cached by the app and shown inside their window, so upcoming ones are sent too
            if (!s(a, "type").equals(type) || expire <= now || (active > now && !type.equals("start"))) continue;
            list.add(adJson(a, r.base, r.get("resolution"), active, expire));
        }
        return ok(list);
    }

    JsonObject adJson(JsonObject a, String base, String resolution, long active, long expire) {
        String link = s(a, "linkValue").startsWith("/") ? base + s(a, "linkValue") : s(a, "linkValue");
        return o("bannerId", s(a, "bannerId"), "adTitle", s(a, "adTitle"), "adPicUrl", base + s(a, "pic"), "linkType", s(a, "linkType"),
                "linkValue", link, "resolution", resolution, "activeTime", active > 0 ? String.valueOf(active) : null,
                "expireTime", expire > 0 ? String.valueOf(expire) : null);
    }

    JsonObject menus(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = o("menuId", i(m, "menuId"), "menuName", s(m, "menuName"), "menuIconUrl", r.base + s(m, "menuIcon"), "type", 0);
            if (m.has("ad")) {
                JsonObject ad = adJson(m.getAsJsonObject("ad"), r.base, "", 0, 0);
                item.add("advertisement", ad);
                item.addProperty("menuUrl", s(ad, "linkValue"));
            } else {
                item.addProperty("menuUrl", "/brand/channel/" + s(m, "channel") + "/v3");
            }
            list.add(item);
        }
        return ok(list);
    }

    JsonObject product(String gid) {
        JsonObject p = products.get(gid);
        if (p == null) throw fail(10404, "商品不存在");
        return p;
    }

    int stockOf(JsonObject p) {
        int n = 0;
        for (JsonElement z : p.getAsJsonArray("sizes")) n += i(z.getAsJsonObject(), "stock");
        return n;
    }

    int held(String sizeId) {
        int n = 0;
        for (Cart c : carts.values()) n += c.items.getOrDefault(sizeId, 0);
        return n;
    }

    JsonObject productJson(JsonObject p, String base, boolean full) {
        JsonObject b = brands.get(s(p, "brandId"));
        String gid = s(p, "gid"), img = base + "/img/goods/" + gid;
        double price = d(p, "price"), mp = d(p, "marketPrice");
        int stock = stockOf(p);
        String[] small = {img + "_1_s.jpg", img + "_2_s.jpg", img + "_3_s.jpg"}, mid = {img + "_1.jpg", img + "_2.jpg", img + "_3.jpg"},
                large = {img + "_1_l.jpg", img + "_2_l.jpg", img + "_3_l.jpg"};
        JsonObject j = o("gid", gid, "name", s(p, "name"), "sn", s(p, "sn"), "brandId", s(b, "brandId"), "brandName", s(b, "brandName"),
                "catId", s(p, "catId"), "jalsaliaPrice", money(price), "marketPrice", money(mp),
                "agio", String.format(Locale.US, "%.1f折", price * 10 / mp), "countryFlag", flag(b, base), "imagePrefixURL", mid[0], "imageURL", mid[0],
                "smallImage", small, "middleImage", mid, "largeImage", large, "stock", stock, "saleOut", String.valueOf(stock == 0),
                "onSale", onSale(b), "preheat", upcoming(b), "notSell", now() >= l(b, "to"), "subscript", s(b, "subscript"),
                "sellTimeFrom", String.valueOf(l(b, "from") / 1000), "sellTimeTo", String.valueOf(l(b, "to") / 1000));
        if (b(b, "haitao")) {
            j.addProperty("localPrice", p.get("localPrice").getAsString() + " " + s(b, "currency"));
            j.addProperty("localPriceRMB", money(mp));
            j.addProperty("taxPostage", money(price * 0.1));
        }
        if (full) {
            String cat = s(b.getAsJsonObject("cats"), s(p, "catId"));
            j.add("descriptionHtmlText", el(Arrays.asList(o("title", "品牌", "content", s(b, "brandName")), o("title", "产地", "content", s(b, "country")),
                    o("title", "品类", "content", cat), o("title", "重量", "content", d(p, "weight") + "kg"),
                    o("title", "售后", "content", b(b, "haitao") ? "跨境商品，非质量问题不支持退货" : "支持7天无理由退货"))));
            j.add("descriptions", el(Arrays.asList(o("name", "货号", "value", s(p, "sn")), o("name", "品类", "value", cat))));
            j.addProperty("content", s(b, "brandName") + " " + cat + "，" + s(b, "country") + "正品");
            j.addProperty("goodsDetailImage", img + "_detail.jpg");
            j.add("hintImages", el(new String[]{img + "_hint.jpg"}));
            j.addProperty("sizeTableHtml", base + "/goods/sizetable/v1?gid=" + gid);
            j.addProperty("estimatedArrivalDate", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(now() + (b(b, "haitao") ? 7 : 3) * 24 * HOUR)));
            j.addProperty("workDay", b(b, "haitao") ? "7-10" : "2-3");
            j.addProperty("afterSaleInstruction", b(b, "haitao") ? "跨境商品，非质量问题不支持退货" : "支持7天无理由退货");
            j.addProperty("subStances", true);
            j.addProperty("subStancesContent", "正品保证，假一赔十");
            j.add("pmsList", new JsonArray());
        }
        return j;
    }

    JsonObject goodsList(ShopServer.Req r) {
        JsonObject b = brands.get(r.get("brandId"));
        if (b == null) throw fail(10404, "品牌不存在");
        int page = Math.max(1, num(r.get("start"), 1)), limit = Math.max(1, num(r.get("limit"), 30));
        boolean inStock = "1".equals(r.get("stock"));
        String cat = r.get("catId"), sizeName = r.get("sizeName"), sort = r.get("sort");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!s(p, "brandId").equals(s(b, "brandId")) || (!cat.isEmpty() && !cat.equals(s(p, "catId")))) continue;
            if (inStock && stockOf(p) == 0) continue;
            if (!sizeName.isEmpty()) {
                boolean has = false;
                for (JsonElement z : p.getAsJsonArray("sizes"))
                    has |= s(z.getAsJsonObject(), "name").equals(sizeName) && (!inStock || i(z.getAsJsonObject(), "stock") > 0);
                if (!has) continue;
            }
            list.add(p);
        }
        Comparator<JsonObject> cmp = null;
        if (sort.contains("vipshopPrice")) cmp = Comparator.comparingDouble(p -> d(p, "price"));
        else if (sort.contains("discount")) cmp = Comparator.comparingDouble(p -> d(p, "price") / d(p, "marketPrice"));
        if (cmp != null) list.sort(sort.contains("desc") ? cmp.reversed() : cmp);
        List<JsonObject> out = new ArrayList<>();
        for (int n = (page - 1) * limit; n < Math.min(list.size(), page * limit); n++) out.add(productJson(list.get(n), r.base, false));
        return ok(o("goodsList", out, "onSale", onSale(b), "brand", brandJson(b, r.base)));
    }

    JsonObject goodsDetail(ShopServer.Req r) {
        JsonObject p = product(r.get("gid"));
        return ok(o("goodDetails", productJson(p, r.base, true), "brandInfoURL", r.base + "/brand/info/v1?brandId=" + s(p, "brandId")));
    }

    JsonObject stockJson(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        boolean chance = false;
        for (JsonElement e : p.getAsJsonArray("sizes")) {
            JsonObject z = e.getAsJsonObject();
            boolean c = i(z, "stock") == 0 && held(s(z, "sizeId")) > 0;
            chance |= c;
            list.add(o("sizeId", s(z, "sizeId"), "name", s(z, "name"), "stock", String.valueOf(i(z, "stock")), "type", c ? "2" : "1"));
        }
        return o("type", stockOf(p) == 0 && chance ? "2" : "1", "buyNumMin", "1", "buyNumMax", String.valueOf(i(p, "buyNumMax")), "sizes", list);
    }

    JsonObject stockV2(ShopServer.Req r) {
        return ok(Collections.singletonList(stockJson(product(r.get("gid")))));
    }

    JsonObject stockV1(ShopServer.Req r) {
        JsonObject p = product(r.get("gid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("sizes")) {
            JsonObject z = e.getAsJsonObject();
            int left = i(z, "stock");
            list.add(o("gid", s(p, "gid"), "brandId", s(p, "brandId"), "sizeId", s(z, "sizeId"), "name", s(z, "name"), "leavings", left,
                    "total", left + held(s(z, "sizeId"))));
        }
        return ok(list);
    }

    JsonObject countryFlag(ShopServer.Req r) {
        JsonObject b = brands.get(r.get("brandId"));
        if (b == null) throw fail(10404, "品牌不存在");
        return ok(o("brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "country", s(b, "country"), "countryFlag", flag(b, r.base)));
    }

    /** Toggles the reminder of an upcoming brand for the device (and the user when logged in); a phone is needed to subscribe. */
    JsonObject reminder(ShopServer.Req r) {
        JsonObject b = brands.get(r.get("brandId"));
        if (b == null || !upcoming(b)) throw fail(21003, "商品已上线或下架");
        String device = r.get("deviceNumber"), phone = r.get("phone");
        JsonObject u = user(r);
        Set<String> dev = reminders.computeIfAbsent("d:" + device, k -> new LinkedHashSet<>());
        Set<String> mine = u == null ? dev : reminders.computeIfAbsent("u:" + s(u, "userId"), k -> new LinkedHashSet<>());
        String id = s(b, "brandId");
        if (dev.contains(id) || mine.contains(id)) {
            dev.remove(id);
            mine.remove(id);
            return env(200, "取消订阅成功", null);
        }
        if (!phone.isEmpty()) {
            if (!isMobile(phone)) throw fail(21004, "该手机号不存在");
            devicePhone.put(device, phone);
        } else if ((u == null || !isMobile(s(u, "mobile"))) && !devicePhone.containsKey(device)) {
            throw fail(10012, "请输入接收提醒的手机号");
        }
        dev.add(id);
        mine.add(id);
        return env(200, "订阅成功", null);
    }

    JsonObject version(ShopServer.Req r) {
        JsonObject v = versions.get(0);
        for (JsonObject x : versions) if (i(x, "versionCode") > i(v, "versionCode")) v = x;
        return ok(Collections.singletonList(o("version_name", s(v, "version_name"), "download_url", r.base + "/download/hitao_" + s(v, "version_name") + ".apk",
                "force_update", s(v, "force_update"), "features", s(v, "features"))));
    }

    void publishVersion(String name, boolean force) {
        int code = 0;
        for (JsonObject x : versions) code = Math.max(code, i(x, "versionCode"));
        versions.add(o("versionCode", code + 1, "version_name", name, "force_update", force ? "1" : "0", "features", "<p>" + name + " 新版本</p>"));
    }

    // ------------------------------------------------------------------ cart

    String warehouse(ShopServer.Req r) {
        return r.get("warehouse").isEmpty() ? "VIP_SH" : r.get("warehouse");
    }

    Cart cartOf(JsonObject u, ShopServer.Req r) {
        return carts.get(s(u, "userId") + "|" + warehouse(r));
    }

    void release(String userId, String sizeId, int num, boolean toHistory) {
        JsonObject z = sizes.get(sizeId);
        z.addProperty("stock", i(z, "stock") + num);
        if (toHistory) history.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(sizeId, num);
    }

    List<Line> lines(Map<String, Integer> items) {
        List<Line> ls = new ArrayList<>();
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            Line x = new Line();
            x.sizeId = e.getKey();
            x.num = e.getValue();
            x.size = sizes.get(x.sizeId);
            x.p = products.get(sizeGid.get(x.sizeId));
            x.b = brands.get(s(x.p, "brandId"));
            x.price = d(x.p, "price");
            ls.add(x);
        }
        return ls;
    }

    JsonObject goodsModel(Line x, String cartId, String warehouse, String base) {
        JsonObject sup = suppliers.get(s(x.b, "supplierId"));
        String img = base + "/img/goods/" + s(x.p, "gid");
        return o("id", s(x.p, "gid"), "name", s(x.p, "name"), "sn", s(x.p, "sn"), "brandId", s(x.b, "brandId"), "brandName", s(x.b, "brandName"),
                "smallImage", img + "_1_s.jpg", "image", img + "_1.jpg", "litterImage", img + "_1_s.jpg", "weight", String.valueOf(d(x.p, "weight")),
                "warehouse", warehouse, "sizeId", x.sizeId, "sizeName", s(x.size, "name"), "jalsaliaPrice", money(x.price),
                "marketPrice", money(d(x.p, "marketPrice")), "leavings", String.valueOf(i(x.size, "stock")), "supplierId", s(sup, "supplierId"),
                "supplierName", s(sup, "supplierName"), "isOnline", onSale(x.b) ? "1" : "0", "buyNumMin", "1", "buyNumMax", String.valueOf(i(x.p, "buyNumMax")),
                "cartId", cartId, "cateId", s(x.p, "catId"), "isEffect", "1", "airForbit", "0", "gangAoTai", "0", "miaosha", "0", "jitType", "0",
                "saleStyle", b(x.b, "haitao") ? "海外直邮" : "", "supplierShippingFee", money(d(sup, "shippingFee")));
    }

    JsonObject sizeInfo(Line x, String cartId, String userId, String warehouse, long added, String base) {
        return o("id", x.sizeId, "cartId", cartId, "num", String.valueOf(x.num), "productId", s(x.p, "gid"), "brandId", s(x.b, "brandId"),
                "warehouse", warehouse, "endPrice", money(x.price), "addTime", String.valueOf(added / 1000), "addType", "1", "userId", userId,
                "isGift", "0", "miaosha", "0", "gangAoTai", "0", "weight", String.valueOf(d(x.p, "weight") * x.num),
                "productInfo", goodsModel(x, cartId, warehouse, base));
    }

    /** Amounts of the given lines for one supplier (or all when supplierId is null): goods, shipping per supplier below its free-shipping sum, 10% tax on cross-border goods when that tax exceeds 50. */
    JsonObject amounts(List<Line> ls, String supplierId) {
        double goods = 0, market = 0, weight = 0, ship = 0, tax = 0, surplus = 0;
        boolean haitao = false;
        List<JsonObject> per = new ArrayList<>();
        Map<String, List<Line>> bySup = new LinkedHashMap<>();
        for (Line x : ls) bySup.computeIfAbsent(s(x.b, "supplierId"), k -> new ArrayList<>()).add(x);
        for (Map.Entry<String, List<Line>> e : bySup.entrySet()) {
            if (supplierId != null && !supplierId.equals(e.getKey())) continue;
            JsonObject sup = suppliers.get(e.getKey());
            double g = 0, m = 0, w = 0, h = 0;
            for (Line x : e.getValue()) {
                g += x.price * x.num;
                m += d(x.p, "marketPrice") * x.num;
                w += d(x.p, "weight") * x.num;
                if (b(x.b, "haitao")) h += x.price * x.num;
            }
            double sh = g >= d(sup, "freeShippingOver") ? 0 : d(sup, "shippingFee"), t = h > 50 * 10 ? h * 0.1 : 0, su = Math.max(0, d(sup, "freeShippingOver") - g);
            per.add(o("supplierId", e.getKey(), "supplierName", s(sup, "supplierName"), "goodsTotal", money(g), "shippingFee", money(sh),
                    "taxPostage", money(t), "orderTotal", money(g + sh), "payTotal", money(g + sh + t), "savingGoodsTotal", money(m - g),
                    "surplus", money(su), "weight", String.valueOf(w), "hasHaitaoGoods", h > 0));
            goods += g;
            market += m;
            weight += w;
            ship += sh;
            tax += t;
            surplus += su;
            haitao |= h > 0;
        }
        return o("goodsTotal", money(goods), "shippingFee", money(ship), "taxPostage", money(tax), "couponTotal", "0.00",
                "activeCouponTotal", "0.00", "activeFavTotal", "0.00", "exFavMoney", "0.00", "paymentFav", "0.00", "amountPre", money(goods),
                "orderTotal", money(goods + ship), "payTotal", money(goods + ship + tax), "savingGoodsTotal", money(market - goods),
                "surplus", money(surplus), "weight", String.valueOf(weight), "hasHaitaoGoods", haitao,
                "supplierId", supplierId, "supplierName", supplierId == null ? null : s(suppliers.get(supplierId), "supplierName"), "amountList", per);
    }

    JsonObject cartJson(Cart c, String base) {
        List<Line> ls = lines(c.items);
        long left = Math.max(0, (c.expireAt - now()) / 1000);
        int pieces = 0;
        boolean haitao = false, others = false;
        Map<String, Map<String, List<JsonObject>>> groups = new LinkedHashMap<>();
        for (Line x : ls) {
            pieces += x.num;
            haitao |= b(x.b, "haitao");
            others |= !"0".equals(s(x.b, "supplierId"));
            groups.computeIfAbsent(s(x.b, "supplierId"), k -> new LinkedHashMap<>()).computeIfAbsent(s(x.b, "brandId"), k -> new ArrayList<>())
                    .add(sizeInfo(x, c.id, c.userId, c.warehouse, c.added.getOrDefault(x.sizeId, now()), base));
        }
        JsonObject all = amounts(ls, null);
        List<JsonObject> supList = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<JsonObject>>> g : groups.entrySet()) {
            JsonObject sup = suppliers.get(g.getKey()), am = amounts(ls, g.getKey());
            int n = 0, skus = 0;
            List<JsonObject> brandList = new ArrayList<>();
            for (List<JsonObject> group : g.getValue().values()) {
                brandList.add(o("sizeList", group, "favActive", new JsonArray(), "giftActive", new JsonArray()));
                for (JsonObject si : group) {
                    n += num(s(si, "num"), 0);
                    skus++;
                }
            }
            JsonObject info = o("id", c.id, "userId", c.userId, "warehouse", c.warehouse, "supplierId", g.getKey(), "supplierName", s(sup, "supplierName"),
                    "amounts", am, "count", String.valueOf(skus), "countLimit", String.valueOf(CART_LINES), "skuCount", String.valueOf(n),
                    "expireTime", String.valueOf(c.expireAt / 1000), "remainingTime", String.valueOf(left), "lifetime", String.valueOf(CART_LIFE / 1000),
                    "savingGoodsTotal", s(am, "savingGoodsTotal"), "marketGoodsTotal", money(d(am, "goodsTotal") + d(am, "savingGoodsTotal")),
                    "remainingMoneyToFreeFee", s(am, "surplus"), "supplierShippingFee", money(d(sup, "shippingFee")), "weight", s(am, "weight"),
                    "addType", "1", "hasInvoice", "0", "jitType", "0", "saleStyle", "0".equals(g.getKey()) ? "" : "海外直邮");
            supList.add(o("supplierId", g.getKey(), "supplierName", s(sup, "supplierName"), "info", info, "brandList", brandList));
        }
        JsonObject detail = o("amounts", all, "count", String.valueOf(ls.size()), "countLimit", String.valueOf(CART_LINES),
                "expireTime", String.valueOf(c.expireAt / 1000), "hasGoodsLeft", false, "hasHaitao", haitao, "hasSupplier", others,
                "lifetime", String.valueOf(CART_LIFE / 1000), "num", String.valueOf(pieces), "remainingTime", String.valueOf(left),
                "savingGoodsTotal", s(all, "savingGoodsTotal"), "skuCount", String.valueOf(pieces), "total", s(all, "goodsTotal"));
        return o("cartInfo", detail, "supplierList", supList);
    }

    JsonObject emptyCart() {
        return env(11008, "购物车为空", null);
    }

    JsonObject cartGet(ShopServer.Req r) {
        Cart c = cartOf(need(r), r);
        return c == null ? emptyCart() : ok(cartJson(c, r.base));
    }

    private void checkLimits(Line x, int total, int more) {
        if (!onSale(x.b)) throw fail(11005, "商品不在售卖时间内");
        if (total < 1) throw fail(11004, "购买数量不正确");
        if (total > i(x.p, "buyNumMax")) throw fail(11004, "该商品每人限购" + i(x.p, "buyNumMax") + "件");
        if (more > i(x.size, "stock")) throw fail(11002, "库存不足");
    }

    JsonObject cartAdd(ShopServer.Req r) {
        JsonObject u = need(r);
        String sizeId = r.get("sizeId");
        if (!sizes.containsKey(sizeId)) throw fail(11001, "商品不存在");
        // too many adds in a minute ask for a captcha (CartManager.CODE_CART_CAPTCHA)
        Deque<Long> recent = cartAdds.computeIfAbsent(s(u, "userId"), k -> new ArrayDeque<>());
        while (!recent.isEmpty() && recent.peekFirst() < now() - 60_000) recent.pollFirst();
        if (!r.get("uuid").isEmpty() || !r.get("captcha").isEmpty()) {
            String code = captchas.remove("cart:" + r.get("uuid"));
            if (code == null || !code.equalsIgnoreCase(r.get("captcha").trim())) throw fail(11010, "验证码错误");
            recent.clear();
        } else if (recent.size() >= 20) {
            throw fail(11010, "操作过于频繁，请输入验证码");
        }
        String key = s(u, "userId") + "|" + warehouse(r);
        Cart c = carts.get(key);
        int more = num(r.get("sizeNum"), 1), have = c == null ? 0 : c.items.getOrDefault(sizeId, 0);
        Line x = lines(Collections.singletonMap(sizeId, more)).get(0);
        checkLimits(x, have + more, more);
        if (c == null) {
            c = new Cart();
            c.id = String.valueOf(880000 + ++seq);
            c.userId = s(u, "userId");
            c.warehouse = warehouse(r);
            carts.put(key, c);
        } else if (have == 0 && c.items.size() >= CART_LINES) {
            throw fail(11003, "购物车商品已达上限");
        }
        x.size.addProperty("stock", i(x.size, "stock") - more);
        c.items.put(sizeId, have + more);
        c.added.putIfAbsent(sizeId, now());
        c.expireAt = now() + CART_LIFE;
        recent.addLast(now());
        history.getOrDefault(c.userId, new LinkedHashMap<>()).remove(sizeId);
        return ok(cartJson(c, r.base));
    }

    JsonObject cartUpdate(ShopServer.Req r) {
        Cart c = cartOf(need(r), r);
        String sizeId = r.get("sizeId");
        if (c == null) return emptyCart();
        if (!c.items.containsKey(sizeId)) throw fail(11001, "购物车中没有该商品");
        int want = num(r.get("sizeNum"), 0), have = c.items.get(sizeId);
        Line x = lines(Collections.singletonMap(sizeId, want)).get(0);
        checkLimits(x, want, want - have);
        x.size.addProperty("stock", i(x.size, "stock") - (want - have));
        c.items.put(sizeId, want);
        return ok(cartJson(c, r.base));
    }

    JsonObject cartDelete(ShopServer.Req r) {
        Cart c = cartOf(need(r), r);
        if (c == null) return emptyCart();
        Integer n = c.items.remove(r.get("sizeId"));
        if (n == null) throw fail(11001, "购物车中没有该商品");
        release(c.userId, r.get("sizeId"), n, true);
        if (c.items.isEmpty()) {
            carts.values().remove(c);
            return emptyCart();
        }
        return ok(cartJson(c, r.base));
    }

    JsonObject cartExtend(ShopServer.Req r) {
        Cart c = cartOf(need(r), r);
        if (c == null) return emptyCart();
        c.expireAt = now() + CART_LIFE;
        return ok(o("remainingTime", String.valueOf(CART_LIFE / 1000), "expireTime", String.valueOf(c.expireAt / 1000)));
    }

    JsonObject cartCaptcha(ShopServer.Req r) {
        need(r);
        String uuid = hex(8), code = digits(4);
        captchas.put("cart:" + uuid, code);
        lastCaptcha = code;
        return ok(o("uuid", uuid, "picString", Base64.getEncoder().encodeToString(ShopServer.png(100, 44, 0xEEEEEE, code))));
    }

    JsonObject cartHistory(ShopServer.Req r) {
        JsonObject u = need(r);
        List<JsonObject> list = new ArrayList<>();
        for (Line x : lines(history.getOrDefault(s(u, "userId"), new LinkedHashMap<>())))
            list.add(sizeInfo(x, "", s(u, "userId"), warehouse(r), now(), r.base));
        return ok(list);
    }

    JsonObject cartHistoryDelete(ShopServer.Req r) {
        JsonObject u = need(r);
        history.getOrDefault(s(u, "userId"), new LinkedHashMap<>()).remove(r.get("sizeId"));
        return env(200, "删除成功", null);
    }

    // ------------------------------------------------------------------ addresses, areas, id cards

    JsonObject address(String userId, String addressId) {
        for (JsonObject a : addresses.getOrDefault(userId, Collections.emptyList())) if (s(a, "addressId").equals(addressId)) return a;
        return null;
    }

    JsonObject addressJson(JsonObject a) {
        JsonObject area = areas.get(s(a, "areaId"));
        JsonObject j = a.deepCopy();
        j.addProperty("areaName", s(area, "full"));
        j.addProperty("idNumber", s(a, "idcard"));
        j.addProperty("countryId", "1");
        j.addProperty("provinceId", s(area, "province"));
        return j;
    }

    List<JsonObject> addressList(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : addresses.getOrDefault(userId, Collections.emptyList())) {
            if (b(a, "isDefault")) list.add(0, addressJson(a));
            else list.add(addressJson(a));
        }
        return list;
    }

    JsonObject addressGet(ShopServer.Req r) {
        return ok(addressList(s(need(r), "userId")));
    }

    JsonObject addressSave(ShopServer.Req r, boolean add) {
        JsonObject u = need(r);
        List<JsonObject> list = addresses.computeIfAbsent(s(u, "userId"), k -> new ArrayList<>());
        JsonObject a = add ? new JsonObject() : address(s(u, "userId"), r.get("addressId"));
        if (a == null) throw fail(18404, "地址不存在");
        if (add && list.size() >= MAX_ADDRESSES) throw fail(18501, "最多只能保存" + MAX_ADDRESSES + "个收货地址");
        String consignee = r.get("consignee").trim(), mobile = r.get("mobile").trim(), areaId = first(r, "areaId", "areaid"),
                street = r.get("address").trim(), id = first(r, "idcard", "idCard", "idNumber", "idCardNumber").trim();
        JsonObject area = areas.get(areaId);
        if (consignee.isEmpty()) throw fail(18503, "请填写收货人姓名");
        if (!isMobile(mobile)) throw fail(18504, "请填写正确的手机号码");
        if (area == null || area.has("children")) throw fail(18502, "请选择完整的收货地区");
        if (street.isEmpty()) throw fail(18505, "请填写详细地址");
        String known = verified.getOrDefault(s(u, "userId"), Collections.emptyMap()).get(consignee);
        // the forms send the verified number as shown, masked to its first six and last two digits
        if (known != null && id.equals(known.substring(0, 6) + "**********" + known.substring(16))) id = known;
        if (!id.isEmpty() && !validId(id)) throw fail(18506, "身份证号码不正确");
        boolean def = list.isEmpty() || r.get("isDefault").matches("1|true") || r.get("default").matches("1|true")
                || (!add && b(a, "isDefault"));
        if (def) for (JsonObject x : list) x.addProperty("isDefault", false);
        if (add) {
            a.addProperty("addressId", String.valueOf(70100 + ++seq));
            a.addProperty("userId", s(u, "userId"));
            list.add(a);
        }
        a.addProperty("consignee", consignee);
        a.addProperty("mobile", mobile);
        a.addProperty("telephone", r.get("telephone"));
        a.addProperty("areaId", areaId);
        a.addProperty("address", street);
        a.addProperty("postCode", first(r, "postCode", "postcode").isEmpty() ? s(areas.get(s(area, "province")), "postCode") : first(r, "postCode", "postcode"));
        a.addProperty("transportDay", r.get("transportDay").isEmpty() ? "ANYTIME" : r.get("transportDay"));
        a.addProperty("idcard", id);
        a.addProperty("isDefault", def);
        return ok(Collections.singletonList(addressJson(a)));
    }

    JsonObject addressDelete(ShopServer.Req r) {
        JsonObject u = need(r), a = address(s(u, "userId"), r.get("addressId"));
        if (a == null) throw fail(18404, "地址不存在");
        List<JsonObject> list = addresses.get(s(u, "userId"));
        list.remove(a);
        if (b(a, "isDefault") && !list.isEmpty()) list.get(0).addProperty("isDefault", true);
        return env(200, "删除成功", null);
    }

    /** The area lookup: no envelope, {info:{code,name,full_name,parent_code,...}, list:[{id,name,...}]}; blank, "0" or "100000" is the country. */
    JsonObject areaLookup(ShopServer.Req r) {
        String id = r.get("areaid");
        List<JsonObject> list = new ArrayList<>();
        JsonObject info;
        List<String> kids = new ArrayList<>();
        if (id.isEmpty() || id.equals("0") || id.equals("100000")) {
            info = o("code", "100000", "name", "中国", "full_name", "中国", "parent_code", "", "has_children", "1");
            kids.addAll(provinces);
        } else {
            JsonObject a = areas.get(id);
            if (a == null) return o("list", list);
            JsonObject prov = areas.get(s(a, "province"));
            info = o("code", id, "name", s(a, "name"), "full_name", s(a, "full"), "parent_code", s(a, "parent"),
                    "has_children", a.has("children") ? "1" : "0", "is_cod", b(prov, "cod") ? "1" : "0", "is_pos", b(prov, "cod") ? "1" : "0",
                    "post_code", s(prov, "postCode"), "warehouse", s(prov, "warehouse"), "state", "1", "country_code", "CN");
            if (a.has("children")) for (JsonElement c : a.getAsJsonArray("children")) kids.add(s(c.getAsJsonObject(), "code"));
        }
        for (String k : kids) {
            JsonObject c = areas.get(k);
            list.add(o("id", k, "code", k, "name", s(c, "name"), "has_children", c.has("children") ? "1" : "0"));
        }
        return o("info", info, "list", list);
    }

    /** Id card check: the number must pass its check digit and, when the registry knows it, belong to that name; five failures a day. */
    JsonObject idVerify(ShopServer.Req r) {
        JsonObject u = need(r);
        String name = first(r, "idName", "realName").trim(), id = first(r, "idNumber", "idCard").trim().toUpperCase(Locale.ROOT);
        String day = s(u, "userId") + "|" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        int left = idTries.getOrDefault(day, ID_TRIES);
        Map<String, String> mine = verified.computeIfAbsent(s(u, "userId"), k -> new LinkedHashMap<>());
        if (id.equals(mine.get(name))) return ok(o("idName", name, "idNumber", id, "remainCnt", String.valueOf(left)));
        if (left <= 0) return env(20401, "今日验证次数已用完", o("idName", name, "idNumber", id, "remainCnt", "0"));
        if (name.isEmpty()) return env(20404, "请填写收货人姓名", o("idName", name, "idNumber", id, "remainCnt", String.valueOf(left)));
        if (!validId(id) || (registry.containsKey(id) && !registry.get(id).equals(name))) {
            idTries.put(day, --left);
            return env(20402, "姓名与身份证号码不匹配", o("idName", name, "idNumber", id, "remainCnt", String.valueOf(left)));
        }
        mine.put(name, id);
        return ok(o("idName", name, "idNumber", id, "remainCnt", String.valueOf(left)));
    }

    JsonObject idStatus(ShopServer.Req r) {
        JsonObject u = need(r);
        String name = r.get("idName").trim(), id = verified.getOrDefault(s(u, "userId"), Collections.emptyMap()).get(name);
        if (id == null) return err(20405, "该收货人尚未实名认证");
        return ok(o("idName", name, "idNumber", id));
    }

    // ------------------------------------------------------------------ checkout and orders

    static final Map<String, String> STATUS = new HashMap<>();

    static {
        String[] kv = {"0", "未支付订单", "1", "待审核订单", "10", "订单已审核", "11", "未处理", "12", "商品调拨中", "13", "缺货", "14", "订单发货失败",
                "20", "拣货中", "21", "已打包", "22", "已发货", "25", "已签收", "97", "订单已取消", "99", "订单已删除",
                "70", "退货审核中", "71", "退货审核通过", "72", "退货商品已收到", "73", "已退款", "74", "退货审核未通过"};
        for (int n = 0; n < kv.length; n += 2) STATUS.put(kv[n], kv[n + 1]);
    }

    List<Line> checkoutLines(JsonObject u, ShopServer.Req r) {
        Cart c = cartOf(u, r);
        if (c == null || c.items.isEmpty()) throw fail(15002, "购物车为空");
        return lines(c.items);
    }

    JsonObject calcAmount(ShopServer.Req r) {
        JsonObject u = need(r);
        return ok(o("amount", amounts(checkoutLines(u, r), null)));
    }

    String payName(String payType, String bankId) {
        for (JsonElement e : seed.getAsJsonArray("payments"))
            if (s(e.getAsJsonObject(), "payId").equals(payType)) return s(e.getAsJsonObject(), "payName");
        return payType.isEmpty() ? "在线支付" : "在线支付(" + payType + ")";
    }

    JsonObject newOrder(String sn, JsonObject u, JsonObject address, List<Line> ls, long addTime, String payType, String warehouse) {
        Map<String, Integer> items = new LinkedHashMap<>();
        List<JsonObject> prices = new ArrayList<>();
        for (Line x : ls) {
            items.put(x.sizeId, x.num);
            prices.add(o("sizeId", x.sizeId, "num", x.num, "price", x.price));
        }
        JsonObject o = o("orderSn", sn, "orderId", String.valueOf(5000000 + ++seq), "userId", s(u, "userId"), "userName", s(u, "userName"),
                "warehouse", warehouse, "payType", payType, "status", "8".equals(payType) ? "1" : "0", "paid", false, "addTime", addTime,
                "payExpire", addTime + PAY_LIFE, "supplierId", s(ls.get(0).b, "supplierId"), "items", prices,
                "address", address == null ? new JsonObject() : addressJson(address), "track", new JsonArray());
        orders.put(sn, o);
        return o;
    }

    void track(JsonObject o, long t, String text) {
        o.getAsJsonArray("track").add(o("time", t, "text", text));
    }

    List<Line> orderLines(JsonObject o) {
        Map<String, Integer> items = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("items")) items.put(s(e.getAsJsonObject(), "sizeId"), i(e.getAsJsonObject(), "num"));
        List<Line> ls = lines(items);
        JsonArray it = o.getAsJsonArray("items");
        for (int n = 0; n < ls.size(); n++) ls.get(n).price = d(it.get(n).getAsJsonObject(), "price");
        return ls;
    }

    boolean payable(JsonObject o) {
        return "0".equals(s(o, "status")) && !b(o, "paid") && !"8".equals(s(o, "payType")) && l(o, "payExpire") > now();
    }

    boolean cancelable(JsonObject o) {
        return payable(o) || ("8".equals(s(o, "payType")) && "1".equals(s(o, "status")));
    }

    JsonObject orderJson(JsonObject o, String base) {
        String st = s(o, "status"), payType = s(o, "payType");
        boolean paid = b(o, "paid"), deleted = b(o, "deleted");
        long hourglass = payable(o) ? (l(o, "payExpire") - now()) / 1000 : 0;
        List<Line> ls = orderLines(o);
        List<JsonObject> products = new ArrayList<>();
        for (Line x : ls) {
            JsonObject si = sizeInfo(x, "", s(o, "userId"), s(o, "warehouse"), l(o, "addTime"), base);
            if (returned(o, x.sizeId)) si.addProperty("returnedGood", "已申请退货");
            products.add(si);
        }
        JsonObject am = amounts(ls, null);
        return o("orderId", s(o, "orderId"), "orderSn", s(o, "orderSn"), "userId", s(o, "userId"), "userName", s(o, "userName"),
                "warehouse", s(o, "warehouse"), "addType", "1", "addTime", String.valueOf(l(o, "addTime") / 1000),
                "expireTime", String.valueOf(l(o, "payExpire") / 1000), "hourglass", String.valueOf(hourglass), "payTypeId", payType, "payId", payType,
                "payType", payType, "payTypeName", payName(payType, s(o, "bankId")), "bankId", s(o, "bankId"), "usePurse", "0",
                "payStatus", paid ? "1" : "0", "payStatusName", paid ? "已支付" : "8".equals(payType) ? "货到付款" : "待支付",
                "isVipOrder", "0".equals(s(o, "supplierId")) ? "1" : "0", "isHaitaoOrder", b(am, "hasHaitaoGoods") ? "1" : "0", "vipAwh", s(o, "warehouse"),
                "jitType", "0", "standBy", "0", "orderType", deleted ? "9" : "0", "typeName", "普通订单", "source", "android", "couponType", "",
                "favourabledId", "", "hasGoodsLeft", "0", "invoiceTitle", s(o, "invoiceTitle"), "invoiceType", s(o, "invoiceType"),
                "status", deleted ? "99" : st, "statusName", STATUS.get(deleted ? "99" : st), "productList", products, "userAddress", o.get("address"),
                "amounts", am, "canBackOrder", "25".equals(st) && !b(o, "returned") && !deleted, "hasBackOrder", b(o, "returned"),
                "eligibleToCancelFlag", cancelable(o), "canceledOrderFlag", false);
    }

    boolean returned(JsonObject o, String sizeId) {
        JsonObject ret = returns.get(s(o, "orderSn"));
        if (ret != null) for (JsonElement e : ret.getAsJsonArray("items")) if (s(e.getAsJsonObject(), "sizeId").equals(sizeId)) return true;
        return false;
    }

    JsonObject userOrder(JsonObject u, String sn) {
        JsonObject o = orders.get(sn);
        if (o == null) for (JsonObject x : orders.values()) if (s(x, "orderId").equals(sn)) o = x;
        if (o == null || !s(o, "userId").equals(s(u, "userId"))) throw fail(16404, "订单不存在");
        return o;
    }

    JsonObject createOrder(ShopServer.Req r) {
        JsonObject u = need(r);
        List<Line> ls = checkoutLines(u, r);
        JsonObject a = address(s(u, "userId"), r.get("addressId"));
        if (a == null) throw fail(15005, "请选择收货地址");
        if (!r.get("couponType").isEmpty() || !r.get("favourableId").isEmpty()) throw fail(15004, "优惠券不可用");
        JsonObject area = areas.get(s(a, "areaId")), prov = areas.get(s(area, "province"));
        if (!s(prov, "warehouse").equals(warehouse(r))) throw fail(15003, "收货地址不在当前仓库的配送范围内，请更换收货地址");
        boolean haitao = false;
        for (Line x : ls) haitao |= b(x.b, "haitao");
        // the consignee's id counts once it is on the address or verified for that name (the id-card dialog verifies without saving)
        if (haitao && s(a, "idcard").isEmpty() && !verified.getOrDefault(s(u, "userId"), Collections.emptyMap()).containsKey(s(a, "consignee")))
            throw fail(15006, "跨境商品需要收货人的身份证号码");
        String payType = first(r, "payType", "payId");
        if ("8".equals(payType) && !b(prov, "cod")) throw fail(15007, "该地区不支持货到付款");
        Map<String, List<Line>> bySup = new LinkedHashMap<>();
        for (Line x : ls) bySup.computeIfAbsent(s(x.b, "supplierId"), k -> new ArrayList<>()).add(x);
        List<JsonObject> out = new ArrayList<>();
        for (List<Line> part : bySup.values()) {
            String sn = new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date()) + (10000 + ++seq);
            JsonObject o = newOrder(sn, u, a, part, now(), payType, warehouse(r));
            o.addProperty("invoiceTitle", r.get("invoice"));
            o.addProperty("invoiceType", r.get("invoiceType"));
            track(o, now(), "您的订单已提交");
            out.add(orderJson(o, r.base));
        }
        carts.remove(s(u, "userId") + "|" + warehouse(r));
        return ok(out);
    }

    /** An unpaid online-pay order of one size at the user's default address, as checkout would place it; returns its orderSn. */
    String placeOrder(JsonObject u, String sizeId, int num) {
        JsonObject z = sizes.get(sizeId);
        if (u == null || z == null || i(z, "stock") < num) throw fail(11002, "库存不足");
        z.addProperty("stock", i(z, "stock") - num);
        List<JsonObject> list = addressList(s(u, "userId"));
        String sn = new SimpleDateFormat("yyMMdd", Locale.CHINA).format(new Date()) + (10000 + ++seq);
        JsonObject o = newOrder(sn, u, list.isEmpty() ? null : address(s(u, "userId"), s(list.get(0), "addressId")),
                lines(Collections.singletonMap(sizeId, num)), now(), "", "VIP_SH");
        track(o, now(), "您的订单已提交");
        return sn;
    }

    /** Ships a paid (or cash on delivery) order not yet shipped, and when signed marks it received; false when it cannot be. */
    boolean ship(JsonObject o, String transport, String trackId, boolean signed) {
        if (!"1".equals(s(o, "status")) || !b(o, "paid") && !"8".equals(s(o, "payType"))) return false;
        o.addProperty("transport", transport);
        o.addProperty("trackId", trackId);
        track(o, now(), "订单已审核");
        track(o, now(), "您的包裹已出库，" + transport + "运单号：" + trackId);
        o.addProperty("status", "22");
        if (signed) {
            track(o, now(), "快件已签收，签收人：本人");
            o.addProperty("status", "25");
        }
        return true;
    }

    JsonObject orderList(ShopServer.Req r) {
        JsonObject u = need(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) if (s(o, "userId").equals(s(u, "userId"))) list.add(orderJson(o, r.base));
        list.sort(Comparator.comparing((JsonObject j) -> Long.parseLong(s(j, "addTime"))).reversed());
        return ok(list);
    }

    JsonObject orderDetail(ShopServer.Req r) {
        return ok(Collections.singletonList(orderJson(userOrder(need(r), r.get("ordersn")), r.base)));
    }

    void cancel(JsonObject o, String why) {
        o.addProperty("status", "97");
        for (Line x : orderLines(o)) release(s(o, "userId"), x.sizeId, x.num, false);
        track(o, now(), why);
    }

    JsonObject orderCancel(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn"));
        if (!cancelable(o)) throw fail(16001, "订单当前状态不可取消");
        cancel(o, "订单已取消");
        return env(200, "订单已取消", null);
    }

    JsonObject orderDelete(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn"));
        if (!"97".equals(s(o, "status")) && !"25".equals(s(o, "status"))) throw fail(16003, "订单当前状态不可删除");
        o.addProperty("deleted", true);
        return env(200, "订单已删除", null);
    }

    JsonObject logistics(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn"));
        List<JsonObject> timeline = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("track"))
            timeline.add(o("user", s(o, "transport").isEmpty() ? "系统" : s(o, "transport"), "remark", s(e.getAsJsonObject(), "text"),
                    "time", time(l(e.getAsJsonObject(), "time"))));
        return ok(Collections.singletonList(o("trackId", s(o, "trackId"), "transport", s(o, "transport"),
                "isCod", "8".equals(s(o, "payType")) ? 1 : 0, "timeline", timeline)));
    }

    JsonObject taxPostage(ShopServer.Req r) {
        JsonObject am = amounts(orderLines(userOrder(need(r), r.get("ordersn"))), null);
        return ok(o("taxPostage", money(d(am, "taxPostage") + d(am, "shippingFee")), "tax", s(am, "taxPostage"), "postage", s(am, "shippingFee")));
    }

    void markPaid(JsonObject o, String payType, String bankId) {
        o.addProperty("paid", true);
        o.addProperty("status", "1");
        if (!payType.isEmpty()) o.addProperty("payType", payType);
        if (!bankId.isEmpty()) o.addProperty("bankId", bankId);
        track(o, now(), "您的订单已支付");
    }

    // ------------------------------------------------------------------ pay

    JsonObject payTypes(ShopServer.Req r) {
        need(r);
        double money = Double.parseDouble(r.get("money").isEmpty() ? "0" : r.get("money"));
        JsonObject area = areas.get(r.get("areaId")), prov = area == null ? null : areas.get(s(area, "province"));
        boolean cod = !"true".equals(r.get("filterCashOnDelivery")) && (prov == null || b(prov, "cod"))
                && (r.get("suppliers").isEmpty() || r.get("suppliers").equals("0"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (money > d(p, "maxMoney") || (money < d(p, "minMoney") && money > 0)) continue;
            if ("8".equals(s(p, "payId")) && !cod) continue;
            JsonObject j = p.deepCopy();
            j.addProperty("version", "1");
            list.add(j);
        }
        return ok(o("payAdvertise", s(seed, "payAdvertise"), "payments", list));
    }

    JsonObject bankList(ShopServer.Req r) {
        need(r);
        String type = r.get("payType").isEmpty() ? "-2" : r.get("payType");
        List<JsonObject> credit = new ArrayList<>(), debit = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject j = o("payType", type, "bankId", s(b, "bankId"), "pmsPayId", type, "bankName", s(b, "bankName"), "cardType", s(b, "cardType"),
                    "payName", s(b, "bankName") + ("-99".equals(type) ? "(快钱)" : ""), "payUrl", r.base + "/neptune/pay/pay/v1", "sort", s(b, "sort"));
            ("credit".equals(s(b, "cardType")) ? credit : debit).add(j);
        }
        return ok(o("credit", credit, "debit", debit));
    }

    /** Starts a payment of the orders; returns the pay record {paySn, orders[], payType, bankId, total} or throws. */
    JsonObject startPay(ShopServer.Req r) {
        JsonObject u = need(r);
        List<String> sns = new ArrayList<>();
        double total = 0;
        for (String id : r.get("orders").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject o = userOrder(u, id.trim());
            if (!payable(o)) throw fail(16002, "订单" + s(o, "orderSn") + "当前不可支付");
            sns.add(s(o, "orderSn"));
            total += d(amounts(orderLines(o), null), "payTotal");
        }
        if (sns.isEmpty()) throw fail(16404, "订单不存在");
        String paySn = "P" + System.currentTimeMillis() % 100000000 + (++seq);
        JsonObject pay = o("paySn", paySn, "orders", sns, "payType", r.get("payType"), "bankId", r.get("bankId"), "total", money(total));
        pays.put(paySn, pay);
        return pay;
    }

    /** Marks the orders of a payment paid (when still payable); returns how many were. */
    int completePay(String paySn) {
        JsonObject pay = pays.remove(paySn);
        if (pay == null) return 0;
        int n = 0;
        for (JsonElement e : pay.getAsJsonArray("orders")) {
            JsonObject o = orders.get(e.getAsString());
            if (o != null && payable(o)) {
                markPaid(o, s(pay, "payType"), s(pay, "bankId"));
                n++;
            }
        }
        return n;
    }

    JsonObject appPay(ShopServer.Req r) {
        JsonObject pay;
        try {
            pay = startPay(r);
        } catch (Fail f) {
            return o("code", f.code, "msg", f.getMessage(), "status", "-1");
        }
        String sn = s(pay, "paySn"), ts = String.valueOf(now() / 1000), notify = r.base + "/neptune/pay/notify/v1?pay_sn=" + sn;
        // The sign here is the uppercase MD5 of prepayid and timestamp alone, and appid and
        // partnerid are fixed values. WeChat Pay instead signs all the request fields, sorted by
        // name, together with the merchant's API key. Here prepayid is the pay serial itself
        // rather than one issued by WeChat.
        if ("137".equals(r.get("payType")))
            return o("code", 200, "msg", "ok", "status", "1", "content", o("appid", "wx_stand_in_app", "noncestr", hex(8), "packageValue", "Sign=WXPay",
                    "partnerid", "1900000109", "prepayid", sn, "timestamp", ts, "sign", md5(sn + ts).toUpperCase(Locale.ROOT)));
        return o("code", 200, "msg", "ok", "status", "1", "pay_sn", sn, "sign", md5(sn + s(pay, "total")), "content",
                o("partner", "2088000000000000", "seller", "pay@shop.example", "out_trade_no", sn, "subject", "订单" + pay.get("orders").getAsJsonArray().get(0).getAsString(),
                        "body", "全球特卖订单", "total_fee", s(pay, "total"), "notify_url", notify, "it_b_pay", "30m"));
    }

    // ------------------------------------------------------------------ wallet

    JsonObject wallet(JsonObject u) {
        return wallets.computeIfAbsent(s(u, "userId"), k -> o("userId", k, "normalMoney", 0, "freezeMoney", 0, "mobile", "", "payPasswd", "",
                "details", new JsonArray()));
    }

    JsonObject walletInfo(ShopServer.Req r) {
        JsonObject w = wallet(need(r));
        return ok(o("totalMoney", d(w, "normalMoney") + d(w, "freezeMoney"), "normalMoney", d(w, "normalMoney"), "freezeMoney", d(w, "freezeMoney"),
                "payPasswdSet", s(w, "payPasswd").isEmpty() ? 0 : 1, "mobile", s(w, "mobile"), "bankCardBind", w.has("bankCard") ? 1 : 0));
    }

    static final Map<String, String[]> WALLET_KINDS = new HashMap<>();

    static {
        WALLET_KINDS.put("recharge", new String[]{"1", "充值"});
        WALLET_KINDS.put("return", new String[]{"1", "退款"});
        WALLET_KINDS.put("buy", new String[]{"2", "消费"});
        WALLET_KINDS.put("withdraw", new String[]{"2", "提现"});
    }

    JsonObject walletDetail(ShopServer.Req r) {
        JsonObject w = wallet(need(r));
        String kind = r.get("walletType");
        int page = Math.max(1, num(r.get("pageNo"), 1)), size = Math.max(1, num(r.get("pageSize"), 20));
        List<JsonObject> all = new ArrayList<>();
        int n = 0;
        for (JsonElement e : w.getAsJsonArray("details")) {
            JsonObject x = e.getAsJsonObject();
            n++;
            if (!kind.isEmpty() && !kind.equals(s(x, "kind"))) continue;
            String[] k = WALLET_KINDS.get(s(x, "kind"));
            all.add(0, o("id", String.valueOf(n), "addTime", l(x, "time") / 1000, "target", s(w, "userId"), "operator", "system", "status", 1,
                    "statusName", "有效", "money", s(x, "money"), "type", k[0], "typeName", k[1], "remark", s(x, "remark")));
        }
        return ok(o("total", all.size(), "userWalletList", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
    }

    JsonObject walletCode(ShopServer.Req r, String kind) {
        JsonObject w = wallet(need(r));
        if (s(w, "mobile").isEmpty()) throw fail(10020, "请先绑定手机");
        codeTokens.put(kind + ":" + s(w, "userId"), o("code", sendCode(s(w, "mobile"))));
        return ok("验证码已发送至" + s(w, "mobile").substring(0, 3) + "****" + s(w, "mobile").substring(7));
    }

    void checkWalletCode(JsonObject w, String kind, String code) {
        JsonObject t = codeTokens.get(kind + ":" + s(w, "userId"));
        if (t == null || !s(t, "code").equals(code.trim())) throw fail(10008, "验证码错误");
        codeTokens.remove(kind + ":" + s(w, "userId"));
    }

    JsonObject walletSetPassword(ShopServer.Req r) {
        JsonObject w = wallet(need(r));
        if ("1".equals(r.get("mode"))) return walletCode(r, "setpw");
        checkWalletCode(w, "setpw", r.get("verifyCode"));
        if (r.get("password").isEmpty()) throw fail(10005, "请输入支付密码");
        w.addProperty("payPasswd", r.get("password"));
        return ok("支付密码设置成功");
    }

    JsonObject walletChangePassword(ShopServer.Req r) {
        JsonObject w = wallet(need(r));
        if ("1".equals(r.get("mode"))) return walletCode(r, "changepw");
        if (!s(w, "payPasswd").equalsIgnoreCase(r.get("oldPassword"))) throw fail(10009, "原支付密码错误");
        checkWalletCode(w, "changepw", r.get("verifyCode"));
        w.addProperty("payPasswd", r.get("newPassword"));
        return ok("支付密码修改成功");
    }

    JsonObject phoneCode(ShopServer.Req r, String kind) {
        JsonObject w = wallet(need(r));
        String mobile = kind.equals("check") ? s(w, "mobile") : r.get("mobile").trim();
        if (!isMobile(mobile)) throw fail(10011, "请输入正确的手机号码");
        if (kind.equals("bind") && !s(w, "mobile").isEmpty()) throw fail(10013, "已绑定手机");
        if (kind.equals("rebind") && !codeTokens.containsKey("checked:" + s(w, "userId"))) throw fail(10014, "请先验证原手机号");
        String token = hex(12);
        codeTokens.put(token, o("kind", kind, "userId", s(w, "userId"), "mobile", mobile, "code", sendCode(mobile)));
        return ok(o(kind + "MobileToken", token));
    }

    JsonObject phoneVerify(ShopServer.Req r, String kind) {
        JsonObject w = wallet(need(r)), t = codeTokens.get(r.get(kind + "MobileToken"));
        if (t == null || !kind.equals(s(t, "kind")) || !s(t, "userId").equals(s(w, "userId"))) throw fail(10007, "请重新获取验证码");
        if (!s(t, "code").equals(r.get("verify").trim())) throw fail(10008, "验证码错误");
        codeTokens.remove(r.get(kind + "MobileToken"));
        if (kind.equals("check")) codeTokens.put("checked:" + s(w, "userId"), new JsonObject());
        else {
            w.addProperty("mobile", s(t, "mobile"));
            codeTokens.remove("checked:" + s(w, "userId"));
        }
        return ok(kind.equals("check") ? "验证成功" : "绑定成功");
    }

    JsonObject withdraw(ShopServer.Req r, String what) {
        JsonObject u = need(r), w = wallet(u);
        switch (what) {
            case "names":
                return ok(Collections.singletonList(s(u, "userName")));
            case "mobiles":
                return ok(o("mobile", s(w, "mobile")));
            case "banks":
                return ok(bankList(r).getAsJsonObject("data").get("debit"));
            case "branches":
                return ok(Arrays.asList(o("branchId", r.get("bankId") + "01", "branchName", "营业部"), o("branchId", r.get("bankId") + "02", "branchName", "城区支行")));
            case "areas":
            case "cities":
                return ok(areaLookup(r).get("list"));
            case "code":
                return walletCode(r, "card");
            case "bind":
                checkWalletCode(w, "card", first(r, "verifyCode", "verify"));
                w.add("bankCard", o("bankId", r.get("bankId"), "cardNo", first(r, "cardNo", "bankCardNo"), "userName", s(u, "userName")));
                return ok("绑定成功");
            case "card":
                return ok(w.has("bankCard") ? w.get("bankCard") : new JsonObject());
            default: // apply
                double amount = Double.parseDouble(first(r, "amount", "money").isEmpty() ? "0" : first(r, "amount", "money"));
                if (!w.has("bankCard")) throw fail(10021, "请先绑定提现银行卡");
                if (amount <= 0 || amount > d(w, "normalMoney")) throw fail(10022, "提现金额不正确");
                w.addProperty("normalMoney", d(w, "normalMoney") - amount);
                w.addProperty("freezeMoney", d(w, "freezeMoney") + amount);
                w.getAsJsonArray("details").add(o("kind", "withdraw", "money", money(-amount), "remark", "提现申请(处理中)", "time", now()));
                return ok("提现申请已提交");
        }
    }

    // ------------------------------------------------------------------ return goods

    /** Goods of a signed order can be returned once, cross-border goods never; the order then shows return status 70. */
    String unReturnable(JsonObject o, Line x) {
        if (b(x.b, "haitao")) return "跨境商品不支持退货";
        if (returns.containsKey(s(o, "orderSn"))) return "已申请退货";
        return "25".equals(s(o, "status")) ? "" : "订单签收后才能申请退货";
    }

    JsonObject returnGoods(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn"));
        List<JsonObject> goods = new ArrayList<>();
        for (Line x : orderLines(o)) {
            String why = unReturnable(o, x);
            goods.add(o("sizeInfo", sizeInfo(x, "", s(o, "userId"), s(o, "warehouse"), l(o, "addTime"), r.base), "returnable", why.isEmpty(),
                    "unReturnableReason", why));
        }
        List<JsonObject> reasons = new ArrayList<>();
        for (String[] kv : new String[][]{{"1", "尺码不合适"}, {"2", "商品质量问题"}, {"3", "与描述不符"}, {"4", "不喜欢/不想要"}})
            reasons.add(o("id", kv[0], "name", kv[1]));
        return ok(o("goods", goods, "reasons", reasons));
    }

    JsonObject returnApply(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn"));
        String[] ids = r.get("sizeIds").split(","), nums = r.get("nums").split(",");
        Map<String, Line> lines = new HashMap<>();
        for (Line x : orderLines(o)) lines.put(x.sizeId, x);
        double money = 0;
        List<JsonObject> items = new ArrayList<>();
        for (int n = 0; n < ids.length; n++) {
            Line x = lines.get(ids[n].trim());
            if (ids[n].trim().isEmpty()) continue;
            if (x == null) throw fail(17002, "订单中没有该商品");
            if (!unReturnable(o, x).isEmpty()) throw fail(17001, unReturnable(o, x));
            int k = n < nums.length ? num(nums[n], x.num) : x.num;
            if (k < 1 || k > x.num) throw fail(17003, "退货数量不正确");
            money += x.price * k;
            items.add(o("sizeId", x.sizeId, "num", k));
        }
        if (items.isEmpty()) throw fail(17002, "请选择要退货的商品");
        JsonObject ret = o("orderSn", s(o, "orderSn"), "status", "0", "items", items, "reasonIds", r.get("reasonIds"), "money", money, "addTime", now());
        returns.put(s(o, "orderSn"), ret);
        o.addProperty("status", "70");
        o.addProperty("returned", true);
        track(o, now(), "退货申请已提交，等待审核");
        return ok(returnJson(ret));
    }

    JsonObject returnJson(JsonObject ret) {
        return o("orderSn", s(ret, "orderSn"), "status", s(ret, "status"), "returnAddress", o("consignee", "全球特卖退货中心",
                "address", "上海市 浦东新区 张江镇 科苑路88号", "postCode", "201203", "telephone", "4000000000"),
                "returnTotal", money(d(ret, "money")), "returnWallet", money(d(ret, "money")), "returnGiftCard", "0.00");
    }

    /** Moves a return one step on, as the shop's review would: submitted to checked (or refused), checked to goods received, then refunded. */
    boolean advanceReturn(JsonObject o, boolean approved) {
        JsonObject ret = returns.get(s(o, "orderSn"));
        String st = ret == null ? "" : s(ret, "status");
        String next = "0".equals(st) ? (approved ? "1" : "4") : "1".equals(st) ? "2" : "2".equals(st) ? "3" : null;
        if (next == null) return false;
        String[] text = {"", "退货审核通过，请寄回商品", "退回的商品已收到", "退款已退回您的账户", "退货审核未通过"};
        ret.addProperty("status", next);
        o.addProperty("status", String.valueOf(70 + Integer.parseInt(next)));
        track(o, now(), text[Integer.parseInt(next)]);
        return true;
    }

    JsonObject returnDetail(ShopServer.Req r) {
        JsonObject o = userOrder(need(r), r.get("ordersn")), ret = returns.get(s(o, "orderSn"));
        if (ret == null) throw fail(17404, "该订单没有退货申请");
        return ok(returnJson(ret));
    }
}

// Stand-in for the shop's server, not the real shop: a small JDK HTTP server on 127.0.0.1 that answers the
// app's and the SDK's endpoints from in-memory state seeded from stubs/shopserver/seed.json (rules in Shop).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Each request is read into a Req, then swept and routed while holding the Shop monitor, so
 * requests on the six daemon threads and the read-back hooks below see one state at a time.
 * Routing tries image and package paths, then the token check, HTML pages and the JSON APIs in
 * turn. A Shop.Fail becomes its own code, and any other throwable becomes a 500 JSON error.
 */
public class ShopServer {

    static final String SEED = "stubs/shopserver/seed.json";
    /** The app package aapt builds (manifest and resources of this app), served as the update package. */
    static final String APP_PACKAGE = "target/res/resources.ap_";
    /** Host the pay WebView intercepts (PayWebViewActivity); never fetched. */
    static final String PAY_RESULT_HOST = "http://m.store-alpha.example";

    /** One request: query and form parameters merged, and the base URL the client used (for the links in answers). */
    static class Req {
        final String method, path, base;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, List<String>> all = new HashMap<>();

        Req(HttpExchange ex, int port) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
            parse(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.contains("form"))) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String q) throws IOException {
            if (q == null) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int e = kv.indexOf('=');
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), v = e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8");
                p.put(k, v);
                all.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    static class Reply {
        int status = 200;
        String type, location;
        byte[] body;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop;
    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>() {
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
            return size() > 300;
        }
    };
    private final List<String> shortUrls = new ArrayList<>();

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        shop = new Shop(Paths.get(SEED));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ read-back and the few test hooks

    /** Statistics logs received at /mobile-tracker/router.do, each as its query parameters (with "logger"). */
    public List<Map<String, String>> statLogs() {
        synchronized (shop) {
            return new ArrayList<>(shop.statLogs);
        }
    }

    /** The orders of a user as the order list answers them, newest first. */
    public List<JsonObject> orders(String userName) {
        synchronized (shop) {
            shop.sweep();
            JsonObject u = shop.userByName(userName);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : shop.orders.values())
                if (u != null && Shop.s(o, "userId").equals(Shop.s(u, "userId"))) list.add(0, shop.orderJson(o, baseUrl()));
            return list;
        }
    }

    /** Code of the last captcha drawn (login secure check or add-to-cart). */
    public String lastCaptcha() {
        synchronized (shop) {
            return shop.lastCaptcha;
        }
    }

    /** Last verification code "sent" to a phone number (or to a mail user name). */
    public String smsCode(String to) {
        synchronized (shop) {
            return shop.sms.get(to);
        }
    }

    /** Publishes a newer app version, answered by /version/check/v1 from now on. */
    public void publishVersion(String versionName, boolean force) {
        synchronized (shop) {
            shop.publishVersion(versionName, force);
        }
    }

    /** A WeChat sign-in code for an openid, as the WeChat app hands it out when the user agrees; /sns/oauth2/access_token exchanges it once. */
    public String wxAuthCode(String openid) {
        synchronized (shop) {
            String code = shop.hex(8);
            shop.wxCodes.put(code, openid);
            return code;
        }
    }

    /** Takes a published version back, so /version/check/v1 answers the newest one left. */
    public void withdrawVersion(String versionName) {
        synchronized (shop) {
            shop.versions.removeIf(v -> Shop.s(v, "version_name").equals(versionName) && shop.versions.size() > 1);
        }
    }

    /** Marks an unpaid order paid, as the pay provider's notice would (for the WeChat and Alipay stand-ins). */
    public boolean markPaid(String orderSn) {
        synchronized (shop) {
            shop.sweep();
            JsonObject o = shop.orders.get(orderSn);
            if (o == null || !shop.payable(o)) return false;
            shop.markPaid(o, "", "");
            return true;
        }
    }

    /** Places an unpaid order of num pieces of one size for a user at the default address, as checkout would; returns its orderSn. */
    public String placeOrder(String userName, String sizeId, int num) {
        synchronized (shop) {
            return shop.placeOrder(shop.userByName(userName), sizeId, num);
        }
    }

    /** Ships a paid order with a carrier and tracking number and, when signed, marks it received, as the warehouse would. */
    public boolean ship(String orderSn, String transport, String trackId, boolean signed) {
        synchronized (shop) {
            JsonObject o = shop.orders.get(orderSn);
            return o != null && shop.ship(o, transport, trackId, signed);
        }
    }

    /** Moves the return of an order one step on (review, goods received, refund), as the shop would; false when there is none to move. */
    public boolean advanceReturn(String orderSn, boolean approved) {
        synchronized (shop) {
            JsonObject o = shop.orders.get(orderSn);
            return o != null && shop.advanceReturn(o, approved);
        }
    }

    /** Runs out the carts of a user, as twenty minutes without a change or an extension would; the next call drops them. */
    public void expireCart(String userName) {
        synchronized (shop) {
            JsonObject u = shop.userByName(userName);
            for (Shop.Cart c : shop.carts.values()) if (u != null && c.userId.equals(Shop.s(u, "userId"))) c.expireAt = Shop.now();
        }
    }

    /** Ends every session of a user, so the app's next call gets 90003. */
    public void revokeTokens(String userName) {
        synchronized (shop) {
            JsonObject u = shop.userByName(userName);
            if (u != null) shop.revoke(Shop.s(u, "userId"));
        }
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange ex) throws IOException {
        Reply out;
        try {
            Req r = new Req(ex, port());
            synchronized (shop) {
                shop.sweep();
                out = route(r);
            }
        } catch (Throwable t) {
            out = json(Shop.err(500, String.valueOf(t)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out.body);
        }
    }

    static Reply reply(String type, byte[] body) {
        Reply r = new Reply();
        r.type = type;
        r.body = body;
        return r;
    }

    static Reply json(JsonElement j) {
        return reply("application/json;charset=UTF-8", j.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return reply("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String url) {
        Reply r = reply("text/html;charset=UTF-8", ("<a href=\"" + url + "\">" + url + "</a>").getBytes(StandardCharsets.UTF_8));
        r.status = 302;
        r.location = url;
        return r;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.matches("(?i).*\\.(jpe?g|png|gif|webp)")) return image(p);
        if (p.endsWith(".apk")) return apk(p);
        String token = r.get("userToken");
        if (!token.isEmpty() && shop.userOf(token) == null && !p.startsWith("/about/") && !p.equals("/mobile-tracker/router.do")) {
            // HomelipsAPI compares the whole body with this text (code as a string) before it broadcasts api_token_error
            if (p.equals("/homelips/v3"))
                return reply("application/json;charset=UTF-8", "{\"code\":\"90003\",\"msg\":\"token无效\"}".getBytes(StandardCharsets.UTF_8));
            return json(Shop.err(90003, "token无效"));
        }
        try {
            Reply page = pages(r);
            if (page != null) return page;
            JsonObject j = api(r, p.startsWith("/neptune/") ? p.substring("/neptune/".length()) : p);
            return j == null ? json(Shop.err(404, "no such api: " + p)) : json(j);
        } catch (Shop.Fail f) {
            return json(Shop.err(f.code, f.getMessage()));
        }
    }

    private JsonObject api(Req r, String p) {
        switch (p) {
            // app content (AppConfig.DOMAIN, BaseDomain)
            case "/brand/listWithOutUpcoming/v3": return shop.brandList(r, "onSale");
            case "/brand/list/upcomming/v3": return shop.brandList(r, "upcoming");
            case "/brand/list/v1": return shop.brandList(r, "all");
            case "/brand/getBrandAdListV3/v3":
            case "/brand/getBrandAdList/v1": return shop.ads(r);
            case "/homelips/v3": return shop.menus(r);
            case "/goods/list/v3": return shop.goodsList(r);
            case "/goods/detailsV3/v3": return shop.goodsDetail(r);
            case "/goods/stock/v2": return shop.stockV2(r);
            case "/goods/stock/v1": return shop.stockV1(r);
            case "/sms/changeReminder/v1": return shop.reminder(r);
            case "/version/check/v1": return shop.version(r);
            case "/version/time": return Shop.o("code", 200, "msg", "ok", "result", Shop.o("server_time", String.valueOf(Shop.now() / 1000)));
            case "/brand/getListDetails/v1": return shop.countryFlag(r);
            case "/goods/getTaxPostage/v1": return shop.taxPostage(r);
            case "/address/address": return shop.areaLookup(r);
            case "/mobile-tracker/router.do":
                shop.statLogs.add(new LinkedHashMap<>(r.p));
                return Shop.ok(null);
            case "/sns/oauth2/access_token": return shop.wxToken(r); // WeChat's token exchange (OtherSessionManager, setting weixin.api)
            case "/short_url/shorten.json": {
                List<JsonObject> urls = new ArrayList<>();
                for (String u : r.all.getOrDefault("url_long", Collections.emptyList())) {
                    shortUrls.add(u);
                    urls.add(Shop.o("url_long", u, "url_short", r.base + "/s/" + shortUrls.size(), "type", 0));
                }
                return Shop.o("urls", urls);
            }
            // sdk (BaseConfig.DOMAIN + /neptune/)
            case "idcard/verify/v1": return shop.idVerify(r);
            case "idcard/verifiedstatus/v1": return shop.idStatus(r);
            case "cart/get/v1": return shop.cartGet(r);
            case "cart/add/v1": return shop.cartAdd(r);
            case "cart/update/v1": return shop.cartUpdate(r);
            case "cart/delete/v1": return shop.cartDelete(r);
            case "cart/extend_time/v1": return shop.cartExtend(r);
            case "cart/get_captcha/v1": return shop.cartCaptcha(r);
            case "cart/history/get/v1": return shop.cartHistory(r);
            case "cart/history/delete/v1": return shop.cartHistoryDelete(r);
            case "checkout/calc_amount/v1": return shop.calcAmount(r);
            case "checkout/create_order/v1": return shop.createOrder(r);
            case "order/get_list/v1": return shop.orderList(r);
            case "order/get_detail/v1": return shop.orderDetail(r);
            case "order/cancel/v1": return shop.orderCancel(r);
            case "order/delete/v1": return shop.orderDelete(r);
            case "order/get_order_track/v1": return shop.logistics(r);
            case "address/get_list/v1": return shop.addressGet(r);
            case "address/get_default/v1": {
                List<JsonObject> list = shop.addressList(Shop.s(shop.need(r), "userId"));
                return Shop.ok(list.isEmpty() ? null : list.get(0));
            }
            case "address/add/v1": return shop.addressSave(r, true);
            case "address/update/v1": return shop.addressSave(r, false);
            case "address/delete/v1": return shop.addressDelete(r);
            case "pay/get_pay_type/v1": return shop.payTypes(r);
            case "pay/get_bank_list/v1": return shop.bankList(r);
            case "pay/notify/v1": {
                int n = shop.completePay(r.get("pay_sn"));
                return n > 0 ? Shop.ok(Shop.o("paid", n)) : Shop.err(16002, "没有可支付的订单");
            }
            case "user/secure_check/v1": return shop.secureCheck(r);
            case "user/login/v1": return shop.login(r);
            case "user/register/v1": return shop.register(r);
            case "user/thrid_login/v1": return shop.thirdLogin(r);
            case "user/password/get_reset_verification_code/v1": return shop.resetCode(r);
            case "user/password/reset/v1": return shop.resetPassword(r);
            case "wallet/get_info/v1": return shop.walletInfo(r);
            case "wallet/get_detail/v1": return shop.walletDetail(r);
            case "wallet/set_password/get_verification_code/v1": return shop.walletCode(r, "setpw");
            case "wallet/set_password/v1": return shop.walletSetPassword(r);
            case "wallet/update_password/get_verification_code/v1": return shop.walletCode(r, "changepw");
            case "wallet/update_password/v1": return shop.walletChangePassword(r);
            case "wallet/verify_password/v1": {
                JsonObject w = shop.wallet(shop.need(r));
                if (Shop.s(w, "payPasswd").isEmpty() || !Shop.s(w, "payPasswd").equalsIgnoreCase(r.get("password"))) throw new Shop.Fail(10009, "支付密码错误");
                return Shop.ok("ok");
            }
            case "user/mobile/get_number/v1": return shop.withdraw(r, "mobiles");
            case "user/mobile/get_bind_verification_code/v1": return shop.phoneCode(r, "bind");
            case "user/mobile/bind_number/v1": return shop.phoneVerify(r, "bind");
            case "user/mobile/get_check_verification_code/v1": return shop.phoneCode(r, "check");
            case "user/mobile/check_number/v1": return shop.phoneVerify(r, "check");
            case "user/mobile/get_rebind_verification_code/v1": return shop.phoneCode(r, "rebind");
            case "user/mobile/rebind_number/v1": return shop.phoneVerify(r, "rebind");
            case "wallet/withdraw/get_candidate_user_name/v1": return shop.withdraw(r, "names");
            case "wallet/withdraw/get_bank_list/v1": return shop.withdraw(r, "banks");
            case "wallet/withdraw/get_branch_bank_list/v1": return shop.withdraw(r, "branches");
            case "wallet/withdraw/get_area_list/v1": return shop.withdraw(r, "areas");
            case "wallet/withdraw/get_city_list/v1": return shop.withdraw(r, "cities");
            case "wallet/withdraw/bind_bank_card/v1": return shop.withdraw(r, "bind");
            case "wallet/withdraw/get_bank_card_info/v1": return shop.withdraw(r, "card");
            case "wallet/withdraw/get_bind_card_verification_code/v1": return shop.withdraw(r, "code");
            case "wallet/withdraw/apply/v1": return shop.withdraw(r, "apply");
            case "return/get_goods/v1": return shop.returnGoods(r);
            case "return/apply/v1": return shop.returnApply(r);
            case "return/get_detail/v1": return shop.returnDetail(r);
            default:
                // channel lists named by the left-menu items (Shop.menus)
                return p.matches("/brand/channel/[^/]+/v3") ? shop.brandList(r, p.split("/")[3]) : null;
        }
    }

    // ------------------------------------------------------------------ pages (HTML, redirects)

    private Reply pages(Req r) {
        String p = r.path, b = r.base;
        switch (p) {
            case "/about/help/v1": {
                JsonObject brand = null, goods = null;
                for (JsonObject x : shop.brands.values()) if (brand == null && shop.onSale(x)) brand = x;
                for (JsonObject x : shop.products.values()) if (goods == null && Shop.s(x, "brandId").equals(Shop.s(brand, "brandId"))) goods = x;
                return html("常见问题", "<p>下单后请在30分钟内完成支付，购物车中的商品为您保留20分钟。</p>"
                        + "<p><a id=\"brand\" href=\"" + b + p + "?m=brand&brandId=" + Shop.s(brand, "brandId") + "\">" + Shop.s(brand, "brandName") + " 正在特卖</a></p>"
                        + "<p><a id=\"product\" href=\"" + b + p + "?m=product&gid=" + Shop.s(goods, "gid") + "&brand_id=" + Shop.s(goods, "brandId") + "\">"
                        + Shop.s(goods, "name") + "</a></p>"
                        + "<p><a id=\"about\" href=\"" + b + "/about/about/v1?m=webview&title=" + enc("关于我们") + "\">关于我们</a></p>"
                        + "<p><a id=\"tel\" href=\"tel://4000000000\">客服电话 400-000-0000</a></p>");
            }
            case "/about/about/v1":
                return html("关于全球特卖", "<p>全球特卖：海外品牌限时特卖，正品保证。</p><p>客服电话 400-000-0000</p>");
            case "/about/feedback/v1":
                if (!r.get("content").isEmpty()) {
                    shop.feedback.add(Shop.o("content", r.get("content"), "contact", r.get("contact"), "time", Shop.now()));
                    return html("告诉我们", "<p id=\"thanks\">感谢您的反馈！</p>");
                }
                return html("告诉我们", "<form method=\"post\" action=\"" + b + p + "\"><textarea name=\"content\"></textarea>"
                        + "<input name=\"contact\" placeholder=\"手机或邮箱\" value=\"" + r.get("contact").replaceAll("[<>\"&]", "") + "\"><button type=\"submit\">提交</button></form>");
            case "/goods/sizetable/v1": {
                JsonObject g = shop.product(r.get("gid"));
                StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>尺码</th><th>库存</th></tr>");
                for (JsonElement z : g.getAsJsonArray("sizes"))
                    sb.append("<tr><td>").append(Shop.s(z.getAsJsonObject(), "name")).append("</td><td>").append(Shop.i(z.getAsJsonObject(), "stock")).append("</td></tr>");
                return html(Shop.s(g, "name") + " 尺码表", sb + "</table>");
            }
            case "/brand/info/v1": {
                JsonObject br = shop.brands.get(r.get("brandId"));
                if (br == null) throw new Shop.Fail(10404, "品牌不存在");
                return html(Shop.s(br, "brandName"), "<p>来自" + Shop.s(br, "country") + "的品牌，" + Shop.s(br, "agio") + "。</p>");
            }
            case "/neptune/pay/pay/v1":
                return pay(r);
            case "/neptune/pay/confirm/v1": {
                String sn = r.get("pay_sn");
                int paid = "1".equals(r.get("pay_result")) ? shop.completePay(sn) : 0;
                shop.pays.remove(sn);
                return redirect(PAY_RESULT_HOST + "/pay/result?pay_result=" + (paid > 0 ? 1 : 0) + "&pay_sn=" + sn);
            }
            default:
                if (p.matches("/s/\\d+")) {
                    int n = Integer.parseInt(p.substring(3));
                    return n >= 1 && n <= shortUrls.size() ? redirect(shortUrls.get(n - 1)) : null;
                }
                return null;
        }
    }

    /** WeChat and Alipay (operate "app") get the JSON the pay activities read; bank card and KuaiQian (operate "wap") get a page. */
    private Reply pay(Req r) {
        // Bank-card and KuaiQian payments get a page on this server instead of a bank's pages. Its
        // two links call /neptune/pay/confirm/v1 directly with pay_result 1 or 0.
        if (!"wap".equals(r.get("operate"))) return json(shop.appPay(r));
        JsonObject pay;
        try {
            pay = shop.startPay(r);
        } catch (Shop.Fail f) {
            return html("支付失败", "<p>" + f.getMessage() + "</p><a id=\"back\" href=\"" + PAY_RESULT_HOST + "/pay/result?pay_result=0\">返回</a>");
        }
        String bank = r.get("bankId");
        for (JsonElement e : shop.seed.getAsJsonArray("banks"))
            if (Shop.s(e.getAsJsonObject(), "bankId").equals(bank)) bank = Shop.s(e.getAsJsonObject(), "bankName");
        String confirm = r.base + "/neptune/pay/confirm/v1?pay_sn=" + Shop.s(pay, "paySn") + "&pay_result=";
        return html("-99".equals(r.get("payType")) ? "快钱支付" : "网银支付", "<p>订单：" + String.join(",", toList(pay)) + "</p><p>金额：¥" + Shop.s(pay, "total") + "</p><p>银行：" + bank + "</p>"
                + "<p><a id=\"pay\" href=\"" + confirm + "1\">确认支付</a></p><p><a id=\"cancel\" href=\"" + confirm + "0\">取消支付</a></p>");
    }

    private static List<String> toList(JsonObject pay) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : pay.getAsJsonArray("orders")) l.add(e.getAsString());
        return l;
    }

    /** Update package of a published version (/download/hitao_<version>.apk): the app package this build made, named for this app. */
    private Reply apk(String path) throws IOException {
        // Every published version name gets the same bytes, the resource package aapt built, not a
        // package of that version. An unknown name answers 404 with an empty body, and a known
        // name whose build file is missing answers 200 with an empty body.
        boolean known = false;
        for (JsonObject v : shop.versions) known |= path.equals("/download/hitao_" + Shop.s(v, "version_name") + ".apk");
        java.nio.file.Path built = Paths.get(APP_PACKAGE);
        Reply r = reply("application/vnd.android.package-archive", known && java.nio.file.Files.exists(built)
                ? java.nio.file.Files.readAllBytes(built) : new byte[0]);
        if (!known) r.status = 404;
        return r;
    }

    // ------------------------------------------------------------------ images

    private Reply image(String path) {
        // Every image path gets a generated flat PNG instead of a stored picture. The size comes
        // from a _WxH or _W*H part of the path, with each side clamped to 1..1280; for example,
        // _2000x50 gives 1280x50, and the default is 120x120. The colour comes from the path's
        // hash, and the cache keeps only the 300 newest paths.
        byte[] png = images.get(path);
        if (png == null) {
            int w = 120, h = 120;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)[x*](\\d+)").matcher(path);
            if (m.find()) {
                w = Math.max(1, Math.min(1280, Integer.parseInt(m.group(1))));
                h = Math.max(1, Math.min(1280, Integer.parseInt(m.group(2))));
            }
            png = png(w, h, 0x404040 | (path.hashCode() & 0xBFBFBF), null);
            images.put(path, png);
        }
        return reply("image/png", png);
    }

    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A small PNG of one colour with a darker band; digits, when given, are drawn as seven-segment figures (captchas). */
    static byte[] png(int w, int h, int rgb, String digits) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(rgb).darker());
        g.fillRect(0, h - Math.max(1, h / 8), w, Math.max(1, h / 8));
        if (digits != null) {
            g.setColor(Color.DARK_GRAY);
            for (int k = 0; k < digits.length(); k++) {
                int bits = SEGMENTS[digits.charAt(k) - '0'], x = 8 + k * 22, y = 4, t = 3;
                int[][] seg = {{x, y, 16, t}, {x + 16 - t, y, t, 16}, {x + 16 - t, y + 16, t, 16}, {x, y + 32 - t, 16, t},
                        {x, y + 16, t, 16}, {x, y, t, 16}, {x, y + 16 - t / 2, 16, t}};
                for (int n = 0; n < 7; n++) if ((bits & (1 << n)) != 0) g.fillRect(seg[n][0], seg[n][1], seg[n][2], seg[n][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

/*
 * Replacement for the shop's backend, which cannot be had: it stands in for the PHP API the app
 * calls at <base>/app/api/<file>.php, for the Google Places autocomplete endpoint, and for the
 * Paytm merchant side (checksum, status). The contract follows
 * what the app's own code sends and reads. State lives in memory, seeded from a data file
 * (stubs/server/data.json, or the system property ixvarix.server.data); images are solid-colour
 * PNG placeholders made here. Used by runs and tests; not the real server.
 */
package com.ixvarix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ReplacementServer {

    /** Merchant key the checksum is computed with (the merchant server's secret). */
    static final String MERCHANT_KEY = "replacement-merchant-key";

    private final HttpServer http;
    private JSONObject state;

    private ReplacementServer(HttpServer http) {
        this.http = http;
    }

    public static ReplacementServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ReplacementServer s = new ReplacementServer(h);
            s.reset();
            h.createContext("/", s::handle);
            h.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private String host() {
        return "http://127.0.0.1:" + port();
    }

    public String baseUrl() {
        return host() + "/app/api/";
    }

    public String placesBase() {
        return host() + "/maps/api/place";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed data, dropping everything stored since. */
    public synchronized void reset() {
        try {
            String path = System.getProperty("ixvarix.server.data", "stubs/server/data.json");
            state = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            for (String k : new String[]{"users", "addresses", "reviews", "orders", "chats"}) {
                if (!state.has(k)) state.put(k, new JSONArray());
            }
            state.put("slot_orders", new JSONObject());
            state.put("paytm", new JSONObject());
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed data", e);
        }
    }

    /** The live in-memory state (users, addresses, orders, reviews, slot_orders, paytm, ...). */
    public JSONObject state() {
        return state;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(8, path.length() - 4)));
                return;
            }
            Map<String, String> p = params(ex);
            JSONObject reply = null;
            synchronized (this) {
                if (path.startsWith("/app/api/") && path.endsWith(".php")) {
                    reply = api(path.substring(9, path.length() - 4), p);
                } else if (path.equals("/maps/api/place/autocomplete/json")) {
                    reply = places(p("input", p));
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Query string and form-encoded body (UTF-8); a repeated name keeps its last value. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String p(String key, Map<String, String> p) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- json helpers

    private static JSONObject obj(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject reply(String status, String message, Object... kv) throws Exception {
        JSONObject o = obj("status", status, "message", message);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.optString(k, ""));
        return o;
    }

    private static List<JSONObject> each(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    private static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (JSONObject o : each(a)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    private static JSONArray arr(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.put(o);
        return a;
    }

    private JSONArray table(String name) throws Exception {
        return state.getJSONArray(name);
    }

    private static String nextId(JSONArray a, String key) throws Exception {
        int max = 0;
        for (JSONObject o : each(a)) max = Math.max(max, Integer.parseInt(o.getString(key)));
        return String.valueOf(max + 1);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int integer(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private String img(String name) {
        return name.isEmpty() ? "" : host() + "/images/" + name + ".png";
    }

    // ---------------------------------------------------------------- dispatch

    private JSONObject api(String file, Map<String, String> p) throws Exception {
        switch (file) {
            case "getCityList": return cityList();
            case "getAreaByCityId": return areaList(p("cityid", p));
            case "login": return login(p);
            case "signup": return signup(p);
            case "mobileRegistration": return mobileRegistration(p);
            case "mobileVerification": return mobileVerification(p);
            case "saveDeviceData": return saveDeviceData(p);
            case "getCategoryList": return categoryList();
            case "getSubCategory": return subCategories(p("category", p));
            case "getProductList": return productList(p("category", p), p("subcategory", p));
            case "productSearch": return search(p("searchstring", p));
            case "getHomeProducts": return homeProducts();
            case "getBanners": return banners();
            case "getTimeSlots": return timeSlots(p("date", p));
            case "addAddress": return addAddress(p);
            case "getAddressBook": return addressBook(p("userid", p));
            case "getAddressDetail": return addressDetail(p("addressid", p));
            case "updateAddress": return updateAddress(p);
            case "updateAddressStatus": return updateAddressStatus(p("addressid", p), p("userid", p));
            case "deleteAddress": return deleteAddress(p("address_book_id", p));
            case "checkCouponCode": return checkCoupon(p("user_id", p), p("coupon_code", p));
            case "getShippingCharge": return shippingCharge(p("city_name", p));
            case "orderCheckout": return checkout(p);
            case "myOrderList": return orderList(p("userid", p));
            case "trackOrder": return trackOrder(p("order_id", p));
            case "cancelOrder": return cancelOrder(p("user_id", p), p("order_id", p), p("cancel_reason", p));
            case "orderReturn": return orderReturn(p("order_id", p), p("cart", p));
            case "orderReturnList": return returnList(p("userid", p));
            case "orderReturnDetails": return returnDetails(p("order_id", p));
            case "getChatList": return chatList(p("user_id", p));
            case "getOffers": return offers();
            case "getOfferDetails": return offerDetails(p("offer_id", p));
            case "getReviews": return reviews(p("product_id", p));
            case "addReview": return addReview(p);
            case "generateChecksum": return generateChecksum(p);
            case "paytmStatus": return paytmStatus(p("ORDER_ID", p));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- cities and areas

    private JSONObject cityList() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject c : each(table("cities"))) {
            JSONArray areas = new JSONArray();
            for (JSONObject a : each(c.getJSONArray("areas"))) areas.put(pick(a, "area_id", "area_pincode", "area_name"));
            data.put(obj("pin_code", c.getString("name"), "city_id", c.getString("id"), "area_list", areas));
        }
        if (data.length() == 0) return reply("0", "No delivery cities yet.", "data", data);
        return reply("1", "City List.", "data", data);
    }

    private JSONObject areaList(String cityId) throws Exception {
        JSONObject c = find(table("cities"), "id", cityId);
        if (c == null) return reply("0", "No record Found", "data", new JSONArray());
        JSONArray data = new JSONArray();
        for (JSONObject a : each(c.getJSONArray("areas"))) {
            data.put(obj("areacode", a.getString("area_id"), "areaname", a.getString("area_name"), "areapincode", a.getString("area_pincode")));
        }
        return reply("1", "List of Area names.", "data", data);
    }

    /** Area name for the pincode the app sends as area_id; the fallback when unknown. */
    private String areaName(String pincode, String fallback) throws Exception {
        for (JSONObject c : each(table("cities"))) {
            for (JSONObject a : each(c.getJSONArray("areas"))) {
                if (a.getString("area_pincode").equals(pincode) || a.getString("area_id").equals(pincode)) return a.getString("area_name");
            }
        }
        return fallback.isEmpty() ? pincode : fallback;
    }

    // ---------------------------------------------------------------- users

    /** Last ten digits, so "+919876543210" and "9876543210" are the same number. */
    private static String mobile(String m) {
        String d = m.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private JSONObject userByMobile(String m) throws Exception {
        return m.isEmpty() ? null : find(table("users"), "mobile", m);
    }

    private static void device(JSONObject user, Map<String, String> p) throws Exception {
        for (String k : new String[]{"deviceID", "gcmID", "device_type"}) {
            if (!p(k, p).isEmpty()) user.put(k, p(k, p));
        }
    }

    private JSONObject newUser(String m, String name, String email, String city) throws Exception {
        JSONObject u = obj("id", nextId(table("users"), "id"), "name", name, "email", email, "mobile", m, "pref_city", city,
                "deviceID", "", "gcmID", "", "device_type", "", "verification_code", "", "verified", "0");
        table("users").put(u);
        return u;
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        JSONObject u = userByMobile(mobile(p("mobile", p)));
        if (u == null) return reply("0", "Mobile number not registered.");
        device(u, p);
        return reply("1", "Login success.", "data", new JSONArray().put(obj("userid", u.getString("id"), "name", u.getString("name"),
                "email", u.getString("email"), "phone", u.getString("mobile"), "pref_city", u.getString("pref_city"))));
    }

    private JSONObject signup(Map<String, String> p) throws Exception {
        String m = mobile(p("mobile", p));
        if (m.isEmpty()) return reply("0", "Mobile number is required.");
        if (userByMobile(m) != null) return reply("0", "Mobile number already registered.");
        JSONObject u = newUser(m, p("full_name", p), p("email", p), p("pref_city", p));
        u.put("verified", "1");
        device(u, p);
        return reply("1", "Register successful", "data", new JSONArray().put(obj("user_id", u.getString("id"))));
    }

    private JSONObject mobileRegistration(Map<String, String> p) throws Exception {
        String m = mobile(p("mobile", p));
        if (m.isEmpty()) return reply("0", "Mobile number is required.");
        JSONObject u = userByMobile(m);
        if (u == null) u = newUser(m, "", "", "");
        // The code an SMS would carry; §7 checks it.
        u.put("verification_code", String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000)));
        device(u, p);
        return reply("1", "Login Successfully ", "data", new JSONArray().put(obj("userid", u.getString("id"))));
    }

    private JSONObject mobileVerification(Map<String, String> p) throws Exception {
        JSONObject u = userByMobile(mobile(p("mobile", p)));
        String code = p("verification_code", p);
        if (u == null || code.isEmpty() || !code.equals(u.optString("verification_code"))) return reply("0", "Invalid verification code.");
        u.put("verified", "1");
        return reply("1", "Registration Successfull", "data", new JSONArray().put(obj("userid", u.getString("id"))));
    }

    private JSONObject saveDeviceData(Map<String, String> p) throws Exception {
        JSONObject u = find(table("users"), "id", p("user_id", p));
        if (u == null) return reply("0", "User not found.");
        device(u, p);
        return reply("1", "Device data saved.");
    }

    // ---------------------------------------------------------------- catalogue

    /** Every product as {category, subcategory, product}. */
    private List<JSONObject[]> catalogue() throws Exception {
        List<JSONObject[]> l = new ArrayList<>();
        for (JSONObject c : each(table("categories"))) {
            for (JSONObject s : each(c.getJSONArray("subcategories"))) {
                for (JSONObject pr : each(s.getJSONArray("products"))) l.add(new JSONObject[]{c, s, pr});
            }
        }
        return l;
    }

    /** {category, subcategory, product, variant} for a variant's product_id, or null. */
    private JSONObject[] variant(String productId) throws Exception {
        for (JSONObject[] e : catalogue()) {
            JSONObject v = find(e[2].getJSONArray("variants"), "product_id", productId);
            if (v != null) return new JSONObject[]{e[0], e[1], e[2], v};
        }
        return null;
    }

    private JSONObject product(JSONObject[] e) throws Exception {
        JSONArray images = new JSONArray();
        JSONArray names = e[2].getJSONArray("images");
        for (int i = 0; i < names.length(); i++) images.put(img(names.getString(i)));
        if (images.length() == 0) images.put("");
        JSONArray variants = new JSONArray();
        for (JSONObject v : each(e[2].getJSONArray("variants"))) {
            variants.put(pick(v, "product_id", "price", "weight", "after_discount", "quantity_limit", "qnty_limit_status", "total_no_quantity"));
        }
        return obj("category", e[0].getString("category_id"), "subcategory", e[1].getString("id"), "name", e[2].getString("name"),
                "about", e[2].getString("about"), "store_uses", e[2].getString("store_uses"), "product_info", e[2].getString("product_info"),
                "benefits", e[2].getString("benefits"), "Image", images, "product_list", variants);
    }

    private JSONArray advertisements() throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject ad : each(table("advertisements"))) a.put(obj("detail", ad.getString("detail"), "image", img(ad.getString("image"))));
        return a;
    }

    private JSONObject categoryList() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject c : each(table("categories"))) {
            JSONArray subs = new JSONArray();
            for (JSONObject s : each(c.getJSONArray("subcategories"))) {
                subs.put(obj("subcategory", s.getString("name"), "Image", img(s.getString("image")), "id", s.getString("id")));
            }
            data.put(obj("name", c.getString("name"), "category_id", c.getString("category_id"), "image", img(c.getString("image")), "subcategory", subs));
        }
        return reply("1", "Categories List.", "advertisement", advertisements(), "data", data);
    }

    private JSONObject subCategories(String category) throws Exception {
        JSONObject c = find(table("categories"), "category_id", category);
        JSONArray subs = new JSONArray();
        if (c != null) {
            for (JSONObject s : each(c.getJSONArray("subcategories"))) {
                subs.put(obj("subcat_Id", s.getString("id"), "name", s.getString("name"), "image", img(s.getString("image"))));
            }
        }
        return reply("1", "SubCategory With Products List.", "data", new JSONArray().put(obj("subcategory", subs)));
    }

    /** Products of the subcategory (or of every subcategory of the category when none is given). */
    private JSONObject productList(String category, String subcategory) throws Exception {
        JSONArray groups = new JSONArray();
        for (JSONObject c : each(table("categories"))) {
            for (JSONObject s : each(c.getJSONArray("subcategories"))) {
                if (subcategory.isEmpty() ? !c.getString("category_id").equals(category) : !s.getString("id").equals(subcategory)) continue;
                JSONArray products = new JSONArray();
                for (JSONObject pr : each(s.getJSONArray("products"))) products.put(product(new JSONObject[]{c, s, pr}));
                groups.put(obj("name", s.getString("name"), "category", c.getString("category_id"), "subcategory", s.getString("id"), "products", products));
            }
        }
        return reply("1", "SubCategory With Products List.", "data", new JSONArray().put(obj("subcategory", groups)));
    }

    private JSONObject search(String q) throws Exception {
        JSONArray products = new JSONArray();
        String needle = q.toLowerCase(Locale.ROOT);
        if (!needle.isEmpty()) {
            for (JSONObject[] e : catalogue()) {
                if (e[2].getString("name").toLowerCase(Locale.ROOT).contains(needle)) products.put(product(e));
            }
            if (products.length() == 0) return reply("0", "No record Found");
        }
        return reply("1", "Search Products List.", "data", obj("products", products));
    }

    private JSONObject homeProducts() throws Exception {
        JSONArray grid = new JSONArray(), slider = new JSONArray();
        for (JSONObject[] e : catalogue()) {
            JSONObject v = e[2].getJSONArray("variants").getJSONObject(0);
            JSONArray names = e[2].getJSONArray("images"), extra = new JSONArray();
            for (int i = 1; i < names.length(); i++) extra.put(img(names.getString(i)));
            JSONObject item = obj("category", e[0].getString("category_id"), "product_id", v.getString("product_id"),
                    "subcategory", e[1].getString("id"), "name", e[2].getString("name"), "price", v.getString("price"),
                    "weight", v.getString("weight"), "total_no_quantity", v.getString("total_no_quantity"),
                    "after_discount", v.getString("after_discount"), "image", names.length() > 0 ? img(names.getString(0)) : "",
                    "extra_images", extra);
            grid.put(item);
            if (num(v.getString("after_discount")) > 0) slider.put(item);
        }
        return reply("1", "Home Products List.", "advertisement", advertisements(), "grid", grid, "sliderArray", slider);
    }

    private JSONObject banners() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject b : each(table("banners"))) {
            JSONObject o = obj("id", b.getString("id"), "title", b.getString("title"), "image", img(b.getString("image")));
            JSONArray ids = b.optJSONArray("product_ids"), products = new JSONArray();
            for (JSONObject[] e : catalogue()) {
                for (int i = 0; ids != null && i < ids.length(); i++) if (ids.getString(i).equals(e[2].getString("id"))) products.put(product(e));
            }
            if (products.length() > 0) o.put("product_list", new JSONArray().put(obj("products", products)));
            data.put(o);
        }
        return reply("1", "Banners List.", "data", data);
    }

    // ---------------------------------------------------------------- time slots

    private int slotUsed(String date, String slotId) throws Exception {
        return state.getJSONObject("slot_orders").optInt(date + "|" + slotId, 0);
    }

    private void slotUse(String date, String slotId, int delta) throws Exception {
        state.getJSONObject("slot_orders").put(date + "|" + slotId, slotUsed(date, slotId) + delta);
    }

    private int slotLeft(JSONObject slot, String date) throws Exception {
        return Math.max(0, integer(slot.getString("order_limit")) - slotUsed(date, slot.getString("time_slot_id")));
    }

    private JSONObject timeSlots(String date) throws Exception {
        try {
            LocalDate.parse(date);
        } catch (RuntimeException e) {
            return reply("0", "No record Found");
        }
        JSONArray slots = new JSONArray();
        for (JSONObject s : each(table("time_slots"))) {
            slots.put(obj("time_slot_id", s.getString("time_slot_id"), "time_slot", s.getString("time_slot"),
                    "order_limit", String.valueOf(slotLeft(s, date)), "delivery_charge", s.getString("delivery_charge")));
        }
        return reply("1", "Time Slots List.", "data", obj("date", date, "time_slots", slots));
    }

    // ---------------------------------------------------------------- address book

    private static final String[] ADDRESS_KEYS = {"address_id", "city_name", "area_id", "area_name", "address_type", "flat_no", "street", "active", "city_id"};

    private List<JSONObject> addressesOf(String userid) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : each(table("addresses"))) if (a.getString("userid").equals(userid)) l.add(a);
        return l;
    }

    private void fillAddress(JSONObject a, Map<String, String> p) throws Exception {
        for (String k : new String[]{"address_type", "city_name", "area_id", "city_id", "flat_no", "street"}) a.put(k, p(k, p));
        a.put("area_name", areaName(p("area_id", p), p("city_name", p)));
    }

    private JSONObject addAddress(Map<String, String> p) throws Exception {
        String userid = p("userid", p);
        if (find(table("users"), "id", userid) == null) return reply("0", "User not found.");
        JSONObject a = obj("address_id", nextId(table("addresses"), "address_id"), "userid", userid, "active", addressesOf(userid).isEmpty() ? "1" : "2");
        fillAddress(a, p);
        table("addresses").put(a);
        return reply("1", "Address Added Added", "data", new JSONArray().put(pick(a, ADDRESS_KEYS)));
    }

    private JSONObject addressBook(String userid) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject a : addressesOf(userid)) data.put(pick(a, ADDRESS_KEYS));
        if (data.length() == 0) return reply("0", "No record Found");
        return reply("1", "Address List.", "data", data);
    }

    private JSONObject addressDetail(String id) throws Exception {
        JSONObject a = find(table("addresses"), "address_id", id);
        if (a == null) return reply("0", "No record Found");
        return reply("1", "Address Detail.", "data", new JSONArray().put(pick(a, ADDRESS_KEYS)));
    }

    private JSONObject updateAddress(Map<String, String> p) throws Exception {
        JSONObject a = find(table("addresses"), "address_id", p("addressid", p));
        if (a == null) return reply("0", "No record Found");
        fillAddress(a, p);
        return reply("1", "Address Book Updated");
    }

    private JSONObject updateAddressStatus(String id, String userid) throws Exception {
        JSONObject a = find(table("addresses"), "address_id", id);
        if (a == null || !(userid.isEmpty() || a.getString("userid").equals(userid))) return reply("0", "No record Found");
        for (JSONObject o : addressesOf(a.getString("userid"))) o.put("active", o == a ? "1" : "2");
        return reply("1", "Address Book Updated");
    }

    private JSONObject deleteAddress(String id) throws Exception {
        JSONArray all = table("addresses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (!a.getString("address_id").equals(id)) continue;
            all.remove(i);
            List<JSONObject> rest = addressesOf(a.getString("userid"));
            if (a.getString("active").equals("1") && !rest.isEmpty()) rest.get(0).put("active", "1");
            return reply("1", "Address Book Deleted");
        }
        return reply("0", "No record Found");
    }

    // ---------------------------------------------------------------- coupons and offers

    private static boolean current(JSONObject c) {
        String today = LocalDate.now().toString();
        return c.optString("active").equals("1") && c.optString("start_date").compareTo(today) <= 0 && c.optString("end_date").compareTo(today) >= 0;
    }

    private JSONObject checkCoupon(String userid, String code) throws Exception {
        JSONObject c = null;
        for (JSONObject o : each(table("coupons"))) if (o.getString("code").equalsIgnoreCase(code) && current(o)) c = o;
        if (c == null) return reply("0", "Invalid Coupon Code.");
        for (JSONObject o : each(table("orders"))) {
            if (o.getString("userid").equals(userid) && o.getString("coupon_code").equalsIgnoreCase(c.getString("code"))) return reply("0", "Already Used.");
        }
        return reply("1", "Coupon's detail.", "data", new JSONArray().put(obj("coupon_id", c.getString("id"), "code", c.getString("code"),
                "coupon_value", c.getString("value"), "coupon_type", c.getString("coupon_type"), "coupon_apply_on", c.getString("coupon_apply_on"),
                "nameid", new JSONArray(c.getJSONArray("nameid").toString()), "name", new JSONArray(c.getJSONArray("names").toString()),
                "minimum_amount", c.getString("minimum_amount"), "title", c.getString("title"), "description", c.getString("description"))));
    }

    private JSONObject offers() throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject c : each(table("coupons"))) {
            if (!current(c)) continue;
            JSONObject o = pick(c, "id", "name", "description", "start_date", "end_date", "code", "coupon_type", "active", "value");
            data.put(o.put("image", img(c.getString("image"))));
        }
        if (data.length() == 0) return reply("0", "No record Found");
        return reply("1", "Offers List.", "data", data);
    }

    private JSONObject offerDetails(String id) throws Exception {
        JSONObject c = find(table("coupons"), "id", id);
        if (c == null) return reply("0", "No record Found");
        JSONObject o = pick(c, "id", "name", "description", "title", "terms_condition", "start_date", "end_date", "code", "coupon_type", "value");
        return reply("1", "Offer Details.", "data", new JSONArray().put(o.put("image", img(c.getString("image")))));
    }

    private JSONObject shippingCharge(String city) throws Exception {
        for (JSONObject c : each(table("cities"))) {
            if (c.getString("name").equalsIgnoreCase(city)) return reply("1", "Shipping Charge.", "data", c.getString("shipping_charge"));
        }
        return reply("0", "No record Found", "data", "0");
    }

    // ---------------------------------------------------------------- orders

    private JSONObject checkout(Map<String, String> p) throws Exception {
        String userid = p("userid", p);
        JSONObject user = find(table("users"), "id", userid);
        if (user == null) return reply("0", "User not found.");
        JSONArray cart;
        try {
            cart = new JSONArray(p("cart", p));
        } catch (Exception e) {
            cart = new JSONArray();
        }
        if (cart.length() == 0) return reply("0", "Your cart is empty.");
        JSONObject address = find(table("addresses"), "address_id", p("address_book_id", p));
        if (address == null || !address.getString("userid").equals(userid)) return reply("0", "Please select a delivery address.");
        String date = p("deliverydate", p);
        JSONObject slot = find(table("time_slots"), "time_slot_id", p("time_slot_id", p));
        if (slot == null) return reply("0", "Please select a time slot.");
        if (slotLeft(slot, date) <= 0) return reply("0", "Time slot not available.");

        JSONArray lines = new JSONArray();
        List<JSONObject> stock = new ArrayList<>();
        int lineId = 0;
        for (JSONObject o : each(table("orders"))) for (JSONObject l : each(o.getJSONArray("products"))) lineId = Math.max(lineId, integer(l.getString("order_product_id")));
        double subTotal = 0;
        for (JSONObject item : each(cart)) {
            JSONObject[] v = variant(item.optString("product_id"));
            int qty = integer(item.optString("product_quantity"));
            if (v == null || qty <= 0) return reply("0", "Product not available: " + item.optString("product_name"));
            if (qty > integer(v[3].getString("total_no_quantity"))) return reply("0", v[2].getString("name") + " is out of stock.");
            double price = item.optString("product_price").isEmpty() ? num(v[3].getString("price")) : num(item.optString("product_price"));
            subTotal += price * qty;
            stock.add(v[3]);
            lines.put(obj("order_product_id", String.valueOf(++lineId), "product_id", v[3].getString("product_id"),
                    "product_name", item.optString("product_name", v[2].getString("name")), "product_price", money(price),
                    "product_quantity", String.valueOf(qty), "product_weight", item.optString("product_weight", v[3].getString("weight")),
                    "product_category_id", v[0].getString("category_id"), "product_subcategory_id", v[1].getString("id"),
                    "total", money(price * qty), "return_status", "0", "returned_quantity", "0", "product_missing_status", "0"));
        }
        for (int i = 0; i < stock.size(); i++) {
            JSONObject v = stock.get(i);
            v.put("total_no_quantity", String.valueOf(integer(v.getString("total_no_quantity")) - integer(lines.getJSONObject(i).getString("product_quantity"))));
        }
        slotUse(date, slot.getString("time_slot_id"), 1);

        String id = nextId(table("orders"), "id");
        String addressText = String.join(", ", nonEmpty(address.getString("flat_no"), address.getString("street"), address.getString("city_name"),
                address.getString("area_name"), address.getString("area_id")));
        double shipping = num(p("shippingCharge", p)), discount = num(p("coupon_amount", p));
        String subText = p("sub_total", p), grantText = p("grant_total", p);
        JSONObject order = obj("id", id, "order_id", "ORD" + (10000 + Integer.parseInt(id)), "userid", userid,
                "full_name", p("full_name", p).isEmpty() ? user.getString("name") : p("full_name", p),
                "email", p("email", p).isEmpty() ? user.getString("email") : p("email", p),
                "phone", p("phone", p).isEmpty() ? user.getString("mobile") : p("phone", p),
                "address_book_id", address.getString("address_id"), "address", addressText, "pincode", p("pincode", p), "appCity", p("appCity", p),
                "time_slot_id", slot.getString("time_slot_id"), "time_slot", slot.getString("time_slot"), "delivery_date", date, "order_date", now(),
                "sub_total", subText.isEmpty() ? money(subTotal) : money(num(subText)), "shippingcharge", money(shipping), "discount", money(discount),
                "tax", p("tax", p), "vat", p("vat", p), "wallet_amount", money(num(p("wallet_amount", p))),
                "grant_total", grantText.isEmpty() ? money(subTotal + shipping - discount) : money(num(grantText)),
                "coupon_code", p("coupon_code", p).isEmpty() ? "0" : p("coupon_code", p), "payment_type", p("payment_type", p),
                "transaction_id", p("transaction_id", p), "onlineorderid", p("onlineorderid", p), "subscription_type", p("subscription_type", p),
                "device_id", p("device_id", p), "fcm_id", p("fcm_id", p), "order_status", "Pending", "cancel_reason", "",
                "is_order_return", "0", "return_order_status", "", "return_total", "0.00", "products", lines);
        table("orders").put(order);
        return reply("1", "Ordered successfully.", "data", new JSONArray().put(obj("id", id, "order_date", order.getString("order_date"),
                "delivery_address", addressText, "delivary_date", date, "userid", userid, "order_id", order.getString("order_id"),
                "payment_type", order.getString("payment_type"))));
    }

    private static String[] nonEmpty(String... parts) {
        List<String> l = new ArrayList<>();
        for (String s : parts) if (s != null && !s.isEmpty()) l.add(s);
        return l.toArray(new String[0]);
    }

    /** The user's orders, newest first. */
    private List<JSONObject> ordersOf(String userid, boolean returnedOnly) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : each(table("orders"))) {
            if (o.getString("userid").equals(userid) && (!returnedOnly || o.getString("is_order_return").equals("1"))) l.add(o);
        }
        l.sort((a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
        return l;
    }

    private String grandReturnTotal(String userid) throws Exception {
        double sum = 0;
        for (JSONObject o : ordersOf(userid, true)) sum += num(o.getString("return_total"));
        return money(sum);
    }

    private JSONObject orderList(String userid) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject o : ordersOf(userid, false)) {
            JSONObject item = pick(o, "grant_total", "id", "order_date", "order_id", "order_status", "is_order_return",
                    "return_order_status", "return_total", "subscription_type");
            data.put(item.put("payment_method", o.getString("payment_type")).put("DBlatlong", "").put("deliveryboy", new JSONArray()));
        }
        if (data.length() == 0) return reply("0", "No record Found", "grandReturnTotal", grandReturnTotal(userid));
        return reply("1", "Order Lists.", "grandReturnTotal", grandReturnTotal(userid), "data", data);
    }

    private JSONObject trackOrder(String id) throws Exception {
        JSONObject o = find(table("orders"), "id", id);
        if (o == null) return reply("0", "No record Found", "data", new JSONArray());
        JSONArray products = new JSONArray();
        for (JSONObject l : each(o.getJSONArray("products"))) {
            products.put(pick(l, "product_name", "order_product_id", "product_price", "product_quantity", "return_status", "product_missing_status"));
        }
        JSONObject d = pick(o, "order_id", "full_name", "payment_type", "address", "email", "grant_total", "sub_total", "shippingcharge",
                "order_status", "discount", "delivery_date", "wallet_amount", "is_order_return", "return_order_status", "return_total", "time_slot");
        d.put("date_added", o.getString("order_date")).put("products", products);
        return reply("1", "Order Details.", "data", new JSONArray().put(d));
    }

    private JSONObject cancelOrder(String userid, String id, String reason) throws Exception {
        JSONObject o = find(table("orders"), "id", id);
        if (o == null || !o.getString("userid").equals(userid)) return reply("0", "Order not found.");
        String s = o.getString("order_status");
        if (!s.equals("Pending") && !s.equals("Processing")) return reply("0", "This order can no longer be cancelled.");
        o.put("order_status", "Cancelled").put("cancel_reason", reason);
        for (JSONObject l : each(o.getJSONArray("products"))) {
            JSONObject[] v = variant(l.getString("product_id"));
            if (v != null) v[3].put("total_no_quantity", String.valueOf(integer(v[3].getString("total_no_quantity")) + integer(l.getString("product_quantity"))));
        }
        slotUse(o.getString("delivery_date"), o.getString("time_slot_id"), -1);
        return reply("1", "Order cancelled successfully.");
    }

    /** cart = [{"order_product_id":"…","quantity":"…"}]; only a Completed order can be returned. */
    private JSONObject orderReturn(String id, String cartText) throws Exception {
        JSONObject o = find(table("orders"), "id", id);
        if (o == null) return reply("0", "Order not found.");
        if (!o.getString("order_status").equals("Completed")) return reply("0", "Only delivered orders can be returned.");
        JSONArray cart;
        try {
            cart = new JSONArray(cartText);
        } catch (Exception e) {
            cart = new JSONArray();
        }
        if (cart.length() == 0) return reply("0", "Please select products to return.");
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject item : each(cart)) {
            JSONObject l = find(o.getJSONArray("products"), "order_product_id", item.optString("order_product_id"));
            int q = integer(item.optString("quantity"));
            if (l == null || q <= 0 || q > integer(l.getString("product_quantity")) - integer(l.getString("returned_quantity"))) {
                return reply("0", "Invalid return request.");
            }
            lines.add(l);
        }
        double amount = 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.get(i);
            int q = integer(cart.getJSONObject(i).optString("quantity"));
            l.put("returned_quantity", String.valueOf(integer(l.getString("returned_quantity")) + q)).put("return_status", "1");
            amount += num(l.getString("product_price")) * q;
        }
        o.put("is_order_return", "1").put("return_order_status", "Returned").put("return_total", money(num(o.getString("return_total")) + amount));
        return reply("1", "Ordered return successfully.");
    }

    private JSONObject returnList(String userid) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject o : ordersOf(userid, true)) {
            data.put(pick(o, "grant_total", "id", "order_date", "order_id", "order_status", "return_total").put("payment_method", o.getString("payment_type")));
        }
        if (data.length() == 0) return reply("0", "No record Found", "grandReturnTotal", "0.00");
        return reply("1", "Order Lists.", "grandReturnTotal", grandReturnTotal(userid), "data", data);
    }

    private JSONObject returnDetails(String id) throws Exception {
        JSONObject o = find(table("orders"), "id", id);
        if (o == null || !o.getString("is_order_return").equals("1")) return reply("0", "No record Found", "data", new JSONArray());
        JSONArray products = new JSONArray();
        for (JSONObject l : each(o.getJSONArray("products"))) {
            if (!l.getString("return_status").equals("1")) continue;
            products.put(obj("order_product_id", l.getString("order_product_id"), "product_name", l.getString("product_name"),
                    "product_price", l.getString("product_price"), "product_quantity", l.getString("returned_quantity")));
        }
        JSONObject d = pick(o, "order_id", "full_name", "payment_type", "address", "email", "grant_total", "return_total", "sub_total",
                "discount", "delivery_date", "return_order_status");
        d.put("date_added", o.getString("order_date")).put("products", products);
        return reply("1", "Return Order Details.", "data", new JSONArray().put(d));
    }

    private JSONObject chatList(String userid) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject c : each(table("chats"))) if (c.optString("user_id").equals(userid)) data.put(pick(c, "username", "msg", "date"));
        return reply("1", "chat list.", "data", data);
    }

    // ---------------------------------------------------------------- reviews

    private JSONObject reviews(String productId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : each(table("reviews"))) if (r.getString("product_id").equals(productId)) list.add(0, r);
        if (list.isEmpty()) return reply("0", "No record.");
        int[] stars = new int[6];
        double sum = 0;
        JSONArray comments = new JSONArray();
        for (JSONObject r : list) {
            double rating = num(r.getString("rating"));
            stars[Math.max(1, Math.min(5, (int) Math.round(rating)))]++;
            sum += rating;
            comments.put(pick(r, "username", "rating", "comment", "date"));
        }
        JSONObject d = obj("product_id", productId, "average_rating", String.format(Locale.US, "%.1f", sum / list.size()),
                "total_reviews", String.valueOf(list.size()), "commentlist", comments);
        for (int i = 1; i <= 5; i++) d.put(i + " star", String.valueOf(stars[i]));
        return reply("1", "reviews list.", "data", new JSONArray().put(d));
    }

    private JSONObject addReview(Map<String, String> p) throws Exception {
        String productId = p("product_id", p);
        if (variant(productId) == null) return reply("0", "Product not found.");
        double rating = num(p("rating", p));
        if (rating <= 0 || rating > 5) return reply("0", "Please give a rating.");
        String name = p("username", p);
        table("reviews").put(obj("id", nextId(table("reviews"), "id"), "product_id", productId, "username", name.isEmpty() ? "User" : name,
                "rating", p("rating", p), "comment", p("comment", p), "date", now()));
        return reply("1", "Reviews Added");
    }

    // ---------------------------------------------------------------- Google Places autocomplete

    private JSONObject places(String input) throws Exception {
        // Unlike Google's Places Autocomplete service, which answers REQUEST_DENIED without a
        // valid key, this stub ignores every parameter except input. Each prediction here carries
        // only description and place_id, without the terms, types, matched_substrings and
        // structured_formatting fields that the real service adds.
        JSONArray predictions = new JSONArray();
        String needle = input.toLowerCase(Locale.ROOT);
        for (JSONObject pl : each(table("places"))) {
            // Instead of the service's own ranking, predictions come from a case-insensitive
            // substring test against the seeded places, in their stored order, capped at five. An
            // empty input therefore gives ZERO_RESULTS.
            if (!needle.isEmpty() && predictions.length() < 5 && pl.getString("description").toLowerCase(Locale.ROOT).contains(needle)) {
                predictions.put(pick(pl, "description", "place_id"));
            }
        }
        return obj("status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS", "predictions", predictions);
    }

    // ---------------------------------------------------------------- Paytm

    static String checksum(Map<String, String> params) throws Exception {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) if (!e.getKey().equals("CHECKSUMHASH")) values.add(e.getValue());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(MERCHANT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(String.join("|", values).getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject generateChecksum(Map<String, String> p) throws Exception {
        String orderId = p("ORDER_ID", p);
        if (orderId.isEmpty() || num(p("TXN_AMOUNT", p)) <= 0) return obj("CHECKSUMHASH", "", "ORDER_ID", orderId, "payt_STATUS", "0");
        String hash = checksum(p);
        state.getJSONObject("paytm").put(orderId, obj("ORDER_ID", orderId, "MID", p("MID", p), "CUST_ID", p("CUST_ID", p),
                "TXN_AMOUNT", p("TXN_AMOUNT", p), "CHECKSUMHASH", hash, "STATUS", "PENDING", "TXNID", ""));
        return obj("CHECKSUMHASH", hash, "ORDER_ID", orderId, "payt_STATUS", "1");
    }

    private JSONObject paytmStatus(String orderId) throws Exception {
        JSONObject t = state.getJSONObject("paytm").optJSONObject(orderId);
        if (t == null) return obj("ORDERID", orderId, "STATUS", "TXN_FAILURE", "TXNID", "", "TXNAMOUNT", "");
        return obj("ORDERID", orderId, "STATUS", t.getString("STATUS"), "TXNID", t.getString("TXNID"), "TXNAMOUNT", t.getString("TXN_AMOUNT"));
    }

    // ---------------------------------------------------------------- placeholder images

    /** A 64x64 solid-colour PNG, colour taken from the name's hash. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xFFFFFF, size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}

// Stand-in for the company's server: the state it keeps (drivers, SMS codes, orders, ledger, notices, points, files).
package com.torretro.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the company's server: the state it keeps (drivers, SMS codes, orders, ledger, notices,
 * points, uploaded files). Seeded from stubs/server-data/seed.json. Every reply of StubServer is
 * computed from this state. Not thread-safe by itself: StubServer calls it under its lock.
 */
public class StubState {
    /** 登录密码签名用的固定盐，与 utils/sign/SignUtil.secretKey 相同 */
    static final String SIGN_KEY = "your-secret-key";

    final JSONObject seed;
    final Map<String, JSONObject> drivers = new LinkedHashMap<>();   // phone -> driver
    final Map<String, String> smsCodes = new LinkedHashMap<>();       // phone -> last code
    final Map<String, JSONObject> orders = new LinkedHashMap<>();     // orderId -> order
    final List<JSONObject> ledger = new ArrayList<>();                // money records of all drivers
    final List<JSONObject> messages = new ArrayList<>();              // bell messages
    final List<JSONObject> exchanges = new ArrayList<>();             // points exchanges
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<JSONObject> gpsFixes = new ArrayList<>();
    final List<JSONObject> printed = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();          // uploaded / downloadable files
    final Map<String, JSONObject> payments = new LinkedHashMap<>();  // payId -> {orderId|phone, kind, paid}
    /** 新版本信息（dec/st/ul/ver），由运行或测试通过 setLatestVersion 设定；为空时不提示升级 */
    JSONObject latestVersion;
    private final Random random = new Random();
    private int nextCid = 5001;
    private long nextOrder = 1;

    /** 测试查看：按手机号取司机、按 orderId 取订单（null 表示没有） */
    public JSONObject driver(String phone) {
        return drivers.get(phone);
    }

    public JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** 测试查看：收到的意见反馈（每条为请求 body，另有 createDate） */
    public List<JSONObject> feedbacks() {
        return feedbacks;
    }

    /** 测试查看：收到的 GPS 上传（每条为请求 body，另有 path、receivedAt） */
    public List<JSONObject> gps() {
        return gpsFixes;
    }

    public StubState(File seedFile) {
        JSONObject s;
        try {
            s = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + seedFile, e);
        }
        seed = s;
        for (Object o : s.getJSONArray("drivers")) {
            JSONObject d = (JSONObject) ((JSONObject) o).clone();
            addDriver(d);
        }
        long now = System.currentTimeMillis();
        for (JSONObject d : drivers.values()) {
            JSONObject m = new JSONObject();
            m.put("id", messages.size() + 1);
            m.put("phone", d.getString("phone"));
            m.put("title", "欢迎使用");
            m.put("content", d.getString("name") + "，欢迎加入。");
            m.put("description", m.getString("content"));
            m.put("createDate", now);
            messages.add(m);
        }
    }

    JSONObject addDriver(JSONObject d) {
        d.put("cid", nextCid++);
        if (!d.containsKey("isWork")) d.put("isWork", 0);
        if (!d.containsKey("confirmedNotices")) d.put("confirmedNotices", new JSONArray());
        if (!d.containsKey("grabSetting")) {
            JSONObject g = new JSONObject();
            g.put("onCallType", 1); g.put("onBookType", 1); g.put("offBookType", 0); g.put("degradedType", 0);
            g.put("timeSwitch", 0); g.put("routeSwitch", 0);
            d.put("grabSetting", g);
        }
        drivers.put(d.getString("phone"), d);
        return d;
    }

    // ---------------- drivers ----------------

    JSONObject driverByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JSONObject d : drivers.values()) if (token.equals(d.getString("token"))) return d;
        return null;
    }

    boolean tokenKnownOnce(String token) {
        for (JSONObject d : drivers.values()) {
            JSONArray old = d.getJSONArray("oldTokens");
            if (old != null && old.contains(token)) return true;
        }
        return false;
    }

    /** 令牌作废（登出、改密码、重新登录）；之后带旧令牌的请求答 -2 */
    void dropToken(JSONObject d) {
        String old = (String) d.remove("token");
        if (old != null) {
            JSONArray olds = d.getJSONArray("oldTokens");
            if (olds == null) d.put("oldTokens", olds = new JSONArray());
            olds.add(old);
        }
    }

    String newToken(JSONObject d) {
        dropToken(d);
        String t = UUID.randomUUID().toString().replace("-", "");
        d.put("token", t);
        return t;
    }

    /** 服务器生成短信验证码（4位） */
    String makeSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        return code;
    }

    /** 验证码正确时作废它并返回 true */
    boolean useSmsCode(String phone, String code) {
        String c = smsCodes.get(phone);
        if (c == null || code == null || !c.equals(code.trim())) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** app 登录时发送 SignUtil.signWithOptionalKey(密码, true)（MD5 摘要按 32 位十六进制交错盐）；其余接口发送明文 */
    boolean passwordMatches(JSONObject d, String given) {
        if (given == null) return false;
        String pw = d.getString("password");
        return given.equals(pw) || given.equals(signWithKey(pw));
    }

    static String signWithKey(String params) {
        StringBuilder salt = new StringBuilder(SIGN_KEY);
        while (salt.length() < 16) salt.append("0");
        String fullSalt = salt.toString();
        String digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((params + fullSalt).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) hex.append(String.format("%02x", b));
            digest = hex.toString();
        } catch (Exception e) {
            return null;
        }
        char[] cs = new char[48];
        for (int i = 0; i < 48; i += 3) {
            cs[i] = digest.charAt(i / 3 * 2);
            cs[i + 1] = fullSalt.charAt(i / 3);
            cs[i + 2] = digest.charAt(i / 3 * 2 + 1);
        }
        return new String(cs);
    }

    // ---------------- orders ----------------

    /** 乘客下单：生成订单（状态0 待接单），推送给 driverPhone */
    JSONObject newOrder(String driverPhone, JSONObject spec) {
        JSONObject d = drivers.get(driverPhone);
        JSONObject o = new JSONObject();
        String orderId = "DZ" + (System.currentTimeMillis() / 1000) + String.format("%03d", nextOrder++);
        long now = System.currentTimeMillis();
        o.put("orderId", orderId);
        o.put("status", 0);
        o.put("pushedTo", driverPhone);
        o.put("orderType", 1);            // 1 实时单
        o.put("businessType", 1);
        o.put("orderSource", 1);
        o.put("orderProperty", 0);
        o.put("carType", d == null ? "1" : d.getString("carType"));
        o.put("cityId", d == null ? 107 : d.getIntValue("cityId"));
        o.put("startPlace", "大连站");
        o.put("endPlace", "大连周水子国际机场");
        o.put("startGps", "121.6311,38.9215");
        o.put("endGps", "121.5386,38.9657");
        o.put("customerName", "王先生");
        o.put("customerPhone", "13900000009");
        o.put("callDate", now);
        o.put("bookDate", now);
        o.put("expectedKm", 12.5);
        o.put("expectedPrice", 35.0);
        o.put("grabTime", 15);
        o.put("watchTime", 15);
        o.put("payMethod", 0);
        o.put("roadBridgeFee", 0.0);
        o.put("parkingFee", 0.0);
        o.put("isRoadbridgeSeted", 0);
        o.put("rejectedBy", new JSONArray());
        if (spec != null) o.putAll(spec);
        o.put("pendingDate", now);
        if (o.getIntValue("orderType") != 1 && (spec == null || !spec.containsKey("bookDate"))) o.put("bookDate", now + 3600000L);
        orders.put(orderId, o);
        return o;
    }

    List<JSONObject> ordersOf(String phone) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : orders.values()) if (phone.equals(o.getString("driverPhone"))) r.add(o);
        return r;
    }

    /** 计价规则：按订单所在城市 */
    JSONObject priceRule(int cityId) {
        JSONObject rules = seed.getJSONObject("priceRules");
        JSONObject r = rules.getJSONObject(String.valueOf(cityId));
        return r != null ? r : rules.getJSONObject(rules.keySet().iterator().next());
    }

    /** 行程结束后订单总价：app 送来的计价器金额 + 路桥费 + 停车费 */
    static double totalOf(JSONObject o) {
        return round2(o.getDoubleValue("actualPrice") + o.getDoubleValue("roadBridgeFee") + o.getDoubleValue("parkingFee"));
    }

    /** 订单付清：状态2，收入记入司机账本 */
    void settle(JSONObject o, int payMethod) {
        if (o.getIntValue("status") == 2) return;
        o.put("status", 2);
        o.put("payMethod", payMethod);
        o.put("finishDate", System.currentTimeMillis());
        JSONObject e = record(o.getString("driverPhone"), 1, totalOf(o), 1, "订单收入");
        e.put("orderId", o.getString("orderId"));
        e.put("description", o.getString("startPlace") + "-" + o.getString("endPlace"));
        JSONObject d = drivers.get(o.getString("driverPhone"));
        if (d != null) d.put("points", d.getDoubleValue("points") + Math.floor(totalOf(o)));
    }

    // ---------------- ledger ----------------

    /** outInStatus 1 收入 2 支出；type 1 订单收入 2 提现 */
    JSONObject record(String phone, int type, double money, int outInStatus, String typeStr) {
        JSONObject e = new JSONObject();
        e.put("id", ledger.size() + 1);
        e.put("phone", phone);
        e.put("type", type);
        e.put("money", round2(money));
        e.put("moneyStr", (outInStatus == 1 ? "+" : "-") + String.format("%.2f", money));
        e.put("outInStatus", outInStatus);
        e.put("typeStr", typeStr);
        e.put("withdrawalStatus", type == 2 ? 1 : 0);
        e.put("createDate", System.currentTimeMillis());
        ledger.add(e);
        return e;
    }

    List<JSONObject> ledgerOf(String phone) {
        List<JSONObject> r = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) if (phone.equals(ledger.get(i).getString("phone"))) r.add(ledger.get(i));
        return r;
    }

    double balance(String phone) {
        double b = 0;
        for (JSONObject e : ledgerOf(phone)) b += e.getIntValue("outInStatus") == 1 ? e.getDoubleValue("money") : -e.getDoubleValue("money");
        return round2(b);
    }

    /** 今日收入 */
    double incomeSince(String phone, long since) {
        double b = 0;
        for (JSONObject e : ledgerOf(phone))
            if (e.getIntValue("type") == 1 && e.getLongValue("createDate") >= since) b += e.getDoubleValue("money");
        return round2(b);
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** 分页：pageNum 从1开始 */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageSize <= 0) pageSize = 10;
        if (pageNum <= 0) pageNum = 1;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}

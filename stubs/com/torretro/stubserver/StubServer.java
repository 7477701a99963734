// Stand-in for the company's server (HTTP API the app calls on HostConfig.getServerHost()): request dispatch and replies.
package com.torretro.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's server (the app's HostConfig.getServerHost()). A small HTTP server on
 * 127.0.0.1 that answers the app's endpoints (api/ApiUrls, api/ServerApi, api/service/*) from the
 * state it keeps in StubState, and publishes the server's pushes over MQTT through StubMqtt.
 * Requests come as {"head":{...},"body":{...}} (some as query or raw upload bytes); replies are the
 * flat JSON the app's entities parse: success 0 ok, 1 ordinary failure, 2 account not activated,
 * 4 order state changed, -2 token expired (never -1, which the app reads as an expired login).
 * Its own calls (createOrder, lastSmsCode, markPaid, ...) play the passenger, the SMS gateway and
 * the payment side; they are also reachable over HTTP under /stub/ for the start command.
 */
public class StubServer {
    private final StubState state;
    private StubMqtt mqtt;
    private final String mqttHost;
    private int mqttPort;
    private HttpServer http;

    public StubServer() {
        this(new File(System.getProperty("stubserver.seed", "stubs/server-data/seed.json")), "127.0.0.1",
                Integer.getInteger("stubserver.mqttPort", 1883));
    }

    public StubServer(File seed, String mqttHost, int mqttPort) {
        this.state = new StubState(seed);
        this.mqttHost = mqttHost;
        this.mqttPort = mqttPort;
        this.mqtt = new StubMqtt(mqttHost, mqttPort);
    }

    /** port 0 = 任一空闲端口 */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        mqtt.close();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 以 "/" 结尾，可直接作为 app 的服务器地址（DeveloperConfig / HostConfig） */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public StubState getState() {
        return state;
    }

    public StubMqtt getMqtt() {
        return mqtt;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer().start(port);
        System.out.println("[stubserver] listening on " + s.getBaseUrl() + " (MQTT " + s.mqttHost + ":" + s.mqttPort + ")");
    }

    // ======================== own calls (passenger, SMS gateway, payment side) ========================

    /** 运营方更换 MQTT 接入端口：此后下发给 app 的 MQTT 配置指向它，服务器自己的推送也发往它；返回原端口 */
    public synchronized int setMqttPort(int port) {
        int old = mqttPort;
        mqttPort = port;
        mqtt.close();
        mqtt = new StubMqtt(mqttHost, port);
        return old;
    }

    /** 运营方设置某城市的计价规则（与 seed.json 的 priceRules 同格式） */
    public synchronized void setPriceRule(int cityId, JSONObject rule) {
        state.seed.getJSONObject("priceRules").put(String.valueOf(cityId), rule);
    }

    /** 服务器最近一次发给该手机号的短信验证码 */
    public synchronized String lastSmsCode(String phone) {
        return state.smsCodes.get(phone);
    }

    /** 乘客下单并推送给司机；spec 可覆盖订单字段（startPlace, endPlace, startGps, endGps, expectedKm, orderType, flightNo ...） */
    public synchronized JSONObject createOrder(String driverPhone, JSONObject spec) {
        JSONObject o = state.newOrder(driverPhone, spec);
        boolean book = o.getIntValue("orderType") != 1;
        JSONObject data = pushData(o);
        data.put("dispatchMode", o.containsKey("dispatchMode") ? o.getIntValue("dispatchMode") : 2);
        data.put("content", "从" + o.getString("startPlace") + "到" + o.getString("endPlace"));
        data.put("pushDescripetion", o.getString("startPlace") + "，距您" + o.getString("expectedKm") + "公里");
        data.put("round", 1);
        push(driverPhone, book ? "existBookOrder" : "existActualOrder", data);
        return (JSONObject) o.clone();
    }

    public synchronized JSONObject createOrder(String driverPhone) {
        return createOrder(driverPhone, null);
    }

    /** 乘客取消订单 */
    public synchronized void cancelOrder(String orderId) {
        JSONObject o = state.orders.get(orderId);
        if (o == null) return;
        o.put("status", 3);
        JSONObject data = pushData(o);
        data.put("content", "乘客已取消订单");
        String to = o.getString("driverPhone") != null ? o.getString("driverPhone") : o.getString("pushedTo");
        push(to, "cancel", data);
    }

    /** 支付方（乘客/支付宝）付款成功：payId 或 orderId */
    public synchronized boolean markPaid(String payIdOrOrderId) {
        JSONObject p = state.payments.get(payIdOrOrderId);
        JSONObject o = p != null ? state.orders.get(p.getString("orderId")) : state.orders.get(payIdOrOrderId);
        if (p != null) p.put("paid", true);
        if (p != null && "alipayBind".equals(p.getString("kind"))) {
            JSONObject d = state.drivers.get(p.getString("phone"));
            if (d != null && d.getIntValue("registerStep") == 5) d.put("registerStep", 6);
            // 1 分钱认证到账：服务器推送认证结果
            push(p.getString("phone"), "validate_recive_ok", new JSONObject());
            return true;
        }
        if (o == null) return p != null;
        for (JSONObject q : state.payments.values()) if (o.getString("orderId").equals(q.getString("orderId"))) q.put("paid", true);
        state.settle(o, 1);
        JSONObject data = pushData(o);
        data.put("totalPrice", String.format("%.2f", StubState.totalOf(o)));
        data.put("broadcast", "乘客已支付" + String.format("%.2f", StubState.totalOf(o)) + "元");
        push(o.getString("driverPhone"), "paySuccess", data);
        return true;
    }

    /** 航班状态变化（延误 delayMinutes 分钟），推送 flightStateChanged */
    public synchronized void setFlightState(String orderId, String flightState, int delayMinutes) {
        JSONObject o = state.orders.get(orderId);
        if (o == null) return;
        o.put("flightState", flightState);
        o.put("flightDelayMs", delayMinutes * 60000L);
        JSONObject data = pushData(o);
        data.put("title", "航班状态变化");
        data.put("content", o.getString("flightNo") + " " + flightState);
        push(o.getString("driverPhone") != null ? o.getString("driverPhone") : o.getString("pushedTo"), "flightStateChanged", data);
    }

    /** 任意推送（forced, bookOrderRemid, flightStateChanged, tipSuccess ...） */
    public synchronized void push(String driverPhone, String bizType, JSONObject bizData) {
        JSONObject extras = new JSONObject();
        extras.put("msgId", UUID.randomUUID().toString());
        extras.put("bizType", bizType);
        extras.put("bizData", bizData == null ? new JSONObject() : bizData);
        JSONObject payload = new JSONObject();
        payload.put("extras", extras);
        mqtt.publish(clientId(driverPhone), payload.toJSONString());
    }

    /** 设定最新版本：此后旧版本 app 的已登录请求都带 dec/st/ul（st 1 可选：app 给出取消按钮；其他值不给取消） */
    public synchronized void setLatestVersion(String ver, int st, String dec, byte[] apk) {
        String name = "app-" + ver + ".apk";
        state.files.put(name, apk);
        JSONObject v = new JSONObject();
        v.put("ver", ver);
        v.put("st", st);
        v.put("dec", dec);
        v.put("ul", "files/" + name);
        state.latestVersion = v;
    }

    /** 公司审核通过 */
    public synchronized void approve(String phone) {
        JSONObject d = state.drivers.get(phone);
        if (d != null) d.put("authStatus", 1);
    }

    /** 新增司机账号（公司后台开户，active=false 时需先激活） */
    public synchronized JSONObject addDriver(String phone, String password, boolean active) {
        JSONObject d = ((JSONObject) state.seed.getJSONArray("drivers").getJSONObject(0).clone());
        d.put("phone", phone);
        d.put("password", password);
        d.put("active", active);
        d.put("points", 0);
        d.remove("token");
        d.remove("isSign"); // 新开户：未签约
        return (JSONObject) state.addDriver(d).clone();
    }

    /** MQTT clientId，也是服务器给该司机推送的主题 */
    public static String clientId(String phone) {
        return "GID_DRIVER@@@" + phone;
    }

    private static JSONObject pushData(JSONObject o) {
        JSONObject data = new JSONObject();
        for (String k : new String[]{"orderId", "startPlace", "endPlace", "startGps", "endGps", "orderSource"})
            data.put(k, o.getString(k));
        data.put("bookDate", String.valueOf(o.getLongValue("bookDate")));
        data.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return data;
    }

    // ======================== HTTP ========================

    /** 一个请求：路径键（dzcx_cz/ 之后）、信封中的 head/body、查询参数、原始字节 */
    static class Req {
        String key, method, token;
        JSONObject head = new JSONObject(), body = new JSONObject();
        byte[] raw = new byte[0];
        String contentType = "";

        String s(String k) { return body.getString(k); }
        int i(String k) { Integer v = body.getInteger(k); return v == null ? 0 : v; }
        double d(String k) { Double v = body.getDouble(k); return v == null ? 0 : v; }
        String phone() {
            String p = s("phone");
            if (p == null || p.isEmpty()) p = s("carUserPhone");
            if (p == null || p.isEmpty()) p = head.getString("phone");
            return p;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int code = 200;
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/web/") || path.startsWith("/pay/") || path.startsWith("/rental/") || path.startsWith("/invoice/")) {
                byte[] f = file(path, r);
                if (f == null) { code = 404; f = "not found".getBytes(); }
                out = f;
                type = path.startsWith("/files/") && !path.endsWith(".html") ? "application/octet-stream" : "text/html;charset=utf-8";
            } else {
                JSONObject reply;
                synchronized (this) {
                    reply = path.startsWith("/stub/") ? admin(path.substring(6), r) : dispatch(r);
                }
                out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = ("{\"success\":1,\"msg\":\"服务器错误: " + e.toString().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized byte[] file(String path, Req r) {
        String name = path.substring(path.indexOf('/', 1) + 1);
        if (path.startsWith("/files/")) return state.files.get(name);
        if (path.startsWith("/pay/")) {
            JSONObject p = state.payments.get(name);
            return p == null ? null : ("<html><body><h1>扫码支付</h1><p>" + p.getString("orderId") + " ¥" + p.getString("feeNum")
                    + "</p><p>" + (p.getBooleanValue("paid") ? "已支付" : "待支付") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/rental/")) name = "rental.html"; // 租车页 (HostConfig.getRentWebUrl)
        if (path.startsWith("/invoice/")) return ("<html><body><h1>上传发票</h1><input type=file accept=image/* onchange=\"var f=this.files[0];"
                + "fetch('/dzcx_cz/m/file/upload?busName=invoicePhoto&fileName='+f.name+'&orderId=" + name + "',{method:'POST',body:f})"
                + ".then(function(){android.uploadSuccess()})\"><button onclick=android.onBack()>返回</button></body></html>").getBytes(StandardCharsets.UTF_8);
        if (name.equals("notice.html")) { // 公告明细 (web/notice.html?id=)
            for (Object o : state.seed.getJSONArray("announcements")) {
                JSONObject a = (JSONObject) o;
                if (a.getString("id").equals(r.s("id")))
                    return ("<html><body><h1>" + a.getString("title") + "</h1><p>" + a.getString("content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            return null;
        }
        String html = state.seed.getJSONObject("webPages").getString(name.replaceAll("\\?.*", ""));
        return html == null ? null : ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        r.raw = bo.toByteArray();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        int i = path.indexOf("dzcx_cz/");
        r.key = i >= 0 ? path.substring(i + 8) : path.replaceFirst("^/", "");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) addForm(r.body, q);
        if (r.contentType.startsWith("multipart/")) return r;
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JSONObject j = JSON.parseObject(text);
            if (j.containsKey("head") || j.containsKey("body")) {
                if (j.getJSONObject("head") != null) r.head = j.getJSONObject("head");
                if (j.getJSONObject("body") != null) r.body.putAll(j.getJSONObject("body"));
            } else {
                r.body.putAll(j);
            }
        } else if (text.contains("=") && r.contentType.contains("form")) {
            addForm(r.body, text);
        }
        return r;
    }

    private static void addForm(JSONObject into, String q) throws IOException {
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) into.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    // ======================== replies ========================

    static JSONObject ok() {
        JSONObject j = new JSONObject();
        j.put("success", 0);
        j.put("msg", "成功");
        return j;
    }

    static JSONObject ok(String k, Object v) {
        JSONObject j = ok();
        j.put(k, v);
        return j;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject j = new JSONObject();
        j.put("success", code);
        j.put("msg", msg);
        return j;
    }

    /** 按路径分发。"nm/" 下的接口不需登录；"m/" 下的接口带的 Authorization 若已失效则答 -2 */
    private JSONObject dispatch(Req r) {
        String k = r.key;
        JSONObject me = state.driverByToken(r.token);
        if (me == null && r.token != null && !r.token.isEmpty() && k.startsWith("m/") && state.tokenKnownOnce(r.token))
            return fail(-2, "身份认证信息已过期，请重新登录");
        if (me == null && r.phone() != null) me = state.drivers.get(r.phone());
        if (me == null && r.body.getInteger("cid") != null) me = byCid(r.body.getIntValue("cid"));
        JSONObject reply = route(k, r, me);
        JSONObject v = state.latestVersion;
        if (v != null && k.startsWith("m/") && olderThan(r.head.getString("ver"), v.getString("ver"))) {
            reply.put("dec", v.getString("dec"));
            reply.put("st", v.getIntValue("st"));
            reply.put("ul", abs(v.getString("ul")));
            reply.put("ver", v.getString("ver"));
        }
        return reply;
    }

    private JSONObject byCid(int cid) {
        for (JSONObject d : state.drivers.values()) if (d.getIntValue("cid") == cid) return d;
        return null;
    }

    private String abs(String rel) {
        return rel == null || rel.startsWith("http") ? rel : getBaseUrl() + rel;
    }

    static boolean olderThan(String have, String latest) {
        if (have == null || have.isEmpty()) return false;
        String[] a = have.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (Exception e) { return 0; }
    }

    private JSONObject route(String k, Req r, JSONObject me) {
        switch (k) {
            // ---------- account, login ----------
            case "nm/regist/checkPhone":
                return state.drivers.containsKey(r.s("phone")) ? fail(1, "该手机号已注册") : ok();
            case "nm/sCode/get":
            case "m/czapp/getValidateCode":
            case "m/v1/user/account/cash_code":
                return sms(r.s("phone"), false);
            case "nm/regist/forgetCode":
                return sms(r.s("phone"), true);
            case "premier/app/register/registerAccount/v1":
            case "nm/v1/regist/yz_regist2":
                return registerAccount(r);
            case "nm/regist/active":
                return activate(r);
            case "nm/regist/yzc_logon2":
                return login(r, false);
            case "nm/regist/yzc_logon2_auto":
                return login(r, true);
            case "nm/regist/forget":
                return resetPassword(r);
            case "nm/regist/updatepassword":
            case "nm/regist/modifyPassword":
            case "m/regist/updatePassword":
                return changePassword(r, me);
            case "m/regist/logout":
                if (me == null) return fail(1, "该手机号未注册");
                state.dropToken(me);
                stopWork(me);
                return ok();
            case "m/czapp/validate":
                if (me == null) return fail(1, "该手机号未注册");
                if (!state.useSmsCode(me.getString("phone"), r.s("code"))) return fail(1, "验证码错误");
                if (r.s("password") != null && !state.passwordMatches(me, r.s("password"))) return fail(1, "密码错误");
                return ok();
            case "m/czapp/index":
                return me == null ? fail(1, "该手机号未注册") : driverInfo(me);
            case "m/czapp/checkInfo":
                return me == null ? fail(1, "该手机号未注册") : driverInfo(me);
            case "v1/getMqttConnInfo":
                return mqttConfig(me);
            case "m/user/order/toWork":
                return toWork(r, me);
            case "m/v1/regist/check_workSeting":
                return me == null ? fail(1, "该手机号未注册") : grabSetting(me);
            case "m/v1/regist/workSeting":
                return saveGrabSetting(r, me);
            case "m/czapp/getloginnotice":
                return loginNotices(me);
            case "m/czapp/confirm/login/notice":
                if (me == null) return fail(1, "该手机号未注册");
                if (!me.getJSONArray("confirmedNotices").contains(r.s("noticeId"))) me.getJSONArray("confirmedNotices").add(r.s("noticeId"));
                return ok();
            case "m/regist/checkServerTime":
                return ok("serverTime", String.valueOf(System.currentTimeMillis()));
            case "m/regist/sub_channel_id":
                if (me == null) return fail(1, "该手机号未注册");
                me.put("pushClientId", r.s("clientId"));
                me.put("pushChannelId", r.s("channelId"));
                return ok();
            // ---------- registration ----------
            case "nm/v1/regist/regist1":
                return state.drivers.containsKey(r.s("phone")) ? fail(1, "该手机号已注册") : sms(r.s("phone"), false);
            case "premier/app/register/getFilledInfo/v1":
                return filledInfo(me);
            case "premier/app/register/submitBasicInfo/v1":
                return submitBasic(r, me);
            case "premier/app/register/submitCarInfo/v1":
                return submitCar(r, me);
            case "premier/app/register/submitAuthInfo/v1":
            case "nm/v1/user/yzRegistAuthSubmit":
            case "nm/user/authsubmit":
                return submitAuth(r, me);
            case "nm/user/authinfo":
            case "nm/v1/user/yzRegistAuthList":
                return authInfo(me);
            case "m/file/upload":
                return upload(r, me);
            case "nm/user/face/detect":
                return face(r, me);
            case "nm/pay/bindingAlpaySign":
                return alipayBindSign(r, me);
            case "nm/pay/reciveVerificationResult":
                if (me == null) return fail(1, "该手机号未注册");
                return me.getIntValue("registerStep") == 5 ? fail(1, "支付宝认证未完成") : ok("resultStatus", r.s("resultStatus"));
            case "nm/pay/validatePayCallBackAuto":
            case "nm/pay/orderPaycallBackAuto":
            case "nm/pay/v1/callForOtherQueryAlipay":
            case "nm/pay/queryCmbYmfPaid":
                return payStatus(r.s("payId"));
            case "m/v1/czapp/accept_change":
                return acceptChange(r, me);
            // ---------- dictionaries ----------
            case "nm/sys/data":
                return basicData();
            case "nm/sys/Advertisement/getAdvertisementInfo":
                return advertisement(r);
            case "nm/sys/area/citylist":
                return ok("data", state.seed.getJSONArray("cities"));
            case "dzcx_ck/nm/sys/getCitys": // 开通服务的城市 {serviceOpen} -> area:[{area}]
                return ok("area", state.seed.getJSONArray("cities"));
            case "nm/sys/company/list":
            case "nm/sys/company/list2":
                return companies(r.s("cityId"));
            case "nm/v1/sys/carBrand/list":
                return ok("data", state.seed.getJSONArray("carBrands"));
            case "nm/sys/registCarTypeData":
                return carTypes();
            case "nm/sys/company/helpNumber":
                return ok("data", dict("设置", "电话"));
            case "nm/sys/getChargeStandard":
                return chargeStandard(r, me);
            // ---------- orders ----------
            case "m/user/order/getPendingInfo":
                return pendingInfo(r, me);
            case "m/user/order/grab":
            case "m/user/order/orderJudgement":
                return grab(r, me);
            case "m/user/order/checkedGrapOrderResult":
                return grabResult(r, me);
            case "m/user/order/reject":
                return reject(r, me);
            case "m/user/order/appointlist":
                return orderDetail(r);
            case "m/user/order/confirm":
                return confirm(r, me);
            case "m/user/order/to_pick_customer":
                return step(r, new int[]{1}, 14, "arriveDate");
            case "m/user/order/yzc_startTaximeter":
                return step(r, new int[]{14}, 11, "tranportStartDate");
            case "m/user/order/getValuationData":
                return valuationData(r, me);
            case "m/user/order/getValuationParam":
                return valuationParam(r, me);
            case "m/user/order/endValuation":
            case "m/user/order/yzc_endTaximeter":
            case "m/v1/user/order/yzc_endTaximeter":
            case "m/user/order/yzcFixedOrderFinish":
            case "m/user/order/orderFinish":
                return endTrip(r);
            case "m/v1/user/order/submitDistance":
                return orderOr(r, o -> { o.put("amapKm", r.d("distance")); return ok(); });
            case "m/user/order/setupRoadBridgeParkCost":
                return orderOr(r, o -> {
                    if (o.getIntValue("status") != 11 && o.getIntValue("status") != 9) return stateChanged(o);
                    o.put("roadBridgeFee", r.d("roadBridgeFee"));
                    o.put("parkingFee", r.d("parkingFee"));
                    o.put("isRoadbridgeSeted", 1);
                    return ok("totalPrice", StubState.totalOf(o));
                });
            case "m/v1/user/order/callForOtherSpecial":
                return orderOr(r, o -> {
                    JSONObject j = ok("isRound", o.getIntValue("isRound"));
                    j.put("forPeopleCallCar", o.getIntValue("forPeopleCallCar"));
                    return j;
                });
            case "m/dayRent/getPayDetail":
                return orderOr(r, o -> {
                    JSONObject j = ok("totalPrice", String.format("%.2f", StubState.totalOf(o)));
                    j.put("roadBridgeFee", String.format("%.2f", o.getDoubleValue("roadBridgeFee")));
                    j.put("parkingFee", String.format("%.2f", o.getDoubleValue("parkingFee")));
                    j.put("isOver", "0");
                    return j;
                });
            case "m/user/order/notifyPassengerNeedPay":
                return orderOr(r, o -> { o.put("passengerNotified", System.currentTimeMillis()); return ok(); });
            case "m/user/order/collectCash":
                return orderOr(r, o -> {
                    if (o.getIntValue("status") != 9) return stateChanged(o);
                    state.settle(o, 2);
                    return ok("status", 2);
                });
            case "m/user/order/createYmfPayUrl":
                return orderOr(r, o -> {
                    JSONObject p = payment(o, "ymf");
                    JSONObject data = new JSONObject();
                    data.put("payId", p.getString("payId"));
                    data.put("payUrl", getBaseUrl() + "pay/" + p.getString("payId"));
                    data.put("payValidTime", 300);
                    return ok("data", data);
                });
            case "m/user/order/yzc_pay_driver_with_cash":
            case "m/user/order/yzc_pay_driver_with_app":
            case "m/v1/user/order/callForOtherAlipaySign":
                return orderOr(r, o -> {
                    JSONObject p = payment(o, "alipay");
                    JSONObject j = ok();
                    j.put("payId", p.getString("payId"));
                    j.put("feeNum", p.getString("feeNum"));
                    j.put("sign", "out_trade_no=" + p.getString("payId") + "&total_amount=" + p.getString("feeNum"));
                    j.put("status", o.getIntValue("status"));
                    return j;
                });
            case "m/user/order/enterpriseOrderFinish":
                return orderOr(r, o -> {
                    if (o.getIntValue("status") != 9) return stateChanged(o);
                    o.put("customerSignPhoto", r.s("base64Image"));
                    state.settle(o, 3);
                    return ok();
                });
            case "m/user/order/shouQiOrderSettlement":
                return orderOr(r, o -> {
                    JSONObject data = new JSONObject();
                    double total = StubState.totalOf(o);
                    boolean paid = o.getIntValue("status") == 2;
                    data.put("totalFee", total);
                    data.put("payedFee", paid ? total : 0);
                    data.put("unPayFee", paid ? 0 : total);
                    return ok("data", data);
                });
            case "m/user/order/evaluate":
                return orderOr(r, o -> {
                    if (o.getIntValue("status") != 2 && o.getIntValue("status") != 9) return stateChanged(o);
                    o.put("driverRating", r.d("grade"));
                    o.put("customerGrade", (int) Math.round(r.d("grade")));
                    return ok();
                });
            case "m/user/order/checkPrintInfo":
                return printInfo(r, me);
            case "m/user/order/printInvoice":
                return orderOr(r, o -> {
                    JSONObject p = printInfo(r, me);
                    p.put("printFrequency", r.i("printFrequency"));
                    state.printed.add(p);
                    o.put("isInvoice", 1);
                    return ok();
                });
            case "m/flight/getFlightInfo":
                return flight(r);
            case "m/user/order/list":
                return orderList(r, me);
            case "m/user/order/proceedOrder":
                return proceedOrder(me);
            case "m/user/order/inTripCount":
                return tripCount(me);
            case "nm/pay/yktAppBlackList":
                return ok("isBlack", 0);
            case "nm/pay/ykt_app_request":
                return cardTrade(r);
            // ---------- money ----------
            case "m/user/account/checkBalance":
                return me == null ? fail(1, "该手机号未注册") : balance(me);
            case "m/user/account/platformDriverAccountInfo":
                return me == null ? fail(1, "该手机号未注册") : ok("data", accountInfo(me));
            case "m/v1/user/account/queryWithdrawableAmount":
                if (me == null) return fail(1, "司机不存在");
                JSONObject w = new JSONObject();
                w.put("withdrawableAmount", state.balance(me.getString("phone")));
                w.put("timeAvailable", true);
                return ok("data", w);
            case "m/user/account/bills":
                return bills(r, me);
            case "m/user/account/runningListInfo":
                return me == null ? fail(1, "该手机号未注册") : ok("data", StubState.page(state.ledgerOf(me.getString("phone")), r.i("pageNum"), r.i("pageSize")));
            case "m/user/account/freezeFlowList":
                return freezeFlow(r, me);
            case "m/user/account/fullTimeDriverAccountInfo":
                return monthRevenue(r, me);
            case "m/user/account/bankCardWithdrawal":
            case "m/v1/user/account/czWithdrawals":
            case "m/user/account/cash":
                return withdraw(r, me);
            case "m/user/account/bindBankCard":
                return bindCard(r, me);
            case "m/user/account/unBindBankCard":
                if (me == null) return fail(1, "该手机号未注册");
                me.remove("bankCard");
                return ok();
            case "m/user/account/matchBank":
                return ok("bankName", bankName(r.s("bankCardNumber")));
            case "m/user/account/binding":
                return bindPayout(r, me);
            case "m/user/account/unbinding":
                return unbindPayout(r, me);
            // ---------- profile and more ----------
            case "m/user/feedBack":
                if (me == null) return fail(1, "该手机号未注册");
                JSONObject f = (JSONObject) r.body.clone();
                f.put("createDate", System.currentTimeMillis());
                state.feedbacks.add(f);
                return ok();
            case "nm/sys/notice/data2":
                return announcements(r, me);
            case "nm/sys/msg/data":
                return bellMessages(r, me);
            case "nm/sys/msg/data/appoint": // 消息详情 {phone,id}
                for (JSONObject m : state.messages)
                    if (m.getIntValue("id") == r.i("id") && m.getString("phone").equals(r.phone()))
                    {
                        JSONObject j = ok("title", m.getString("title"));
                        j.put("description", m.getString("description"));
                        j.put("createDate", m.getLongValue("createDate"));
                        return j;
                    }
                return fail(1, "消息不存在");
            case "m/regist/integral":
                return integral(me);
            case "m/integral_mall/list":
                return ok("data", StubState.page(goodsList(), r.i("pageNum"), r.i("pageSize")));
            case "m/integral_mall/checkGoodsInfo":
                return goodsDetail(r, me);
            case "m/integral_mall/exchange":
                return exchange(r, me);
            case "m/integral_mall/checkExchangeList":
                return exchangeList(r, me);
            case "nm/order/getCompleteOrderCountList":
                return operationData(me);
            case "nm/order/getWorkTimeList":
                return perDay(r, me, "carUserWorkTimeDtos", "workTime");
            case "nm/order/getAcceptOrderRankList":
                return perDay(r, me, "carUserAcceptRankDto", "acceptOrderRank");
            case "nm/order/getCarUserRankSub":
            case "nm/order/getCompleteOrderCountSub":
                return perDay(r, me, "carUserCopleteOrderCountDto", "orderCompleteCount");
            case "nm/order/getCarUserOrderRateRank":
            case "nm/order/getOrderCompleteRankInfo":
                return rank(me);
            case "nm/user/checkPic": { // 认证资料照片与审核状态 isprocess: 0 未通过 1 已通过 2 审核中, 未提交时没有
                JSONObject j = authInfo(me);
                j.remove("isprocess");
                if (me != null && me.getIntValue("authStatus") != 3) j.put("isprocess", me.getIntValue("authStatus"));
                return j;
            }
            // ---------- background ----------
            case "m/v1/gps/uploadGpsInfoV1":
            case "lbs-server/m/v1/gps/vehicleUploadGps":
            case "m/gps/removeinfo":
                JSONObject g = (JSONObject) r.body.clone();
                g.put("receivedAt", System.currentTimeMillis());
                g.put("path", k);
                state.gpsFixes.add(g);
                JSONObject driver = g.getJSONObject("driver");
                JSONObject who = driver == null ? null : state.drivers.get(driver.getString("appPhone"));
                if (who != null && g.getJSONObject("gps") != null) who.put("lastGps", g.getJSONObject("gps"));
                return ok();
            case "m/file/startUpload":
            case "m/file/uploadCacheFile":
                return upload(r, me);
            case "m/regist/tagRegister":
            case "m/regist/tagCancel":
                if (me == null) return fail(1, "该手机号未注册");
                me.put("tagLine", k.endsWith("Register") ? 1 : 0);
                return ok();
            default:
                return fail(1, "接口不存在: " + k);
        }
    }

    interface OrderOp {
        JSONObject on(JSONObject o);
    }

    private JSONObject orderOr(Req r, OrderOp op) {
        JSONObject o = state.orders.get(r.s("orderId"));
        return o == null ? fail(1, "订单不存在") : op.on(o);
    }

    private static JSONObject stateChanged(JSONObject o) {
        JSONObject j = fail(4, "订单状态已变更");
        j.put("status", o.getIntValue("status"));
        return j;
    }

    // ---------------- account ----------------

    private JSONObject sms(String phone, boolean mustExist) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(1, "手机号格式不正确");
        if (mustExist && !state.drivers.containsKey(phone)) return fail(1, "该手机号未注册");
        state.makeSmsCode(phone);
        return ok();
    }

    private JSONObject registerAccount(Req r) {
        String phone = r.s("phone");
        if (state.drivers.containsKey(phone)) return fail(1, "该手机号已注册");
        if (!state.useSmsCode(phone, r.s("code"))) return fail(1, "验证码错误");
        if (r.s("password") == null || r.s("password").length() < 6) return fail(1, "密码不能少于6位");
        JSONObject d = new JSONObject();
        d.put("phone", phone);
        d.put("password", r.s("password"));
        d.put("active", true);
        d.put("registerStep", 2);
        d.put("authStatus", 3);
        d.put("points", 0);
        d.put("cityId", 0);
        state.addDriver(d);
        String token = state.newToken(d);
        JSONObject data = new JSONObject();
        data.put("cid", String.valueOf(d.getIntValue("cid")));
        data.put("phone", phone);
        data.put("token", token);
        data.put("registerStep", 2);
        JSONObject j = ok("data", data);
        j.put("cid", d.getIntValue("cid"));
        j.put("token", token);
        return j;
    }

    private JSONObject activate(Req r) {
        JSONObject d = state.drivers.get(r.s("phone"));
        if (d == null) return fail(1, "该手机号未注册");
        if (!state.useSmsCode(d.getString("phone"), r.s("code"))) return fail(1, "验证码错误");
        if (r.s("password") == null || r.s("password").length() < 6) return fail(1, "密码不能少于6位");
        d.put("password", r.s("password"));
        d.put("active", true);
        return ok();
    }

    private JSONObject login(Req r, boolean auto) {
        JSONObject d = state.drivers.get(r.s("phone"));
        if (d == null) return fail(1, "该手机号未注册");
        if (auto) {
            // 自动登录：本机上次登录的会话仍有效（同一 imei、令牌未被注销或顶替）
            boolean tokenOk = r.token == null || r.token.isEmpty() ? d.getString("token") != null : r.token.equals(d.getString("token"));
            if (!tokenOk || d.getString("imei") == null || !d.getString("imei").equals(r.s("imei")))
                return fail(1, "登录信息已失效，请重新登录");
        } else if (!state.passwordMatches(d, r.s("password"))) {
            return fail(1, "密码错误");
        }
        if (!d.getBooleanValue("active")) return fail(2, "账号未激活，请先激活");
        String token = auto ? d.getString("token") : state.newToken(d);
        d.put("imei", r.s("imei"));
        JSONObject j = ok();
        j.put("token", token);
        j.put("cid", d.getIntValue("cid"));
        j.put("cityId", d.getIntValue("cityId"));
        j.put("city", d.getString("city"));
        j.put("registerStep", d.getIntValue("registerStep"));
        j.put("businessAuthority", d.getIntValue("businessAuthority"));
        j.put("signType", 0);
        return j;
    }

    private JSONObject resetPassword(Req r) {
        JSONObject d = state.drivers.get(r.s("phone"));
        if (d == null) return fail(1, "该手机号未注册");
        if (!state.useSmsCode(d.getString("phone"), r.s("code"))) return fail(1, "验证码错误");
        if (r.s("password") == null || r.s("password").length() < 6) return fail(1, "密码不能少于6位");
        d.put("password", r.s("password"));
        return ok();
    }

    private JSONObject changePassword(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        if (!state.passwordMatches(me, r.s("oldPassword"))) return fail(1, "原密码错误");
        String pw = r.s("password") != null ? r.s("password") : r.s("newPassword");
        if (pw == null || pw.length() < 6) return fail(1, "密码不能少于6位");
        if (r.s("repassword") != null && !r.s("repassword").equals(pw)) return fail(1, "两次输入的密码不一致");
        me.put("password", pw);
        state.dropToken(me);
        return ok();
    }

    private JSONObject driverInfo(JSONObject d) {
        JSONObject j = ok();
        for (String key : d.keySet())
            if (!key.equals("password") && !key.equals("token") && !(d.get(key) instanceof JSONObject) && !(d.get(key) instanceof JSONArray))
                j.put(key, d.get(key));
        String phone = d.getString("phone");
        long today = StubState.startOfToday();
        int count = 0, total = 0;
        for (JSONObject o : state.ordersOf(phone)) {
            if (o.getIntValue("status") == 2) total++;
            if (o.getIntValue("status") == 2 && o.getLongValue("finishDate") >= today) count++;
        }
        j.put("profitToday", state.incomeSince(phone, today));
        j.put("orderCountToday", count);
        j.put("orderCount", total);
        j.put("balance", state.balance(phone));
        j.put("pointsSum", d.getDoubleValue("points"));
        j.put("pointsAvailable", d.getDoubleValue("points"));
        j.put("serviceTel", dictValue("设置", "电话"));
        j.put("serviceStatus", d.getIntValue("isWork") == 1 ? 1 : 0);
        j.put("idNumber", d.getString("idNumber"));
        j.put("xhLicenseNumber", d.getString("runLicense")); // 行驶证号
        j.put("refusedAuthInfo", d.getJSONArray("refusedAuthInfo") == null ? new JSONArray() : d.getJSONArray("refusedAuthInfo"));
        return j;
    }

    private JSONObject mqttConfig(JSONObject me) {
        if (me == null) return fail(1, "司机不存在");
        JSONObject c = new JSONObject();
        c.put("accessKey", "local");
        c.put("clientId", clientId(me.getString("phone")));
        c.put("endPoint", mqttHost + ":" + mqttPort);
        c.put("instanceId", "local-mosquitto");
        c.put("token", me.getString("token") == null ? "" : me.getString("token"));
        c.put("gpsUploadTopic", "gps/" + me.getString("phone"));
        c.put("heartBeatTopic", "heartbeat/" + me.getString("phone"));
        return ok("data", c);
    }

    private JSONObject toWork(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        int auth = me.getIntValue("authStatus");
        if (auth != 1) return fail(1, auth == 2 ? "资料审核中，暂不能出车" : auth == 0 ? "审核未通过，不能出车" : "请先完成认证");
        int want = r.i("isWork");
        if (want == 1 && me.getJSONObject("alipay") == null) return fail(3, "未绑定支付宝账号，不能出车");
        if (want == 1 && me.getIntValue("isWork") != 1) {
            me.put("isWork", 1);
            me.put("workSince", System.currentTimeMillis());
        } else if (want == 0) {
            stopWork(me);
        }
        JSONObject j = ok("isWork", me.getIntValue("isWork"));
        j.put("msg", me.getIntValue("isWork") == 1 ? "出车成功" : "收车成功");
        return j;
    }

    private void stopWork(JSONObject me) {
        if (me.getIntValue("isWork") == 1) {
            JSONArray s = me.getJSONArray("workSessions");
            if (s == null) me.put("workSessions", s = new JSONArray());
            s.add(new long[]{me.getLongValue("workSince"), System.currentTimeMillis()});
        }
        me.put("isWork", 0);
    }

    private JSONObject grabSetting(JSONObject me) {
        JSONObject j = ok();
        j.putAll(me.getJSONObject("grabSetting"));
        JSONArray list = new JSONArray();
        for (Object o : dict("车型", null)) {
            JSONObject v = JSON.parseObject(((JSONObject) o).getString("dictValue"));
            JSONObject e = new JSONObject();
            e.put("name", ((JSONObject) o).getString("dictName"));
            e.put("type", v.getIntValue("type"));
            e.put("level", v.getIntValue("level"));
            if (v.getIntValue("level") <= me.getIntValue("carType")) list.add(e);
        }
        j.put("degradeList", list);
        return j;
    }

    private JSONObject saveGrabSetting(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONObject g = me.getJSONObject("grabSetting");
        for (String key : new String[]{"onCallType", "onBookType", "offBookType", "yesWorkStartTime", "yesWorkEndTime",
                "noWorkStartTime", "noWorkEndTime", "degradedType", "timeSwitch", "shutTimeStart", "shutTimeStop",
                "routeSwitch", "routeAddress", "routeAddressGps"})
            if (r.body.containsKey(key)) g.put(key, r.body.get(key));
        return ok();
    }

    private JSONObject loginNotices(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONArray data = new JSONArray();
        for (Object o : state.seed.getJSONArray("loginNotices")) {
            JSONObject n = (JSONObject) o;
            if (!me.getJSONArray("confirmedNotices").contains(n.getString("id"))) data.add(n);
        }
        return ok("data", data);
    }

    // ---------------- registration ----------------

    private JSONObject filledInfo(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONObject basic = pick(me, "name", "city", "cityId", "companyId", "driverLicense", "idNumber");
        basic.put("superCompanyName", me.getString("upperCompany"));
        basic.put("companyName", me.getString("company"));
        if (basic.getString("driverLicense") == null) basic.put("driverLicense", me.getString("idNumber"));
        JSONObject car = pick(me, "carNumber", "carType", "runLicense", "vehicleBrand", "vehicleType");
        JSONObject data = new JSONObject();
        data.put("basicInfo", basic);
        data.put("carInfo", car);
        data.put("authInfo", photos(me));
        data.put("registerStep", me.getIntValue("registerStep"));
        return ok("data", data);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject j = new JSONObject();
        for (String k : keys) if (from.containsKey(k)) j.put(k, from.get(k));
        return j;
    }

    private JSONObject submitBasic(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        String id = r.s("driverLicense");
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return fail(4, "身份证号格式不正确");
        me.put("name", r.s("name"));
        me.put("idNumber", id);
        me.put("driverLicense", id);
        me.put("city", r.s("city"));
        me.put("cityId", r.i("cityId"));
        me.put("upperCompany", r.s("superCompanyName"));
        me.put("company", r.s("companyName"));
        me.put("companyId", r.i("companyId"));
        if (me.getIntValue("registerStep") == 2) me.put("registerStep", 3);
        return ok();
    }

    private JSONObject submitCar(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        if (r.s("carNumber") == null || r.s("carNumber").length() < 7) return fail(1, "车牌号格式不正确");
        for (String k : new String[]{"carNumber", "runLicense", "vehicleBrand", "vehicleType"}) me.put(k, r.s(k));
        me.put("carType", r.i("carType") == 0 ? 1 : r.i("carType"));
        if (me.getIntValue("registerStep") == 3) me.put("registerStep", 4);
        return ok();
    }

    private JSONObject submitAuth(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        for (String key : r.body.keySet())
            if (key.endsWith("PhotoUrl") || key.endsWith("Path")) me.put(key, r.s(key));
        me.put("processStatus", 0);
        if (me.getIntValue("registerStep") == 4) me.put("registerStep", 5);
        if (me.getIntValue("registerStep") == 0) me.put("authStatus", 2);
        return ok();
    }

    private JSONObject photos(JSONObject me) {
        JSONObject p = new JSONObject();
        for (String key : me.keySet()) if (key.endsWith("PhotoUrl") || key.endsWith("Path")) p.put(key, me.get(key));
        return p;
    }

    private JSONObject authInfo(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONObject j = ok();
        j.putAll(photos(me));
        j.put("phone", me.getString("phone"));
        j.put("processStatus", me.getIntValue("processStatus"));
        j.put("isprocess", me.getIntValue("authStatus") == 2 ? 1 : 0);
        return j;
    }

    private JSONObject upload(Req r, JSONObject me) {
        byte[] bytes = r.raw;
        if (r.contentType.startsWith("multipart/") && r.contentType.contains("boundary=")) bytes = multipartFile(r.raw, r.contentType);
        if (bytes.length == 0) return fail(1, "文件为空");
        String name = r.s("fileName");
        if (name == null || name.isEmpty()) name = "file-" + System.nanoTime();
        String busName = r.s("busName") == null ? "file" : r.s("busName");
        String stored = busName + "-" + System.nanoTime() + "-" + name.replaceAll("[^\\w.\\-]", "_");
        state.files.put(stored, bytes);
        String url = getBaseUrl() + "files/" + stored;
        if (me != null && busName.equalsIgnoreCase("czheadpic")) me.put("headPic", url);
        String[][] auth = {{"czidcardpathfrontauth", "idCardPathFront"}, {"czidcardpathbacktauth", "idCardPathBack"}, {"drivingauth", "drivingPath"},
                {"czrunroadauth", "runRoadPath"}, {"carheadauth", "carHeadPath"}, {"carbodyauth", "carBodyPath"}, {"otherauth", "otherPath"}};
        for (String[] a : auth) if (me != null && a[0].equals(busName)) me.put(a[1], url); // 认证资料照片
        if (busName.equals("invoicePhoto") && state.orders.get(r.s("orderId")) != null) state.orders.get(r.s("orderId")).put("invoicePhoto", url);
        JSONObject j = ok("filePath", url);
        j.put("size", bytes.length);
        return j;
    }

    /** 取 multipart 中带 filename 的部分（没有时取第一部分）；正文没有分隔行时没有文件部分，返回空 */
    static byte[] multipartFile(byte[] raw, String ct) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim();
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        if (!s.startsWith(boundary)) return new byte[0];
        byte[] first = null;
        for (int at = 0; ; ) {
            int h = s.indexOf("\r\n\r\n", at);
            int end = s.indexOf("\r\n" + boundary, h + 4);
            if (h < 0 || end < 0) break;
            byte[] part = s.substring(h + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            if (s.substring(at, h).contains("filename=")) return part;
            if (first == null) first = part;
            at = end + 2 + boundary.length();
        }
        return first == null ? new byte[0] : first;
    }

    private JSONObject face(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        String photo = r.s("facePhotoDownloadAddress");
        if (photo == null || photo.isEmpty()) return fail(1, "未检测到人脸照片");
        String name = photo.substring(photo.lastIndexOf('/') + 1);
        if (photo.startsWith(getBaseUrl()) && !state.files.containsKey(name)) return fail(1, "人脸照片不存在");
        me.put("facePhoto", photo);
        me.put("faceToken", UUID.randomUUID().toString().replace("-", ""));
        if (me.getIntValue("registerStep") == 6) {
            me.put("registerStep", 0);
            me.put("authStatus", 2);
        }
        JSONObject j = ok("faceToken", me.getString("faceToken"));
        j.put("facePhoto", photo);
        j.put("data", me.getString("faceToken")); // 人脸采集读 data 作为 faceToken
        return j;
    }

    private JSONObject alipayBindSign(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        if (r.s("account") == null || r.s("account").isEmpty()) return fail(1, "请输入支付宝账号");
        JSONObject acc = new JSONObject();
        acc.put("account", r.s("account"));
        acc.put("accountName", r.s("accountName"));
        acc.put("verified", false);
        me.put("alipay", acc);
        JSONObject p = new JSONObject();
        p.put("payId", "BA" + System.nanoTime());
        p.put("phone", me.getString("phone"));
        p.put("kind", "alipayBind");
        p.put("feeNum", "0.01");
        p.put("paid", false);
        state.payments.put(p.getString("payId"), p);
        JSONObject j = ok();
        j.put("phone", me.getString("phone"));
        j.put("payId", p.getString("payId"));
        j.put("feeNum", 0.01);
        j.put("sign", "out_trade_no=" + p.getString("payId") + "&total_amount=0.01");
        return j;
    }

    private JSONObject payStatus(String payId) {
        JSONObject p = state.payments.get(payId);
        if (p == null) return fail(1, "支付单不存在");
        if (!p.getBooleanValue("paid")) return fail(1, "未支付");
        if ("alipayBind".equals(p.getString("kind"))) {
            JSONObject d = state.drivers.get(p.getString("phone"));
            if (d != null && d.getJSONObject("alipay") != null) d.getJSONObject("alipay").put("verified", true);
        }
        return ok("payId", payId);
    }

    private JSONObject acceptChange(Req r, JSONObject me) {
        if (me == null) me = state.drivers.get(r.s("usedPhone"));
        if (me == null) return fail(1, "该手机号未注册");
        String[][] map = {{"newCityId", "cityId"}, {"newCity", "city"}, {"newCarPlate", "carNumber"}, {"newCompanyId", "companyId"},
                {"newCompany", "company"}, {"newRunRoadLicense", "runLicense"}, {"newCarType", "carType"},
                {"newCarHeadPic", "carHeadPhotoUrl"}, {"newCarBodyPic", "carBodyPhotoUrl"}, {"newCarRunRoadPic", "runLicensePhotoUrl"},
                {"newVehicleBrand", "vehicleBrand"}, {"newVehicleType", "vehicleType"}, {"newFacePhoto", "facePhoto"}, {"newFaceToken", "faceToken"}};
        for (String[] m : map) {
            Object v = r.body.get(m[0]);
            if (v != null && !"".equals(v.toString())) me.put(m[1], v);
        }
        me.put("authStatus", 2);
        return ok();
    }

    // ---------------- dictionaries ----------------

    private JSONArray dict(String type, String name) {
        JSONArray a = new JSONArray();
        int id = 1;
        for (Object o : state.seed.getJSONArray("basicData")) {
            JSONObject e = (JSONObject) ((JSONObject) o).clone();
            e.put("dictId", id++);
            String v = e.getString("dictValue");
            if (v.startsWith("web/")) e.put("dictValue", getBaseUrl() + v);
            if ((type == null || type.equals(e.getString("dictType"))) && (name == null || name.equals(e.getString("dictName")))) a.add(e);
        }
        return a;
    }

    private String dictValue(String type, String name) {
        JSONArray a = dict(type, name);
        return a.isEmpty() ? "" : a.getJSONObject(0).getString("dictValue");
    }

    private JSONObject basicData() {
        return ok("data", dict(null, null));
    }

    private JSONObject carTypes() {
        return ok("data", dict("车型", null));
    }

    private JSONObject advertisement(Req r) {
        JSONArray ads = state.seed.getJSONArray("ads");
        if (ads != null) for (Object o : ads) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("cityId") == r.i("cityId")) {
                JSONObject j = ok();
                j.putAll(a);
                j.put("path", abs(a.getString("path")));
                return j;
            }
        }
        return fail(1, "暂无广告");
    }

    private JSONObject companies(String cityId) {
        JSONArray a = new JSONArray();
        for (Object o : state.seed.getJSONArray("companies")) {
            JSONObject c = (JSONObject) o;
            if (cityId == null || cityId.equals(c.getString("cityId"))) a.add(c);
        }
        return ok("data", a);
    }

    private JSONObject chargeStandard(Req r, JSONObject me) {
        JSONObject rule = state.priceRule(r.body.containsKey("cityId") ? r.i("cityId") : me == null ? 0 : me.getIntValue("cityId"));
        JSONObject normal = rule.getJSONArray("durations").getJSONObject(0);
        JSONObject j = ok();
        j.put("startprice", rule.getDoubleValue("startPrice"));
        j.put("freemileage", rule.getIntValue("packageMileage"));
        j.put("freetime", rule.getIntValue("packageTime"));
        j.put("unitprice", normal.getDoubleValue("mileageUnitPrice"));
        j.put("minuteprice", normal.getDoubleValue("timeUnitPrice"));
        j.put("backmileage", rule.getIntValue("longDistance"));
        j.put("backmileageprice", normal.getDoubleValue("longDistanceUnitPrice"));
        for (Object o : rule.getJSONArray("durations")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("isPeak") == 1) {
                j.put("peakminuteprice", d.getDoubleValue("timeUnitPrice"));
                if (!j.containsKey("peakstarttime")) { j.put("peakstarttime", d.getString("startTime")); j.put("peakendtime", d.getString("endTime")); }
                else { j.put("peakstarttime2", d.getString("startTime")); j.put("peakendtime2", d.getString("endTime")); }
            }
        }
        return j;
    }

    // ---------------- orders ----------------

    private JSONObject pendingInfo(Req r, JSONObject me) {
        JSONObject o = state.orders.get(r.s("orderId"));
        if (o == null) return fail(1, "订单不存在");
        if (o.getIntValue("status") != 0) return stateChanged(o);
        JSONObject j = ok();
        j.putAll(orderView(o));
        // 司机到上车点的距离：司机最近一次上传的 GPS 到订单起点（"经度,纬度"）
        JSONObject gps = me == null ? null : me.getJSONObject("lastGps");
        if (gps != null) {
            String[] start = o.getString("startGps").split(",");
            j.put("distance", String.format("%.1f", AMapUtils.calculateLineDistance(new LatLng(gps.getDoubleValue("lat"), gps.getDoubleValue("lon")),
                    new LatLng(Double.parseDouble(start[1]), Double.parseDouble(start[0]))) / 1000));
        }
        j.put("orderTags", o.containsKey("orderTags") ? o.getJSONArray("orderTags").toJSONString() : "[]");
        j.put("bookDateStr", new SimpleDateFormat("MM-dd HH:mm").format(new Date(o.getLongValue("bookDate"))));
        j.put("bookDateTimeStr", new SimpleDateFormat("HH:mm").format(new Date(o.getLongValue("bookDate"))));
        return j;
    }

    private JSONObject grab(Req r, JSONObject me) {
        if (me == null) return fail(1, "司机不存在");
        JSONObject o = state.orders.get(r.s("orderId"));
        if (o == null) return fail(1, "订单不存在");
        if (o.getIntValue("status") == 3) return fail(4, "订单已取消");
        if (o.getIntValue("status") != 0) return fail(3, "订单已被抢");
        if (me.getIntValue("isWork") != 1 && o.getIntValue("orderType") == 1) return fail(1, "请先出车");
        o.put("status", 1);
        o.put("driverPhone", me.getString("phone"));
        o.put("plate", me.getString("carNumber"));
        o.put("grabDate", System.currentTimeMillis());
        me.put("grabbed", me.getIntValue("grabbed") + 1);
        return ok("orderId", o.getString("orderId"));
    }

    private JSONObject grabResult(Req r, JSONObject me) {
        JSONObject o = state.orders.get(r.s("orderId"));
        if (o == null || me == null) return fail(1, "订单不存在");
        if (me.getString("phone").equals(o.getString("driverPhone"))) return ok("orderId", o.getString("orderId"));
        if (o.getIntValue("status") == 3) return fail(4, "订单已取消");
        if (o.getString("driverPhone") != null) return fail(3, "订单已被其他司机抢走");
        return fail(5, "正在派单，请稍候");
    }

    private JSONObject reject(Req r, JSONObject me) {
        JSONObject o = state.orders.get(r.s("orderId"));
        if (o == null || me == null) return fail(1, "订单不存在");
        if (!o.getJSONArray("rejectedBy").contains(me.getString("phone"))) o.getJSONArray("rejectedBy").add(me.getString("phone"));
        me.put("rejected", me.getIntValue("rejected") + 1);
        return ok();
    }

    private JSONObject confirm(Req r, JSONObject me) {
        return orderOr(r, o -> {
            if (me == null || !me.getString("phone").equals(o.getString("driverPhone"))) return fail(1, "不是您的订单");
            o.put("driverConfirmed", 1);
            return ok();
        });
    }

    /** 订单状态推进：1 已接单 → 14 已到达上车点 → 11 计价中 → 9 待支付 → 2 已完成（3 已取消） */
    private JSONObject step(Req r, int[] from, int to, String timeKey) {
        return orderOr(r, o -> {
            boolean okFrom = false;
            for (int f : from) okFrom |= o.getIntValue("status") == f;
            if (!okFrom) return stateChanged(o);
            long now = System.currentTimeMillis();
            o.put("status", to);
            o.put(timeKey, now);
            if (to == 11) o.put("orderStartDate", now);
            JSONObject j = ok("status", to);
            j.put("serverTime", String.valueOf(now));
            return j;
        });
    }

    private JSONObject endTrip(Req r) {
        return orderOr(r, o -> {
            if (o.getIntValue("status") != 11) return stateChanged(o);
            double price = r.d("actualPrice");
            if (price <= 0 && r.body.containsKey("totalPrice")) price = r.d("totalPrice");
            JSONObject fare = (JSONObject) r.body.clone();
            fare.remove("rectifyData");
            o.put("fare", fare);
            o.put("actualPrice", price);
            o.put("actualKm", r.d("actualKm"));
            o.put("tranportEndDate", System.currentTimeMillis());
            o.put("status", 9);
            JSONObject j = ok("status", 9);
            j.put("totalPrice", StubState.totalOf(o));
            return j;
        });
    }

    private JSONObject payment(JSONObject o, String kind) {
        for (JSONObject p : state.payments.values())
            if (o.getString("orderId").equals(p.getString("orderId")) && kind.equals(p.getString("kind")) && !p.getBooleanValue("paid")) return p;
        JSONObject p = new JSONObject();
        p.put("payId", "P" + System.nanoTime());
        p.put("orderId", o.getString("orderId"));
        p.put("kind", kind);
        p.put("feeNum", String.format("%.2f", StubState.totalOf(o)));
        p.put("paid", o.getIntValue("status") == 2);
        state.payments.put(p.getString("payId"), p);
        return p;
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject();
        for (String key : o.keySet())
            if (!key.equals("rejectedBy") && !key.equals("fare") && !key.equals("pushedTo")) v.put(key, o.get(key));
        return v;
    }

    private JSONObject orderDetail(Req r) {
        return orderOr(r, o -> {
            JSONObject j = ok();
            j.putAll(orderView(o));
            JSONObject fare = o.getJSONObject("fare") == null ? new JSONObject() : o.getJSONObject("fare");
            JSONObject c = new JSONObject();
            double total = StubState.totalOf(o);
            boolean paid = o.getIntValue("status") == 2;
            c.put("startPrice", fare.getDoubleValue("startPrice"));
            c.put("bottomPrice", fare.getDoubleValue("basicPrice"));
            c.put("mileagePrice", fare.getDoubleValue("totalMileagePrice"));
            c.put("timePrice", fare.getDoubleValue("totalTimePrice"));
            c.put("taximeterPrice", o.getDoubleValue("actualPrice"));
            c.put("roadBridgeFee", o.getDoubleValue("roadBridgeFee"));
            c.put("parkingFee", o.getDoubleValue("parkingFee"));
            c.put("totalPrice", total);
            c.put("payedPrice", paid ? total : 0);
            c.put("unPayPrice", paid ? 0 : total);
            c.put("priceShowsDifference", 0);
            j.put("chargeDetail", c);
            j.put("totalPrice", total);
            j.put("showPriceToDriver", 1);
            j.put("isRealOrBook", o.getIntValue("orderType") == 1 ? 1 : 2);
            j.put("arriveTips", "请在" + new SimpleDateFormat("HH:mm").format(new Date(o.getLongValue("bookDate"))) + "前到达上车点");
            j.put("rideManName", o.getString("customerName"));
            j.put("rideManPhone", o.getString("customerPhone"));
            j.put("orderTags", o.containsKey("orderTags") ? o.getJSONArray("orderTags") : new JSONArray());
            JSONObject invoice = new JSONObject(); // 发票照片：上传页地址（页面把照片传到 m/file/upload，busName invoicePhoto）
            invoice.put("uploadComplete", o.containsKey("invoicePhoto") ? 1 : 0);
            invoice.put("uploadInvoicePhotoLink", getBaseUrl() + "invoice/" + o.getString("orderId") + "?orderId=" + o.getString("orderId"));
            invoice.put("broadcast", "请上传发票");
            if (paid) j.put("invoicePhotoInfo", invoice);
            if (o.containsKey("flightNo")) j.put("flightInfo", flightBody(o));
            return j;
        });
    }

    private JSONObject printInfo(Req r, JSONObject me) {
        return orderOr(r, o -> {
            if (o.getIntValue("status") != 2 && o.getIntValue("status") != 9) return stateChanged(o);
            JSONObject fare = o.getJSONObject("fare") == null ? new JSONObject() : o.getJSONObject("fare");
            SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
            JSONObject rule = state.priceRule(o.getIntValue("cityId"));
            JSONObject j = ok();
            j.put("orderId", o.getString("orderId"));
            j.put("carNumber", o.getString("plate"));
            j.put("transportStartDate", o.getLongValue("tranportStartDate"));
            j.put("transportEndDate", o.getLongValue("tranportEndDate"));
            j.put("getIncarTime", hm.format(new Date(o.getLongValue("tranportStartDate"))));
            j.put("getOffTime", hm.format(new Date(o.getLongValue("tranportEndDate"))));
            j.put("acuralKm", o.getDoubleValue("actualKm"));
            j.put("waitMinute", fare.getDoubleValue("totalTime"));
            j.put("startPrice", String.format("%.2f", rule.getDoubleValue("startPrice")));
            j.put("unitPrice", String.format("%.2f", rule.getJSONArray("durations").getJSONObject(0).getDoubleValue("mileageUnitPrice")));
            j.put("printSumMoney", StubState.totalOf(o));
            j.put("increasePrice", o.getDoubleValue("increasePrice"));
            j.put("tollFee", StubState.round2(o.getDoubleValue("roadBridgeFee") + o.getDoubleValue("parkingFee")));
            j.put("orderPayStyle", o.getIntValue("payMethod") == 2 ? "现金" : "线上支付");
            return j;
        });
    }

    private JSONObject flightBody(JSONObject o) {
        JSONObject b = new JSONObject();
        b.put("flightNo", o.getString("flightNo"));
        b.put("flightState", o.getString("flightState") == null ? "计划" : o.getString("flightState"));
        b.put("flightDep", o.getString("flightDep") == null ? "北京" : o.getString("flightDep"));
        b.put("flightArr", o.getString("flightArr") == null ? "大连" : o.getString("flightArr"));
        b.put("flightDepAirport", b.getString("flightDep") + "机场");
        b.put("flightArrAirport", b.getString("flightArr") + "机场");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long arr = o.getLongValue("bookDate");
        b.put("flightArrtimePlanDate", f.format(new Date(arr)));
        b.put("flightArrtimeReadyDate", f.format(new Date(arr + o.getLongValue("flightDelayMs"))));
        b.put("flightDeptimePlanDate", f.format(new Date(arr - 2 * 3600000L)));
        return b;
    }

    private JSONObject flight(Req r) {
        return orderOr(r, o -> o.containsKey("flightNo") ? ok("body", flightBody(o)) : fail(1, "该订单没有航班信息"));
    }

    private static final int[] RUNNING = {1, 14, 11, 9};

    private static boolean running(JSONObject o) {
        for (int s : RUNNING) if (o.getIntValue("status") == s) return true;
        return false;
    }

    private JSONObject orderList(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONArray statusList = r.body.getJSONArray("statusList"), typeList = r.body.getJSONArray("typeList");
        List<JSONObject> all = new ArrayList<>();
        double amount = 0;
        List<JSONObject> mine = state.ordersOf(me.getString("phone"));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JSONObject o = mine.get(i);
            boolean match;
            // statusList / typeList 是筛选栏的类别：状态 1 已完成 2 进行中 3 已取消；类型 4 接送机 6 代人叫车 1 协议价 7 企业用户 2 普通（其他值不筛选）
            if (statusList != null && !statusList.isEmpty()) match = statusList.contains(running(o) ? 2 : o.getIntValue("status") == 3 ? 3 : 1);
            else if (r.i("status") == 2) match = running(o);
            else match = !running(o);
            boolean typed = false;
            for (int t : new int[]{1, 2, 4, 6, 7}) typed |= typeList != null && typeList.contains(t);
            if (typed && !typeList.contains(o.containsKey("flightNo") ? 4 : 2)) match = false;
            if (!match) continue;
            JSONObject v = orderView(o);
            v.put("totalPrice", StubState.totalOf(o));
            v.put("isAssignmentOrder", 0);
            v.put("orderTags", o.containsKey("orderTags") ? o.getJSONArray("orderTags") : new JSONArray());
            all.add(v);
            amount += StubState.totalOf(o);
        }
        JSONObject j = ok("data", StubState.page(all, r.i("pageNum"), r.i("pageSize")));
        j.put("orderCount", all.size());
        j.put("totalAmount", StubState.round2(amount));
        return j;
    }

    private JSONObject proceedOrder(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        for (JSONObject o : state.ordersOf(me.getString("phone"))) {
            int s = o.getIntValue("status");
            if (s == 14 || s == 11 || s == 9) {
                JSONObject j = ok("orderId", o.getString("orderId"));
                j.put("status", s);
                j.put("forPeopleCallCar", o.getIntValue("forPeopleCallCar"));
                j.put("preChargeStatus", o.getIntValue("preChargeStatus"));
                return j;
            }
        }
        return fail(1, "没有进行中的订单");
    }

    private JSONObject tripCount(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        int n = 0;
        for (JSONObject o : state.ordersOf(me.getString("phone"))) if (running(o)) n++;
        JSONObject data = new JSONObject();
        data.put("count", n);
        return ok("data", data);
    }

    private JSONObject valuationData(Req r, JSONObject me) {
        JSONObject o = state.orders.get(r.s("orderId"));
        int city = o != null ? o.getIntValue("cityId") : me != null ? me.getIntValue("cityId") : 0;
        return ok("data", state.priceRule(city));
    }

    private JSONObject valuationParam(Req r, JSONObject me) {
        JSONObject o = state.orders.get(r.s("orderId"));
        JSONObject rule = state.priceRule(o != null ? o.getIntValue("cityId") : me != null ? me.getIntValue("cityId") : 0);
        JSONObject p = new JSONObject();
        JSONObject normal = rule.getJSONArray("durations").getJSONObject(0);
        p.put("packagePrice", rule.getDoubleValue("startPrice"));
        p.put("bottomPrice", rule.getDoubleValue("basicPrice"));
        p.put("packageMileage", rule.getDoubleValue("packageMileage"));
        p.put("packageTime", rule.getIntValue("packageTime"));
        p.put("mileageUnitPrice", normal.getDoubleValue("mileageUnitPrice"));
        p.put("timeUnitPrice", normal.getDoubleValue("timeUnitPrice"));
        p.put("backMileage", rule.getDoubleValue("longDistance"));
        p.put("backMileageExtraUnitPrice", normal.getDoubleValue("longDistanceUnitPrice"));
        int peak = 0;
        for (Object x : rule.getJSONArray("durations")) {
            JSONObject d = (JSONObject) x;
            if (d.getIntValue("isPeak") != 1) continue;
            String suffix = peak++ == 0 ? "" : "2";
            p.put("peakStartTime" + suffix, d.getString("startTime"));
            p.put("peakEndTime" + suffix, d.getString("endTime"));
            p.put("peakTimeExtraUnitPrice", StubState.round2(d.getDoubleValue("timeUnitPrice") - normal.getDoubleValue("timeUnitPrice")));
        }
        return ok("data", p);
    }

    private JSONObject cardTrade(Req r) {
        JSONObject o = state.orders.get(r.s("orderId"));
        JSONObject t = (JSONObject) r.body.clone();
        t.put("receivedAt", System.currentTimeMillis());
        state.printed.add(t);
        if (o != null && o.getIntValue("status") == 9) state.settle(o, 4);
        return ok();
    }

    // ---------------- money ----------------

    private double frozen(String phone) {
        double f = 0;
        for (JSONObject e : state.ledgerOf(phone)) if (e.getIntValue("type") == 2 && e.getIntValue("withdrawalStatus") == 1) f += e.getDoubleValue("money");
        return StubState.round2(f);
    }

    private JSONObject bankInfo(JSONObject me) {
        JSONObject c = me.getJSONObject("bankCard");
        if (c == null) return null;
        JSONObject b = (JSONObject) c.clone();
        String n = c.getString("cardNumber");
        String tail = n.length() > 4 ? n.substring(n.length() - 4) : n;
        b.put("bankNumber", tail);
        b.put("bankNameWithTailNumber", c.getString("bankName") + "(" + tail + ")");
        b.put("cardType", 1);
        b.put("brokerage", 0);
        b.put("brokerageNote", "提现免手续费");
        return b;
    }

    private JSONObject accountInfo(JSONObject me) {
        String phone = me.getString("phone");
        JSONObject a = new JSONObject();
        a.put("balance", state.balance(phone));
        a.put("money", state.balance(phone));
        a.put("freezeMoney", frozen(phone));
        a.put("canWithdrawal", 1);
        a.put("withdrawalDay", 0);
        a.put("carType", me.getIntValue("carType"));
        a.put("comingAmount", state.incomeSince(phone, StubState.startOfToday()));
        a.put("withdrawalTipsLink", getBaseUrl() + "web/withdrawal.html");
        a.put("aliPay", me.getJSONObject("alipay") == null ? "" : me.getJSONObject("alipay").getString("account"));
        a.put("wxPay", me.getJSONObject("wechat") == null ? "" : me.getJSONObject("wechat").getString("account"));
        a.put("selfOrNot", "1");
        a.put("bankAccountInfo", bankInfo(me));
        List<JSONObject> l = state.ledgerOf(phone);
        for (JSONObject e : l) if (e.getIntValue("type") == 2) { a.put("lastWithdrawalStatus", e.getIntValue("withdrawalStatus")); break; }
        return a;
    }

    private JSONObject balance(JSONObject me) {
        JSONObject j = ok();
        j.putAll(accountInfo(me));
        return j;
    }

    private JSONObject bills(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONArray cats = r.body.getJSONArray("categories");
        int year = r.i("year"), month = r.i("month");
        List<JSONObject> all = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (JSONObject e : state.ledgerOf(me.getString("phone"))) {
            c.setTimeInMillis(e.getLongValue("createDate"));
            if (year > 0 && c.get(Calendar.YEAR) != year) continue;
            if (month > 0 && c.get(Calendar.MONTH) + 1 != month) continue;
            String cat = e.getIntValue("type") == 2 ? "Withdrawal" : "InCome";
            // 当天的订单收入为入账中（与 comingAmount 一致），提现 withdrawalStatus 1 处理中
            String trade = e.getIntValue("type") == 2 ? (e.getIntValue("withdrawalStatus") == 1 ? "TRADING" : "SUCCESS")
                    : e.getLongValue("createDate") >= StubState.startOfToday() ? "TRADING" : "SUCCESS";
            if (cats != null && !cats.isEmpty() && !cats.contains(cat)) continue;
            if (r.s("tradeStatus") != null && !r.s("tradeStatus").isEmpty() && !r.s("tradeStatus").equals(trade)) continue;
            JSONObject b = new JSONObject();
            b.put("ID", e.getIntValue("id"));
            b.put("id", e.getIntValue("id"));
            b.put("amount", e.getDoubleValue("money"));
            b.put("category", cat);
            b.put("type", cat);
            b.put("name", e.getString("typeStr"));
            b.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.getLongValue("createDate"))));
            b.put("inOutStatus", e.getIntValue("outInStatus") == 1 ? "IN" : "OUT");
            b.put("orderId", e.getString("orderId"));
            b.put("remark", e.getString("description"));
            b.put("tradeStatus", trade);
            b.put("withdrawalId", e.getIntValue("type") == 2 ? e.getString("id") : null);
            all.add(b);
        }
        int offset = r.i("offset"), limit = r.i("limit") <= 0 ? 10 : r.i("limit");
        int to = Math.min(all.size(), offset + limit);
        JSONObject data = new JSONObject();
        data.put("bills", new ArrayList<>(all.subList(Math.min(offset, all.size()), to)));
        data.put("nextOffset", to);
        data.put("counts", all.size());
        data.put("left", all.size() - to);
        return ok("data", data);
    }

    private JSONObject freezeFlow(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : state.ledgerOf(me.getString("phone"))) if (e.getIntValue("type") == 2 && e.getIntValue("withdrawalStatus") == 1) l.add(e);
        return ok("data", StubState.page(l, r.i("pageNum"), r.i("pageSize")));
    }

    private JSONObject monthRevenue(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        String month = r.s("date") == null || r.s("date").isEmpty() ? new SimpleDateFormat("yyyy-MM").format(new Date()) : r.s("date");
        SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM"), f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONArray list = new JSONArray();
        double sum = 0;
        for (JSONObject e : state.ledgerOf(me.getString("phone"))) {
            Date d = new Date(e.getLongValue("createDate"));
            if (!month.startsWith(ym.format(d)) && !ym.format(d).startsWith(month)) continue;
            JSONObject x = (JSONObject) e.clone();
            x.put("createDate", String.valueOf(e.getLongValue("createDate")));
            x.put("description", e.getString("description") == null ? f.format(d) : e.getString("description"));
            list.add(x);
            if (e.getIntValue("type") == 1) sum += e.getDoubleValue("money");
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("balance", StubState.round2(sum));
        return ok("data", data);
    }

    private JSONObject withdraw(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        String phone = me.getString("phone");
        double money = r.d("money");
        if (money <= 0) return fail(1, "请输入提现金额");
        if (me.getJSONObject("bankCard") == null && me.getJSONObject("alipay") == null) return fail(1, "请先绑定银行卡");
        if (money > state.balance(phone)) return fail(1, "提现金额超过可提现余额");
        if (!state.useSmsCode(phone, r.s("code"))) return fail(1, "验证码错误");
        JSONObject e = state.record(phone, 2, money, 2, "提现");
        e.put("description", me.getJSONObject("bankCard") != null ? bankInfo(me).getString("bankNameWithTailNumber") : "支付宝");
        JSONObject j = ok("balance", state.balance(phone));
        j.put("withdrawalId", e.getIntValue("id"));
        return j;
    }

    static String bankName(String n) {
        if (n == null) return "";
        if (n.startsWith("6222") || n.startsWith("6212")) return "工商银行";
        if (n.startsWith("6227") || n.startsWith("6217")) return "建设银行";
        if (n.startsWith("6228")) return "农业银行";
        if (n.startsWith("6216") || n.startsWith("6013")) return "中国银行";
        if (n.startsWith("6225") || n.startsWith("6214")) return "招商银行";
        return "银联卡";
    }

    private JSONObject bindCard(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        String n = r.s("bankCardNumber") == null ? "" : r.s("bankCardNumber").replace(" ", "");
        if (!n.matches("\\d{15,19}")) return fail(1, "银行卡号不正确");
        JSONObject c = new JSONObject();
        c.put("cardNumber", n);
        c.put("accountName", r.s("accountName") != null ? r.s("accountName") : me.getString("name"));
        c.put("bankName", r.s("bankName") != null && !r.s("bankName").isEmpty() ? r.s("bankName") : bankName(n));
        me.put("bankCard", c);
        return ok("bankName", c.getString("bankName"));
    }

    /** type 1 支付宝 2 微信 */
    private JSONObject bindPayout(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        if (r.s("account") == null || r.s("account").isEmpty()) return fail(1, "请输入账号");
        JSONObject acc = new JSONObject();
        acc.put("account", r.s("account"));
        acc.put("accountName", r.s("accountName"));
        acc.put("verified", true);
        me.put(r.i("type") == 2 ? "wechat" : "alipay", acc);
        return ok();
    }

    private JSONObject unbindPayout(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        if (!state.passwordMatches(me, r.s("password"))) return fail(1, "密码错误");
        if (!state.useSmsCode(me.getString("phone"), r.s("code"))) return fail(1, "验证码错误");
        me.remove(r.i("type") == 2 ? "wechat" : "alipay");
        return ok();
    }

    // ---------------- profile ----------------

    private JSONObject announcements(Req r, JSONObject me) {
        int city = r.body.containsKey("cityId") ? r.i("cityId") : me == null ? 0 : me.getIntValue("cityId");
        List<JSONObject> l = new ArrayList<>();
        for (Object o : state.seed.getJSONArray("announcements")) {
            JSONObject a = (JSONObject) ((JSONObject) o).clone();
            String content = a.getString("content");
            a.put("summary", content.length() > 30 ? content.substring(0, 30) : content);
            a.put("startDate", StubState.startOfToday() - a.getLongValue("id") * 24 * 3600000L);
            a.put("url", dictValue("大众公告明细", null) + a.getIntValue("id"));
            if ((city == 0 || a.getIntValue("cityId") == city) && (!r.body.containsKey("status") || a.getIntValue("status") == r.i("status"))) l.add(a);
        }
        return ok("data", StubState.page(l, r.i("pageNum"), r.i("pageSize")));
    }

    private JSONObject bellMessages(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        List<JSONObject> l = new ArrayList<>();
        for (int i = state.messages.size() - 1; i >= 0; i--)
            if (me.getString("phone").equals(state.messages.get(i).getString("phone"))) l.add(state.messages.get(i));
        return ok("data", StubState.page(l, r.i("pageNum"), r.i("pageSize")));
    }

    private JSONObject integral(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONObject j = ok();
        double p = me.getDoubleValue("points");
        j.put("pointsAvailable", p);
        double used = 0;
        for (JSONObject e : state.exchanges) if (me.getString("phone").equals(e.getString("payUser"))) used += e.getDoubleValue("points") * e.getIntValue("num");
        j.put("pointsSum", p + used);
        j.put("level", 1 + (int) ((p + used) / 1000));
        j.put("name", me.getString("name"));
        j.put("headPic", me.getString("headPic"));
        return j;
    }

    private List<JSONObject> goodsList() {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : state.seed.getJSONArray("goods")) l.add((JSONObject) o);
        return l;
    }

    private JSONObject goods(String id) {
        for (JSONObject g : goodsList()) if (g.getString("goodsId").equals(id)) return g;
        return null;
    }

    private JSONObject goodsDetail(Req r, JSONObject me) {
        JSONObject g = goods(r.s("goodsId"));
        if (g == null) return fail(1, "商品不存在");
        JSONObject j = ok();
        j.putAll(g);
        return j;
    }

    private JSONObject exchange(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONObject g = goods(r.s("goodsId"));
        if (g == null) return fail(1, "商品不存在");
        int num = Math.max(1, r.i("exchangeNum"));
        double cost = g.getDoubleValue("points") * num;
        if (g.getIntValue("validNum") < num) return fail(1, "商品库存不足");
        if (me.getDoubleValue("points") < cost) return fail(1, "积分不足");
        me.put("points", me.getDoubleValue("points") - cost);
        g.put("validNum", g.getIntValue("validNum") - num);
        JSONObject e = new JSONObject();
        e.put("orderId", state.exchanges.size() + 1);
        e.put("goodsId", g.getIntValue("goodsId"));
        e.put("name", g.getString("name"));
        e.put("filePath", g.getString("filePath"));
        e.put("goodsDescription", g.getString("description"));
        e.put("description", g.getString("description"));
        e.put("startDate", g.getLongValue("startDate"));
        e.put("endDate", g.getLongValue("endDate"));
        e.put("points", g.getDoubleValue("points"));
        e.put("num", num);
        e.put("payUser", me.getString("phone"));
        e.put("receiver", r.s("receiver"));
        e.put("receiverPhone", r.s("receiverPhone"));
        e.put("receiverAddress", r.s("receiverAdress"));
        e.put("status", 0);
        e.put("createDate", System.currentTimeMillis());
        state.exchanges.add(e);
        return ok("pointsAvailable", me.getDoubleValue("points"));
    }

    private JSONObject exchangeList(Req r, JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        List<JSONObject> l = new ArrayList<>();
        for (int i = state.exchanges.size() - 1; i >= 0; i--)
            if (me.getString("phone").equals(state.exchanges.get(i).getString("payUser"))) l.add(state.exchanges.get(i));
        return ok("data", StubState.page(l, r.i("pageNum"), r.i("pageSize")));
    }

    private long onlineMs(JSONObject me, long from, long to) {
        long ms = 0;
        JSONArray s = me.getJSONArray("workSessions");
        List<long[]> all = new ArrayList<>();
        if (s != null) for (Object o : s) {
            JSONArray a = o instanceof JSONArray ? (JSONArray) o : JSON.parseArray(JSON.toJSONString(o));
            all.add(new long[]{a.getLongValue(0), a.getLongValue(1)});
        }
        if (me.getIntValue("isWork") == 1) all.add(new long[]{me.getLongValue("workSince"), System.currentTimeMillis()});
        for (long[] a : all) ms += Math.max(0, Math.min(a[1], to) - Math.max(a[0], from));
        return ms;
    }

    private String acceptRate(JSONObject me) {
        int g = me.getIntValue("grabbed"), x = me.getIntValue("rejected");
        return g + x == 0 ? "0%" : Math.round(100.0 * g / (g + x)) + "%";
    }

    private int completedBetween(JSONObject me, long from, long to) {
        int n = 0;
        for (JSONObject o : state.ordersOf(me.getString("phone")))
            if (o.getIntValue("status") == 2 && o.getLongValue("finishDate") >= from && o.getLongValue("finishDate") < to) n++;
        return n;
    }

    private int rankOf(JSONObject me) {
        int mine = completedBetween(me, 0, Long.MAX_VALUE), rank = 1;
        for (JSONObject d : state.drivers.values()) if (d != me && completedBetween(d, 0, Long.MAX_VALUE) > mine) rank++;
        return rank;
    }

    private JSONObject operationData(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        long today = StubState.startOfToday(), now = System.currentTimeMillis();
        JSONObject j = ok();
        j.put("orderCompleteCounts", String.valueOf(completedBetween(me, today, Long.MAX_VALUE)));
        j.put("onlineTime", String.format("%.1f", onlineMs(me, today, now) / 3600000.0));
        j.put("acceptOrderRate", acceptRate(me));
        j.put("currentRank", String.valueOf(rankOf(me)));
        j.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        j.put("isSign", String.valueOf(me.getIntValue("isSign"))); // 0 未签约 1 已签约
        return j;
    }

    /** 最近若干天的每日数值（在线时长 / 接单率 / 完成单数），分页 pageNo,pageSize */
    private JSONObject perDay(Req r, JSONObject me, String listKey, String valueKey) {
        if (me == null) me = state.drivers.get(r.s("carUserPhone"));
        if (me == null) return fail(1, "该手机号未注册");
        int pageNo = r.i("pageNo") > 0 ? r.i("pageNo") : r.i("pageNum");
        int size = r.i("pageSize") <= 0 ? 10 : r.i("pageSize");
        long day = 24 * 3600000L, today = StubState.startOfToday();
        JSONArray a = new JSONArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = (Math.max(pageNo, 1) - 1) * size; i < Math.max(pageNo, 1) * size && i < 30; i++) {
            long from = today - i * day;
            JSONObject e = new JSONObject();
            e.put("workDate", f.format(new Date(from)));
            if (valueKey.equals("workTime")) e.put(valueKey, String.format("%.1f", onlineMs(me, from, from + day) / 3600000.0));
            else if (valueKey.equals("acceptOrderRank")) e.put(valueKey, acceptRate(me));
            else e.put(valueKey, String.valueOf(completedBetween(me, from, from + day)));
            a.add(e);
        }
        return ok(listKey, a);
    }

    private JSONObject rank(JSONObject me) {
        if (me == null) return fail(1, "该手机号未注册");
        JSONArray a = new JSONArray();
        JSONObject e = new JSONObject();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        e.put("month", new SimpleDateFormat("yyyy-MM").format(c.getTime()));
        c.set(Calendar.DAY_OF_MONTH, 1);
        e.put("startDate", f.format(c.getTime()));
        e.put("endDate", f.format(new Date()));
        e.put("orderRateRank", String.valueOf(rankOf(me)));
        a.add(e);
        return ok("carUserOrderRateRankDtos", a);
    }

    // ======================== admin over HTTP (start command, manual runs) ========================

    private JSONObject admin(String what, Req r) {
        switch (what) {
            case "createOrder": {
                JSONObject spec = (JSONObject) r.body.clone();
                String phone = (String) spec.remove("phone");
                if (phone == null || !state.drivers.containsKey(phone)) return fail(1, "司机不存在");
                return ok("data", createOrder(phone, spec.isEmpty() ? null : spec));
            }
            case "smsCode":
                return ok("code", lastSmsCode(r.s("phone")));
            case "markPaid":
                return markPaid(r.s("id")) ? ok() : fail(1, "支付单不存在");
            case "flightState":
                setFlightState(r.s("orderId"), r.s("flightState"), r.i("delayMinutes"));
                return ok();
            case "cancelOrder":
                cancelOrder(r.s("orderId"));
                return ok();
            case "approve":
                approve(r.s("phone"));
                return ok();
            case "addDriver":
                return ok("data", addDriver(r.s("phone"), r.s("password"), !"false".equals(r.s("active"))));
            case "message": {
                JSONObject m = new JSONObject();
                m.put("id", state.messages.size() + 1);
                m.put("phone", r.s("phone"));
                m.put("title", r.s("title"));
                m.put("content", r.s("content"));
                m.put("description", r.s("content"));
                m.put("createDate", System.currentTimeMillis());
                state.messages.add(m);
                JSONObject data = new JSONObject();
                data.put("orderId", "");
                data.put("title", r.s("title"));
                data.put("body", r.s("content"));
                data.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                push(r.s("phone"), "2", data);
                return ok("data", m);
            }
            case "push":
                push(r.s("phone"), r.s("bizType"), r.body.getJSONObject("bizData"));
                return ok();
            case "state": {
                JSONObject j = ok();
                j.put("drivers", state.drivers.values());
                j.put("orders", state.orders.values());
                j.put("ledger", state.ledger);
                j.put("payments", state.payments.values());
                j.put("feedbacks", state.feedbacks);
                j.put("gps", state.gpsFixes.size());
                j.put("files", state.files.keySet());
                j.put("mqttSent", mqtt.sent);
                return j;
            }
            default:
                return fail(1, "unknown admin call " + what);
        }
    }
}

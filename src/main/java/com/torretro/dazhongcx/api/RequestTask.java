/*
 * Sends one JSON request off the main thread through HttpPostClient and routes the reply on the
 * main thread. sendRequest takes a URL and a JSON body string. It nests the body beside a "head"
 * object of device, app and session values plus a signed check value, then posts the result.
 * handleResult parses the reply and takes one of three paths: an update check when the reply has a
 * "dec" key, a return to login when success is -2, and otherwise the caller's StringCallback.
 * Cancelling the task sets the client's flag so reading stops.
 */
package com.torretro.dazhongcx.api;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.update.UpdateManager;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.util.DeviceIdUtils;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.callback.StringCallback;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sign.SignUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RequestTask extends AsyncTask<String, Integer, String> {
    private final String tag = getClass().getSimpleName();
    /**
     * These fields are static and every constructor overwrites them, so all tasks send the values
     * read by the most recently created task.
     */
    private static String appId;
    private static String screenWidth;
    private static String screenHeight;
    private static String mobileOs;
    private static String appVersion;
    private StringCallback listener;
    private Context context;
    private HttpPostClient client;
    private boolean showLoading;
    private static String phone;
    private Integer cid;

    /**
     * Device and session values are read here, on the constructing thread, not when the request
     * runs. The listener must be non-null by the time the reply arrives, or handleResult throws.
     */
    public RequestTask(Context context, StringCallback listener,
                       boolean showLoading) {
        this.context = context;
        this.listener = listener;
        this.showLoading = showLoading;
        appId = ClickUtils.getAppId(context);
        screenWidth = ClickUtils.getScreenWidth(context) + "";
        screenHeight = ClickUtils.getScreenHeight(context) + "";
        mobileOs = "android" + ClickUtils.getOsVersion();
        appVersion = ClickUtils.getAppVersion(context);
        phone = UserSession.getInstance().getPhone();
        cid = DriverDataManager.getInstance().getCid();
        client = new HttpPostClient();
    }

    @Override
    protected String doInBackground(String... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (context != null && showLoading) {
            // no loading dialog is shown before the request
        }
    }

    /**
     * Builds a request of the form {"head": {...}, "body": <content parsed as a JSON object>}.
     */
    private JSONObject buildRequestBody(String content) {
        JSONObject jbody = JSONObject.parseObject(content);
        Locale locale = Locale.getDefault();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        final Calendar cal = Calendar.getInstance();
        // The timestamp is formatted once and used both as "de" and inside the "cd" signature, so
        // both carry the same time.
        String date = myFmt.format(cal.getTime());

        JSONObject jhead = new JSONObject();
        jhead.put("screeny", screenHeight);
        jhead.put("screenx", screenWidth);
        jhead.put("mos", mobileOs);
        jhead.put("ver", appVersion);
        jhead.put("de", date);
        jhead.put("aid", appId);
        jhead.put("phone", phone);
        jhead.put("businessType", 1);
        // The signed input joins date, appId and mobileOs in that order. The server can rebuild it
        // from the "de", "aid" and "mos" fields of the same head.
        jhead.put("cd", SignUtil.signWithOptionalKey(date + appId + mobileOs, false));
        jhead.put("imei", DeviceIdUtils.getDeviceId());
        jhead.put("id", cid);

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("head", jhead);
        jsonBody.put("body", jbody);

        Logger.d(tag, jsonBody.toJSONString());
        return jsonBody;
    }

    /**
     * params[0] is the URL. params[1], when present, is the body JSON string; otherwise null is
     * handed to buildRequestBody.
     */
    protected String sendRequest(String... params) {
        String url = params[0];
        String body = null;
        if (params.length > 1) {
            body = params[1];
        }
        JSONObject jsonBody = buildRequestBody(body);
        return client.post(url, jsonBody);
    }

    /**
     * The loading dialog is dismissed before parsing. It therefore closes even when the reply is
     * not JSON and the method returns without calling the listener.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (null == listener) {
            throw new NullPointerException("没有定义用于处理结果的监听器");
        }
        if (context != null && showLoading) {
            LoadingDialog.getInstance().dismiss();
        }
        JSONObject jResult;
        try {
            jResult = JSON.parseObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The branch order decides precedence: a reply with "dec" starts the update check even if
        // success is -2. Neither of the first two branches reaches the listener. Example:
        // {"success":"-2"} gives getIntValue -2, so the login screen opens and every activity is
        // finished. The client's failure text has success "-1" and therefore goes to the listener.
        if (jResult.containsKey("dec") && context != null) {
            UpdateManager.getInstance(context, jResult).checkUpdate();
        } else if (jResult.getIntValue("success") == -2) {
            LoginActivity.start(context);
            BaseApp.getBaseApplication().getAppManager().finishAllActivity();
        } else {
            listener.onResult(result);
        }
    }

    /**
     * Setting the client's flag makes post stop reading before its next line.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        client.setCancelled(true);
    }
}

package com.evtarix.basebusiness.pay.wxpay;

import android.content.Intent;
import android.text.TextUtils;

import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.Payment;
import com.evtarix.basebusiness.pay.PaymentCallback;
import com.tencent.a.b.g.b;
import com.tencent.a.b.g.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a pay request from the server JSON and ends the activity with a status. The codes match
 * AlipayHandler: 1 success, 0 cancelled, -1 failed, -2 platform unavailable, -4 unknown.
 */
public class WxPayHandler implements Payment, b {

    private PayActivity activity;
    private com.tencent.a.b.g.a_2 wxApi;

    private String payJson;

    public WxPayHandler(PayActivity activity, String payJson) {
        this.activity = activity;
        wxApi = c.a(this.activity,null);
        wxApi.a(activity.getIntent(),this);
        this.payJson = payJson;
    }

    /**
     * Hands a later intent and this handler to wxApi, as the constructor does with the launch
     * intent. Nothing happens when wxApi is null.
     */
    public void setIntent(Intent intent) {
        if (wxApi != null) wxApi.a(intent,this);
    }


    @Override
    public void setCallBack(PaymentCallback callback) {
    }

    @Override
    public void start() {
        // Fails fast with -2 and the same text used for response code -5, so no request is built.
        if (!isWxAvailable()) {
            notifyResult(-2, "无法初始化支付平台", "");
            return;
        }

        com.tencent.a.b.f.a_2 req;
        try {
            // getString throws if any of appId, partnerId, prepayId, nonceStr, timeStamp or sign
            // is missing, which ends the flow with -4.
            JSONObject pairs = new JSONObject(payJson);
            req = new com.tencent.a.b.f.a_2();
            req.c = pairs.getString("appId");
            req.d = pairs.getString("partnerId");
            req.e = pairs.getString("prepayId");
            // This value is a fixed literal, not read from payJson.
            req.h = "Sign=WXPay";
            req.f = pairs.getString("nonceStr");
            req.g = pairs.getString("timeStamp");
            req.i = pairs.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(-4, "unknow error!", "");
            return;
        }

        setIntent(activity.getIntent());
        wxApi.a(req.c);
        wxApi.a(req);
    }

    @Override
    public String getVersion() {
        if (wxApi != null) return wxApi.getWXAppSupportAPI()+"";
        else return "";
    }

    @Override
    public void a(com.tencent.a.b.d.a_2 baseReq) {

    }


    @Override
    public void a(com.tencent.a.b.d.b baseResp) {
        // Only responses whose getType() is 5 are handled. Any other response is ignored and the
        // activity stays open.
        if (baseResp.getType() == 5) {
            int status;
            String msg = null;
            // Codes -1, -3 and -4 all become failure (-1). Each branch substitutes its own default
            // text when the message is empty. Success leaves msg null.
            switch (baseResp.a) {
                case -1:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.b) ? "支付失败" : baseResp.b;
                    break;

                case -3:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.b) ? "支付失败" : baseResp.b;
                    break;

                case -4:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.b) ? "支付失败" : baseResp.b;
                    break;

                case -2:
                    status = 0;
                    msg = TextUtils.isEmpty(baseResp.b) ? "取消支付" : baseResp.b;
                    break;

                case -5:
                    status = -2;
                    msg = TextUtils.isEmpty(baseResp.b) ? "无法初始化支付平台" : baseResp.b;
                    break;

                case 0:
                    status = 1;
                    break;

                default:
                    status = -4;
                    msg = TextUtils.isEmpty(baseResp.b) ? "unknow error!" : baseResp.b;
                    break;
            }

            notifyResult(status, msg, resultToJson(baseResp));
        }
    }


    public void notifyResult(int status, String msg, String result) {
        // A result is delivered only while the activity exists and is not already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finishWithResult(status, msg, result);
        }
    }

    public boolean isWxAvailable() {
        if (wxApi != null) return wxApi.a();
        return false;
    }


    /**
     * Keys are errCode, errStr, transaction, openId and type. org.json drops a key whose value is
     * null. If put fails, whatever was added so far is returned.
     */
    private String resultToJson(com.tencent.a.b.d.b resp) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errCode", resp.a);
            obj.put("errStr", resp.b);
            obj.put("transaction", resp.c);
            obj.put("openId", resp.d);
            obj.put("type", resp.getType());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return obj.toString();
        }
    }

}

/*
 * Sends a WeChat Pay request built from a JSON order and turns the WeChat response into the same
 * integer statuses used by the Alipay handler: 1 for success, 0 for cancel, -1 for failure, -2
 * when the platform can't be initialised, and -4 for unknown. The result is handed to the activity
 * through `finishWithResult`. The constructor and `setIntent` pass intents to `handleIntent` with
 * this object as the handler, which is how responses reach `onResp`. `start` checks that WeChat is
 * installed, builds a `PayReq`, registers the app id and sends the request.
 */
package com.evtarix.basebusiness.pay.wxpay;

import android.content.Intent;
import android.text.TextUtils;

import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.Payment;
import com.evtarix.basebusiness.pay.PaymentCallback;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHandler implements Payment, IWXAPIEventHandler {

    private PayActivity activity;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    private String payJson;

    public WxPayHandler(PayActivity activity, String payJson) {
        this.activity = activity;
        // The API is created without an app id. The id is registered later in `start` from the
        // order JSON.
        wxApi = WXAPIFactory.createWXAPI(this.activity,null);
        // Handles the intent that launched the activity, so a response carried by it is delivered
        // to `onResp`.
        wxApi.handleIntent(activity.getIntent(),this);
        this.payJson = payJson;
    }

    /**
     * Callers pass intents that the activity receives later. This does nothing when the API object
     * is missing.
     */
    public void setIntent(Intent intent) {
        if (wxApi != null) wxApi.handleIntent(intent,this);
    }


    @Override
    public void setCallBack(PaymentCallback callback) {
    }

    @Override
    public void start() {
        // Without WeChat installed, this reports -2 and returns before the JSON is parsed.
        if (!isWxAvailable()) {
            notifyResult(-2, "无法初始化支付平台", "");
            return;
        }

        com.tencent.mm.opensdk.modelpay.PayReq req;
        try {
            // The JSON must be valid and contain `appId`, `partnerId`, `prepayId`, `nonceStr`,
            // `timeStamp` and `sign`. If any key is missing, `getString` throws and the result is
            // -4. `packageValue` is always the fixed string.
            JSONObject pairs = new JSONObject(payJson);
            req = new com.tencent.mm.opensdk.modelpay.PayReq();
            req.appId = pairs.getString("appId");
            req.partnerId = pairs.getString("partnerId");
            req.prepayId = pairs.getString("prepayId");
            req.packageValue = "Sign=WXPay";
            req.nonceStr = pairs.getString("nonceStr");
            req.timeStamp = pairs.getString("timeStamp");
            req.sign = pairs.getString("sign");
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(-4, "unknow error!", "");
            return;
        }

        // The current intent is handled again, then the app id is registered before `sendReq`,
        // since the request needs a registered app.
        setIntent(activity.getIntent());
        wxApi.registerApp(req.appId);
        wxApi.sendReq(req);
    }

    @Override
    public String getVersion() {
        // The integer supported-API level is returned as text. With no API object it returns an
        // empty string.
        if (wxApi != null) return wxApi.getWXAppSupportAPI()+"";
        else return "";
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {

    }


    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        // Only responses whose type is 5 are handled. All others are ignored.
        if (baseResp.getType() == 5) {
            int status;
            String msg = null;
            // Error codes -1, -3 and -4 give failure (-1), -2 gives cancel (0), -5 gives -2, 0
            // gives success (1), and any other code gives -4. A non-empty `errStr` replaces the
            // default text. For example, -2 with an empty `errStr` becomes `(0, "取消支付", json)`.
            // Success keeps a null message.
            switch (baseResp.errCode) {
                case -1:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "支付失败" : baseResp.errStr;
                    break;

                case -3:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "支付失败" : baseResp.errStr;
                    break;

                case -4:
                    status = -1;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "支付失败" : baseResp.errStr;
                    break;

                case -2:
                    status = 0;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "取消支付" : baseResp.errStr;
                    break;

                case -5:
                    status = -2;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "无法初始化支付平台" : baseResp.errStr;
                    break;

                case 0:
                    status = 1;
                    break;

                default:
                    status = -4;
                    msg = TextUtils.isEmpty(baseResp.errStr) ? "unknow error!" : baseResp.errStr;
                    break;
            }

            notifyResult(status, msg, resultToJson(baseResp));
        }
    }


    public void notifyResult(int status, String msg, String result) {
        // A result is only delivered while the activity exists and isn't finishing, so later
        // responses are dropped.
        if (activity != null && !activity.isFinishing()) {
            activity.finishWithResult(status, msg, result);
        }
    }

    public boolean isWxAvailable() {
        // Reports false when no API object was created.
        if (wxApi != null) return wxApi.isWXAppInstalled();
        return false;
    }


    /**
     * Builds the raw response as JSON for the result string. `JSONObject.put` with a null value
     * removes the key, so null fields are left out. If an exception occurs, whatever was already
     * added is returned.
     */
    private String resultToJson(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errCode", resp.errCode);
            obj.put("errStr", resp.errStr);
            obj.put("transaction", resp.transaction);
            obj.put("openId", resp.openId);
            obj.put("type", resp.getType());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return obj.toString();
        }
    }

}

/*
 * Base callback that reads a raw response body as text, parses it as a JSON object and decides
 * where it goes. Bodies with a dec key trigger the update check and stop there; success codes -1
 * and -2 send the user to the login screen and close all activities; every other body reaches the
 * subclass's onSuccessResponse as the original string. Network errors dismiss the loading dialog
 * and then call onErrorFinished.
 */
package com.torretro.dazhongcx.api.service.callback;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.update.UpdateManager;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.ToastUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 自动解析的BaseResponseCallback<ResponseBody>。
 *
 * @see BaseResponseCallback
 */
public abstract class ApiResponseCallback extends BaseResponseCallback<ResponseBody> {

    private Context context;

    public ApiResponseCallback(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onData(ResponseBody responseBody) {
        try {
            String responses = responseBody.string();
            JSONObject response = JSON.parseObject(responses);

            // With a null context the update check is skipped and the body falls through to the
            // success code test.
            if (response.containsKey("dec") && context != null) {
                UpdateManager.getInstance(context, response).checkUpdate();
                return;
            }

            //Token失效返回登录页面
            if (response.getIntValue("success") != -2 && response.getIntValue("success") != -1) {
                onSuccessResponse(responses);
            } else {
                LoginActivity.start(context);
                ToastUtils.showToast("身份认证信息已过期，请重新登录");
                BaseApp.getBaseApplication().getAppManager().finishAllActivities();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable t) {
        // The base error handling runs first, then the dialog is dismissed and subclasses get
        // onErrorFinished, which does nothing unless overridden.
        super.onError(t);
        LoadingDialog.getInstance().dismiss();
        onErrorFinished();
    }

    public abstract void onSuccessResponse(String jsonStr);

    public void onErrorFinished(){
    }
}

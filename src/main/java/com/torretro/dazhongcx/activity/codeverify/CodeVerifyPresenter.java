/*
 * Sends the withdrawal SMS code, runs a one-minute resend countdown, passes CodeView completion on
 * to the screen and submits the withdrawal. Network calls go through the app's API client with
 * callbacks built on the Context given at construction, and results go to the attached View2 held
 * in view. A single CountDownTimer is shared by startCountdown and stopCountdown.
 */
package com.torretro.dazhongcx.activity.codeverify;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.WithdrawCashSmsCodeEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.CodeView;

/**
 * @description: 提现的短信校验
 */
public class CodeVerifyPresenter extends BasePresenter<CodeVerifyContract.View2> {

    private final Context context;
    private CountDownTimer timer;

    public CodeVerifyPresenter(Context context) {
        this.context = context;
    }

    // 开始倒计时，发送验证码后调用
    public void startCountdown() {
        if (timer == null) {
            // Sixty seconds in total, ticking every second. The timer object is reused, so calling
            // start() again restarts it from 60 s.
            timer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS) {
                @Override
                public void onFinish() {
                    view.enableResend(true);
                }

                @Override
                public void onTick(long seconds) {
                    // The argument is the milliseconds remaining, so 59,400 ms shows as 59: the
                    // value is truncated, not rounded.
                    view.showCountdown((int) (seconds / DateUtils.SECOND_IN_MILLIS));
                }
            };
        }
        timer.start();
    }

    public void sendCode(String mobile) {
        BaseApp.getBaseApplication().getApiClient().queryBusinessStatus(mobile, 1, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String result) {
                WithdrawCashSmsCodeEntity smsCodeEntity = WithdrawCashSmsCodeEntity.parse(result);
                // The countdown starts for any parsed response; a nonzero success flag also shows
                // the server message.
                startCountdown();

                if (smsCodeEntity.getSuccess() != 0) {
                    ToastUtils.showToast(smsCodeEntity.getMsg());
                }
            }
        });
    }

    public void verifyCode(String mobile, double money, String smsCode) {

        BaseApp.getBaseApplication().getApiClient().submitWithdrawal(mobile, money, smsCode, DriverDataManager.getInstance().getCid().intValue(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String result) {
                // The loading dialog is closed before parsing. Success 0 opens the confirmation,
                // and any other value shows the server message.
                LoadingDialog.getInstance().dismiss();
                BaseEntity baseEntity= BaseEntity.parse(result,BaseEntity.class);
               if(baseEntity.getSuccess()==0){
                   view.showSuccess();
               }else{
                   ToastUtils.showToast(baseEntity.getMsg());
               }
            }
        });
    }

    // 取消定时，销毁页面时
    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            // Setting the timer to null makes the next startCountdown build a fresh one.
            timer = null;
        }
    }

    // 设置校验码
    public void setCodeView(CodeView cvCode) {
        // Incomplete input reports false with an empty code; complete input reports true with the
        // code.
        cvCode.setOnCodeFinishCallBack(new CodeView.OnCodeFinishListener() {
            @Override
            public void onIncomplete() {
                view.onCodeChanged(false, "");
            }

            @Override
            public void onComplete(String code) {
                view.onCodeChanged(true, code);
            }
        });
    }
}

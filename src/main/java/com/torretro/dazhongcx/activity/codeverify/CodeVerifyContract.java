/*
 * Callbacks the withdrawal SMS-code presenter uses to show the countdown, re-enable resend, report
 * code entry and confirm submission.
 */
package com.torretro.dazhongcx.activity.codeverify;

import com.torretro.dazhongcx.module.base.view.BaseView;

/**
 * @description: 提现的短信校验
 */
public interface CodeVerifyContract {
    interface View2 extends BaseView {
        // 显示倒计时
        void showCountdown(int countdown);

        // 重新发送
        void enableResend(boolean temp);

        void onCodeChanged(boolean in, String code);

        // 提交成功
        void showSuccess();
    }
}

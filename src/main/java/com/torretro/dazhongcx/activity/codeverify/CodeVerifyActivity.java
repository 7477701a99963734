/*
 * Runs the SMS-code step of a cash withdrawal. On setup it reads the phone from UserSession and
 * the amount from the launching Intent, shows the masked number and asks CodeVerifyPresenter to
 * send a code. The presenter then drives the View2 callbacks: countdown ticks lock the resend
 * link, CodeView input turns the submit button on or off and stores the code, and a successful
 * submission opens a confirmation dialog. Teardown cancels the timer before detaching the view.
 */
package com.torretro.dazhongcx.activity.codeverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.fragment.ConfirmDialogFragment;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.CodeView;
import com.torretro.dazhongcx.yuez.R;

public class CodeVerifyActivity extends BaseMvpActivity implements CodeVerifyContract.View2 {

    @BindView(R.id.head_name)
    TextView headName;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_get_again)
    TextView tvGetAgain;
    @BindView(R.id.cv_code)
    CodeView cvCode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    private CodeVerifyPresenter presenter;
    private String phone;
    private String code;

    private double money;   //提现金额

    /**
     * Overwrites characters 3 to 6 with four asterisks, e.g. "12345678901" becomes "123****8901".
     * A number of 3 to 6 characters has everything from index 3 replaced, and one shorter than 3
     * makes replace throw StringIndexOutOfBoundsException.
     */
    private String maskPhone(String phone) {
        StringBuilder sb = new StringBuilder(phone);
        sb.replace(3, 7, "****");
        return sb.toString();
    }

    private static void goHome() {
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    protected void initViews4() {
        headName.setText("请输入短信验证码");

        presenter = new CodeVerifyPresenter(this);
        presenter.attachView(this);
        presenter.setCodeView(cvCode);

        phone = UserSession.getInstance().getPhone();

        Intent  intent = getIntent();
        // Defaults to 0 when the Intent has no "money" extra; verifyCode submits this amount.
        money = intent.getDoubleExtra("money", 0);

        // 显示
        tvNotice.setText(String.format(getResources().getString(R.string.code_send_notice), maskPhone(phone)));

        // The first code is requested as soon as the screen is set up, so the countdown starts
        // without a tap.
        presenter.sendCode(phone);

        // Submit stays disabled until onCodeChanged reports a complete code.
        tvSubmit.setEnabled(false);
    }

    @Override
    public void showCountdown(int countdown) {
        tvGetAgain.setText(String.format(getResources().getString(R.string.get_code_again), String.valueOf(countdown)));
        tvGetAgain.setTextColor(getResources().getColor(R.color.text_994f4f4f));

        // Disabled until the presenter's timer finishes and enableResend turns the link back on.
        tvGetAgain.setEnabled(false);
    }

    @Override
    public void enableResend(boolean temp) {
        tvGetAgain.setText("重新获取");
        tvGetAgain.setEnabled(true);
        tvGetAgain.setTextColor(getResources().getColor(R.color.show_order_tag_blue));
    }

    @Override
    public void onCodeChanged(boolean in, String code) {
        if (in) {
            tvSubmit.setEnabled(true);
            // Only a complete code is stored. Incomplete input keeps the old value here, but
            // submit is disabled, so that value cannot be sent.
            this.code = code;
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    @Override
    public void showSuccess() {
        ToastUtils.showToast("提交成功");

        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("des", "提交成功\n具体到账时间以银行为准");
        confirmDialogFragment.setArguments(bundle);
        confirmDialogFragment.setOnPostiveClickListener(() -> {
            goHome();
        });
        confirmDialogFragment.show(getFragmentManager(), "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_verify;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer first stops onTick and onFinish from reaching a view that is about
        // to be detached.
        presenter.stopCountdown();
        presenter.detachView();
    }

    @OnClick({R.id.action_left, R.id.tv_submit, R.id.tv_get_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                onBackPressed();
                break;
            case R.id.tv_submit:
                presenter.verifyCode(phone, money, code);
                break;
            case R.id.tv_get_again:
                presenter.sendCode(phone);
                break;
        }
    }
}

/*
 * Runs the withdrawal screen. On startup it reads the bank name, card number, bank code and tip
 * text from the launching Intent. It also asks the presenter for the withdrawable balance and
 * keeps the submit button disabled until showBalance reports a positive amount inside an open time
 * window. Tapping submit reuses the same Intent, adds the amount under "money", starts
 * CodeVerifyActivity and then asks AppActivityStack to finish its top activity.
 */
package com.torretro.dazhongcx.activity.withdraw;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torretro.dazhongcx.activity.codeverify.CodeVerifyActivity;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.entity.WithDrawBalanceBean;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.BankIconHelper;
import com.torretro.dazhongcx.yuez.R;

public class WithDrawActivity extends BaseMvpActivity implements WithDrawContract.WithDrawView{

    @BindView(R.id.action_left)
    RelativeLayout actionLeft;
    @BindView(R.id.bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_with_draw_tip)
    TextView tvWithDrawTip;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.head_name)
    TextView tvHead;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;

    @BindView(R.id.iv_unit_pay)
    ImageView ivUnitPay;

    private WithDrawPresenter presenter;
    /**
     * Only showBalance sets this. It stays 0.0 until the balance response arrives, and it is the
     * value that submit forwards as "money".
     */
    private double withdrawableAmount;

    @Override
    protected void initViews4() {
        tvHead.setText("提现");
        tvActionbarTitle.setText("提现");
        tvActionbarTitle.setVisibility(View.INVISIBLE);
        // The presenter must be created and attached before showBankInfo runs, because that method
        // starts the balance request whose callback calls back into this view.
        presenter = new WithDrawPresenter(this);
        presenter.attachView(this);
        // Submit starts disabled so it cannot forward a zero amount before the balance arrives;
        // showBalance is the only place that enables it.
        tvSubmit.setEnabled(false);
        showBankInfo();
    }

    @Override
    public void showBalance(WithDrawBalanceBean withDrawBalanceBean) {
        withdrawableAmount = withDrawBalanceBean.getWithdrawableAmount();
        // The double is concatenated as is, so 120.5 shows as ¥120.5 and 100 shows as ¥100.0.
        tvMoney.setText("¥"+withdrawableAmount);
        // Both conditions must hold: 120.5 with the time window open enables submit, while 0 or a
        // negative amount keeps it disabled whatever the time flag says.
        tvSubmit.setEnabled(withDrawBalanceBean.isTimeAvailable()&&!(withdrawableAmount<=0));
    }


    /**
     * 显示提示
     */
    public void showWithDrawTip(String tips, boolean isCheckError) {
        tvWithDrawTip.setText(tips);
        // An error paints the tip red and shakes it; any other tip uses the normal hint colour.
        if (isCheckError) {
            tvWithDrawTip.setTextColor(getResources().getColor(R.color.text_error_red));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            tvWithDrawTip.startAnimation(shake);
        } else {
            tvWithDrawTip.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
    }

    protected void showBankInfo() {
        presenter.getWithDrawMoney();
        // Any of these extras may be null. Only cardNum is checked; the others go straight to the
        // views and to BankIconHelper.
        String bankName = getIntent().getStringExtra("bankName");
        String cardNum = getIntent().getStringExtra("cardNum");
        String tips = getIntent().getStringExtra("brokerageNote");
        String bankNumber = getIntent().getStringExtra("bankNumber");
        ivUnitPay.setImageResource(BankIconHelper.getBankIconRes(bankNumber));
        mTvBankName.setText(bankName);
        // A missing card number leaves whatever text the layout already shows.
        if (cardNum != null) {
            mTvAccount.setText(cardNum);
        }
        showWithDrawTip(tips, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_withdraw;
    }

    @OnClick({R.id.action_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                onBackPressed();
                break;
            case R.id.tv_submit:
                // The launching Intent is retargeted, not rebuilt, so every extra received here
                // (bank name, card number, tips, bank code) travels on to CodeVerifyActivity
                // together with money.
                Intent intent = getIntent();
                intent.setClass(this, CodeVerifyActivity.class);
                intent.putExtra("money",withdrawableAmount);
                startActivity(intent);
                AppActivityStack.getInstance().finishTopActivity();
                break;
        }
    }
}

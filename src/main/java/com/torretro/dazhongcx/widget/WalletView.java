/*
 * Wallet summary layout that inflates view_wallet into itself and shows an account's balance,
 * pending amount and bank card. setAccountInfo stores the account and fills the text views. Taps
 * on the pending amount, bank row, withdraw button and more link are forwarded to a
 * module.wallet.WalletView listener, chosen by view id and by whether a card is bound. Taps do
 * nothing until both setAccountInfo and setWithDrawListener have been called.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.util.NumberUtils;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.DriverAccountInfo;
import com.torretro.dazhongcx.yuez.R;

/**
 * 钱包界面
 */
public class WalletView extends LinearLayout implements View.OnClickListener {

    /**
     * Last account given to setAccountInfo; onClick ignores taps while it is null.
     */
    private DriverAccountInfo accountInfo;
    //入账中的字体
    private TextView comingAmountText;
    //余额
    private TextView balanceText;
    //银行名称
    private TextView bankNameText;
    //银行卡号
    private TextView bankCardText;
    //是否绑定了银行
    private boolean hasBankBound;
    private com.torretro.dazhongcx.module.wallet.WalletView withDrawListener;

    public WalletView(Context context) {
        this(context, null);
    }

    public WalletView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot true, this LinearLayout becomes the parent of the inflated views, so
        // the findViewById calls below search them.
        inflater.inflate(R.layout.view_wallet, this, true);
        balanceText = (TextView) findViewById(R.id.tv_can_carry_price);
        comingAmountText = (TextView) findViewById(R.id.tv_wallet_amount_commingprice);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankCardText = (TextView) findViewById(R.id.tv_bank_car_num);

        comingAmountText.setOnClickListener(this);
        findViewById(R.id.tv_withd_rawal).setOnClickListener(this);
        findViewById(R.id.rl_bank_info).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
    }

    private void showBankInfo(DriverAccountInfo.BankAccountInfoBean bankAccountInfoBean) {
        // onClick reads hasBankBound for the bank row, so it is refreshed on every account update.
        hasBankBound = bankAccountInfoBean != null;
        if (bankAccountInfoBean == null) {
            bankNameText.setText("请先绑定银行卡");
            bankCardText.setVisibility(GONE);
        } else {
            bankNameText.setText(bankAccountInfoBean.getBankName());
            bankCardText.setVisibility(VISIBLE);
            bankCardText.setText(bankAccountInfoBean.getCardNumber());
        }
    }

    private void showAccountInfo(DriverAccountInfo info) {
        balanceText.setText(NumberUtils.formatTwoDecimals(info.getBalance()));
        comingAmountText.setText("入账中  " + NumberUtils.formatTwoDecimals(info.getComingAmount()));
        // The pending line shows only for a positive amount; zero or a negative amount hides it.
        comingAmountText.setVisibility(info.getComingAmount() > 0 ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        if (withDrawListener == null || this.accountInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_wallet_amount_commingprice:
                withDrawListener.hideLoading();
                break;
            case R.id.rl_bank_info:
                // With a card bound, its number goes to showError. Without a card there is no
                // break, so control falls into the withdraw case.
                if (hasBankBound) {
                    withDrawListener.showError(accountInfo.getBankAccountInfo().getCardNumber());
                    break;
                }
            case R.id.tv_withd_rawal:
                // The early return guarantees accountInfo is non-null, so the branch depends on
                // the bank account alone: showAccountInfo when one exists, showLoading otherwise.
                if (accountInfo == null || accountInfo.getBankAccountInfo() != null) {
                    withDrawListener.showAccountInfo(accountInfo);
                } else {
                    withDrawListener.showLoading();
                }
                break;
            case R.id.tv_more:
                withDrawListener.showEmpty();
                break;
        }
    }

    public void setAccountInfo(DriverAccountInfo info) {
        this.accountInfo = info;
        // info must be non-null, because both helpers read from it right away.
        showAccountInfo(info);
        showBankInfo(info.getBankAccountInfo());
    }

    public void setWithDrawListener(com.torretro.dazhongcx.module.wallet.WalletView listener) {
        this.withDrawListener = listener;
    }
}

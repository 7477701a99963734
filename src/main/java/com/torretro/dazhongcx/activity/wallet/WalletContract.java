/*
 * Declares the calls WalletPresenter makes on the wallet screen: balance and frozen amount, Alipay
 * account, bank card with icon and tips, tips link, withdraw button state, and a loading
 * indicator.
 */
package com.torretro.dazhongcx.activity.wallet;

import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.module.base.view.BaseView;

public interface WalletContract {
    interface WalletView extends BaseView {
        void showBalance(double money, double freezeMoney);

        void showAliPay(String aliPayAccount);

        void showBankInfo(CheckBalanceEntity.BankAccountInfo bankAccountInfo, int bankIcon, String tips);

        void showTipsLink(String url);

        void showButtonState(WalletPresenter.ButtonState buttonState);

        void showLoading();

        void hideLoading();
    }
}

/*
 * Screen contract for the wallet page, covering loading, account info, error message and empty
 * states.
 */
package com.torretro.dazhongcx.module.wallet;

import com.torretro.dazhongcx.entity.DriverAccountInfo;

public interface WalletView {


    void showLoading();

    void showAccountInfo(DriverAccountInfo accountInfo);

    void showError(String message);

    void hideLoading();

    void showEmpty();
}

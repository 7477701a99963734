/*
 * MVP contract for the account page. The presenter loads paged bills filtered by year and month,
 * plus the driver's account info. It passes the results or an ApiException to the view, which can
 * also hide its loading state.
 */
package com.torretro.dazhongcx.module.wallet.contract;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.MvpView;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.entity.DriverAccountInfo;

@SuppressWarnings("WeakerAccess")
public interface AccountContract {

    interface AccountView extends MvpView {
        void showBills(BillListBean bills);

        void showAccountInfo(DriverAccountInfo accountInfo);

        void hideLoading();

        void showError(ApiException e);
    }

    @SuppressWarnings("unused")
    abstract class AccountPresenter extends BasePresenter<AccountView> {
        abstract public void loadBills(int offset, int limit, Integer year, Integer month);

        abstract public void getAccountInfo();
    }
}

/*
 * Fetches the current phone's balance summary through the app's API client. It passes both
 * amounts, formatted to two decimals, to the attached BalanceView. The view must be attached
 * before the response arrives, since the callback writes to the inherited view field.
 */
package com.torretro.dazhongcx.activity.balance;

import android.content.Context;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;

import java.text.DecimalFormat;

public class BalancePresenter extends BasePresenter<BalanceContract.BalanceView> {
    private final Context context;

    public BalancePresenter(Context context) {
        this.context = context;
    }

    public void loadBalance(final String phone) {
        BaseApp.getBaseApplication().getApiClient().queryPhoneSummary(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                CheckBalanceEntity entity = CheckBalanceEntity.parse(response);
                // A success value of 0 is the only case that updates the view; any other value
                // leaves the shown amounts unchanged.
                if (entity.getSuccess() == 0) {
                    // "#0.00" keeps at least one integer digit and exactly two decimals: 0.5
                    // becomes "0.50" and 1234.5 becomes "1234.50".
                    DecimalFormat df = new DecimalFormat("#0.00");
                    double money = entity.getMoney();
                    double freezeMoney = entity.getFreezeMoney();
                    view.showBalance(df.format(money), df.format(freezeMoney));
                }
                // The loading dialog is dismissed after every parsed response, whatever its
                // success value.
                LoadingDialog.getInstance().dismiss();
            }
        });
    }
}

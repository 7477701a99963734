/*
 * Fetches the driver's withdrawable balance. getWithDrawMoney passes the driver id from
 * DriverDataManager to AccountApi, and a successful response with data goes to the attached view's
 * showBalance. API errors are handled by the callback base class and logged, and nothing reaches
 * the view in that case, so submit stays disabled.
 */
package com.torretro.dazhongcx.activity.withdraw;

import android.content.Context;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.api.service.AccountApi;
import com.torretro.dazhongcx.entity.WithDrawBalanceBean;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;

public class WithDrawPresenter extends BasePresenter<WithDrawContract.WithDrawView> {
    private Context context;
    private AccountApi accountApi;

    public WithDrawPresenter(Context context) {
        this.context = context;
        this.accountApi = new AccountApi();
    }


    public void getWithDrawMoney() {
        // The view must already be attached when the response comes back, since onData
        // dereferences view.
        accountApi.getWithdrawableAmount(DriverDataManager.getInstance().getCid(), new BaseResponseCallback<BaseResponse<WithDrawBalanceBean>>(context, true, true) {
            @Override
            protected void onData(BaseResponse<WithDrawBalanceBean> result) {
                // A null response, a failure flag or missing data all end silently here.
                if (result != null && result.isSuccess() && result.getData() != null) {
                    view.showBalance(result.getData());
                }
            }
            @Override
            protected void onApiError(ApiException exception) {
                super.onApiError(exception);
                SdkLog.logTagged("提现","onFail ,apiException = "+exception);
            }
        });
    }


}

/*
 * Loads the driver's account summary and a page of bills for the account screen. Each load goes
 * through AccountApi with a BaseResponseCallback that forwards the reply to the view. Bills here
 * are paged by an explicit offset and limit instead of a BillQuery, and recent is always sent as
 * false. The two loads are independent, and either can be called first.
 */
package com.torretro.dazhongcx.module.wallet.presenter;

import android.app.Activity;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service.AccountApi;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.entity.DriverAccountInfo;
import com.torretro.dazhongcx.module.wallet.contract.AccountContract;

import okhttp3.RequestBody;

public class DriverAccountPresenter extends AccountContract.AccountPresenter {
    private Activity activity;

    public DriverAccountPresenter(Activity activity) {
        this.activity = activity;
    }

    private AccountApi apiService = new AccountApi();

    @Override
    public void loadBills(int offset, int limit, Integer year, Integer month) {
        RequestBody query = new RequestBodyBuilder()
                .putParams("offset", offset)
                .putParams("limit", limit)
                .putParams("year", year)
                .putParams("month", month)
                .putParams("recent", false)
                .build();
        apiService.getBills(query, new BaseResponseCallback<BaseResponse<BillListBean>>(activity,true) {
            @Override
            public void onData(BaseResponse<BillListBean> data) {
                // With no data payload the view gets neither bills nor an error.
                if (data.getData() == null) return;

                view.showBills(data.getData());
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                // The failure reaches the view after the base callback has handled it.
                view.showError(e);
            }
        });
    }

    @Override
    public void getAccountInfo() {
        apiService.getDriverAccountInfo(new BaseResponseCallback<BaseResponse<DriverAccountInfo>>(activity, true,true) {
            @Override
            protected void onData(BaseResponse<DriverAccountInfo> data) {
                // The view is checked for null, so a reply that arrives while no view is set is
                // dropped.
                if(view!=null)
                    view.showAccountInfo(data.getData());
            }

            @Override
            protected void onApiError(ApiException e) {
                // On failure only the view's loading indicator is hidden here; any message comes
                // from the base callback.
                super.onApiError(e);
                if(view!=null){
                    view.hideLoading();
                }
            }
        });
    }
}

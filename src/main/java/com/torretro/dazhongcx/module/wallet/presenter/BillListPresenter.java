/*
 * Fetches one page of bills for a bill-list screen. The fields of a BillQuery are copied into a
 * request body and sent through AccountApi.getBills. The reply or error goes back to the view
 * together with the page code the caller passed in. The page code is not sent; paging follows the
 * query's offset and limit, and the code only tells the view whether to replace or append.
 */
package com.torretro.dazhongcx.module.wallet.presenter;

import android.app.Activity;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service.AccountApi;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillQuery;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;

import okhttp3.RequestBody;

public class BillListPresenter extends BillListContract.BillListPresenter {
    private Activity activity;

    public BillListPresenter(Activity activity) {
        this.activity = activity;
    }

    private AccountApi apiService = new AccountApi();

    @Override
    public void loadBills(int page, BillQuery query) {
        // Every query field is put on each call, as the query holds it, including year and month
        // left null and an empty categories list when no filter is set.
        RequestBody query1 = new RequestBodyBuilder()
                .putParams("categories", query.getCategories())
                .putParams("offset", query.getOffset())
                .putParams("limit", query.getLimit())
                .putParams("year", query.getYear())
                .putParams("month", query.getMonth())
                .putParams("recent",query.isRecent())
                .putParams("tradeStatus",query.getTradeStatus())
                .build();
        apiService.getBills(query1, new BaseResponseCallback<BaseResponse<BillListBean>>(activity,true,true) {
            @Override
            public void onData(BaseResponse<BillListBean> data) {
                // With no data payload the view is not called at all.
                if (data.getData() == null) return;

                view.showBills(page, data.getData());
            }

            @Override
            protected void onApiError(ApiException e) {
                // The base callback's error handling runs first; the view is then told so it can
                // stop its refresh indicators.
                super.onApiError(e);
                view.showLoadError(page, e);
            }
        });
    }
}

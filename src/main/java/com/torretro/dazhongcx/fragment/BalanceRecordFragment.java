/*
 * Lists balance records for the logged-in phone, with paging handled by PullRefreshListFragment;
 * it works like BalanceListFragment except that it calls queryPhoneRecordsCid on the API client.
 * loadData runs each time the base class asks for a page. The reply is parsed into
 * AccountRunningListEntity and its rows go to setData, which replaces the list on page 1 and
 * appends on later pages.
 */
package com.torretro.dazhongcx.fragment;

import android.content.Context;
import android.widget.BaseAdapter;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.adapter.AccountRunningAdapter;
import com.torretro.dazhongcx.adapter.TabPagerAdapter;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AccountRunningListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

/**
 * 余额记录
 */

public class BalanceRecordFragment extends PullRefreshListFragment<AccountRunningListEntity
        .DataEntity> {
    @Override
    protected BaseAdapter createAdapter(ArrayList<AccountRunningListEntity.DataEntity>
                                                data) {
        return new AccountRunningAdapter(getActivity(), data, R.layout
                .item_balance_list);
    }

    @Override
    protected void loadData(int currentPage, int pageSize) {
        final Context context = getActivity();
        String phone = UserSession.getInstance().getPhone();
        // The phone comes from UserSession and the cid from DriverDataManager at call time, so
        // each page request uses whatever they hold at that moment.
        BaseApp.getBaseApplication().getApiClient().queryPhoneRecordsCid
                (phone, currentPage, 10, DriverDataManager.getInstance()
                        .getCid(), new
                        ApiResponseCallback(context) {
                            @Override
                            public void onSuccessResponse(String response) {
                                AccountRunningListEntity entity = AccountRunningListEntity.parse
                                        (response);
                                // Only a success value of 0 passes rows to setData; otherwise the
                                // message is shown as a toast and the current items stay as they
                                // are.
                                if (entity.getSuccess() == 0) {
                                    BalanceRecordFragment.this.setData(entity.getData());
                                } else {
                                    ToastUtils.showToast(entity.getMsg());
                                }
                            }
                        });
    }

    @Override
    public void setOnFreshCallBack(TabPagerAdapter.OnFreshListener listener) {
        // Kept in the base class's public freshCallBack, which a pull-down refresh invokes after
        // it requests page 1.
        this.freshCallBack = listener;
    }

}

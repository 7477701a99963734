/*
 * Shows balance records fetched in a single request and pages through them locally. requestBalance
 * stores the whole list, reports the balance to the listener and shows the first pageSize items.
 * Later load-more requests reach loadData, which after 300 ms shows the next slice of the stored
 * list. When a slice reaches the end, the stored list is cleared, so further pages add nothing and
 * only stop the refresh indicator.
 */
package com.torretro.dazhongcx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torretro.dazhongcx.adapter.GuoBinAccountAdapter;
import com.torretro.dazhongcx.adapter.TabPagerAdapter;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.GuoBinAccountInfoEntity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class BalanceListFragment2 extends PullRefreshListFragment<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> {
    private List<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> dataList;

    private String accountId;

    private OnBalanceListener balanceListener;

    /**
     * Last page number shown as a full slice; it stays 0 until one is.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    /**
     * With 25 items and pageSize 10, page 2 passes 20 <= 25 and shows items 10 to 19, setting
     * pageIndex to 2. Page 3 fails 30 <= 25, so it shows items (3-1)*10 = 20 to 24 and then clears
     * the list.
     */
    private void loadPage(int page) {
        if (dataList != null && dataList.size() > 0) {
            if (pageSize * page <= dataList.size()) {
                setData(subList((page - 1) * pageSize, (pageSize * page)));

                pageIndex = page;
            } else {

                // If no full page has been shown yet (pageIndex 0), the slice starts at pageSize,
                // the first item after page one.
                setData(subList(
                        pageSize * page > dataList.size() && pageIndex > 0 ? (page - 1) * pageSize : pageSize,
                        dataList.size()));

                dataList.clear();
            }
        }

        // Runs even when no data remains, so the loading indicator always ends.
        stopRefreshing();
    }

    /**
     * The second argument is an exclusive end index, not a count. Items with start <= index < end
     * are copied, so an end past the list simply stops at the last item.
     */
    private List<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> subList(int start, int size) {
        List<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> list = new ArrayList<>();

        for (int j = 0; j < dataList.size(); j++) {
            if (j >= start && j < size) {
                list.add(dataList.get(j));
            }
        }

        return list;
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> data) {
        GuoBinAccountAdapter adapter = new GuoBinAccountAdapter(
                getActivity(),
                data,
                R.layout.item_balance_list);

        adapter.setShowDivider(false);

        setLoadMoreOnly();

        return adapter;
    }

    @Override
    protected void loadData(int page, int pageSize) {

        // Page 1 is filled by requestBalance, so a base-class request for it is ignored.
        if (page == 1) {
            return;
        }

        // new Handler() binds to the calling thread's looper, so loadPage runs on that thread.
        new Handler().postDelayed(() -> loadPage(page), 300);

    }

    /**
     * The pageSize argument goes only to the API call; local paging uses the field.
     */
    public void requestBalance(String type,int pageSize,final String accountId) {

        this.accountId=accountId;
        BaseApp.getBaseApplication().getApiClient().queryDatePhone(
                type,
                accountId,
                pageSize,
                new ApiResponseCallback(getActivity()) {

                    @Override
                    public void onSuccessResponse(String response) {
                        GuoBinAccountInfoEntity entity = GuoBinAccountInfoEntity.parse(response);

                        // A success value of 0 means the data is usable; otherwise the server's
                        // message is shown.
                        if (entity.getSuccess() == 0) {
                            dataList = entity.getData().getList();

                            // The listener is called without a null check, so setOnBlanceListener
                            // must be called before a successful response arrives.
                            balanceListener.onBalance(String.valueOf(entity.getData().getBalance()));


                            resetList();
                            // the first page is cut by the fragment's page size, not the requested size
                            if (BalanceListFragment2.this.pageSize < dataList.size()) {
                                setData(subList(0, BalanceListFragment2.this.pageSize));
                            } else {
                                setData(dataList);
                                // An empty dataList makes loadPage skip paging, since nothing
                                // remains to show.
                                dataList.clear();
                            }
                        } else {
                            ToastUtils.showToast(entity.getMsg());
                        }

                    }

                });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_revenue, null);

        initViews(view);

        return view;
    }

    @Override
    public void setOnFreshCallBack(TabPagerAdapter.OnFreshListener onFreshCallBack) {
    }

    public void setOnBlanceListener(OnBalanceListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    public interface OnBalanceListener {
        void onBalance(String balance);
    }

}

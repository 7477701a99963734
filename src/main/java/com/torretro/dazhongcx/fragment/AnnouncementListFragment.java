/*
 * Shows the announcement list for the logged-in driver in the NoticeListFragment list shell.
 * loadData queries status records using the session phone, the cid and city id from
 * DriverDataManager, and the status field, then passes the parsed rows to setData. Rows are drawn
 * by NoticeListAdapter with the announcement item layout. A tap opens NoticeDetailActivity with
 * the item id, and scroll heights go to an optional listener. Because loadData reads status,
 * setArguments must run before the first load.
 */
package com.torretro.dazhongcx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.activity.profile.NoticeDetailActivity;
import com.torretro.dazhongcx.adapter.NoticeListAdapter;
import com.torretro.dazhongcx.adapter.OrderPagerAdapter;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.NoticeListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

/**
 * 通告公告列表
 */

public class AnnouncementListFragment extends NoticeListFragment<NoticeListEntity.DataEntity> {

    /**
     * Optional. While it is null, scroll heights are dropped.
     */
    private OrderPagerAdapter.OnScrolledListener scrollListener;
    /**
     * Sent with every query. It stays 0 until setArguments supplies a "status" value.
     */
    private int status = 0;


    @Override
    protected BaseAdapter createAdapter(ArrayList<NoticeListEntity.DataEntity> list) {
        return new NoticeListAdapter(getActivity(), list, R.layout.item_announcement);
    }

    @Override
    protected void onScrolled(int scrolledHeight) {
        if (scrollListener != null) {
            // Only the vertical scrolled height is forwarded; the second argument is always 0.
            scrollListener.onScrolled(scrolledHeight, 0);
        }
    }

    @Override
    public void loadData(int page, int size) {
        final String phone = UserSession.getInstance().getPhone();


        // Each request asks for 10 rows of the given page. The city id is stored as a string and
        // converted with Integer.valueOf, which throws NumberFormatException if it is not numeric.
        BaseApp.getBaseApplication().getApiClient().queryStatusRecords(phone, page, 10, DriverDataManager.getInstance().getCid(), Integer.valueOf(DriverDataManager.getInstance().getLoginEntity().getCityId()), status,
                new ApiResponseCallback(getActivity()) {
                    @Override
                    public void onSuccessResponse(String response) {
                        NoticeListEntity registerEntity = NoticeListEntity.parse(response);
                        // A code of 0 replaces the list through setData. Any other code only shows
                        // the server message as a toast and leaves the current rows unchanged.
                        if (registerEntity.getSuccess() == 0) {
                            AnnouncementListFragment.this.setData(registerEntity.getData());
                        } else {
                            ToastUtils.showToast(registerEntity.getMsg());
                        }

                    }
                });

    }


    @Override
    protected void onItemClick(NoticeListEntity.DataEntity item) {
        BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), NoticeDetailActivity.class, "id", item.getId());
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // getInt returns 0 when the key is absent, so status then keeps its default value.
        status = args.getInt("status");
    }

    public void setOnScrolledListener(OrderPagerAdapter.OnScrolledListener listener) {
        this.scrollListener = listener;
    }
}

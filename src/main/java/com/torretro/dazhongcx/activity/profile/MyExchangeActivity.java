/*
 * Lists the user's past exchanges in a paged, pull-to-refresh list of 10 rows per request.
 * onCreate wires the views, builds the adapter over dataList, loads the first page with status
 * NORMAL, and then attaches the refresh listener. Pull gestures set refreshStatus, and refreshData
 * moves page before loadExchangeList; its response reads both fields to replace or append rows,
 * and to roll page back when a next page is empty or fails. Unlike the goods screen, this one
 * loads only in onCreate, so coming back to it shows the list as last fetched.
 */
package com.torretro.dazhongcx.activity.profile;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.adapter.ExchangeCommodityAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.ExchangeCommodityListEntity;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换
 */
public class MyExchangeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = MyExchangeActivity.class.getSimpleName();
    private RelativeLayout noDataLayout;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Handed to the adapter; responses edit it in place and then notify the adapter.
     */
    private List<ExchangeCommodityListEntity.DataEntity> dataList;
    private ExchangeCommodityAdapter adapter;

    /**
     * Starts as NORMAL so the first load from onCreate replaces the list without touching page.
     */
    private PullStatus refreshStatus = PullStatus.NORMAL;
    /**
     * Page index starting at 1; pull-up raises it and pull-down resets it to 1.
     */
    private int page = 1;
    private String phone;
    private ActivityMessageHandler handler;

    /**
     * 初始化数据
     */
    private void checkOrderStatus() {
        phone = UserSession.getInstance().getPhone();
        handler = new ActivityMessageHandler(this);
        dataList = new ArrayList<>();
        adapter = new ExchangeCommodityAdapter(this, dataList, R.layout.item_commodity);
        listView.setAdapter(adapter);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_none_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH allows pull-down refresh and pull-up paging; the first three labels are for the
        // header and the last three for the footer.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = refreshListView.getRefreshableView();
    }

    private void bindListeners() {
        refreshListView.setOnRefreshListener(this);
    }

    private void loadExchangeList() {
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryPhoneRecordsPage(phone, page, 10, new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        ExchangeCommodityListEntity baseEntity = ExchangeCommodityListEntity.parse(response);
                        if (baseEntity.getSuccess() == 0) {
                            if (page == 1) {
                                dataList.clear();
                            }
                            List<ExchangeCommodityListEntity.DataEntity> data = baseEntity.getData();
                            // NORMAL and DOWN replace the list with this page; UP appends it.
                            if (refreshStatus == PullStatus.NORMAL) {
                                dataList.clear();
                                dataList.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else if (refreshStatus == PullStatus.UP) {
                                dataList.addAll(data);
                                // An empty next page returns page to its earlier value, for
                                // example 4 back to 3, so the next pull-up asks for page 4 again.
                                if (data.isEmpty()) {
                                    page--;
                                }
                                adapter.notifyDataSetChanged();
                            } else if (refreshStatus == PullStatus.DOWN) {
                                dataList.clear();
                                dataList.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                            noDataLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // On an error code, only a pull-up rolls page back, and the toast
                            // shows the server message.
                            if (refreshStatus == PullStatus.UP) {
                                page--;
                            }
                            showToast(baseEntity.getMsg());
                        }
                        // Stops the header or footer animation for success and error codes alike.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * 进行数据刷新
     */
    private void refreshData() {
        // Adjusts page by status before loading; an unexpected status returns without sending any
        // request.
        if (refreshStatus == PullStatus.NORMAL) {

        } else if (refreshStatus == PullStatus.UP) {
            page++;
        } else if (refreshStatus == PullStatus.DOWN) {
            page = 1;
        } else {
            return;
        }
        loadExchangeList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshStatus = PullStatus.DOWN;
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后一次更新的时间，以便刷新数据的时候观察数据的更新情况
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后一次更新的时间，以便刷新数据的时候观察数据的更新情况
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        refreshData();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_exchange);
        initViews();
        // checkOrderStatus needs listView from initViews, and loadExchangeList needs the phone and
        // list that checkOrderStatus sets up.
        checkOrderStatus();
        loadExchangeList();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages on the handler created during onCreate.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows a paged list of the driver's response-rate entries, requested through
 * queryCarUserRecordsPage with the session phone, current page and cid. onCreate binds the
 * pull-to-refresh list, attaches an adapter over responseList, loads page 1 and then registers
 * itself as the refresh listener. The pull callbacks set pullStatus and let refreshData adjust
 * page before reloading. The response callback replaces or appends rows according to pullStatus,
 * steps page back after a fruitless pull up only while page is above 1, updates the empty
 * placeholder and ends the refresh animation.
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
import com.torretro.dazhongcx.adapter.ResponseOrderRateAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.ResponseOrderRateListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class ResponseOrderRateActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String tag = getClass().getSimpleName();

    private RelativeLayout emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * Gesture of the pending request; it stays NORMAL only until the first pull, since no code
     * resets it.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Starts at 1 and is moved by refreshData; the callback's rollback cannot take it below 1.
     */
    private int page = 1;//页码

    /**
     * Backing list shared with the adapter; edits happen in place, then notifyDataSetChanged.
     */
    private List<ResponseOrderRateListEntity.CarUserAcceptRankDtoBean> responseList;
    private ResponseOrderRateAdapter adapter;
    private ActivityMessageHandler apiHandler;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response_order_rate);
        // Runs before initData because initData sets the adapter on the listView this finds.
        checkOrderStatus();

        initData();
        loadData();
        setListeners();
    }

    /**
     * Finds the placeholder and refresh list, enables pulling from both ends, sets header labels
     * via proxy (true, false) and footer labels via (false, true), and keeps the inner ListView.
     */
    private void checkOrderStatus() {
        emptyView = (RelativeLayout)findViewById(R.id.rl_none_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = refreshListView.getRefreshableView();
    }

    private void initData() {
        phone = UserSession.getInstance().getPhone();
        apiHandler = new ActivityMessageHandler(this);
        responseList = new ArrayList<>();
        adapter = new ResponseOrderRateAdapter(BaseApp.getApplicationContext(),responseList, R.layout.item_online_time);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the request for the current page; the callback reads page and pullStatus as they are
     * on arrival.
     */
    private void loadData() {
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryCarUserRecordsPage(phone,1, page,10,
                        DriverDataManager.getInstance().getCid(),new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        ResponseOrderRateListEntity entity = ResponseOrderRateListEntity.parse(response);
                        // A success value of 0 applies the data; otherwise only the server message
                        // is shown.
                        if(entity.getSuccess()==0){
                        // Clearing on page 1 discards old rows even when the reply is empty, so a
                        // pull down with no data reveals the placeholder.
                        if (page == 1) {
                            responseList.clear();
                        }

                        List<ResponseOrderRateListEntity.CarUserAcceptRankDtoBean> list =
                                entity.getCarUserAcceptRankDto();
                        if (list != null && !list.isEmpty()) {
                            // A pull up appends; a pull down or initial load replaces. E.g. 10
                            // rows, then a pull up returning 10 more gives 20.
                            if (pullStatus != PullStatus.NORMAL) {
                                if (pullStatus == PullStatus.UP) {
                                    responseList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else if (pullStatus == PullStatus.DOWN) {
                                    responseList.clear();
                                    responseList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                responseList.clear();
                                responseList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }

                        } else if (pullStatus == PullStatus.UP && page > 1) {
                            page--;
                        }
                        // Shows the placeholder exactly when the list is empty after this
                        // response.
                        emptyView.setVisibility(responseList.isEmpty() ? View.VISIBLE : View.GONE);
                        }else {
                            // Same guarded rollback when the server reports failure on a pull up.
                            if (pullStatus == PullStatus.UP && page > 1) {
                                page--;
                            }
                            showToast(entity.getMsg());
                        }


                        // Stops the header or footer spinner for both success and failure.
                        refreshListView.onRefreshComplete();

                    }
                });
    }

    private void setListeners() {
        refreshListView.setOnRefreshListener(this);
    }


    /**
     * Converts the gesture into a page number, UP incrementing and DOWN resetting to 1, then
     * reloads.
     */
    private void refreshData() {
        if (pullStatus != PullStatus.NORMAL) {
            if (pullStatus == PullStatus.UP) {
                page++;
            } else if (pullStatus == PullStatus.DOWN) {
                page = 1;
            } else {
                return;
            }
        }

        loadData();
    }
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        pullStatus = PullStatus.DOWN;
        // Stamps the current abbreviated date and time into the last-updated label before loading.
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
                + label);
        refreshData();

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        pullStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(this,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
                + label);


        refreshData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending callbacks and messages on apiHandler during destruction.
        apiHandler.removeCallbacksAndMessages(null);
    }

}

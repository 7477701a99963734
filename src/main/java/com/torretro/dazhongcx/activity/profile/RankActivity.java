/*
 * Shows a paged rank list for the driver, loaded through queryCarUserRecordsList with the session
 * phone, the current page and the cid. onCreate binds the pull-to-refresh list, attaches an
 * adapter over rankList, loads page 1 and then registers the refresh listener. Pulling down sets
 * page to 1 and pulling up increments it, each recording the gesture in pullStatus. The callback
 * reads both fields to replace or append rows, undoes a pull-up increment when nothing or an error
 * comes back, toggles the empty placeholder and stops the refresh animation.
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
import com.torretro.dazhongcx.adapter.RankListAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.RankListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String tag = getClass().getSimpleName();

    private RelativeLayout emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;


    /**
     * Holds the gesture behind the pending request; it is NORMAL only before the first pull, as
     * nothing sets it back.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Starts at 1; refreshData moves it before each pull, and the callback rolls back a pull-up
     * increment that found nothing.
     */
    private int page = 1;//页码

    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<RankListEntity.CarUserOrderRateRankDtosBean> rankList;
    private RankListAdapter adapter;
    private ActivityMessageHandler apiHandler;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // Has to precede initData, which sets the adapter on the listView found here.
        checkOrderStatus();

        initData();
        loadData();
        setListeners();
    }

    /**
     * Locates the placeholder and the refresh list, enables pulling from both ends, labels the
     * header via proxy (true, false) and the footer via (false, true), and keeps the inner
     * ListView.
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
        rankList = new ArrayList<>();
        adapter = new RankListAdapter(BaseApp.getApplicationContext(),rankList, R.layout.item_online_time);
        listView.setAdapter(adapter);
    }


    /**
     * Asks for the current page; the callback uses the values page and pullStatus hold when it
     * runs.
     */
    private void loadData() {
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryCarUserRecordsList(phone,1,page,10,
                        DriverDataManager.getInstance().getCid(),
                        new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        RankListEntity entity = RankListEntity.parse(response);
                        // A success value of 0 applies the data; anything else shows the server
                        // message.
                        if(entity.getSuccess()==0){
                        // Emptying on page 1 removes old rows even if the new page is empty, so a
                        // pull down that returns nothing shows the placeholder.
                        if (page == 1) {
                            rankList.clear();
                        }

                        List<RankListEntity.CarUserOrderRateRankDtosBean> list =
                                entity.getCarUserOrderRateRankDtos();
                        if (list != null && !list.isEmpty()) {
                            // A pull up adds the page after current rows; a pull down or the
                            // initial load replaces them. With 10 rows shown, a pull up returning
                            // 10 gives 20.
                            if (pullStatus != PullStatus.NORMAL) {
                                if (pullStatus == PullStatus.UP) {
                                    rankList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else if (pullStatus == PullStatus.DOWN) {
                                    rankList.clear();
                                    rankList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                rankList.clear();
                                rankList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }

                        } else if (pullStatus == PullStatus.UP) {
                            // Restores page so the same page is asked for again: a pull up to page
                            // 3 that returns nothing sets page back to 2.
                            page--;
                        }
                        // Placeholder visible only when the list ends up empty.
                        emptyView.setVisibility(rankList.isEmpty() ? View.VISIBLE : View.GONE);
                        }else {
                            if (pullStatus == PullStatus.UP) {
                                // Rolls back the pull-up increment when the server reports
                                // failure.
                                page--;
                            }
                            showToast(entity.getMsg());
                        }

                        // Ends the header or footer spinner after both successful and failed
                        // responses.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    private void setListeners() {
        refreshListView.setOnRefreshListener(this);
    }


    /**
     * Maps the gesture to a page, UP adding one and DOWN resetting to 1, then reloads.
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
        // Puts the current date and time, abbreviated, into the last-updated label.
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
        // Removes any callbacks and messages still pending on apiHandler when the screen is
        // destroyed.
        apiHandler.removeCallbacksAndMessages(null);
    }

}

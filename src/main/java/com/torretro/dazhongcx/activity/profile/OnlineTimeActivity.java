/*
 * Shows a paged list of the driver's work-time records, fetched with the session phone and the cid
 * from DriverDataManager. onCreate binds the pull-to-refresh list, attaches an adapter over
 * workTimeList, requests page 1 and then registers this activity as the refresh listener. A pull
 * down resets page to 1 and a pull up advances it; each also sets pullStatus. The response
 * callback reads pullStatus to decide whether to replace or append rows, rolls page back when a
 * pull up brings nothing or an error, and ends the refresh animation on both outcomes.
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
import com.torretro.dazhongcx.adapter.OnlineTimeAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.OnlineTimeListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineTimeActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    private final String tag = getClass().getSimpleName();

    private RelativeLayout emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter never has to be rebuilt.
     */
    private List<OnlineTimeListEntity.CarUserWorkTimeDtosBean> workTimeList;
    private OnlineTimeAdapter adapter;

    /**
     * Records which gesture started the pending request; it stays NORMAL only until the first
     * pull, since both refresh callbacks overwrite it and nothing resets it.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Starts at 1 for the initial load; refreshData moves it before each pull request, and the
     * callback undoes a pull-up increment that found nothing.
     */
    private int page = 1;//页码

    private ActivityMessageHandler apiHandler;
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_time);
        // Must run before initData, which sets the adapter on the listView this call looks up.
        checkOrderStatus();

        initData();
        loadData();
        setListeners();
    }

    /**
     * Finds the empty placeholder and the refresh list, allows pulling from both ends, sets the
     * header labels through proxy (true, false) and the footer labels through (false, true), then
     * keeps the inner ListView.
     */
    private void checkOrderStatus() {
        emptyView = (RelativeLayout)findViewById(R.id.rl_none_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH lets the same view fire onPullDownToRefresh at the top and onPullUpToRefresh at the
        // bottom.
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
        workTimeList = new ArrayList<>();
        adapter = new OnlineTimeAdapter(BaseApp.getApplicationContext(),workTimeList, R.layout.item_online_time);
        listView.setAdapter(adapter);
    }

    /**
     * Requests the current page; the result is applied in the callback using whatever page and
     * pullStatus hold when it arrives.
     */
    private void loadData() {
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryCarUserRecords(phone, 1, page,10,
                        DriverDataManager.getInstance().getCid(),new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        OnlineTimeListEntity entity = OnlineTimeListEntity.parse(response);
                        // A success value of 0 applies the data; any other value only shows the
                        // server message.
                        if (entity.getSuccess() == 0) {
                        // Clearing on page 1 drops stale rows even when the new page is empty, so
                        // a pull down that returns nothing leaves the placeholder showing.
                        if (page == 1) {
                            workTimeList.clear();
                        }

                        List<OnlineTimeListEntity.CarUserWorkTimeDtosBean> list =
                                entity.getCarUserWorkTimeDtos();
                        if (list != null && !list.isEmpty()) {
                            // A pull up appends after existing rows; a pull down or the initial
                            // load replaces them. E.g. 10 rows from page 1 plus a pull up
                            // returning 10 more gives 20 rows.
                            if (pullStatus != PullStatus.NORMAL) {
                                if (pullStatus == PullStatus.UP) {
                                    workTimeList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else if (pullStatus == PullStatus.DOWN) {
                                    workTimeList.clear();
                                    workTimeList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                workTimeList.clear();
                                workTimeList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }

                        } else if (pullStatus == PullStatus.UP) {
                            // Undoes refreshData's increment so the next pull up asks for the same
                            // page again: page 2 returns nothing, page goes back to 1, and the
                            // next pull requests 2 again.
                            page--;
                        }
                        // The placeholder follows the final list: shown when empty, hidden
                        // otherwise.
                        emptyView.setVisibility(workTimeList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            if (pullStatus == PullStatus.UP) {
                                // Same rollback as for an empty page, applied when the server
                                // reports failure on a pull up.
                                page--;
                            }
                            showToast(entity.getMsg());
                        }

                        // Stops the header or footer spinner whether the response succeeded or
                        // not.
                        refreshListView.onRefreshComplete();

                    }
                });

    }

    private void setListeners() {
        refreshListView.setOnRefreshListener(this);
    }


    /**
     * Turns the gesture into a page number, UP incrementing and DOWN resetting to 1, then reloads.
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
        // Writes the current date and time, abbreviated, into the last-updated label before
        // loading.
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
        // Drops pending callbacks and messages on apiHandler as the screen is destroyed.
        apiHandler.removeCallbacksAndMessages(null);
    }

}

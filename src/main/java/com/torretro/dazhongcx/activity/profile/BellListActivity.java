/*
 * Shows a paged list of messages for the driver's city in a pull-to-refresh list. Pulling down
 * reloads page 1, and pulling up fetches the next page of 10. initViews4 binds the views, builds
 * the adapter over dataList and loads the first page. The pull callbacks set pullStatus and call
 * prepareLoad, which adjusts page and calls loadBellList. loadBellList merges the reply into
 * dataList according to pullStatus and rolls page back when an UP load fails or returns nothing.
 * Tapping an item opens the detail screen with that item's id.
 */
package com.torretro.dazhongcx.activity.profile;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.adapter.BellListAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BellListEntity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 *
 */
public class BellListActivity extends BaseMvpActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        BellListAdapter.BellItemClickListener {

    private final String className = getClass().getSimpleName();
    private TextView emptyView;

    private ListView listView;
    private PullToRefreshListView pullListView;
    private ActivityMessageHandler handler;
    /**
     * Stays NORMAL until the first pull, so the first load started from initData replaces the
     * list.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    private String phone;
    /**
     * 初始化页号
     */
    private int page = 1;
    private BellListAdapter adapter;
    /**
     * This list is shared with the adapter. It is assigned only in initData and is otherwise
     * changed in place, so notifyDataSetChanged sees every update.
     */
    private List<BellListEntity.DataEntity> dataList;


    private void loadBellList() {
        // Without a cid no request is sent. An UP pull's page increment is undone, and the refresh
        // indicator is stopped so the list is not left loading.
        if(DriverDataManager.getInstance().getCid()==null){
            if (pullStatus == PullStatus.UP) {
                page--;
            }
            pullListView.onRefreshComplete();
            return;
        }
        // Sends the page number, a page size of 10, the cid, and the login city id converted from
        // its string form with Integer.valueOf.
        BaseApp
            .getBaseApplication()
            .getApiClient()
            .queryCityRecords(phone, page, 10, DriverDataManager.getInstance()
                            .getCid(),
                    Integer.valueOf(DriverDataManager.getInstance().getLoginEntity()
                            .getCityId()), new ApiResponseCallback(this) {

                        @Override
                        public void onSuccessResponse(String response) {
                            String showMessage;
                            BellListEntity entity = BellListEntity.parse(response);
                            if (entity.getSuccess() == 0) {
                                if (page == 1) {
                                    dataList.clear();
                                }

                                List<BellListEntity.DataEntity> list = entity.getData();

                                // NORMAL and DOWN replace the list, while UP appends the next
                                // page. An empty page on UP leaves the list unchanged, and page
                                // goes back.
                                if (pullStatus == PullStatus.NORMAL) {
                                    dataList.clear();
                                    dataList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else if (pullStatus == PullStatus.UP) {
                                    dataList.addAll(list);
                                    if (list.isEmpty()) {
                                        page--;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (pullStatus == PullStatus.DOWN) {
                                    dataList.clear();
                                    dataList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }

                                emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                // A nonzero success code on an UP load undoes the page increment
                                // as well, so the failed page is requested again next time.
                                if (pullStatus == PullStatus.UP) {
                                    page--;
                                }
                                showMessage = entity.getMsg();
                                ToastUtils.showToast(showMessage);
                            }

                            // Runs for both a zero and a nonzero success code, so the header or
                            // footer stops its refresh animation either way.
                            pullListView.onRefreshComplete();
                        }
                    });
    }

    private void setRefreshListener() {
        pullListView.setOnRefreshListener(this);
    }


    @Override
    protected void initViews4() {
        findViews();
        // findViews must come first: initData sets the adapter on listView, and its load may call
        // pullListView.
        initData();
        setRefreshListener();
    }

    @Override
    public void onPullDownToRefresh(com.evtarix.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        pullStatus = PullStatus.DOWN;
        String label = DateUtils.formatDateTime(BellListActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The last-updated label shows the current time with abbreviated date and time. The same
        // code runs in onPullUpToRefresh.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        prepareLoad();
    }


    @Override
    public void onItemClicked(BellListEntity.DataEntity entity) {
        BaseApp.getBaseApplication().getUiHelper().startActivityWithIntExtra(this, com.torretro.dazhongcx.ui.BellDetailActivity.class, "id", entity.getId());
    }

    public void initData() {
        phone = UserSession.getInstance().getPhone();
        handler = new ActivityMessageHandler(this);
        dataList = new ArrayList<>();
        adapter = new BellListAdapter(
                BaseApp.getApplicationContext(),
                dataList,
                R.layout.item_bell);
        adapter.setBellListItemClickedCallback(this);
        listView.setAdapter(adapter);
        loadBellList();
    }

    @Override
    public void onPullUpToRefresh(com.evtarix.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
        pullStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(BellListActivity.this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        prepareLoad();
    }

    public void findViews() {
        emptyView = (TextView) findViewById(R.id.tv_none_data);
        pullListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pulling from the top and the bottom. The proxies fetched with (true, false)
        // set the header labels, and those fetched with (false, true) set the footer labels.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.getLoadingLayoutProxy(true, false)
                .setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("释放立即刷新");

        pullListView.getLoadingLayoutProxy(false, true)
                .setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("释放立即加载");

        // The inner ListView that receives the adapter in initData.
        listView = pullListView.getRefreshableView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bell_list;
    }

    /**
     * 根据拉动方向调整页号后加载
     */
    private void prepareLoad() {

        // UP moves to the next page and DOWN restarts at page 1. NORMAL keeps the current page,
        // and any other status returns without loading.
        if (pullStatus == PullStatus.UP) {
            // 上拉刷新
            page++;
        } else if (pullStatus == PullStatus.DOWN) {
            // 下拉刷新
            page = 1;
        } else if (pullStatus != PullStatus.NORMAL) {
            return;
        }

        loadBellList();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on this activity's handler.
        handler.removeCallbacksAndMessages(null);
    }
}

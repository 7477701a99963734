/*
 * Driver wallet screen: a balance header above a paged list of account records, with pull-down to
 * reload and pull-up to fetch the next page. onCreate builds the views, creates the handler, list
 * and adapter, requests the balance and the first page, then registers this activity as refresh
 * listener. pullStatus and pageIndex are shared by the pull callbacks, requestPage and the
 * loadRunningList response callback, which uses them to pick between replacing and appending
 * results and to roll the page back when a pull-up returns nothing or fails. Every response,
 * success or server error, ends the refresh animation.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.adapter.AccountSimpleRunningAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AccountRunningListEntity;
import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机钱包
 */
public class AccountDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String logTag = getClass().getSimpleName();
    private ActivityMessageHandler apiHandler;
    private String phone;
    private PullStatus pullStatus;
    private int pageIndex;
    private RelativeLayout emptyLayout;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView balanceTitleView, balanceView;
    private List<AccountRunningListEntity.DataEntity> runningList;
    private AccountSimpleRunningAdapter runningAdapter;

    /**
     * Starts in NORMAL mode at page 1, which is the page onCreate requests first.
     */
    public AccountDetailActivity() {
        pullStatus = PullStatus.NORMAL;
        pageIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);

        // Order matters: listView is set here before initData attaches the adapter, and the list
        // callbacks later use runningList, runningAdapter and emptyLayout created by these two
        // calls.
        checkOrderStatus();
        initData();
        loadBalance();
        loadRunningList();
        setRefreshListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so none is handled after the activity is destroyed.
        apiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化控件
     */
    private void checkOrderStatus() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_none_data);

        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down at the top and pull-up at the bottom;
        // getLoadingLayoutProxy(start, end) selects which side each label set applies to.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = refreshListView.getRefreshableView();

        // The balance is a list header, so it scrolls with the records and is shown even when the
        // adapter has no rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.widget_wallet_balance, null);
        balanceTitleView = (TextView) headerView.findViewById(R.id.tv_balance_title);
        balanceTitleView.setText(getString(R.string.balance));

        balanceView = (TextView) headerView.findViewById(R.id.tv_balance);
        listView.addHeaderView(headerView);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        phone = UserSession.getInstance().getPhone();
        apiHandler = new ActivityMessageHandler(this);
        runningList = new ArrayList();
        // runningList is the list the response callback later clears and fills before calling
        // notifyDataSetChanged.
        runningAdapter = new AccountSimpleRunningAdapter(BaseApp.getApplicationContext(), runningList, R.layout.item_running);
        this.listView.setAdapter(runningAdapter);
    }

    /**
     * 加载司机钱包余额
     */
    private void loadBalance() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneSummary(this.phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                CheckBalanceEntity entity = CheckBalanceEntity.parse(response);
                // A success code of 0 means the balance is valid; the money string is parsed with
                // Double.valueOf and shown with a yuan sign, and any other code shows the server
                // message.
                if (entity.getSuccess() == 0) {
                    balanceView.setText("¥" + NumberFormatUtils.formatMoney(Double.valueOf(entity.getMoney())));
                } else {
                    showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * 往来流水
     */
    private void loadRunningList() {
        // Requests page pageIndex with a page size of 10 for the current cid.
        BaseApp.getBaseApplication().getApiClient().queryPhoneRecordsByCid(this.phone, pageIndex, 10, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                AccountRunningListEntity entity = AccountRunningListEntity.parse(response);
                if (entity.getSuccess() == 0) {
                    // A first-page response always clears first; then NORMAL and DOWN replace the
                    // list and UP appends to it.
                    if (pageIndex == 1) {
                        runningList.clear();
                    }
                    List dataList = entity.getData();
                    if (pullStatus == PullStatus.NORMAL) {
                        runningList.clear();
                        runningList.addAll(dataList);
                        runningAdapter.notifyDataSetChanged();
                    } else if (pullStatus == PullStatus.UP) {
                        runningList.addAll(dataList);
                        // An empty pull-up page undoes the increment made in requestPage: at page
                        // 3 with no data, pageIndex returns to 2, so the next pull-up asks for
                        // page 3 again.
                        if (dataList.isEmpty()) {
                            pageIndex -= 1;
                        }
                        runningAdapter.notifyDataSetChanged();
                    } else if (pullStatus == PullStatus.DOWN) {
                        runningList.clear();
                        runningList.addAll(dataList);
                        runningAdapter.notifyDataSetChanged();
                    }
                    // Visibility follows the whole merged list, not just the latest page.
                    if (runningList.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A failed pull-up rolls back its page increment the same way an empty one
                    // does.
                    if (pullStatus == PullStatus.UP) {
                        pageIndex -= 1;
                    }
                    showToast(entity.getMsg());
                }
                refreshListView.onRefreshComplete();
            }
        });
    }


    /**
     * 设置上下拉监听
     */
    private void setRefreshListener() {
        refreshListView.setOnRefreshListener(this);
    }

    /**
     * 根据刷新类型进行分页加载
     */
    private void requestPage() {
        // NORMAL reloads the current page unchanged, UP advances one page and DOWN resets to page
        // 1; the early return is reached only by a PullStatus value other than those three.
        if (pullStatus != PullStatus.NORMAL) {
            if (pullStatus == PullStatus.UP) {
                this.pageIndex += 1;
            } else if (pullStatus == PullStatus.DOWN) {
                pageIndex = 1;
            } else {
                return;
            }
        }
        loadRunningList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The mode is set before requestPage so both it and the later response callback see DOWN.
        pullStatus = PullStatus.DOWN;
        String label = DateUtils.formatDateTime(AccountDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // UP makes requestPage increment pageIndex and makes the response append rather than
        // replace.
        pullStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(AccountDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        requestPage();

    }
}

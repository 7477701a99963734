/*
 * Lists bills that are still being credited. onCreate fixes the query to trade status TRADING and
 * the InCome category, then loads the first page through a BillListPresenter. Replies arrive in
 * showBills, which stores the server's next offset in the shared BillQuery, sets the load-more
 * state and either replaces or appends rows in a BillListFragment. Pull-to-refresh resets the
 * offset to zero and reloads. Load-more reuses the stored offset, so it depends on showBills
 * having updated it.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.component.DZRefreshLayout;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillQuery;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.module.wallet.presenter.BillListPresenter;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class ComingAmountActivity extends BaseMVPActivity implements BillListContract.BillListView {
    /**
     * Shared state: the filters are set once in onCreate, and the offset is rewritten after every
     * successful load and on refresh.
     */
    private BillQuery query = new BillQuery();
    private BillListFragment listAdapter;
    private DZRefreshLayout refreshLayout;
    private View emptyView;
    private View contentView;
    @Override
    protected BasePresenter createPresenter() {
        return createBillListPresenter();
    }

    /**
     * The page code passes through the presenter unchanged and comes back in showBills or
     * showLoadError.
     */
    private void loadPage(int page) {
        ((BillListContract.BillListPresenter)presenter).loadBills(page, query);
    }

    @Override
    public void showLoadError(int page, ApiException ex) {
        // On error only the indicators stop; the rows and the offset are kept, so a retry asks for
        // the same offset again.
        finishRefresh();
    }

    @Override
    public void showBills(int page, BillListBean bills) {
        finishRefresh();
        // The offset moves forward before rendering, so the next load-more continues from the
        // position the server returned.
        query.setOffset(bills.getNextOffset());

        // More data is offered only while this reply had rows and left is non-zero; for example, a
        // page of 10 rows with left 0 turns load-more off.
        if (null != bills.getBills() && bills.getBills().size() != 0 && bills.getLeft() != 0)
            refreshLayout.setNoMoreData(false);
        else
            refreshLayout.setNoMoreData(true);

        // page 1: first load, 2: pull to refresh, 3: load more
        if(page == 1 || page == 2){
            // An empty first load or refresh shows the empty view; earlier rows are not cleared
            // but hidden along with contentView.
            if(null != bills.getBills() && bills.getBills().size() != 0){
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // The raw cast needs getBills to return an ArrayList at runtime, or it throws
                // ClassCastException.
                listAdapter.setBillList((ArrayList) bills.getBills());

            }else{
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
        }else{
            // Page code 3 appends the new rows after those already shown.
            listAdapter.addBillList((ArrayList) bills.getBills());
        }
    }

    private void initRefresh() {
        refreshLayout = (DZRefreshLayout) findViewById(R.id.rl_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The offset is reset before reloading, so the reply replaces the list from the
                // first row.
                query.setOffset(0);
                loadPage(2);

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadPage(3);
            }
        });
        // Load-more starts only when the user pulls up, and never while the list is shorter than
        // the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    private void finishRefresh() {
        // finishLoadMore is called every time, so whichever gesture started the load, its
        // indicator stops.
        if (null != refreshLayout && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        if (null != refreshLayout) refreshLayout.finishLoadMore();
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter goes through it.
     */
    protected BillListContract.BillListPresenter createBillListPresenter() {
        return new BillListPresenter(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_amount);
        ((TextView) findViewById(R.id.tv_title_name)).setText("入账中");

        // The filters are set before the first load, so even the first request asks only for
        // TRADING InCome bills.
        query.setTradeStatus("TRADING");
        ArrayList<String> categories = new ArrayList<>();
        categories.add("InCome");
        query.setCategories(categories);

        // Both setup calls come before loadPage, because showBills uses refreshLayout,
        // listAdapter, emptyView and contentView without null checks.
        initRefresh();
        initView();
        loadPage(1);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                finish();
            }
        });
    }

    private void initView() {
        listAdapter=new BillListFragment();
        emptyView = findViewById(R.id.include_empty);
        contentView = findViewById(R.id.fl_wallet_list);
        // The fragment goes into fl_wallet_list, the same container that showBills hides or shows
        // as contentView.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallet_list,listAdapter).commit();
    }
}

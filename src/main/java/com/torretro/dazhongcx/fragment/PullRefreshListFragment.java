/*
 * Generic base class for paged lists with pull-down refresh and pull-up loading, used by the
 * balance fragments. onCreateView calls initViews, which sets up the pull list, binds the adapter
 * from createAdapter to the shared items list, and starts the first load. Each pull sets status,
 * getDataInner derives the page and calls the subclass's loadData, and the subclass answers
 * through setData. setData ends the refresh animation, merges rows, updates the empty view and
 * notifies the adapter. A pull-down also fires freshCallBack after requesting page 1.
 */
package com.torretro.dazhongcx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.adapter.TabPagerAdapter;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉分页加载的列表基类
 */
public abstract class PullRefreshListFragment<T> extends Fragment {
    private PullStatus status = PullStatus.NORMAL;
    private TextView emptyView;
    private PullToRefreshListView pullListView;//自定义下拉刷新LIstView
    private ListView listView;//LIstView
    private BaseAdapter adapter;
    private ArrayList<T> items = new ArrayList<>();
    /**
     * Current one-based page; rows for page 1 replace the list, and rows for later pages are
     * appended.
     */
    private int page = 1;
    /**
     * Public so that subclasses' setOnFreshCallBack can store the listener here; null means no
     * callback.
     */
    public TabPagerAdapter.OnFreshListener freshCallBack;//UI添加下拉刷新回调

    //获取ListView的Adapter
    protected abstract BaseAdapter createAdapter(ArrayList<T> data);

    //停止拉取
    public void stopRefreshing() {
        // Has no null check, so it may only be called after onCreateView has set up the views.
        pullListView.onRefreshComplete();
    }

    //加载数据
    protected abstract void loadData(int currentPage, int pageSize);

    //初始化下拉刷新
    public void initViews(View view) {
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        initPullRefresh();
    }

    //设置下拉刷新事件
    private void initPullRefresh() {
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullListView.getRefreshableView();//自定义Lv获取LV
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                status = PullStatus.DOWN;
                // Formats the current time, with date, time and abbreviated names, for the
                // last-updated label.
                String label = DateUtils.formatDateTime(
                        refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                getDataInner();
                // Fired after page 1 has been requested, not after data arrives, because loadData
                // answers later through setData.
                if (freshCallBack != null) {
                    freshCallBack.onFresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                status = PullStatus.UP;
                String label = DateUtils.formatDateTime(
                        refreshView.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + label);
                getDataInner();
            }
        });
        // Binding the adapter before the first getDataInner ensures setData has an adapter to
        // notify.
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        getDataInner();
    }

    public void setEmptyText(String text) {
    }

    //设置上拉加载更多，不能下拉刷新
    public void setLoadMoreOnly() {
        // Replaces the BOTH mode set in initPullRefresh, so it must run after initViews;
        // afterwards only pull-up (next page) is possible.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    //获取数据
    private void getDataInner() {
        // Example: the first load with NORMAL requests page 1; a pull-up then asks for page 2,
        // another for page 3, and a pull-down goes back to page 1.
        switch (status) {
            case DOWN:
                page = 1;
                break;
            case NORMAL:
                break;
            case UP:
                page++;
                break;
            default:
                return;
        }
        loadData(page, 10);
    }

    //设置数据
    public void setData(List data) {
        // 取消刷新
        if (pullListView != null)
            pullListView.onRefreshComplete();
        // An empty first page leaves the current items unchanged; only a non-empty page 1 clears
        // them.
        if (data.size() > 0) {
            if (page == 1) {
                items.clear();
            }
            items.addAll(data);
        } else if (status == PullStatus.UP && page > 1) {
            page--;
        }
        // Decided by the total number of items, so an empty later page still shows the earlier
        // rows.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    //重置LIstView
    public void resetList() {
        // Empties the list and returns to page 1 without loading; it needs the adapter, so the
        // views must already be created.
        items.clear();
        page = 1;
        adapter.notifyDataSetChanged();
        if (pullListView != null)
            pullListView.onRefreshComplete();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the lv and tv_empty views that initViews looks up.
        View view = inflater.inflate(R.layout.fragment_balance_detail, null);
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickLogger.onHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickLogger.onUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickLogger.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickLogger.onPause(this);
    }


    /**
     * Each subclass decides how to keep the listener; the subclasses shown store it in
     * freshCallBack.
     */
    public abstract void setOnFreshCallBack(TabPagerAdapter.OnFreshListener listener);
}

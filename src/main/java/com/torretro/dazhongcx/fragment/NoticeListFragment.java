/*
 * Base class for paged notice lists that support pull-down refresh and pull-up loading, with
 * item-click and scroll hooks left to subclasses. onCreateView inflates the layout, and initViews
 * sets up the pull list, attaches the adapter from createAdapter over the shared items list, and
 * requests the first page. Each pull sets status, getDataInner turns it into a page number and
 * calls loadData, and the subclass returns results to setData. setData stops the refresh
 * indicator, merges rows and toggles the empty view. status and page are the state these calls
 * share.
 */
package com.torretro.dazhongcx.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NoticeListFragment<T> extends Fragment {
    /**
     * NORMAL is the state only before any pull; after a pull it stays DOWN or UP until the next
     * one.
     */
    private PullStatus status = PullStatus.NORMAL;
    private TextView emptyView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<T> items = new ArrayList();
    /**
     * One-based page counter; when page is 1, arriving rows replace the items.
     */
    private int page = 1;

    protected abstract BaseAdapter createAdapter(ArrayList<T> data);

    protected abstract void loadData(int currentPage, int pageSize);

    protected abstract void onItemClick(T item);

    protected abstract void onScrolled(int firstVisibleItem);

    public void initViews(View view) {
        this.pullListView = ((PullToRefreshListView) view.findViewById(R.id.lv));
        this.emptyView = ((TextView) view.findViewById(R.id.tv_empty));
        // Sets the text shown when the list is still empty after a load.
        this.emptyView.setText("暂无公告");
        initPullRefresh();
    }

    private void initPullRefresh() {
        // BOTH enables pulling from the top (refresh) and from the bottom (next page); the two
        // label sets below apply to those ends.
        this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        this.pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        this.pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        this.pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        this.pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        this.pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        this.listView = ((ListView) this.pullListView.getRefreshableView());
        this.pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                NoticeListFragment.this.status = PullStatus.DOWN;
                String str = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(), 524305);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + str);
                NoticeListFragment.this.getDataInner();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                NoticeListFragment.this.status = PullStatus.UP;
                String str = DateUtils.formatDateTime(refreshView.getContext(), System.currentTimeMillis(), 524305);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + str);
                NoticeListFragment.this.getDataInner();
            }
        });
        this.pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards the first visible row index on every scroll event; changes in scroll
                // state are ignored.
                NoticeListFragment.this.onScrolled(firstVisibleItem);
            }
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        this.pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickLogger.onItemClick(this, parent, view, position, id);
                Log.e("alex - ", "on mPullToRefreshListView item click ");
                // 列表带有下拉头部，位置需减一
                NoticeListFragment.this.onItemClick(NoticeListFragment.this.items.get(position - 1));
            }
        });
        // The adapter is attached before the first load, so setData always has an adapter to
        // notify.
        this.adapter = createAdapter(this.items);
        this.listView.setAdapter(this.adapter);
        getDataInner();
    }

    private void getDataInner() {
        // Example: with status NORMAL the first load keeps page 1; pulls DOWN, UP, UP then request
        // pages 1, 2 and 3.
        switch (this.status) {
            case DOWN:
                this.page = 1;
                break;
            case NORMAL:
                break;
            case UP:
                this.page++;
                break;
            default:
                return;
        }
        loadData(this.page, 10);
    }

    /**
     * Resets to an empty list on page 1 without loading anything; a later pull-down reloads page
     * 1.
     */
    public void clearList() {
        this.items.clear();
        this.page = 1;
        this.adapter.notifyDataSetChanged();
        if (this.pullListView != null) {
            this.pullListView.onRefreshComplete();
        }
    }

    public void setData(List data) {
        if (this.pullListView != null) {
            this.pullListView.onRefreshComplete();
        }
        // An empty reply on page 1 leaves the existing items in place; only a non-empty first page
        // replaces them.
        if (data.size() > 0) {
            if (this.page == 1) {
                this.items.clear();
            }
            this.items.addAll(data);
        } else if (this.status == PullStatus.UP && this.page > 1) {
            this.page--;
        }
        // The empty view depends on the whole accumulated list, not just this reply.
        if (this.items.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_detail, null);
        initViews(view);
        return view;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickLogger.onHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        ClickLogger.onPause(this);
    }

    public void onResume() {
        super.onResume();
        ClickLogger.onResume(this);
    }

    public void setEmptyText(String text) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickLogger.onUserVisibleHint(this, isVisibleToUser);
    }
}

/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout, both inflated from refresh_layout, and
 * registers itself as the pull listener. Every constructor calls initView, which inflates the
 * layout, styles the progress circle and looks up both children. The list can only be configured
 * after construction, through setLayoutManager and setAdapter, which forward to the inner
 * RecyclerView. onRefresh has an empty body.
 */
package com.evtarix.driver.init;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtarix.basebusiness.BaseBusinessResources;

/**
 * 包裹列表，并刷新逻辑;
 */

public class RefreshWidget extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Looked up in initView; this class is its refresh listener.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private View rootView;

    public RefreshWidget(Context context) {
        super(context);
        initView(context);
    }

    public RefreshWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The reference is kept and also passed straight to the RecyclerView created during
     * construction.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }


    private void initView(Context context) {
        // 初始化默认布局
        rootView = View.inflate(context, BaseBusinessResources.LayoutRes.refresh_layout, null);
        addView(rootView);//将view加到自身组建内；

        // 为SwipeRefreshLayout设置颜色等
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(BaseBusinessResources.IdRes.swipeRefreshLayout);// 获取下拉刷新组件
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(BaseBusinessResources.ColorRes.show_order_tag_blue));    // 默认的进度圈颜色
        // This value is in pixels, so the pull needed to trigger a refresh is physically shorter
        // on denser screens.
        swipeRefreshLayout.setDistanceToTriggerSync(100);   // 进度圈移动多少距离之后触发刷新事件

        // DEFAULT is the normal circle size; the alternative constant is LARGE.
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 监听swipeLayout的刷新事件
        swipeRefreshLayout.setOnRefreshListener(this);  // 设置下拉刷新监听器

        // 为RecyclerView设置布局管理器，适配器
        recyclerView = (RecyclerView) rootView.findViewById(BaseBusinessResources.IdRes.recyclerView);
        // Both fields are still null here, because initView runs from the constructors before any
        // setter can be called. The setters attach the real values later.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Called by the SwipeRefreshLayout once a pull passes the trigger distance.
     */
    @Override
    public void onRefresh() {

    }

}

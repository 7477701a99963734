/*
 * Hosts an OrderListFragment created with orderType 3, plus a filter panel with two tag grids, one
 * for order status and one for order type. Each grid has a committed set (selectedStatus,
 * selectedType) and a pending set that tag taps edit while the panel is open. Cancel, a tap on the
 * blank area, or back while the panel is visible throws the pending edits away by copying the
 * committed sets over them and resetting the adapters. Confirm copies pending into committed,
 * queries the first page of orders with the chosen ids as sorted arrays, and passes the result and
 * the filter to the fragment. initViews4 runs findViews before initContent and setListeners, since
 * both use the looked-up views.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.adapter.gridLayoutManager.TagGridLayoutManager;
import com.torretro.dazhongcx.adapter.FilterTagAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.entity.bean.OrderListFilterTagBean;
import com.torretro.dazhongcx.fragment.OrderListFragment;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OrderListActivity extends BaseMvpActivity implements View.OnClickListener {

    private final String tag = this.getClass().getSimpleName();

    private LinearLayout backLayout;
    private LinearLayout filterLayout;
    private LinearLayout filterOptionContainer;
    private FrameLayout fragmentContainer;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView statusEmptyView;
    private TextView typeEmptyView;
    private RecyclerView statusRecycler;
    private RecyclerView typeRecycler;
    private RelativeLayout blankLayout;
    private OrderListFragment orderListFragment;

    private FilterTagAdapter statusAdapter;
    private FilterTagAdapter typeAdapter;

    private ActivityMessageHandler handler;

    /**
     * Order category passed to the fragment and sent with every query; initContent sets it to 3
     * before the fragment is created.
     */
    private int orderType;
    /**
     * Sent unchanged as the query flag of each filter request.
     */
    private int queryFlag = 4;
    /**
     * Committed filters hold the ids last applied by confirm and are used to restore the panel
     * when edits are cancelled; the adapters are built around these sets.
     */
    private HashSet<Integer> selectedStatus = new HashSet<>();
    private HashSet<Integer> selectedType = new HashSet<>();
    /**
     * Pending filters are edited by each tag tap while the panel is open and are copied into the
     * committed sets only on confirm.
     */
    private HashSet<Integer> pendingStatus = new HashSet<>();
    private HashSet<Integer> pendingType = new HashSet<>();

    /**
     * Sorted id arrays from the last confirm, sent to the server and to the fragment.
     */
    private int[] statusIds;
    private int[] typeIds;

    @Override
    protected void initViews4() {
        findViews();
        initContent();
        setListeners();
    }

    public void setOrderListActivityCallback(OrderListActivityCallback callback) {
    }

    /**
     * Makes target an exact copy of source by clearing it first, so passing the same set as both
     * arguments leaves it empty.
     */
    public void copySet(HashSet<Integer> source, HashSet<Integer> target) {
        target.clear();
        target.addAll(source);
    }

    protected void findViews() {
        backLayout = findViewById(R.id.ll_back);
        statusRecycler = findViewById(R.id.rv_order_list_tag_status);
        typeRecycler = findViewById(R.id.rv_order_list_tag_type);
        filterLayout = findViewById(R.id.ll_order_filter);
        filterOptionContainer = findViewById(R.id.ll_filter_option_container);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        fragmentContainer = findViewById(R.id.fl_container);
        blankLayout = findViewById(R.id.rl_blank);

        statusEmptyView = findViewById(R.id.tv_no_care1);
        typeEmptyView = findViewById(R.id.tv_no_care2);
    }

    protected void initContent() {
        handler = new ActivityMessageHandler(OrderListActivity.this);

        orderType = 3;

        // The arguments are attached before commit so orderType is available to the fragment when
        // it is created; commit only schedules the add.
        orderListFragment = new OrderListFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.fl_container, orderListFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);

        orderListFragment.setArguments(bundle);
        transaction.commit();

        initFilterTags();

        // 打开筛选栏(过滤不能点击背景的部分)
        filterOptionContainer.setOnTouchListener((v, event) -> true);
    }

    /**
     * Builds both tag grids three columns wide. Each bean carries the id that a toggle adds to or
     * removes from the pending set: status uses 1 to 3, and type uses 4, 6, 1, 7 and 2. The
     * adapters start from the committed sets, so tags that were applied earlier show as checked.
     */
    private void initFilterTags() {

        List<OrderListFilterTagBean> statusBeans = new ArrayList<>();
        statusBeans.add(new OrderListFilterTagBean("custom", getString(R.string.finished), 1));
        statusBeans.add(new OrderListFilterTagBean("custom", getString(R.string.underway), 2));
        statusBeans.add(new OrderListFilterTagBean("custom", getString(R.string.canceled), 3));
        TagGridLayoutManager gridLayoutManager = new TagGridLayoutManager(this, 3);
        statusRecycler.setLayoutManager(gridLayoutManager);
        statusAdapter = new FilterTagAdapter(this, "status", selectedStatus, statusBeans, R.layout.item_recycler_order_list_filter);
        statusAdapter.setOnCheckedListener((id, check) -> toggleStatus(id, check));
        statusRecycler.setAdapter(statusAdapter);

        List<OrderListFilterTagBean> typeBeans = new ArrayList<>();
        typeBeans.add(new OrderListFilterTagBean("custom", "接送机", 4));
        typeBeans.add(new OrderListFilterTagBean("custom", "代人叫车", 6));
        typeBeans.add(new OrderListFilterTagBean("custom", "协议价", 1));
        typeBeans.add(new OrderListFilterTagBean("custom", "企业用户", 7));
        typeBeans.add(new OrderListFilterTagBean("custom", "普通", 2));
        TagGridLayoutManager gridLayoutManager2 = new TagGridLayoutManager(this, 3);
        typeRecycler.setLayoutManager(gridLayoutManager2);
        typeAdapter = new FilterTagAdapter(this, "type", selectedType, typeBeans, R.layout.item_recycler_order_list_filter);
        typeAdapter.setOnCheckedListener((id, check) -> toggleType(id, check));
        typeRecycler.setAdapter(typeAdapter);
    }

    private void toggleType(int id, Boolean check) {
        updateTag("type", id, check);
    }

    private void toggleStatus(int id, Boolean check) {
        updateTag("status", id, check);
    }

    /**
     * Routes a tag change to the pending set of its category; any other category string is
     * ignored.
     */
    private void updateTag(String category, int id, Boolean check) {
        if (category.equals("status")) {
            updateSelection(pendingStatus, id, check, statusEmptyView);

        } else if (category.equals("type")) {

            // When exactly one type is pending and it is not 3, the set is cleared before the
            // change, so checking a new type replaces the old one. For example, pending {4} plus a
            // check on 6 gives {6}, and unchecking the only type, 4, gives {}. The adapter is then
            // reset so its checked tags match the pending set.
            if(pendingType.size() == 1 && !pendingType.contains(3)){
                pendingType.clear();
            }
            updateSelection(pendingType, id, check, typeEmptyView);
            typeAdapter.resetSelectedTags(pendingType);

        }
    }

    /**
     * Adds or removes the id in whichever set is passed, since status and type both come through
     * here despite the parameter name. It then shows the category's empty hint if the set ends up
     * empty. Adding a present id or removing an absent one changes nothing but still refreshes the
     * hint.
     */
    private void updateSelection(HashSet selectedType, int id, Boolean check, TextView emptyView) {
        if (check) {
            selectedType.add(id);
        } else {
            selectedType.remove(id);
        }

        if (selectedType.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order_list;
    }

    public ActivityMessageHandler getHandler() {
        return handler;
    }

    protected void setListeners() {
        backLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        blankLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (filterOptionContainer.getVisibility() == View.VISIBLE) {
            filterOptionContainer.setVisibility(View.GONE);
            statusAdapter.resetSelectedTags(selectedStatus);
            typeAdapter.resetSelectedTags(selectedType);
            copySet(selectedStatus, pendingStatus);
            copySet(selectedType, pendingType);
            statusEmptyView.setVisibility(pendingStatus.size() == 0 ? View.VISIBLE : View.GONE);
            typeEmptyView.setVisibility(pendingType.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        ClickLogger.trackClick(v);
        switch (v.getId()) {
            case R.id.ll_order_filter:
                // Toggles the panel only; pending and committed sets are left as they are.
                if(filterOptionContainer.getVisibility() != View.VISIBLE){
                    filterOptionContainer.setVisibility(View.VISIBLE);
                }else{
                    filterOptionContainer.setVisibility(View.GONE);
                }
                break;

            case R.id.ll_back:
                // Goes through onBackPressed so an open panel is closed and reverted before the
                // screen is left.
                onBackPressed();
                break;

            case R.id.btn_cancel:
            case R.id.rl_blank:
                // Discards the edits by rebuilding the adapters and pending sets from the
                // committed sets, so the next opening shows the last confirmed filter.
                statusAdapter.resetSelectedTags(selectedStatus);
                typeAdapter.resetSelectedTags(selectedType);
                copySet(selectedStatus, pendingStatus);
                copySet(selectedType, pendingType);

                if (pendingType.size() == 0) {
                    typeEmptyView.setVisibility(View.VISIBLE);
                } else {
                    typeEmptyView.setVisibility(View.GONE);
                }

                if (pendingStatus.size() == 0) {
                    statusEmptyView.setVisibility(View.VISIBLE);
                } else {
                    statusEmptyView.setVisibility(View.GONE);
                }

                filterOptionContainer.setVisibility(View.GONE);
                break;

            case R.id.btn_confirm:

                // The arrays are taken from the adapters' own tag sets before the pending sets are
                // committed.
                statusIds = toSortedArray(statusAdapter.getTagSet(), "status");
                typeIds = toSortedArray(typeAdapter.getTagSet(), "type");

                // Commits the edits so a later cancel or back restores to this filter.
                copySet(pendingStatus, selectedStatus);
                copySet(pendingType, selectedType);

                /* 刷新数据 */
                String phone = UserSession.getInstance().getPhone();
                // Requests page 1 with 10 orders for the session phone and push cid. The response
                // arrives asynchronously, after the panel has been hidden below.
                BaseApp.getBaseApplication()
                        .getApiClient()
                        .queryOrderList(
                                this,
                                phone,
                                orderType,
                                queryFlag,
                                statusIds,
                                typeIds,
                                1,
                                10,
                                DriverDataManager.getInstance().getCid(),
                                new ApiResponseCallback(OrderListActivity.this) {
                                    @Override
                                    public void onSuccessResponse(String response) {
                                        OrderListEntity entity = BaseEntity.parse(response, OrderListEntity.class);
                                        // A success code of 0 hands the parsed list to the
                                        // fragment for display.
                                        if (entity.getSuccess() == 0) {
                                            orderListFragment.onOrderListLoaded(entity);
                                        } else if (entity.getSuccess() == 3 || orderListFragment != null) {
                                            orderListFragment.onOrderListFailed(entity);
                                        }
                                    }
                                });

                filterOptionContainer.setVisibility(View.GONE);

                // The fragment receives the same sorted arrays sent in this request.
                orderListFragment.setStatusFilter(statusIds, typeIds);

                break;
        }
    }

    /**
     * Copies the set into an int array and sorts it ascending, because HashSet iteration order is
     * unspecified: {7, 1, 4} becomes [1, 4, 7]. An empty set yields an empty array.
     */
    private int[] toSortedArray(HashSet tagSet, String category) {
        int[] result = new int[tagSet.size()];
        Iterator<Integer> iterable = tagSet.iterator();
        int i = 0;
        while (iterable.hasNext()) {
            result[i] = iterable.next();
            i++;
        }

        Arrays.sort(result);
        return result;
    }

    public interface OrderListActivityCallback {

    }
}

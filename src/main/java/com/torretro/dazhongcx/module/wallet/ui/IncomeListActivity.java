/*
 * Shows the driver's bill list with two filters: a month picked in MonthPickerPopup and a bill
 * type picked in TypeFilterPopup. Both write into one shared BillQuery. Each filter change resets
 * the offset and reloads page 1 through BillListPresenter. Replies arrive in showBills, which
 * stores the next offset, sets the load-more state and replaces or appends rows in a
 * BillListFragment. Pull-to-refresh keeps the current filters and restarts from offset zero, and
 * load-more continues from the stored offset. The arrow next to each filter label points up while
 * its popup is open and back down on dismiss.
 */
package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.component.DZRefreshLayout;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillQuery;
import com.torretro.dazhongcx.module.wallet.contract.BillListContract;
import com.torretro.dazhongcx.module.wallet.popup.MonthPickerPopup;
import com.torretro.dazhongcx.module.wallet.popup.TypeFilterPopup;
import com.torretro.dazhongcx.module.wallet.presenter.BillListPresenter;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class IncomeListActivity extends BaseMVPActivity implements BillListContract.BillListView {
    /**
     * Holds the filters and paging offset; the popups never touch it, only the callbacks here do.
     */
    private BillQuery query = new BillQuery();
    private BillListFragment listAdapter;
    private View emptyView;
    private View contentView;
    private DZRefreshLayout refreshLayout;
    private LinearLayout monthLayout;
    private LinearLayout statusLayout;
    private TextView monthText;
    private TextView statusText;
    private ImageView monthArrow;
    private ImageView statusArrow;
    /**
     * The last type chosen, handed to each new TypeFilterPopup so its button is highlighted; null
     * until the first choice.
     */
    private TypeFilterPopup.TypeItem selectedType = null;

    @Override
    protected BasePresenter createPresenter() {
        return createBillListPresenter();
    }

    private void loadPage(int page) {

        ((BillListContract.BillListPresenter) presenter).loadBills(page, query);
    }

    @Override
    public void showLoadError(int page, ApiException ex) {
        // On error only the indicators stop; the shown rows and stored offset stay as they were.
        finishRefresh();
    }

    @Override
    public void showBills(int page, BillListBean bills) {
        finishRefresh();
        // Stored before rendering so load-more continues from where this reply ended.
        query.setOffset(bills.getNextOffset());

        // Load-more stays on only while this reply had rows and left is non-zero; for example, 10
        // rows with left 0 turns it off.
        if (null != bills.getBills() && bills.getBills().size() != 0 && bills.getLeft() != 0)
            refreshLayout.setNoMoreData(false);
        else
            refreshLayout.setNoMoreData(true);

        // page 1: first load, 2: pull to refresh, 3: load more
        if (page == 1 || page == 2) {
            // For page codes 1 and 2 an empty reply shows the empty view and hides the list
            // container instead of clearing rows.
            if (null != bills.getBills() && bills.getBills().size() != 0) {
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // The raw cast needs getBills to return an ArrayList at runtime.
                listAdapter.setBillList((ArrayList) bills.getBills());

            } else {
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
        } else {
            // Page code 3 appends to the rows already shown.
            listAdapter.addBillList((ArrayList) bills.getBills());
        }
    }

    protected BillListContract.BillListPresenter createBillListPresenter() {
        return new BillListPresenter(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        monthLayout = findViewById(R.id.ll_change_month);
        statusLayout = findViewById(R.id.ll_change_status);
        monthText = findViewById(R.id.tv_month);
        statusText = findViewById(R.id.tv_status);
        monthArrow = findViewById(R.id.imgv_month);
        statusArrow = findViewById(R.id.imgv_status);
        // Refresh and list setup come before the first load, because showBills uses those views
        // without null checks.
        initRefresh();
        initView();

        loadPage(1);
        findViewById(R.id.ll_back).setOnClickListener(this::onBackClick);
        monthLayout.setOnClickListener(this::onMonthClick);
        statusLayout.setOnClickListener(this::onStatusClick);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        listAdapter = new BillListFragment();
        emptyView = findViewById(R.id.include_empty);
        contentView = findViewById(R.id.fl_wallet_list);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallet_list, listAdapter).commit();
    }

    private void onMonthClick(View view) {
        monthArrow.setImageResource(R.drawable.common_up);

        // A new popup is built on every tap, so its wheels start at 全部 again; the earlier choice
        // survives only in monthText and the query.
        MonthPickerPopup popup = new MonthPickerPopup(this, (year, month) -> onMonthSelected(year, month));
        popup.showAsDropDown(findViewById(R.id.view_line));
        // Dismissal by confirm, by the close area or by an outside tap all run this, so the arrow
        // always turns back down.
        popup.setOnDismissListener(() -> resetMonthArrow());
    }

    private void onStatusClick(View view) {
        statusArrow.setImageResource(R.drawable.common_up);
        // Passing selectedType lets the popup highlight the current type.
        TypeFilterPopup popup = new TypeFilterPopup(this, selectedType, type -> onTypeSelected(type));
        popup.showAsDropDown(findViewById(R.id.view_line));
        popup.setOnDismissListener(() -> resetStatusArrow());
    }

    private void onTypeSelected(TypeFilterPopup.TypeItem type) {
        selectedType = type;
        ArrayList<String> categories = new ArrayList<>();
        // All or null sends an empty categories list, meaning no type filter; any other type sends
        // a one-entry list with its code.
        if (null == selectedType || TextUtils.equals(selectedType.getType(), "All")) {
            statusText.setText("全部状态");
        } else {
            categories.add(type.getType());
            statusText.setText(type.getName());
        }
        // The offset is reset and page code 1 is used, so the new filter replaces the list from
        // its first row.
        query.setOffset(0);
        query.setCategories(categories);
        loadPage(1);
    }

    private void resetMonthArrow() {
        monthArrow.setImageResource(R.drawable.common_down);
    }

    private void resetStatusArrow() {
        statusArrow.setImageResource(R.drawable.common_down);

    }

    private void onMonthSelected(int year, int month) {
        query.setOffset(0);
        // The popup's -1 becomes null, so the request carries no year or month filter.
        query.setYear(year == -1 ? null : year);
        query.setMonth(month == -1 ? null : month);
        String text = "全部月份";
        // Example: year N with month 3 gives N-3, year N with 全部 gives N, and both 全部 give 全部月份;
        // the popup never reports a month without a year.
        if (year != -1) {
            text = String.valueOf(year);
        }
        if (month != -1) {
            text = text + "-" + month;
        }
        monthText.setText(text);

        loadPage(1);
    }

    private void initRefresh() {
        refreshLayout = (DZRefreshLayout) findViewById(R.id.rl_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh keeps every filter and only restarts from offset zero.
                query.setOffset(0);
                loadPage(2);

            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends the offset stored by the last successful showBills.
                loadPage(3);
            }
        });
    }

    private void finishRefresh() {
        if (null != refreshLayout && refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        // finishLoadMore runs on every reply, so a load started by either gesture stops its
        // indicator.
        if (null != refreshLayout) refreshLayout.finishLoadMore();
    }

    @Override
    public void onBackPressed() {
        // The back key skips the default handling and closes with the same exit animation as the
        // title-bar back button; the animation is set right after finish so it applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.bottom_slide_out_20);
    }

    private void onBackClick(View v) {
        finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.bottom_slide_out_20);

    }
}

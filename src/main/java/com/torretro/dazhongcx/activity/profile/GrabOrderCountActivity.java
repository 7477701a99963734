/*
 * Shows the driver's completed-order count records in a pull-to-refresh list, ten per page. The
 * first page is requested on create, a pull down reloads from page 1, and a pull up asks for the
 * next page and appends it. pullStatus records which gesture started a request and page holds the
 * last page asked for; the callback uses both to replace or append, and it steps page back when a
 * next-page request brings nothing or fails. The no-data layout appears whenever the list is empty
 * after a successful reply.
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
import com.torretro.dazhongcx.adapter.CarUserCompleteOrderAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.GrabOrderCountListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class GrabOrderCountActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * The adapter holds this same list object, so the list is changed in place and then notified
	 * rather than replaced.
	 */
	private List<GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean> orders;

	private RelativeLayout noDataLayout;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CarUserCompleteOrderAdapter adapter;

	private ActivityMessageHandler apiHandler;
	private String phone;
	private final String tag = getClass().getSimpleName();
	/**
	 * The status starts as NORMAL, so the first load replaces the list contents.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	private int page = 1;

	/**
	 * Binds the views and turns on both pull directions, with separate labels for the top and
	 * bottom loading layouts.
	 */
	private void checkOrderStatus() {
		noDataLayout = (RelativeLayout) findViewById(R.id.rl_none_data);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉或下拉都可以
		refreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");
		refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新中");
		refreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");

		refreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");
		refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载下一页");
		refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放立即加载");
		listView = refreshListView.getRefreshableView();

	}

	private void initData() {
		phone = UserSession.getInstance().getPhone();
		apiHandler = new ActivityMessageHandler(this);

		// The list must exist before requestOrders runs, because the callback clears it and adds
		// to it.
		orders = new ArrayList<GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean>();
		adapter = new CarUserCompleteOrderAdapter(
				BaseApp.getApplicationContext(), orders,
				R.layout.item_online_time);
		listView.setAdapter(adapter);

	}

	private void requestOrders() {

		// The request sends the phone, the constant 1, the current page, a page size of 10 and the
		// driver's cid.
		BaseApp.getBaseApplication()
				.getApiClient()
				.queryCarUserRecordsSub(phone, 1,
						page, 10, DriverDataManager.getInstance().getCid(),
						new ApiResponseCallback(this) {
							@Override
							public void onSuccessResponse(String responseJson) {
								GrabOrderCountListEntity entity = GrabOrderCountListEntity
										.parse(responseJson);
								if (entity.getSuccess() == 0) {
									// Page 1 is cleared first, so a refresh that returns nothing
									// empties the list instead of keeping old rows.
									if (page == 1) {
										orders.clear();
									}
									List<GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean> orderList = entity
											.getCarUserCopleteOrderCountDto();
									if (null != orderList
											&& !orderList.isEmpty()) {
										if (pullStatus == PullStatus.NORMAL) {
											orders.clear();
											orders.addAll(orderList);
											adapter.notifyDataSetChanged();
										} else if (pullStatus == PullStatus.UP) {
											orders.addAll(orderList);
											adapter.notifyDataSetChanged();
										} else if (pullStatus == PullStatus.DOWN) {
											orders.clear();
											orders.addAll(orderList);
											adapter.notifyDataSetChanged();
										}
									} else if (pullStatus == PullStatus.UP) {
										page--;
									}
									if (orders.isEmpty()) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
								} else {
									showToast(entity.getMsg());
									// A failed next-page request also steps back, so the same page
									// is requested again on the next pull.
									if (pullStatus == PullStatus.UP) {
										page--;
									}
								}
								// Runs on every path of a successful callback, which stops the
								// refresh spinner.
								refreshListView.onRefreshComplete();
							}
						});
	}

	private void setListeners() {
		refreshListView.setOnRefreshListener(this);
	}

	/**
	 * A pull up moves to the next page before the request, a pull down resets to page 1, and
	 * NORMAL keeps the current page; any other status returns without sending a request.
	 */
	private void requestPage() {
		if (pullStatus == PullStatus.UP) {
			page++;
		} else if (pullStatus == PullStatus.DOWN) {
			page = 1;
		} else if (pullStatus != PullStatus.NORMAL) {
			return;
		}
		requestOrders();
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullStatus = PullStatus.DOWN;
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间:" + label);
		requestPage();
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullStatus = PullStatus.UP;
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"最后更新时间:" + label);
		requestPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_order_count);
		checkOrderStatus();
		initData();
		// The first load runs with NORMAL and page 1, before the refresh listener is set.
		requestOrders();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		apiHandler.removeCallbacksAndMessages(null);
	}
}

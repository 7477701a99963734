/*
 * Shows the user's orders as a paged list of ten per page, fetched from the server by the stored
 * phone number. Pull-down and pull-up gestures set pullStatus and call OrderListTask, which picks
 * a page and calls initData. The response callback reads the same pullStatus to decide whether to
 * replace or append orderlist, and it raises curpage only after an appended page arrives.
 * OrderAdapter reads orderlist directly, so each change to that array is followed by setAdapter or
 * notifyDataSetChanged. Tapping a row opens a screen chosen by the order's status.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

/**
 * 订单列表
 */
@SuppressWarnings("deprecation")
public class OrderListActivity extends BaseActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private static final String LTAG = OrderListActivity.class.getSimpleName();

	private OrderAdapter adapter;
	private ListView lv_order;
	private WaitingDataFromRemote dataFromRemote = null;
	private String edPhone;
	/**
	 * Tells the response callback which kind of request just finished. It starts as NORMAL for the
	 * first load in onCreate and afterwards keeps the last gesture, because nothing resets it.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Last page that was loaded. Pull-up asks for curpage + 1 and raises curpage only when that
	 * page arrives, so a failed load asks for the same page again.
	 */
	private int curpage = 1;
	private Context context = null;
	/**
	 * Order objects that OrderAdapter shows; the first load and pull-down replace the array, and
	 * pull-up extends it.
	 */
	private JSONArray orderlist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		init();
		// Loads the first page of ten while pullStatus is still NORMAL, so the callback installs
		// the adapter.
		initData(1, 10);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH enables the header (pull-down) and the footer (pull-up) gestures that the listener
		// below handles.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 添加上下拉显示的文本信息
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		// The (false, true) proxy is the footer shown when pulling up; the (true, false) proxy
		// above is the header.
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		lv_order = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Set before OrderListTask so that both the page choice and the later callback
				// treat this request as a refresh.
				pullStatus = PullStatus.DOWN;
				String label = DateUtils.formatDateTime(OrderListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				OrderListTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				String label = DateUtils.formatDateTime(OrderListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				OrderListTask();
			}
		});

		context = getApplicationContext();
		// Phone stored under "yuezu_data" identifies the user in every list request; it is null if
		// none was stored.
		edPhone = getSharedPreferences("yuezu_data", 0).getString("phone", null);
	}

	/**
	 * Maps pullStatus to a page: NORMAL reloads curpage, UP asks for the next page without
	 * changing curpage yet, and DOWN resets to page 1. Example: after two pages curpage is 2, so a
	 * pull-up requests page 3 with size 10.
	 */
	public void OrderListTask() {
		if (pullStatus == PullStatus.NORMAL) {
			initData(curpage, 10);
		} else if (pullStatus == PullStatus.UP) {
			initData(curpage + 1, 10);
		} else if (pullStatus == PullStatus.DOWN) {
			curpage = 1;
			initData(curpage, 10);
		}
	}

	/**
	 * Sends phone, pageNum and pageSize as a JSON body and handles the reply in the callback. A
	 * reply counts as success only when its "success" field is 0, and its "data" array is then
	 * merged according to pullStatus.
	 */
	private void initData(int pageNum, int pageSize) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "---订单列表---" + result);
				try {
					// Any parse or cast failure in this block goes to the catch below, which still
					// stops the refresh animation.
					JSONObject json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						JSONArray data = json.getJSONArray("data");

						if (pullStatus == PullStatus.NORMAL) {
							orderlist = data;

							if (adapter == null) {
								adapter = new OrderAdapter();
							}
							lv_order.setAdapter(adapter);
						} else if (pullStatus == PullStatus.UP) {
							// Appends the new page in place. Example: with ten items shown, page 2
							// adds ten more, the list reaches twenty and curpage goes from 1 to 2.
							orderlist.addAll(data);
							adapter.notifyDataSetChanged();
							curpage++;
						} else if (pullStatus == PullStatus.DOWN) {
							orderlist = data;
							// The existing adapter is reused when there is one;
							// notifyDataSetChanged makes it read the new orderlist reference.
							if (adapter == null) {
								adapter = new OrderAdapter();
								lv_order.setAdapter(adapter);
							}
							adapter.notifyDataSetChanged();
						}

						// Each branch, including the error and exception paths, ends the pull
						// animation so the list accepts the next gesture.
						mPullToRefreshListView.onRefreshComplete();
					} else {
						mPullToRefreshListView.onRefreshComplete();
						toast(msg);
					}
				} catch (Exception e) {
					mPullToRefreshListView.onRefreshComplete();
					toast("获取订单列表失败!");
					e.printStackTrace();
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		String url = "http://api.example:12015/app_cz/m/user/order/list";
		dataFromRemote.execute(url, json.toJSONString());
	}

	/**
	 * Row source backed directly by the activity's orderlist field, so counts and items follow
	 * whichever array that field holds.
	 */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderlist.size();
		}

		@Override
		public Object getItem(int position) {
			return orderlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holds a row's views on the row's tag so that recycled rows skip findViewById; dataColors
		 * keeps the layout's own date colors.
		 */
		class ViewHolder {
			TextView tv_order, tv_data, tv_lkm, tv_money;
			ImageView iv_zhuang;
			RelativeLayout ry_orderlist;
			ColorStateList dataColors;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final JSONObject json = (JSONObject) orderlist.get(position);

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_orderlist, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_order = (TextView) convertView.findViewById(R.id.tv_lorder);
				viewHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
				// Saved once per inflated row so that a recycled row painted orange for a booking
				// can get its default colors back.
				viewHolder.dataColors = viewHolder.tv_data.getTextColors();
				viewHolder.tv_lkm = (TextView) convertView.findViewById(R.id.tv_lkm);
				viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				viewHolder.iv_zhuang = (ImageView) convertView.findViewById(R.id.iv_zhuang);
				viewHolder.ry_orderlist = (RelativeLayout) convertView.findViewById(R.id.ry_orderlist);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final String orderId = json.getString("orderId");
			// The float price is cut to an int, so 23.8 becomes 23; the payment screens receive
			// this value.
			final int actualPrice = (int) json.getFloatValue("actualPrice");
			final String orderType = json.getString("orderType");

			// 处理预约和马上约的时间
			if (orderType.equals("2") || orderType.equals("3")) {
				viewHolder.tv_data.setText("预约:" + CustomDateUtils.getSecond(json.getString("bookDate")));
				viewHolder.tv_data.setTextColor(ContextCompat.getColor(BaseApplication.mContext,R.color.orange));
			} else {
				viewHolder.tv_data.setText(CustomDateUtils.getSecond(json.getString("callDate")));
				viewHolder.tv_data.setTextColor(viewHolder.dataColors);
			}

			viewHolder.tv_order.setText(orderId);

			final int status = json.getIntValue("status");

			// Status 2 shows the actual mileage and price; every other status shows the expected
			// values.
			if (status == 2) {
				viewHolder.tv_lkm.setText("实际里程：" + json.getString("actualKm") + "km");
				viewHolder.tv_money.setText("实际金额：￥" + json.getString("actualPrice"));
			} else {
				viewHolder.tv_lkm.setText("预计里程：" + json.getString("expectedKm") + "km");
				viewHolder.tv_money.setText("预计金额：￥" + json.getString("expectedPrice"));
			}

			// Chooses the status icon by status and order type. Statuses other than 1, 2, 3, 8, 9,
			// 10, 11 and 14 set no icon, and status 14 uses the same icon as status 1.
			if (status == 1) { // 进行中
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_jinxing);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.jinxing);
				}
			} else if (status == 2) { // 已完成
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_wancheng);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.wancheng);
				}
			} else if (status == 3 || status == 10) { // 取消
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_quxiao);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.quxiao);
				}
			} else if (status == 8 || status == 9) { // 待支付
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_waiting_pay);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.waiting_pay);
				}
			} else if (status == 11) {// 待估价
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_valuation);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.valuation);
				}
			} else if (status == 14) {
				if (orderType.equals("2") || orderType.equals("3")) {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.y_jinxing);
				} else {
					viewHolder.iv_zhuang.setBackgroundResource(R.drawable.jinxing);
				}
			}

			// A new listener is set on each bind so that the captured status, orderId and price
			// match the row's current item, not the item the recycled view showed before.
			viewHolder.ry_orderlist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finished or cancelled orders open the details, status 1 opens navigation, 8
					// opens payment, 9 opens the finished-valuation screen with the cut price, and
					// 11 and 14 open valuation. Details and navigation get the id under
					// "rgorderId", the others under "orderId".
					if (status == 2 || status == 3 || status == 10) { // 已完成或已取消，查看详情
						Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("rgorderId", orderId);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (status == 1) { // 进行中
						Intent intent = new Intent(OrderListActivity.this, NavigationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("rgorderId", orderId);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (status == 8) {// 待支付
						Intent intent = new Intent(OrderListActivity.this, WaitingPayActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("pay", actualPrice);
						startActivity(intent);
					} else if (status == 9) {
						Intent intent = new Intent(OrderListActivity.this, FinishValuationActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("pay", actualPrice);
						startActivity(intent);
					} else if (status == 11) { // 待估价
						Intent intent = new Intent(OrderListActivity.this, ValuationActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					} else if (status == 14) {
						Intent intent = new Intent(OrderListActivity.this, ValuationActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}

}

/*
 * Shows the signed-in user's message list in a pull-to-refresh list, paging through it ten items
 * at a time from a remote service. The phone number is read from the "yuezu_data" preferences file
 * on create, and each onStart resets to page 1 and reloads. Pulls set pullStatus and adjust
 * curPage before loadData runs. The response callback then uses pullStatus to decide whether the
 * shared bellArray is replaced or appended to. BellAdapter reads bellArray directly, so after
 * bellArray changes a notifyDataSetChanged call is enough to redraw the list.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

public class BellListActivity extends BaseActivity {

	private static final String LTAG = BellListActivity.class.getSimpleName();

	/**
	 * Inner ListView taken from mPullToRefreshListView; the adapter is attached here rather than
	 * on the wrapper.
	 */
	private ListView lv;
	private Context mContext;
	private String phone;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Tells the response callback how to merge the next page: NORMAL and DOWN replace bellArray,
	 * UP appends to it.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * One-based page number sent as pageNum. It is reset to 1 on each onStart and each pull-down,
	 * and raised by one on each pull-up.
	 */
	private int curPage = 1;
	/**
	 * Backing data for BellAdapter. It is null until the first successful response, and the
	 * adapter is only attached after this is set.
	 */
	private JSONArray bellArray;
	private BellAdapter bellAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_belllist);
		mContext = this;
		initLocalData();
		initView();
	}

	private void initLocalData() {
		// 获取手机号
		SharedPreferences sp = getSharedPreferences("yuezu_data",
				MODE_PRIVATE);
		phone = sp.getString("phone", null);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH turns on pull-down (refresh from page 1) and pull-up (load the next page). The two
		// proxy groups below label the header and the footer separately.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");

		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("释放立即加载");

		lv = mPullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		pullStatus = PullStatus.NORMAL;
		curPage = 1;
		loadData();
		event();
	}

	private void loadData() {

		// 得到待返回的结果的封装类
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						// An empty result is treated as a failed request. Every branch, including
						// the error toasts, ends with onRefreshComplete so the pull indicator
						// stops spinning.
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								JSONArray jsonArray = json
										.getJSONArray("data");
								// The null check sends the first successful load down the
								// replace-and-attach path even if it was started by a pull, since
								// the UP and DOWN branches need an existing adapter.
								if (pullStatus == PullStatus.NORMAL || bellAdapter == null) {
									bellArray = jsonArray;
									if (bellAdapter == null) {
										bellAdapter = new BellAdapter();
									}
									lv.setAdapter(bellAdapter);
									
								} else if (pullStatus == PullStatus.UP) {
									// Append for paging. For example, after two pull-ups from page
									// 1 the list holds pages 1, 2 and 3, up to 30 items.
									bellArray.addAll(jsonArray);
									bellAdapter.notifyDataSetChanged();
								} else if (pullStatus == PullStatus.DOWN) {
									bellArray = jsonArray;
									bellAdapter.notifyDataSetChanged();
								}
							} else {
								toast(msg);
							}
						} else {
							toast("获取消息列表失败!");
						}
						mPullToRefreshListView.onRefreshComplete();

					}
				});
		// Request body: the stored phone, the current page and a fixed page size of 10. It is
		// posted with the URL as the two execute arguments.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		jsonObject.put("pageNum", curPage);
		jsonObject.put("pageSize", 10);
		dataFromRemote.execute(new String[] {
				"http://server.example:12015/app/nm/sys/msg/data",
				jsonObject.toJSONString() });
	}

	/**
	 * Installs the listener again on each onStart; setting it replaces the previous one, so only
	 * one listener is active.
	 */
	private void event() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.DOWN;
						String label = DateUtils.formatDateTime(
								BellListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间:" + label);
						BellListTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.UP;
						String label = DateUtils.formatDateTime(
								BellListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间:" + label);
						BellListTask();

					}

					// Turns pullStatus into a page number before loading: UP advances curPage,
					// DOWN resets it to 1, and NORMAL keeps it.
					private void BellListTask() {
						if (pullStatus == PullStatus.NORMAL) {
							loadData();
						} else if (pullStatus == PullStatus.UP) {
							curPage += 1;
							loadData();
						} else if (pullStatus == PullStatus.DOWN) {
							curPage = 1;
							loadData();
						}
					}
				});
	}

	/**
	 * The list is backed by the shared bellArray, and each position maps to one JSON message
	 * object.
	 */
	class BellAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bellArray.size();
		}

		@Override
		public Object getItem(int position) {
			return bellArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject json = (JSONObject) bellArray.get(position);
			ViewHolder viewHolder;
			// Inflates a row and caches its views in a ViewHolder on the first use only. Recycled
			// rows reuse the cached views through the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_belllist, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.descriptionTv = (TextView) convertView
						.findViewById(R.id.tv_description);
				viewHolder.createdateTv = (TextView) convertView
						.findViewById(R.id.tv_createdate);
				viewHolder.bellIv = (ImageView) convertView
						.findViewById(R.id.iv_bell);
				viewHolder.bellLl = (LinearLayout) convertView
						.findViewById(R.id.ll_bell);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final int id = json.getIntValue("id");
			// Stores the message id on the row layout itself. The click handler reads it back from
			// the view, so a recycled row always opens the message it currently shows.
			viewHolder.bellLl.setTag(id);
			viewHolder.titleTv.setText(json.getString("title"));
			viewHolder.descriptionTv
					.setText(json.getString("description"));
			// createDate is passed through CustomDateUtils.getFourth before display.
			viewHolder.createdateTv.setText(CustomDateUtils.getFourth(json
					.getString("createDate")));
			viewHolder.bellIv.setImageResource(R.drawable.bell_orange);
			viewHolder.bellLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					Intent intent = new Intent(BellListActivity.this,
							BellDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView titleTv;
			TextView descriptionTv;
			TextView createdateTv;
			ImageView bellIv;
			LinearLayout bellLl;
		}
	}
}

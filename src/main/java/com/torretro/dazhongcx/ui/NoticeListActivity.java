/*
 * Shows a paged, pull-to-refresh list of notices for the phone number stored in the "yuezu_data"
 * preferences, and opens NoticeDetailActivity with a notice's id when its row is tapped. Each
 * onStart resets to page 1 in the NORMAL state and loads. Pulling down sets DOWN and reloads page
 * 1, and pulling up sets UP and requests the next page. loadData posts phone, pageNum and
 * pageSize, and its callback uses pullStatus to decide whether the returned array replaces
 * noticeArray or is appended to it. NoticeAdapter reads noticeArray afresh on every call.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class NoticeListActivity extends BaseActivity {
	private static final String LTAG=NoticeListActivity.class.getSimpleName();

	private PullToRefreshListView mPullToRefreshListView;

	private ListView lv;

	private Context mContext;

	private String phone;
	private NoticeAdapter noticeAdapter;

	/**
	 * Rows shown by NoticeAdapter. It is null until the first successful response, and the
	 * loadData callback then replaces or extends it.
	 */
	private JSONArray noticeArray;

	/**
	 * Sent as pageNum. A pull-up increments it before loading, and a pull-down or onStart resets
	 * it to 1.
	 */
	private int curPage = 1;//当前页，从第一页开始

	/**
	 * Set by the pull listeners before each load and read when the response arrives, so it chooses
	 * how that response is merged into noticeArray.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;//上下拉动的状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticelist);
		mContext=this;
		initLocalData();
		initView();
	}

	private void initLocalData() {
		SharedPreferences sp=mContext.getSharedPreferences("yuezu_data", MODE_PRIVATE);
		// Null when no phone has been saved under this key.
		phone=sp.getString("phone", null);
	}

	private void initView() {
		mPullToRefreshListView=(PullToRefreshListView) findViewById(R.id.lv);
		// 设置PullRefreshListView上下都可以刷新模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getLoadingLayoutProxy(true, false) targets the header labels for pull-down, and (false,
		// true) targets the footer labels for pull-up.
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
								.setPullLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
								.setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放立即刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
								.setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放立即加载");
		lv=mPullToRefreshListView.getRefreshableView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both are reset, so a return to this screen reloads page 1 and the callback replaces the
		// list instead of appending to it.
		pullStatus = PullStatus.NORMAL;
		curPage = 1;
		loadData();
		event();
	}

	private void loadData() {
		WaitingDataFromRemote waitingDataFromRemote=new WaitingDataFromRemote(this, new OnResponseResultListener() {
			public void onResponseResult(String result) {
				// Called before any checks, so the refresh indicator stops on every outcome,
				// including empty or failed responses.
				mPullToRefreshListView.onRefreshComplete();
				if (!TextUtils.isEmpty(result)) {
					JSONObject json=JSONObject.parseObject(result);
					int success=json.getIntValue("success");
					String msg=json.getString("msg");
					if (success == 0) {
						JSONArray jarr=json.getJSONArray("data");
						// The first load, or a NORMAL load, replaces the array and reuses a single
						// adapter instance. For example, if page 1 returned 10 rows, a pull-up
						// with curPage 2 that returns 10 more takes the UP branch and grows the
						// list to 20.
						if (pullStatus == PullStatus.NORMAL || noticeArray == null) {
							noticeArray=jarr;
							if (noticeAdapter == null) {
								noticeAdapter=new NoticeAdapter();
							}
							lv.setAdapter(noticeAdapter);
						} else if (pullStatus == PullStatus.UP) {
							noticeArray.addAll(jarr);
							noticeAdapter.notifyDataSetChanged();
						} else if (pullStatus == PullStatus.DOWN) {
							// A pull-down swaps in fresh page-1 data. notifyDataSetChanged is
							// enough here because the adapter reads the noticeArray field on each
							// call, not a copy.
							noticeArray=jarr;
							noticeAdapter.notifyDataSetChanged();
						}
					} else {
						toast(msg);
					}
				} else {
					toast("获取公告列表失败!");
				}
			}
		});
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("phone", phone);
		jsonObject.put("pageNum", curPage);
		// The page size is fixed at 10 and must match the step curPage takes for each pull-up.
		jsonObject.put("pageSize", 10);
		waitingDataFromRemote.execute("http://api.example:12015/app/nm/sys/notice/data2",jsonObject.toJSONString());
	}

	private void event() {
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.DOWN;
				// Today's date and time in abbreviated form, shown as the header's last-updated
				// label.
				String label = DateUtils.formatDateTime(NoticeListActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				RefreshOrLoadMoreList();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				String label = DateUtils.formatDateTime(NoticeListActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				RefreshOrLoadMoreList();
			}

			private void RefreshOrLoadMoreList() {
				if (pullStatus == PullStatus.NORMAL) {
					/* 普通地加载数据，一般在进入时执行 */
					loadData();
				} else if (pullStatus == PullStatus.UP) {
					/* 上拉加载,获取下一页的列表数据 */
					curPage++;
					// curPage was incremented just before this call, so the request asks for the
					// following page.
					loadData();
				} else if (pullStatus == PullStatus.DOWN) {
					/* 下拉刷新，重新获取第一页的列表数据 */
					curPage = 1;
					// curPage was reset to 1 just before this call, so the list restarts from the
					// first page.
					loadData();
				}
			}
		});
	}
	
	class NoticeAdapter extends BaseAdapter{

		/**
		 * Safe to call without a null check, because the adapter is attached to the list only
		 * after the callback has assigned noticeArray.
		 */
		public int getCount() {
			return noticeArray.size();
		}

		public Object getItem(int position) {
			return noticeArray.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject jobj=(JSONObject) noticeArray.get(position);
			ViewHolder vh = null;
			// Rows are recycled: the views are inflated and looked up once, then taken from the
			// tag on later binds.
			if(convertView == null){
				convertView = (View) LayoutInflater.from(mContext).inflate(R.layout.list_item_noticelist, parent, false);
				vh = new ViewHolder();
				vh.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
				vh.summaryTv = (TextView) convertView.findViewById(R.id.tv_summary);
				vh.startdateTv = (TextView) convertView.findViewById(R.id.tv_startdate);
				vh.noticeIv = (ImageView) convertView.findViewById(R.id.iv_notice);
				vh.noticeRl = (RelativeLayout) convertView.findViewById(R.id.rl_notice);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			int id = jobj.getIntValue("id");
			// The id is stored on the row layout, so the click handler reads it from the clicked
			// view. The tag is overwritten on each bind, so a recycled row always carries the id
			// of the notice it currently shows.
			vh.noticeRl.setTag(id);
			vh.titleTv.setText(jobj.getString("title"));
			vh.summaryTv.setText(jobj.getString("summary"));
			vh.startdateTv.setText(CustomDateUtils.getFourth(jobj.getString("startDate")));
			vh.noticeIv.setImageResource(R.drawable.notice_orange);
			// A new listener is set on each bind, so a recycled row never keeps the previous
			// notice's handler.
			vh.noticeRl.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					int id = (Integer) v.getTag();
					
					Intent intent=new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Holds the subviews found once per inflated row, which avoids repeated findViewById calls
		 * in getView.
		 */
		class ViewHolder{
			TextView titleTv,summaryTv,startdateTv;
			ImageView noticeIv;
			RelativeLayout noticeRl;
		}
		
	}
}

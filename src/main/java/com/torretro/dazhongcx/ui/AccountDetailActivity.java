/*
 * Shows the user's account balance in a list header and a paged list of account entries, both
 * loaded from remote endpoints keyed by the stored phone number. onCreate reads the phone and
 * builds the pull-to-refresh list with the balance header. onStart resets to page 1 and calls
 * loadData, which sends a paged list request and a balance request. The pull-down and pull-up
 * listeners set pullStatus and curPage before calling loadData again. The list callback then uses
 * pullStatus to replace or extend runningArray, which RunningAdapter reads by position.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.torretro.dazhongcx.utils.L;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

/**
 * 账户明细流水
 */
public class AccountDetailActivity extends BaseActivity {

	private Context mContext;
	
	private String phone;
	
	private ListView lv;
	
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Number of entries asked for per page, sent as pageSize with each list request.
	 */
	private final int PAGE_SIZE = 15;
	/**
	 * Read by the list callback to choose between replacing the data (NORMAL, DOWN) and appending
	 * to it (UP); the pull listeners set it before each reload.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * 1-based page sent as pageNum; onStart and pull-down reset it to 1, and pull-up increments it
	 * before the request goes out.
	 */
	private int curPage = 1;
	
	private RunningAdapter runningAdapter;
	/**
	 * Backing data for RunningAdapter: replaced on a first load or a pull-down, extended on a
	 * pull-up.
	 */
	private JSONArray runningArray;
	
	private TextView balanceTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		
		mContext = this;
		
		initLocalData();
		
		initView();
	}
	
	private void initLocalData(){
		// If no phone was stored, phone stays null and is still put into both request bodies.
		SharedPreferences sharedPreferences = getSharedPreferences("yuezu_data", MODE_PRIVATE);
		phone = sharedPreferences.getString("phone", null);
	}
	
	private void initView(){
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables both gestures; the boolean pair passed to getLoadingLayoutProxy below picks
        // the top (pull-down) labels or the bottom (pull-up) labels.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        // 上拉加载
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        
        lv = mPullToRefreshListView.getRefreshableView();
        
        
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.widget_wallet_balance, null);
        
        balanceTv = (TextView) headerView.findViewById(R.id.tv_balance);
        
        // The balance header sits at list position 0, above the adapter rows, and is added before
        // any adapter is attached.
        lv.addHeaderView(headerView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the screen becomes visible, the list goes back to the first page and is
		// rebuilt instead of appended to.
		pullStatus = PullStatus.NORMAL;
		curPage = 1;
		
		loadData();
		
		// Sets the refresh listener again on every onStart.
		event();
	}
	
	/**
	 * Sends two independent asynchronous requests; their callbacks can arrive in either order and
	 * update separate views.
	 */
	private void loadData(){
		
		WaitingDataFromRemote runningFromRemote = new WaitingDataFromRemote(
				this, new OnResponseResultListener() {
					@Override
					public void onResponseResult(String result) {
						// Ends the pull animation first, so it also stops when the result is empty
						// or an error.
						mPullToRefreshListView.onRefreshComplete();
						if(!TextUtils.isEmpty(result)){
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							
							// A success value of 0 means the page arrived; any other value shows
							// the server's msg instead.
							if(success == 0){
								JSONArray jsonArray = json.getJSONArray("data");
								
								// A null adapter means no page has loaded yet, so this page
								// becomes the whole list even when a pull triggered it.
								if(pullStatus == PullStatus.NORMAL || runningAdapter == null){
									runningArray = jsonArray;
									
									if(runningAdapter == null){
										runningAdapter = new RunningAdapter();
									}
									
									// On a later NORMAL load (onStart again), the existing adapter
									// is attached again so the list redraws from the new
									// runningArray.
									lv.setAdapter(runningAdapter);
								}else if(pullStatus == PullStatus.UP){
									// Example: page 1 gives 15 rows; pull-up then asks for pageNum
									// 2 and appends its rows, for up to 30.
									runningArray.addAll(jsonArray);
									runningAdapter.notifyDataSetChanged();
								}else if(pullStatus == PullStatus.DOWN){
									// A pull-down asked for page 1, so its rows replace everything
									// loaded so far.
									runningArray = jsonArray;
									
									runningAdapter.notifyDataSetChanged();
								}
								
								mPullToRefreshListView.onRefreshComplete();
								
							}else{
								toast(msg);
							}
							
						}else{
							toast("获取账户流水数据失败!");
						}
					}
				});
		
		JSONObject runningJsonObject = new JSONObject();
		runningJsonObject.put("phone", phone);
		runningJsonObject.put("pageNum", curPage);
		runningJsonObject.put("pageSize", PAGE_SIZE);
		
		// The body is JSON holding phone, pageNum and pageSize.
		runningFromRemote.execute("http://api.example:12015/app_cz/m/user/account/runningListInfo", runningJsonObject.toJSONString());
		
		
		
		WaitingDataFromRemote accountFromRemote = new WaitingDataFromRemote(
				this, new OnResponseResultListener() {
					
					@Override
					public void onResponseResult(String result) {
						if(!TextUtils.isEmpty(result)){
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							
							if(success == 0){
								
								// money is read from the top level of the response, not from data;
								// a value of 12.5 shows as "￥12.5".
								double money = json.getDoubleValue("money");
								
								balanceTv.setText("￥"+money);
								
								
							}else{
								toast(msg);
							}
						}else{
							toast("获取账户信息失败!");
						}
					}
				});
		JSONObject accountJsonObject = new JSONObject();
		accountJsonObject.put("phone", phone);
		accountFromRemote.execute("http://api.example:12015/app_cz/m/user/account/checkBalance", accountJsonObject.toJSONString());
		
	}
	
	private void event(){
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.DOWN;
				String label = DateUtils.formatDateTime(AccountDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				// 更新最后刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				RunningListTask();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				String label = DateUtils.formatDateTime(AccountDetailActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				// 更新最后刷新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				RunningListTask();
			}

			// Brings curPage in line with the gesture before reloading: UP moves to the next page
			// and DOWN goes back to page 1.
			private void RunningListTask() {
				if (pullStatus == PullStatus.NORMAL) {
					loadData();
				} else if (pullStatus == PullStatus.UP) {
					curPage++;
					loadData();
				}else if (pullStatus == PullStatus.DOWN) {
					curPage = 1;
					loadData();
				}
			}

		});
	}
	
	/**
	 * Builds one row per entry of the activity's runningArray, which is always set before this
	 * adapter is attached.
	 */
	class RunningAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return runningArray.size();
		}

		@Override
		public Object getItem(int position) {
			return runningArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			JSONObject json = (JSONObject) runningArray.get(position);
			
			if (viewHolder == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_runninglist, parent, false);
				viewHolder = new ViewHolder();
				
				viewHolder.typeTv = (TextView) convertView.findViewById(R.id.tv_type);
				viewHolder.balanceTv = (TextView) convertView.findViewById(R.id.tv_balance);
				viewHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			}
			
			// Type codes 0 to 5 map to fixed labels; for example, 4 shows "提现". Any other code is
			// logged, and the label is set to null.
			int type = json.getIntValue("type");
			String typeString = null;
			double money = json.getDoubleValue("money");
			String createDate = json.getString("createDate");
			
			if(type == 0){
				typeString = "线上支付宝充值";
			}else if(type == 1){
				typeString = "线上微信充值";
			}else if(type == 2){
				typeString = "线下充值";
			}else if(type == 3){
				typeString = "订单盈利";
			}else if(type == 4){
				typeString = "提现";
			}else if(type == 5){
				typeString = "退款";
			}else{
				L.i("type-->"+type);
			}
			
			viewHolder.typeTv.setText(typeString);
			// The amount gets a 元 suffix; for example, 50.0 shows as "50.0元".
			viewHolder.balanceTv.setText(String.valueOf(money)+"元");
			// createDate is passed as the raw string to CustomDateUtils.getFourth for display.
			viewHolder.dateTv.setText(CustomDateUtils.getFourth(createDate));

			return convertView;
		}

		class ViewHolder{
			TextView typeTv;
			TextView balanceTv;
			TextView dateTv;
		}
	}
	
}

/*
 * Shows the user's points summary above a paged, pull-to-refresh list of goods that can be
 * exchanged. Each onResume reloads both: initJF fetches the name, avatar, level and available
 * points for the phone number stored in shared preferences, and initData(1, 10) fetches the first
 * page. The pull callbacks set pullStatus and call OrderListTask, which moves curpage and calls
 * initData. Its response handler uses pullStatus and the page number to replace or extend
 * jifenlist, which JiFenAdapter reads directly. Tapping a row opens CommodityDetailActivity with
 * that row's goodsId, and the exchange header opens MyExchangeActivity.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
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
import com.torretro.dazhongcx.bitmap.SetPicture;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.utils.LogUtils;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

public class IntegralMallActivity extends BaseActivity {
	
	private static final String LTAG = IntegralMallActivity.class.getSimpleName();
	/**
	 * Both initJF and initData reassign this field, so it holds only the most recently created
	 * request.
	 */
	private WaitingDataFromRemote dataFromRemote = null;
	private String edPhone;
	private RoundImageView iv_sphoto;
	private TextView tv_sname,tv_jifen,tv_dengji;
	private RelativeLayout rl_exchange,noneDataRl;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lv_jifen;
	/**
	 * Starts as NORMAL and is changed only by the pull callbacks, so after the first pull it keeps
	 * that direction, including for the reload in onResume.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * The 1-based page most recently requested. A pull-up increments it before sending, and a
	 * failed pull-up rolls it back.
	 */
	private int curpage = 1;
	private JiFenAdapter adapter;
	private Context context = null;
	/**
	 * The adapter's backing data. It is either replaced by the server's array or extended with it,
	 * and the adapter always reads this field.
	 */
	private JSONArray jifenlist = new JSONArray();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        init();
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        initJF();
        // Resetting to 1 here makes the next pull-up request page 2, even if earlier pull-ups had
        // reached a later page.
        curpage = 1;
        initData(1, 10);
    }
	
	private void init(){
        // Holds null when no phone has been saved, and that value is sent as is in both requests.
        edPhone = this.getSharedPreferences("yuezu_data", Context.MODE_PRIVATE).getString("phone", null);
		noneDataRl = (RelativeLayout) findViewById(R.id.rl_none_data);
		iv_sphoto = (RoundImageView) findViewById(R.id.iv_sphoto);
		tv_sname = (TextView) findViewById(R.id.tv_sname);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_dengji = (TextView) findViewById(R.id.tv_dengji);
		rl_exchange = (RelativeLayout) findViewById(R.id.rl_exchange);
		rl_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralMallActivity.this,MyExchangeActivity.class);
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
	    // BOTH enables pulling down at the header and pulling up at the footer. The proxies with
	    // (true, false) label the header and those with (false, true) label the footer.
	    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		lv_jifen = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pullStatus = PullStatus.DOWN;
				String label = DateUtils.formatDateTime(IntegralMallActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				OrderListTask();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				pullStatus = PullStatus.UP;
				String label = DateUtils.formatDateTime(IntegralMallActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				OrderListTask();
			}
		});
	    context = this.getApplicationContext();
	}
	
	/**
	 * Turns the pull direction into a page number. UP advances it, so page 1 becomes 2; DOWN
	 * resets it to 1; NORMAL asks for the current page again.
	 */
	public void OrderListTask() {
		if (pullStatus == PullStatus.NORMAL) {
			initData(curpage, 10);
		} else if (pullStatus == PullStatus.UP) {
			curpage++;
			initData(curpage, 10);
		} else if (pullStatus == PullStatus.DOWN) {
			curpage = 1;
			initData(curpage, 10);
		}
	}
	
	private void initJF(){
        dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				LogUtils.v(LTAG, "---查询司机积分----"+result);
				JSONObject json;
				try {
					json = JSONObject.parseObject(result);
					int success = json.getIntValue("success"); 
		        	if (success == 0) {
		        		tv_sname.setText(json.getString("name"));
		        		String headpic = json.getString("headPic");
		        		if (headpic != null && !headpic.equals("")) {
							SetPicture.setPicture(headpic, iv_sphoto);
						}
	        			// Levels other than 5 to 8 leave tv_dengji showing whatever text it had
	        			// before.
	        			int level = json.getIntValue("level");
	        			// 司机等级：5（铜牌）、6（银牌）、7（金牌）、8（钻石）
	        			if (level == 5) {
	        				tv_dengji.setText("铜牌");
	        			}else if (level == 6) {
	        				tv_dengji.setText("银牌");
	        			}else if (level == 7) {
	        				tv_dengji.setText("金牌");
	        			}else if (level == 8) {
	        				tv_dengji.setText("钻石");
	        			}
	        			// The available points are truncated to an int, so 120.7 shows as 120.
	        			tv_jifen.setText(String.valueOf((int)json.getDoubleValue("pointsAvailable")));
					} else {
						toast(json.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					toast("积分查询失败");
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute(new String[] {"http://api.example:12015/app/m/regist/integral",
						                     json.toJSONString(), });
	}

	/**
	 * pageNum is final so the response listener can compare it with curpage and tell whether the
	 * page is the first.
	 */
	private void initData(final int pageNum, int pageSize) {
        dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				LogUtils.v(LTAG, "---积分商城列表---"+result);
				JSONObject json;
				try {
					json = JSONObject.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						// Clearing on page 1 matters for the UP branch below, which appends. After
						// onResume with pullStatus still UP, page 1 first empties the list and
						// then receives the fresh data.
						if(pageNum == 1){
							jifenlist.clear();
						}
						// The adapter is created lazily on the first successful response, so the
						// list has no adapter until then.
						if(adapter == null){
							adapter = new JiFenAdapter();
							lv_jifen.setAdapter(adapter);
						}
						JSONArray data = json.getJSONArray("data");
						if(pullStatus == PullStatus.NORMAL){
							// NORMAL and DOWN swap in the server's array by reference, which
							// discards every earlier page.
							jifenlist = data;
							adapter.notifyDataSetChanged();
						}else if (pullStatus == PullStatus.UP) {
							// Appends the new page, so 10 rows from page 1 plus 10 from page 2
							// give 20 rows.
							jifenlist.addAll(data);
							adapter.notifyDataSetChanged();
						}else if (pullStatus == PullStatus.DOWN) {
							jifenlist = data;
							adapter.notifyDataSetChanged();
						}
						// This call is made on every path (success, server error and exception) so
						// the header or footer spinner always stops.
						mPullToRefreshListView.onRefreshComplete();
						// The empty-state layout is toggled only after a successful response.
						// Failures leave its visibility unchanged.
						if (jifenlist.isEmpty()) {
							noneDataRl.setVisibility(View.VISIBLE);
						} else {
							noneDataRl.setVisibility(View.GONE);
						}
					} else {
						// The page is rolled back only if curpage still matches this request. For
						// example, a pull-up moves curpage from 1 to 2, the server refuses,
						// curpage returns to 1, and the next pull-up asks for page 2 again.
						if (pullStatus == PullStatus.UP && curpage == pageNum) {
							curpage--;
						}
						toast(msg);
						mPullToRefreshListView.onRefreshComplete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (pullStatus == PullStatus.UP && curpage == pageNum) {
						curpage--;
					}
					mPullToRefreshListView.onRefreshComplete();
				}
			}
		});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		dataFromRemote.execute(new String[] {"http://api.example:12015/app/m/integral_mall/list",
						                     json.toJSONString(), });
	}
	
	/**
	 * Reads jifenlist live on every call, so replacing that field takes effect at the next
	 * notifyDataSetChanged.
	 */
	class JiFenAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jifenlist.size();
		}

		@Override
		public Object getItem(int position) {
			return jifenlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			JSONObject json = (JSONObject) jifenlist.get(position);
			// A new row is inflated and its views cached in a ViewHolder tag only when no recycled
			// view is offered. Otherwise the cached holder is reused.
			if (convertView == null) {
				// Rows are inflated with the application context that init stored, so init must
				// have run before the list is shown.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_commodity, parent,false);
				viewHolder = new ViewHolder();
				viewHolder.iv_goods = (ImageView) convertView
						.findViewById(R.id.iv_goods);
				viewHolder.tv_jxing = (TextView) convertView
						.findViewById(R.id.tv_jxing);
				viewHolder.tv_jintegral = (TextView) convertView
						.findViewById(R.id.tv_jintegral);
				viewHolder.tv_jdesc = (TextView) convertView
						.findViewById(R.id.tv_jdesc);
				viewHolder.tv_jdate = (TextView) convertView
						.findViewById(R.id.tv_jdate);
				viewHolder.rl_jifen = (RelativeLayout) convertView
						.findViewById(R.id.rl_jifen);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String goodsPath = json.getString("filePath");
			if (!TextUtils.isEmpty(goodsPath)) {
				SetPicture.setPicture(goodsPath, viewHolder.iv_goods);
			}else {
				// A recycled row may still hold another item's picture, so the image is cleared
				// before the default background is applied.
				viewHolder.iv_goods.setImageDrawable(null);
				viewHolder.iv_goods.setBackgroundResource(R.drawable.commodity_default);
			}
			final String goodsId = json.getString("goodsId");
			viewHolder.tv_jxing.setText(json.getString("name"));
			viewHolder.tv_jintegral.setText(String.valueOf((int)json.getFloatValue("points")));//向下取整
			viewHolder.tv_jdesc.setText(json.getString("description"));
			viewHolder.tv_jdate.setText(CustomDateUtils.getDay(json.getString("endDate")));
			// The listener is replaced on every bind so that a recycled row opens the goodsId of
			// its current item.
			viewHolder.rl_jifen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntegralMallActivity.this,CommodityDetailActivity.class);
					intent.putExtra("goodsId", goodsId);
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView iv_goods;
			TextView tv_jxing, tv_jintegral, tv_jdesc, tv_jdate;
			RelativeLayout rl_jifen;
		}
	}
}

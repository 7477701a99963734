/*
 * Shows the signed-in user's exchange records in a pull-to-refresh list, ten per page. The phone
 * number from preferences and a page number are sent to a remote endpoint, and the JSON reply
 * fills the shared myshoplist array that MyShopAdapter reads for every row. Each pull gesture sets
 * pullStatus and goes through OrderListTask, which moves curpage before calling initData. The
 * response callback then replaces or appends to the list, and it rolls curpage back when an upward
 * page fails. onResume always reloads page one.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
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
import com.torretro.dazhongcx.yuez.R;

public class MyExchangeActivity extends BaseActivity {
    private final String LTAG = MyExchangeActivity.class.getSimpleName();
    /**
     * Read once in init and sent with every request; it stays null if the preferences hold no
     * phone.
     */
    private String edPhone;
    private RelativeLayout noneDataRl;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lv_myshop;
    private WaitingDataFromRemote dataFromRemote = null;
    /**
     * Records which gesture started the current load. The response callback reads it again to
     * choose between replacing and appending, so it keeps its value until the next pull.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Page number last requested; it starts at 1 and only pull-up raises it.
     */
    private int curpage = 1;
    private MyShopAdapter adapter;
    private Context context = null;
    /**
     * Backing data for the adapter. Because this field can be swapped for a new array, the adapter
     * reads the field on every call instead of keeping its own reference.
     */
    private JSONArray myshoplist = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging so that returning to the screen shows the first page again; after paging
        // to page 3, for example, curpage goes back to 1.
        curpage = 1;
        initData(1, 10);
    }

    private void init() {
        edPhone = getSharedPreferences("yuezu_data", MODE_PRIVATE).getString("phone", null);
        noneDataRl = (RelativeLayout) findViewById(R.id.rl_none_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down at the top for refresh and pull-up at the bottom for the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // The proxy for the header only (start true, end false) gets the pull-down labels.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");// 刷新时
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下拉达到一定距离时，显示的提示

        // The proxy for the footer only gets the pull-up labels.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");// 加载时
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示

        lv_myshop = mPullToRefreshListView.getRefreshableView();
        // Both handlers stamp the last-updated label with the current date and time and record the
        // gesture before loading through OrderListTask.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                String label = DateUtils.formatDateTime(MyExchangeActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                OrderListTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                String label = DateUtils.formatDateTime(MyExchangeActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                OrderListTask();
            }
        });
        // Application context used by the adapter to inflate rows.
        context = this.getApplicationContext();
    }


    /**
     * Turns the gesture into a page number. NORMAL reloads curpage, UP advances first (curpage 2
     * requests page 3), and DOWN resets to page 1.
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

    /**
     * pageNum is final so the callback can compare the page it asked for with the current curpage.
     */
    private void initData(final int pageNum, int pageSize) {
        dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                LogUtils.v(LTAG, "---我的兑换---" + result);
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if (success == 0) {
                        // A first page always clears the old rows, so fresh data never sits behind
                        // stale entries.
                        if (pageNum == 1) {
                            myshoplist.clear();
                        }
                        // The adapter is created lazily on the first successful reply.
                        if (adapter == null) {
                            adapter = new MyShopAdapter();
                            lv_myshop.setAdapter(adapter);
                        }
                        JSONArray data = json.getJSONArray("data");
                        if (pullStatus == PullStatus.NORMAL) {
                            // NORMAL and DOWN replace the whole list with the returned page, while
                            // UP appends the page to the end.
                            myshoplist = data;
                            adapter.notifyDataSetChanged();
                        } else if (pullStatus == PullStatus.UP) {
                            myshoplist.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else if (pullStatus == PullStatus.DOWN) {
                            myshoplist = data;
                            adapter.notifyDataSetChanged();
                        }
                        // Stops the header or footer spinner after the list is updated.
                        mPullToRefreshListView.onRefreshComplete();
                        // The empty-state layout shows only when no records remain after the
                        // merge.
                        if (myshoplist.isEmpty()) {
                            noneDataRl.setVisibility(View.VISIBLE);
                        } else {
                            noneDataRl.setVisibility(View.GONE);
                        }
                    } else {
                        // Undoes OrderListTask's advance only if no later pull has moved curpage
                        // since. A failed pull-up at curpage 3 returns it to 2, so the next
                        // pull-up asks for page 3 again.
                        if (pullStatus == PullStatus.UP && curpage == pageNum) {
                            curpage--;
                        }
                        toast(msg);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors and missing fields land here and get the same rollback as a
                    // failure reported by the server.
                    if (pullStatus == PullStatus.UP && curpage == pageNum) {
                        curpage--;
                    }
                    // A reply with no data field leaves myshoplist null; an empty array is put
                    // back so the adapter has something to count.
                    if (myshoplist == null) {
                        myshoplist = new JSONArray();
                        adapter.notifyDataSetChanged();
                    }
                    mPullToRefreshListView.onRefreshComplete();
                    toast("加载失败");
                }
            }
        });
        // 请求网络数据
        JSONObject json = new JSONObject();
        // The request body carries the phone, the page number and the page size.
        json.put("phone", edPhone);
        json.put("pageNum", pageNum);
        json.put("pageSize", pageSize);
        dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/integral_mall/checkExchangeList", json.toJSONString());
    }

    /**
     * 我的兑换
     */
    class MyShopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows whichever array the field holds at the moment.
            return myshoplist.size();
        }

        @Override
        public Object getItem(int position) {
            return myshoplist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each array element is cast to a JSON object, one per exchange record.
            final JSONObject json = (JSONObject) myshoplist.get(position);
            ViewHolder viewHolder;
            // Child views are looked up only for newly inflated rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                viewHolder.tv_jxing = (TextView) convertView.findViewById(R.id.tv_jxing);
                viewHolder.tv_jintegral = (TextView) convertView.findViewById(R.id.tv_jintegral);
                viewHolder.tv_jdesc = (TextView) convertView.findViewById(R.id.tv_jdesc);
                viewHolder.tv_jdate = (TextView) convertView.findViewById(R.id.tv_jdate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 商品
            String goodsPath = json.getString("filePath");
            // A missing or empty image path shows the default commodity drawable instead.
            if (!TextUtils.isEmpty(goodsPath)) {
                SetPicture.setPicture(goodsPath, viewHolder.iv_goods);
            } else {
                viewHolder.iv_goods.setBackgroundResource(R.drawable.commodity_default);
            }
            String goodsid = json.getString("goodsId");
            viewHolder.tv_jxing.setText(json.getString("name"));
            // Points are truncated to a whole number, so 150.9 shows as "150"; a missing field
            // reads as 0.
            viewHolder.tv_jintegral.setText(((int) json.getFloatValue("points")) + "");
            viewHolder.tv_jdesc.setText(json.getString("description"));
            viewHolder.tv_jdate.setText(CustomDateUtils.getDay(json.getString("endDate")));
            return convertView;
        }

        /**
         * Holds the five child views of one row so that findViewById runs once per inflated row.
         */
        class ViewHolder {
            ImageView iv_goods;
            TextView tv_jxing;
            TextView tv_jintegral;
            TextView tv_jdesc;
            TextView tv_jdate;
        }
    }

}

/*
 * Shows the signed-in user's points profile and a paged, pull-to-refresh list of redeemable goods,
 * and opens the exchange history or a goods detail screen on tap. onCreate builds the views, and
 * then checkOrderStatus sets up the phone, handler, list and adapter; it must come after initViews
 * because it needs listView. Each onStart fetches the profile and the first page of goods. The
 * pull callbacks set refreshStatus, refreshData moves page from it, and the loadCommodities
 * response reads both fields again to decide whether to replace or append rows and whether to roll
 * page back.
 */
package com.torretro.dazhongcx.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.adapter.IntegralMallAdapter;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CheckIntegralEntity;
import com.torretro.dazhongcx.entity.IntegralMallListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
public class IntegralMallActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, IntegralMallAdapter.GoodsClickListener {

    private static final String TAG = "IntegralMallActivity";
    private RoundImageView headImage;
    private TextView nameText;
    private TextView levelText;
    private TextView pointsText;
    private RelativeLayout exchangeLayout;
    private RelativeLayout noDataLayout;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Rows are changed in place by the response handler and then announced with
     * notifyDataSetChanged, so the list the adapter was given stays the one that is edited.
     */
    private List<IntegralMallListEntity.DataEntity> dataList;
    private IntegralMallAdapter adapter;

    /**
     * Records which gesture started the current request: NORMAL is a plain reload from onStart, UP
     * asks for the next page, DOWN is a refresh.
     */
    private PullStatus refreshStatus = PullStatus.NORMAL;

    /**
     * Page number sent to the server, starting at 1, with 10 rows per page; pull-up raises it, and
     * it is rolled back when that page comes back empty or fails.
     */
    private int page = 1;
    private String phone;
    private ActivityMessageHandler handler;

    /**
     * 初始化数据
     */
    private void checkOrderStatus() {
        phone = UserSession.getInstance().getPhone();
        handler = new ActivityMessageHandler(this);
        dataList = new ArrayList<>();
        adapter = new IntegralMallAdapter(BaseApp.getApplicationContext(), dataList, R.layout.item_commodity);
        // Routes row taps back to onGoodsSelected.
        adapter.setIntegralMallListItemClickedCallback(this);
        listView.setAdapter(adapter);
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        exchangeLayout = (RelativeLayout) findViewById(R.id.rl_exchange);
        headImage = (RoundImageView) findViewById(R.id.iv_sphoto);
        nameText = (TextView) findViewById(R.id.tv_sname);
        pointsText = (TextView) findViewById(R.id.tv_jifen);
        levelText = (TextView) findViewById(R.id.tv_dengji);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_none_data);
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pulling from the top to refresh and from the bottom for the next page; the
        // first three labels below are for the header, the last three for the footer.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = refreshListView.getRefreshableView();

    }

    private void bindListeners() {
        exchangeLayout.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);
    }

    private void loadUserInfo() {
        // The cid is turned into text by string concatenation so it can go into the JSON body.
        String cid = DriverDataManager.getInstance().getCid() + "";
        BaseApp.getBaseApplication()
                .getApiClient()
                .submitJsonDetail(new com.alibaba.fastjson.JSONObject().fluentPut("phone", phone).fluentPut("cid", cid), new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        CheckIntegralEntity baseEntity = CheckIntegralEntity.parse(response);
                        // A success code of 0 means the payload is usable; any other code shows
                        // the server message and leaves the header as it was.
                        if (baseEntity.getSuccess() == 0) {
                            nameText.setText(baseEntity.getName());
                            String headPic = baseEntity.getHeadPic();
                            // An empty picture URL skips loading, so the round image keeps
                            // whatever it showed before.
                            if (!TextUtils.isEmpty(headPic)) {
                                ImageLoader.loadImage(IntegralMallActivity.this, headPic, headImage);
                            }

                            // Only levels 5 to 8 map to a medal label; for example, level 6 shows
                            // the silver text, while level 3 or 9 leaves the level text unchanged.
                            int level = baseEntity.getLevel();
                            if (level == 5) {
                                levelText.setText(getString(R.string.bronze_medal));
                            } else if (level == 6) {
                                levelText.setText(getString(R.string.silver_medal));
                            } else if (level == 7) {
                                levelText.setText(getString(R.string.gold_medal));
                            } else if (level == 8) {
                                levelText.setText(getString(R.string.diamond));
                            }
                            // The (int) cast drops any fractional part before display, so a value
                            // carrying 12.9 would show as 12.
                            pointsText.setText(String.valueOf((int) baseEntity.getPointsAvailable()));
                        } else {
                            showToast(baseEntity.getMsg());
                        }
                    }
                });
    }

    private void loadCommodities() {
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryPhoneRecords(phone, page, 10, new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        IntegralMallListEntity baseEntity = IntegralMallListEntity.parse(response);
                        if (baseEntity.getSuccess() == 0) {
                            if (page == 1) {
                                dataList.clear();
                            }
                            List<IntegralMallListEntity.DataEntity> data = baseEntity.getData();
                            // The response is handled by whatever status is current when it
                            // arrives: NORMAL and DOWN replace the list, and UP appends to it.
                            if (refreshStatus == PullStatus.NORMAL) {
                                dataList.clear();
                                dataList.addAll(data);
                                adapter.notifyDataSetChanged();
                            } else if (refreshStatus == PullStatus.UP) {
                                dataList.addAll(data);
                                // Trace: while showing page 2, a pull-up makes page 3; if page 3
                                // is empty, nothing is appended and page goes back to 2, so the
                                // next pull-up asks for page 3 again.
                                if (data.isEmpty()) {
                                    page--;
                                }
                                adapter.notifyDataSetChanged();
                            } else if (refreshStatus == PullStatus.DOWN) {
                                dataList.clear();
                                dataList.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty-state layout follows the final list, so an empty appended
                            // page still keeps it hidden when earlier rows remain.
                            noDataLayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            // A failed next-page request undoes the increment from refreshData; a
                            // failed refresh leaves page at 1.
                            if (refreshStatus == PullStatus.UP) {
                                page--;
                            }
                            showToast(baseEntity.getMsg());
                        }
                        // Runs for both success and error codes, so the header or footer spinner
                        // stops after any parsed response.
                        refreshListView.onRefreshComplete();
                    }
                });
    }

    /**
     * 进行数据刷新
     */
    private void refreshData() {
        // NORMAL keeps the page the caller set, UP advances one page, and DOWN restarts at page 1;
        // any other status sends no request.
        if (refreshStatus == PullStatus.NORMAL) {

        } else if (refreshStatus == PullStatus.UP) {
            page++;
        } else if (refreshStatus == PullStatus.DOWN) {
            page = 1;
        } else {
            return;
        }
        loadCommodities();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshStatus = PullStatus.DOWN;
        // Stamps the header with the current date and time, abbreviated, before loading.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后一次更新的时间，以便刷新数据的时候观察数据的更新情况
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后一次更新的时间，以便刷新数据的时候观察数据的更新情况
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.rl_exchange://我的兑换
                BaseApp.getBaseApplication().getUiHelper().startActivity(IntegralMallActivity.this, MyExchangeActivity.class);
                break;

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_integral_mall);
        initViews();
        checkOrderStatus();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on the handler created in checkOrderStatus once the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not just once. Commodities reload from page 1 with a NORMAL
        // status, which replaces the list.
        loadUserInfo();
        // Both fields must be reset before loadCommodities reads them; otherwise a page left at 3
        // by earlier pull-ups, with status UP, would be appended instead of page 1 being loaded.
        page = 1;
        refreshStatus = PullStatus.NORMAL;
        loadCommodities();
    }

    @Override
    public void onGoodsSelected(String goodsId) {
        // Opens the detail screen and passes the tapped goods id under the extra key goodsId.
        BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(this, CommodityDetailActivity.class, "goodsId", goodsId);
    }
}

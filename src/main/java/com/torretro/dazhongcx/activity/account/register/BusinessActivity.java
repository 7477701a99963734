/*
 * Shows the business companies of one city in a pull-to-refresh list and returns the one the user
 * taps. A fragment starts it for result with the city id and title. initViews4 builds the title
 * bar and finds the views, then initValues reads the extras and loads the list through
 * queryCityId. Each successful load installs a new adapter, and tapping a row sends the chosen
 * BusinessItemBean back under "business_model" with RESULT_OK.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtarix.baseui.bean.BusinessItemBean;
import com.evtarix.baseui.bean.BusinessListResult;
import com.evtarix.baseui.helper.DividerDecoration;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.baseui.manager.TitleBar;
import com.evtarix.baseui.manager.WrapLinearLayoutManager;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

public class BusinessActivity extends BaseMvpActivity implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemClickListener {

    private TitleBar titleBar;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;

    private String cityId;

    /**
     * Request code 100 comes back to the fragment's onActivityResult; city_id and page_title are
     * read again in initValues.
     */
    public static void start(Fragment fragment, String cityId, String cityName) {
        Intent intent = new Intent(fragment.getActivity(), BusinessActivity.class);
        intent.putExtra("city_id", cityId);
        intent.putExtra("page_title", cityName);
        fragment.startActivityForResult(intent, 100);
    }

    private void initViews(final View contentView) {
        refreshLayout = (SwipeRefreshLayout) ViewFinder.findView(contentView, R.id.spl_refresh);
        listView = (RecyclerView) ViewFinder.findView(contentView, R.id.rv_list);
        ((TextView)findViewById(R.id.default_tv_back)).setOnClickListener((v)-> onBackClick(v));
    }

    private void onBackClick(View v){
        finish();
    }

    private void getBusinessList() {

        BaseApp.getBaseApplication().getApiClient().queryCityId(cityId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                // The spinner is cleared before parsing, so it stops whether the parse and the
                // success check pass or not.
                refreshLayout.setRefreshing(false);
                BusinessListResult result = FastJsonParser.parseObject(response, BusinessListResult.class);
                String tip = null;
                if (result != null) {
                    if (result.getSuccess() == 0) {
                        // A fresh adapter for each load replaces the old list as a whole.
                        BusinessAdapter adapter = new BusinessAdapter(R.layout.new_item_business_list_item, result.getData());

                        adapter.setOnItemClickListener(BusinessActivity.this);
                        listView.setLayoutManager(new WrapLinearLayoutManager(BusinessActivity.this));
                        // Only the first load adds the divider; without this check each refresh
                        // would stack another decoration and widen the gaps.
                        if (listView.getItemDecorationCount() == 0) {
                            listView.addItemDecoration(new DividerDecoration(
                                BusinessActivity.this, getResources().getDimensionPixelSize(R.dimen.dp_24)));
                        }
                        listView.setAdapter(adapter);

                        // Returning skips the toast. A null parse shows the default network error,
                        // and a non-zero success shows the server message.
                        return;
                    } else {
                        tip = result.getMsg();
                    }
                } else {
                    tip = getString(R.string.common_net_error_default);
                }

                ToastUtils.showToast(tip);
            }
        });
    }

    @Override
    protected void initViews4() {
        // The decor view is the root for both the title bar and the list views; initViews runs
        // before initValues because initValues needs refreshLayout.
        View view = getWindow().getDecorView();
        titleBar = new DefaultTitleBar(view);
        initViews(view);
        initValues(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_base_white_header_list;
    }

    public void initValues(View contentView) {
        cityId = getIntent().getStringExtra("city_id");
        titleBar.setTitle(getIntent().getStringExtra("page_title"));

        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this);
        getBusinessList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter that the latest load installed, so the position matches
        // the list on screen.
        BusinessItemBean itemBean = (BusinessItemBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("business_model", itemBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        getBusinessList();
    }
}

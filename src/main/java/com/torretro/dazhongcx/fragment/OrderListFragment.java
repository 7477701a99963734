/*
 * Paged order list with pull-down refresh and pull-up load-more, hosted by OrderListActivity.
 * onCreateView builds the list, creates the adapter over the shared orders list, runs the first
 * load while needLoad is true, and registers itself as the activity's callback. Each pull gesture
 * sets pullStatus and calls requestPage, which changes page and calls loadOrders. The server reply
 * goes to onOrderListLoaded or onOrderListFailed, which append to or replace orders according to
 * pullStatus and step page back when load-more gets nothing. Row taps are routed by order status,
 * pay fields and the login's businessAuthority to the matching screen. Accepting an order marks
 * its row once the server confirms.
 */
package com.torretro.dazhongcx.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.pulltorefresh.library.PullToRefreshBase;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.activity.payment.ReplacePayActivity;
import com.torretro.dazhongcx.adapter.OrderListAdapter;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.module.order.activity.OrderListActivity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.module.order.pay.WaitPayActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.module.order.ymfpay.YmPayActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.PullStatus;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表展示的fragment，支持下拉刷新和上拉加载更多。
 */

public class OrderListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, OrderListAdapter.OrderClickListener, OrderListActivity.OrderListActivityCallback {

    private final String TAG = getClass().getSimpleName();

    private RelativeLayout noDataLayout;
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * The adapter was built over this list, and the load handlers change it in place before
     * notifying. Assigning a new list would leave the adapter showing the old one.
     */
    private List<OrderListEntity.DataEntity> orders;
    /**
     * Stays null when driver info is missing at initData time. Every later use except the loop in
     * updateDriverConfirmed checks for null.
     */
    private OrderListAdapter adapter;
    //默认是正常拉取
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * 1-based page sent with each request. requestPage moves it, and the handlers step it back.
     */
    private int page = 1;
    private String phone;
    private int orderType;
    /**
     * Set to the fixed value 4 in initData and sent unchanged with every request.
     */
    private int orderStatus;
    /**
     * Null until setStatusFilter is called, and passed to queryOrderList as given.
     */
    private int[] filterTypes;
    private int[] filterStatuses;

    /**
     * Cleared after the first load in onCreateView and whenever the fragment is reported
     * invisible. A view created while hidden therefore does not fetch.
     */
    boolean needLoad = true;

    /**
     * Must run after initView, because it attaches the adapter to listView, which initView
     * assigns. orderType comes from the arguments.
     */
    private void initData() {
        orderType = getArguments().getInt("orderType");
        orderStatus = 4;
        phone = UserSession.getInstance().getPhone();

        orders = new ArrayList<>();
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
            // The car type is turned into a string for the adapter.
            adapter = new OrderListAdapter(BaseApp.getApplicationContext(), orders, R.layout.item_order_list, String.valueOf(DriverDataManager.getInstance().getDriverInfoEntity().getCarType()));
            adapter.setOrderListItemClickedCallback(this);
            listView.setAdapter(adapter);
        }
    }


    private void initView(View view) {
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_none_data);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv);
        //设置上拉下拉模式
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新的标签
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        //设置加载更多的标签
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // The inner ListView is taken here so initData can attach the adapter to it.
        listView = (ListView) pullListView.getRefreshableView();

    }


    /**
     * 司机在订单列表中点了接单，更新数据
     */
    private void updateDriverConfirmed(String id, int finalOrderStatus) {
        // Marks every row whose orderId equals id, so duplicate rows are all updated, then redraws
        // the list.
        List<OrderListEntity.DataEntity> data = adapter.getData();
        for (OrderListEntity.DataEntity dataEntity : data) {
            if (dataEntity.getOrderId().equals(id)) {
                dataEntity.setDriverConfirmed(finalOrderStatus);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void onAcceptConfirmed(String orderId, String driverName, String orderInfo, AlertDialogFragment dialog) {
        // The dialog closes at once and does not wait for the request started here. The value 1
        // becomes the row's driverConfirmed value on success.
        acceptOrder(1, orderId, driverName, orderInfo);
        dialog.dismiss();
    }


    private void acceptOrder(final int finalOrderStatus, final String orderId, final String driverName, final String orderInfo) {
        // Only a success code of 0 does anything. The row is marked, then a result dialog is built
        // from order_ok_info with driverName and orderInfo.
        ServerApi.getInstance().queryOrderPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(getActivity()) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                if (entity.getSuccess() == 0) {
                    updateDriverConfirmed(orderId, finalOrderStatus);
                    String content = String.format(getString(R.string.order_ok_info), driverName, orderInfo);
                    int businessAuthority = DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority();
                    // A businessAuthority of 1 keeps the order_ok label and passes true as the
                    // flag. Any other value uses the view label, and its button opens the pick-up
                    // screen for this order before closing.
                    String confirmButtonText = businessAuthority ==1?getString(R.string.order_ok):getString(R.string.view);
                    AlertDialogFragment fragment = AlertDialogFragment.newInstanceCancelable(1, getString(R.string.order_title2), -1, content, getString(R.string.order_ok), confirmButtonText, businessAuthority ==1, true, dialog -> {
                        if(businessAuthority != 1){
                            BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(OrderListFragment.this.getActivity(), MPickUpPassengerActivity.class, "orderId", orderId);
                        }
                        dialog.dismiss();

                    });
                    fragment.show(getFragmentManager(), "DFragment");

                }


            }
        });
    }


    private void loadOrders() {
        // Asks for 10 rows of the current page with the order type, the fixed status and the
        // filter arrays.
        ServerApi.getInstance().queryOrderList(getActivity(), phone, orderType, orderStatus, filterTypes, filterStatuses, page, 10, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(getActivity()) {
            @Override
            public void onSuccessResponse(String response) {
                OrderListEntity entity = BaseEntity.parse(response, OrderListEntity.class);
                // Code 0 goes to onOrderListLoaded, and code 3 is dropped without any change. Any
                // other code goes to onOrderListFailed.
                if (entity.getSuccess() == 0) {
                    onOrderListLoaded(entity);
                } else if (entity.getSuccess() != 3) {
                    onOrderListFailed(entity);
                }

            }
        });
    }


    /**
     * 绑定下拉刷新等操作
     */
    private void bindListeners() {

        pullListView.setOnRefreshListener(this);

    }

    //注册orderlistActivity中的回调
    private void registerActivityCallback() {
        // The cast throws ClassCastException if the fragment is hosted by a different activity.
        OrderListActivity activity = (OrderListActivity) getActivity();
        activity.setOrderListActivityCallback(this);
    }


    @Override
    public void onOrderItemClicked(int orderStatus, String orderId,int payMode, int sourceType, int driverConfirmed, String driverName, String orderInfo, int payStatus) {
        // Taps that isFastClick reports as repeated are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }


        // Status 1 with payStatus 1 and driverConfirmed 0 asks the driver to accept first. For
        // statuses 1, 8, 9, 11 and 14, a businessAuthority of 1 stops here, while 2, 3, 10 and 13
        // always open the detail screen. Unlisted statuses do nothing.
        if (orderStatus == 1) {
            // 司机尚未确认接单时弹出接单确认框
            if (payStatus == 1&&driverConfirmed == 0) {
                String content = String.format(getString(R.string.order_ok_info), driverName, orderInfo);

                // Accepting in this dialog goes to onAcceptConfirmed, which sends the accept
                // request and closes the dialog.
                AlertDialogFragment.newInstanceCancelable(1, getString(R.string.order_title), -1, content, "", getString(R.string.order_isok), true, true, alertDialogFragment -> {
                    onAcceptConfirmed(orderId, driverName, orderInfo, alertDialogFragment);
                }).show(getFragmentManager(), "DFragment");
                return;
            }else if(DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority()==1){
                return;
            }
            BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), MPickUpPassengerActivity.class, "orderId", orderId);
        } else if (orderStatus == 11 || orderStatus == 14) {
            if(DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority()==1){
                return;
            }
            BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), MOrderValuationActivity.class, "orderId", orderId);
        } else if (orderStatus == 9) {
            if(DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority()==1){
                return;
            }
            // Example: status 9, sourceType 1, payStatus 1, payMode 0 fails the inner test and
            // opens WaitPayActivity. A sourceType other than 1 always opens the valuation screen.
            if (sourceType != 1) {
                BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), MOrderValuationActivity.class, "orderId", orderId);
            } else {
                if (payStatus == 1 && payMode == 1) {
                    ActivityLauncher.getInstance().startActivityWithStringExtra(getActivity(), ReplacePayActivity.class,"orderId",orderId);
                }else {
                    BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), WaitPayActivity.class,"orderId",orderId);
                }
            }

        } else if(orderStatus == 8){
            if(DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority()==1){
                return;
            }
            // Only payStatus 0 together with payMode 1 opens YmPayActivity. Every other
            // combination opens WaitPayActivity.
            if(payStatus==0&&payMode==1){
                YmPayActivity.start(getActivity(),orderId);
            }else {
                BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), WaitPayActivity.class,"orderId",orderId);
            }
        } else if (orderStatus == 2 || orderStatus == 3||orderStatus == 10||orderStatus == 13) {
            BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(getActivity(), OrderDetailActivity.class, "orderId", orderId);

        }

    }


    /**
     * 刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With DOWN, requestPage resets page to 1, and the loaded handler replaces the list.
        pullStatus = PullStatus.DOWN;

        // 显示更新的时间
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The time is formatted with the date and abbreviated fields, then shown as the header's
        // last-updated label.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        requestPage();


    }

    /**
     * UP moves page forward before requesting, DOWN restarts at 1, and NORMAL asks again for the
     * current page. Example: on page 2, a pull-up requests page 3.
     */
    private void requestPage() {
        switch (pullStatus) {
            case UP://上拉
                page++;
                loadOrders();
                break;
            case DOWN:
                page = 1;
                loadOrders();
                break;
            case NORMAL:
                loadOrders();
                break;
            default:
                break;
        }
    }

    public void onOrderListLoaded(OrderListEntity orderListEntity) {
        Logger.d(TAG, "orderListRefreshSuccess");

        // Clears the list first whenever the first page is loaded.
        if (page == 1) {
            orders.clear();
        }
        List<OrderListEntity.DataEntity> data = orderListEntity.getData();
        // Null data is replaced by an empty list so the switch below can treat it like an empty
        // page.
        if (data == null) {
            orders.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            data = new ArrayList<>();
        }
        switch (pullStatus) {
            case UP:
                orders.addAll(data);
                // Example: page 3 comes back empty, so page returns to 2, and the next pull-up
                // asks for page 3 again.
                if (data.isEmpty() && page > 1) {
                    page--;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case DOWN:

                // DOWN and NORMAL both replace the whole list with this page.
                orders.clear();
                orders.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case NORMAL:
                orders.clear();
                orders.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        // The empty layout depends on the merged list, not on this page alone.
        if (orders.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }


        // Ends the spinner of whichever gesture started the load.
        pullListView.onRefreshComplete();
    }


    /**
     * The arrays are kept as given and read by the next request. Setting them does not start a
     * reload; the filtered list starts again at page 1.
     */
    public void setStatusFilter(int[] typeFilter, int[] statusFilter) {
        this.filterTypes = typeFilter;
        this.filterStatuses = statusFilter;
        page = 1;
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullStatus = PullStatus.UP;
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        requestPage();
    }


    /**
     * On failure, a first-page request empties the list, and the server message is shown if
     * present.
     */
    public void onOrderListFailed(OrderListEntity orderListBean) {
        Logger.d(TAG, "orderListRefreshFailed");
        if (page == 1) {
            orders.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (orders.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderListBean.getMsg())) {
            Toast.makeText(BaseApp.getApplicationContext(), orderListBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
        // Example: a failed load-more of page 3 returns page to 2, so the same page is retried on
        // the next pull-up.
        if (pullStatus == PullStatus.UP && page > 1) {
            page--;
        }
        pullListView.onRefreshComplete();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_all_order_list, container, false);
        initView(view);
        initData();
        // Runs the first load once per fragment. Whether NORMAL or DOWN is current when the reply
        // arrives, the list is replaced.
        if (needLoad) {
            loadOrders();
            needLoad = false;
        }
        bindListeners();
        //注册orderlistActivity中的回调
        registerActivityCallback();
        Logger.d(TAG, "onCreateView()");
        return view;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickLogger.logHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickLogger.logPause(this);
    }

    @Override
    public void onResume() {
        ClickLogger.logResume(this);
        super.onResume();
        // Resets to DOWN so a reply handled after resuming replaces the list instead of appending
        // to it, for example after a load-more left pullStatus at UP.
        pullStatus = PullStatus.DOWN;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickLogger.logUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Only clears the flag. Becoming visible again does not set it back.
        if (!isVisibleToUser) {
            needLoad = false;
        }

    }
}

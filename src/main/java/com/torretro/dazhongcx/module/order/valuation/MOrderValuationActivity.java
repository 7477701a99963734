/*
 * Runs the in-trip order screen: a map that follows the car and recentres after touches, a
 * passenger card, price, distance and time figures, a tag strip, and one action button whose
 * confirmation dialog depends on the current order status. A ValuationPresenter created in
 * initViews4 receives user actions such as stopping the meter, reloading the order, refreshing the
 * valuation and reporting a map point. It calls back through the View2 methods below, which write
 * shared fields (orderStatus, priceMode, endLocation, bakText) that later click handlers read.
 * showDistance must set priceMode before showPriceDetail or setStartTime run, since both branch on
 * it and it starts at 0.
 */
package com.torretro.dazhongcx.module.order.valuation;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.amap.sdk.api.MapListener;
import com.evtarix.amap.sdk.controller.MapController2;
import com.evtarix.amap.sdk.view.DzcxMapView;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.utils.ShadowButton;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.activity.flightinfo.FlightInfoActivity;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.RoadFeeDialog;
import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.fragment.NavigationPhoneDialogFragment;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.activity.GNaviActivity;
import com.torretro.dazhongcx.module.push.PushDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.FlightInfoUtils;
import com.torretro.dazhongcx.utils.GpsStatusHelper;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.FlightInfoView;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定价时候的界面
 */
public class MOrderValuationActivity extends BaseMvpActivity implements MapListener, MOrderValuationContract
    .View2 {

    @BindView(R.id.m_action_bar)
    MActionBar mActionBar;

    @BindView(R.id.order_info_mapview)
    DzcxMapView mapView;

    @BindView(R.id.txt_valuation_total_price)
    TextView txtValuationTotalPrice;

    @BindView(R.id.txt_valuation_distance)
    TextView txtValuationDistance;

    @BindView(R.id.txt_valuation_time)
    TextView txtValuationTime;
    @BindView(R.id.txt_valuation_start_time)
    TextView txtValuationStartTime;

    @BindView(R.id.txt_valuation_night_time)
    TextView txtValuationNightTime;

    @BindView(R.id.txt_valuation_over_distance)
    TextView txtValuationOverDistance;

    @BindView(R.id.txt_order_info_card_telphone)
    TextView txtCustomerPhone;

    @BindView(R.id.txt_order_info_card_name)
    TextView txtCustomerName;

    @BindView(R.id.img_order_card_call)
    ImageView imgOrderCardCall;

    /**
     * Hidden by showDistance when the price mode is 0.
     */
    @BindView(R.id.txt_valuation_price_company)
    TextView tvMarkMoney;
    /**
     * Besides the text set through setBtnText, its current label also chooses the dialog for
     * status 11 in onViewClicked.
     */
    @BindView(R.id.btn_end_trip)
    ShadowButton btnEndTrip;
    /**
     * Runtime simple class name, used as the log tag in getJPushReceive.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Starts true; only showValuationPrice changes it, to false, and after that onBackPressed
     * ignores the back key.
     */
    private boolean backEnabled = true;

    /**
     * Replaced on each showValuationPrice call; showLoading dismisses the latest one if it exists.
     */
    private RoadFeeDialog valuationDialog;

    private AlertDialog alertDialog = null;

    private MapController2 mapController;

    /**
     * Destination string used for the end marker and passed to GNaviActivity as endLatLonPoint; it
     * stays null until showNightTime runs, and navigateToEnd refuses to start while it is null.
     */
    private String endLocation;

    private String endName;

    private String orderId;

    private boolean hasEndLocation = false;

    /**
     * Main-thread handler holding the delayed recentre posted when a touch is released; its
     * callbacks are cleared on each new touch down and in onDestroy.
     */
    private Handler handler = new Handler();

    private MOrderValuationContract.Presenter<MOrderValuationContract.View2> presenter;

    @BindView(R.id.img_order_info_card_user_head)
    RoundImageView imgOrderInfoCardUserHead;

    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;

    @BindView(R.id.img_start_address)
    ImageView imgStartAddress;

    @BindView(R.id.txt_order_info_start_address)
    TextView txtOrderInfoStartAddress;

    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;

    @BindView(R.id.rl_navigation)
    RelativeLayout rlNavigation;

    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfoContainer;

    @BindView(R.id.ll_valuation_data)
    LinearLayout llValuationData;

    @BindView(R.id.v_flight_item)
    FlightInfoView mFlightItem;
    @BindView(R.id.fb_order_info_tag)
    FlexboxLayout mFlexboxTag;
    @BindView(R.id.tv_flight_time)
    TextView tvFlightTime;
    @BindView(R.id.tv_flight_more)
    TextView tvFlightMore;
    /**
     * Boxed so that null means no position yet; only onMapTapped assigns them, and locate,
     * navigate and the delayed recentre all skip while either is null.
     */
    private Double localLat, localLon;

    /**
     * Set by showDistance: 0 blanks the total price, 1 shows the start-time line, and any other
     * value shows the price but hides the start time.
     */
    private int priceMode;

    /**
     * 标签视图池
     */
    private ArrayList<TextView> tagViewPool;
    /**
     * 标签布局参数
     */
    private FlexboxLayout.LayoutParams tagLayoutParams;
    /**
     * Text for the dialog behind the action bar's right button; setBakStr fills it, showEmpty
     * clears it, and when it is empty or null a right tap asks the presenter for valuation detail
     * instead.
     */
    private String bakText;
    /**
     * Session phone read in initData and sent with orderId to estimateRoute.
     */
    private String phone;

    @OnClick({R.id.img_order_card_call, R.id.rl_location, R.id.rl_navigation, R.id
            .btn_end_trip})
    public void onViewClicked(View view) {
        // Drops taps that ClickUtils treats as rapid repeats, so a double tap cannot open two
        // dialogs or send two presenter requests.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_order_card_call:
                presenter.showServiceFee();
                break;
            case R.id.rl_location:
                // Recentres only once a position is known; until the map has been tapped this
                // button does nothing.
                if (localLat != null && localLon != null) {
                    mapController.moveToLocation(localLat, localLon);
                }
                break;
            case R.id.rl_navigation:
                navigateToEnd();
                break;
            case R.id.btn_end_trip:
                // Status 14 asks to stop the meter after a GPS check; status 11 with the picked-up
                // label asks to reload the order; every other case, including status 11 after the
                // label changed to end-trip, confirms ending the trip through onEndTripConfirmed.
                AlertDialogFragment dialog = null;
                if (orderStatus == 14) {
                    // GPS must be on for the status 14 step; if it is off, a toast appears and no
                    // dialog opens.
                    if (!GpsStatusHelper.getInstance().isGpsEnabled()) {
                        ToastUtils.showToastWithContext(this, getString(R.string.manual_open_gps));
                        return;
                    }
                    dialog = AlertDialogFragment.newInstance(0, null, 0,
                                                             getString(R.string
                                                                               .confirm_pick_up_valuation),
                                                             getString(R.string.cancel),
                                                             getString(R.string.confirm), false,
                                                             new AlertDialogFragment
                                                                     .DialogEventListener() {
                                                                 @Override
                                                                 public void setEvent(
                                                                         AlertDialogFragment
                                                                                 alertDialogFragment) {
                                                                     presenter.stopMeter();
                                                                     alertDialogFragment.dismiss();
                                                                 }
                                                             });
                } else if (orderStatus == 11 && btnEndTrip.getText().equals
                        (getString(R.string.picked_up_passenger))) {
                    dialog = AlertDialogFragment.newInstance(0, null, 0,
                                                             getString(R.string
                                                                               .confirm_pick_passenger),
                                                             getString(R.string.cancel),
                                                             getString(R.string.confirm), false,
                                                             new AlertDialogFragment
                                                                     .DialogEventListener() {
                                                                 @Override
                                                                 public void setEvent(
                                                                         AlertDialogFragment
                                                                                 alertDialogFragment) {
                                                                     presenter.reloadOrder();
                                                                     alertDialogFragment.dismiss();
                                                                 }
                                                             });
                } else {
                    dialog = AlertDialogFragment.newInstance(0, null, 0,
                                                             getString(R.string.sure_to_end_trip),
                                                             getString(R.string.cancel),
                                                             getString(R.string.confirm), false,
                                                             this::onEndTripConfirmed);
                }
                // Every path that reaches this line has assigned dialog, because the GPS-off case
                // returns earlier.
                dialog.show(getFragmentManager(), "common_dialog");
                break;
        }
    }

    /**
     * 打开航班详情
     */
    private void openFlightInfo(String s, String s1, String s2, String s3, String s4, boolean open) {
        // Called from the flight item's right-click listener: when open is true the five strings
        // go straight to FlightInfoActivity, otherwise the presenter is asked for flight data, and
        // showFlightInfo is the view method that opens the same screen from fetched data.
        if (open) {
            Intent intent = new Intent(this, FlightInfoActivity.class);
            intent.putExtra("flightNum", s);
            intent.putExtra("flightTime", s1);
            intent.putExtra("", s2);
            intent.putExtra("flightCity", s3);
            intent.putExtra("QrUrl", s4);
            startActivity(intent);
        } else {
            presenter.getFlightInfo();
        }
    }

    /**
     * orderStatus is 0 until showOrderStatus runs, so a tap before then falls through to the
     * end-trip confirmation.
     */
    private int orderStatus, orderSubStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_order_valuation;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so the map stays visible without the
        // device sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Runs after super.onCreate because it dereferences the bound mapView field.
        initMap(savedInstanceState);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onMapTapped(double latitude, double longitude) {
        // Map taps are the only source of the stored position here; the -1 zoom argument goes to
        // the controller unchanged.
        localLat = latitude;
        localLon = longitude;
        mapController.moveToLocationAtZoom(latitude, longitude, -1);
    }

    private void reportMapPoint(float latitude, float longtude) {

        // Forwards the point chosen in RoadFeeDialog to the presenter as floats.
        presenter.setLatLng(latitude, longtude);
    }

    private void navigateToEnd() {
        // All three values are needed; if the current position or the destination is missing, a
        // retry toast appears instead of GNaviActivity.
        if (localLat != null && localLon != null && endLocation != null) {
            Intent intent = new Intent(this, GNaviActivity.class);
            intent.putExtra("localLat", localLat);
            intent.putExtra("localLon", localLon);
            intent.putExtra("endLatLonPoint", endLocation);
            startActivity(intent);
        } else {
            ToastUtils.showToastWithContext(this, "未能获取到出发地的信息，请重试");
        }
    }

    @Override
    protected void initViews4() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }
        // The presenter must exist before initData, which calls estimateRoute at once with the
        // session phone and the orderId from the intent.
        presenter = new ValuationPresenter(this);
        presenter.attachView(this);
        initData();
        mActionBar.setOnLeftClickListener(this::onBackClick);
        mActionBar.setOnRightClickListener(this::onCallClicked);
        mFlightItem.setOnRightClickListener(this::openFlightInfo);
    }

    private int dataType;

    private void initMap(Bundle savedInstanceState) {
        // Takes the controller from the map view and hands it the saved state; onPause, onResume,
        // onSaveInstanceState and onDestroy below pass on the rest of the lifecycle.
        mapController = mapView.getDzcxMapSdk();
        mapController.onCreate(savedInstanceState);
        mapController.setTypeMode(1);
        mapController.setMapShowType(3);
        mapController.clearOverlays();
        // Follow mode starts on; any touch turns it off, and the delayed recentre in onTouch moves
        // the camera back to the stored position.
        mapController.setFollowMove(true);
        // Registers this activity for the onMapTapped and onTouch callbacks.
        mapView.setOnDzcxMapListener(this);
    }

    @Override
    public void showValuationPrice(float price, double distance, int orderStatus) {
        mActionBar.setTitle(getString(R.string.trip_end));
        backEnabled = false;
        BaseApp.getBaseApplication().setCarState(0);
        Boolean over = false;
        // over is true only when the orderStatus argument is 1, and it is passed to RoadFeeDialog.
        if (orderStatus == 1) {
            over = true;
        }
        // With the minimum-price option on, a price below the distance value is raised to it: a
        // price of 8.5 with a distance of 12.0 becomes 12.0, while a price of 15 stays 15.
        if (DriverDataManager.getInstance().isMinPriceEnabled() && price < distance) {
            price = (float) distance;
        }
        // The dialog's callback reports the chosen latitude and longitude to the presenter through
        // reportMapPoint.
        valuationDialog = new RoadFeeDialog(this, over, price, (latitude, longtude) -> {
            reportMapPoint(latitude, longtude);
        });
        valuationDialog.show();
    }

    @Override
    public void showOrderStatus(int status, int starttype, String startAdress, boolean showSlider) {
        this.orderStatus = status;
        this.orderSubStatus = starttype;
        txtOrderInfoStartAddress.setText(startAdress);
        // Status 11 and the default case use the small card and hide the passenger row, while 14
        // uses the large card and shows it. For 11, showSlider picks the end-trip label and clears
        // the title; otherwise it picks the picked-up label, which onViewClicked checks.
        switch (status) {
            case 11:
                llOrderInfoContainer.setBackgroundResource(R.drawable.card_small);
                imgStartAddress.setBackgroundResource(R.drawable.end_xingchengzhong);
                rlUserInfo.setVisibility(View.GONE);
                if (showSlider) {
                    setBtnText(getString(R.string.end_trip));
                    mActionBar.setTitle("");
                } else {
                    setBtnText(getString(R.string.picked_up_passenger));
                }
                break;
            case 14:
                llOrderInfoContainer.setBackgroundResource(R.drawable.card_big);
                rlUserInfo.setVisibility(View.VISIBLE);
                setBtnText(getString(R.string.picked_up_passenger));
                break;
            default:
                llOrderInfoContainer.setBackgroundResource(R.drawable.card_small);
                imgStartAddress.setBackgroundResource(R.drawable.end_xingchengzhong);
                rlUserInfo.setVisibility(View.GONE);
                setBtnText(getString(R.string.trip_finish));
                break;
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending recentre, so the camera is not pulled back while
                // the driver drags the map.
                handler.removeCallbacksAndMessages(null);
                if (mapController.isMapLoaded()) {
                    mapController.setFollowMove(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mapController.isMapLoaded()) {
                    mapController.setFollowMove(false);
                }
                // Ten seconds (10000 ms) after the finger lifts, the camera returns to the stored
                // position unless another touch down arrives first; follow mode stays off
                // afterwards.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (localLat != null && localLon != null) {
                            mapController.moveToLocation(localLat, localLon);
                        }
                    }
                }, 10000);
                break;
        }
    }

    @Override
    public void showFlightInfo(FlightInformation.FlightEntityData flightInfo, int flightType) {
        // FlightInfoUtils derives the time, airport and city strings from the fetched data
        // according to flightType.
        Intent intent = new Intent(this, FlightInfoActivity.class);
        intent.putExtra("flightNum", flightInfo.getFlightNo());
        intent.putExtra("flightTime", FlightInfoUtils.getFlightTime(flightInfo, flightType));
        intent.putExtra("", FlightInfoUtils.getFlightAirport(flightInfo, flightType));
        intent.putExtra("flightCity", FlightInfoUtils.getFlightNumber(flightInfo, flightType));

        startActivity(intent);
    }

    @Override
    public void showOrderFlight(OrderDetailEntity.FlightInfo flightInfo, int flightType, String
            flightDate, Long nowTime) {

        // Only a non-null flightDate reveals the flight item; hideLoading hides it again.
        if (flightDate != null) {
            mFlightItem.setVisibility(View.VISIBLE);
            mFlightItem.setFlightInfo(flightInfo, flightType);
        }
    }

    @Override
    public void showTotalPrice(String price) {
        // Finishes the top activity held by AppActivityStack.
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void showDistance(String distance, int priceMode) {
        this.priceMode = priceMode;
        // Mode 0 blanks the total, sets it to 24sp and hides the currency mark; showPriceDetail
        // then leaves the total alone in this mode.
        if (priceMode == 0) {
            txtValuationTotalPrice.setText("");
            txtValuationTotalPrice.setTextSize(24f);
            tvMarkMoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNightTime(String name, String data, int priceMode) {
        // Stores the destination: data becomes endLocation for the map marker and navigation, and
        // the mode argument goes to dataType, not to the priceMode field.
        this.dataType = priceMode;
        hasEndLocation = true;
        this.endName = name;
        this.endLocation = data;
        mapController.showLabel(endLocation, R.drawable.icon_map_end);
    }

    @Override
    public void showOverDistance(String time, String distance, String price) {
        // The three arguments fill the passenger card in order: name text, phone text, and an
        // avatar image source loaded with the default head as placeholder.
        txtCustomerName.setText(time);
        txtCustomerPhone.setText(distance);
        ImageLoader.loadImageWithPlaceholder(this, price,
                                             R.drawable.touxiang, imgOrderInfoCardUserHead);
    }

    @Override
    public void showTagsInfo(String name, String tel, String rideName, String ride) {
        // Opens a phone-choice dialog whose arguments bundle carries the ride and call names and
        // numbers.
        NavigationPhoneDialogFragment fragment = new NavigationPhoneDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rideName", rideName);
        bundle.putString("ridePhone", ride);
        bundle.putString("callName", name);
        bundle.putString("callPhone", tel);
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), "navigation_phone_dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending recentres are dropped so none runs against the destroyed map; the presenter is
        // detached and released last.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mapController.onDestroy();
        presenter.detachView();
        presenter = null;
    }

    private void onEndTripConfirmed(AlertDialogFragment dialog) {
        // Confirming the end-trip dialog asks the presenter to recompute the valuation before the
        // dialog closes.
        presenter.refreshValuation();
        dialog.dismiss();
    }

    protected void initData() {
        phone = UserSession.getInstance().getPhone();
        // Needs the presenter already created in initViews4.
        presenter.estimateRoute(phone, orderId);
        tagViewPool = new ArrayList<>();
        //长宽自适应
        tagLayoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One shared LayoutParams with a 4dp right margin is given to every newly built tag view,
        // so tag spacing comes only from the right edge.
        tagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_4);

    }

    @Override
    public void showPriceDetail(String price, String distance, String time) {
        // The total is written only outside mode 0, where showDistance blanked it.
        if (priceMode != 0) {
            txtValuationTotalPrice.setText(price);
        }
        txtValuationDistance.setText(distance);
        txtValuationTime.setText(time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Map rendering pauses and resumes with the activity.
        mapController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapController.onResume();
    }

    /**
     * 禁用物理返回键
     */
    @Override
    public void onBackPressed() {
        // While backEnabled is true, the activity also leaves AppActivityStack; once
        // showValuationPrice clears the flag, the back key does nothing.
        if (backEnabled) {
            super.onBackPressed();
            AppActivityStack.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapController.onSaveInstanceState(outState);
    }

    private void onCallClicked(View v) {
        // Non-empty bakText is shown in a dialog that just dismisses when its event fires;
        // otherwise the presenter loads valuation detail with an empty first argument and the
        // driver's service phone.
        if (!TextUtils.isEmpty(bakText)) {
            AlertDialogFragment alertDialogFragment;
            alertDialogFragment = AlertDialogFragment.newInstance(0, null, 0,
                                                                  bakText, null, "", true,
                                                                  new AlertDialogFragment
                                                                          .DialogEventListener() {
                                                                      @Override
                                                                      public void setEvent(
                                                                              AlertDialogFragment
                                                                                      alertDialogFragment) {
                                                                          alertDialogFragment
                                                                                  .dismiss();
                                                                      }
                                                                  });
            alertDialogFragment.show(getFragmentManager(), "common_dialog");
        } else {

            presenter.loadValuationDetail("", DriverDataManager.getInstance().getDriverInfoEntity().getServiceTel());
        }
    }

    @Override
    public void showLoading() {
        // Closes the latest RoadFeeDialog; before showValuationPrice has run, it does nothing.
        if (valuationDialog != null) {
            valuationDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        // Hides the flight item that showOrderFlight may have shown.
        mFlightItem.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Switches the right action back to the image and clears bakText, so the next right tap
        // takes the presenter path in onCallClicked.
        mActionBar.setRightImageVisible(View.VISIBLE);
        mActionBar.setRightTextVisible(View.GONE);
        bakText = "";
    }

    @Override
    public void setBakStr(String r) {
        // Stores the text for the right-tap dialog, clears the right text and hides the right
        // image.
        bakText = r;
        mActionBar.setRightTxt("");
        mActionBar.setRightImageVisible(View.GONE);
    }

    @Override
    public void setBtnText(String status) {
        btnEndTrip.setBtnText(status);
    }

    @Override
    public void setStartTime(String data) {
        // Only mode 1 shows the start-time line; every other mode hides it and sets the total to
        // 24sp.
        if (priceMode == 1) {
            txtValuationStartTime.setVisibility(View.VISIBLE);
            txtValuationStartTime.setText(data);

        } else {
            //给总价加大字号
            txtValuationStartTime.setVisibility(View.GONE);
            txtValuationTotalPrice.setTextSize(24f);
        }
    }

    /**
     * 设置特殊标签
     *
     * @param tags
     */
    @Override
    public void setTags(List<TagBean> tags) {
        if (tags == null) {//传入数据有问题
            return;
        }
        // With 5 child views and 3 tags, the last two views move to the pool, leaving 3; with 1
        // view and 3 tags, two are added, taken from the pool first. Either way the relabel loop
        // below sees exactly tags.size() children.
        if (mFlexboxTag.getChildCount() > tags.size()) {//设置的视图数量已经超过给定标签的数量，把多的缓存到对象池
            while (mFlexboxTag.getChildCount() > tags.size()) {
                TextView textView = (TextView) mFlexboxTag.getChildAt(mFlexboxTag.getChildCount()
                                                                              - 1);
                tagViewPool.add(textView);
                mFlexboxTag.removeView(textView);
            }

        } else {//添加View到最少标签个数
            while (mFlexboxTag.getChildCount() < tags.size()) {
                addTagView(mFlexboxTag);
            }
        }
        //设置标签内容
        for (int i = 0; i < mFlexboxTag.getChildCount(); i++) {
            TextView textView = (TextView) mFlexboxTag.getChildAt(i);
            // Indexes tags by child position, which is safe because the child count now equals
            // tags.size().
            textView.setText(tags.get(i).getValue());
        }
    }

    /**
     * 向柔性布局中添加一个标签视图
     */
    private void addTagView(FlexboxLayout mFlexboxTags) {
        // Pooled views are taken from the end of the list and re-added with the styling and layout
        // params they already carry, so only new views are styled here.
        if (tagViewPool.size() > 0) {
            //缓存中有，直接从缓存取出来进行添加
            mFlexboxTags.addView(tagViewPool.remove(tagViewPool.size() - 1));
        } else {
            //没有，重新添加
            TextView textView = new TextView(mFlexboxTags.getContext());
            textView.setTextColor(mFlexboxTags.getContext().getResources().getColor(R.color
                                                                                            .show_order_tag_blue));
            textView.setBackgroundResource(R.drawable.drawable_show_order_tag_blue);
            int padLR = getResources().getDimensionPixelSize(R.dimen.dp_10);
            textView.setPadding(padLR, 0, padLR, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            // Uses the tagLayoutParams built in initData, so initData must run before the first
            // setTags.
            mFlexboxTags.addView(textView, tagLayoutParams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void getJPushReceive(PushDataEntity pushData) {

        // Sticky main-thread subscriber with priority 100: only a cancel push whose order id
        // equals this screen's orderId disables the end-trip action and stops refreshing, and all
        // other pushes are ignored. Because it is sticky, a cancel posted before registration is
        // delivered when the activity registers.
        if (pushData.getDataType().equals("cancel") && pushData.getData().getBizData()
                .getOrderId().equals(orderId)) {

            presenter.setEndTripEnabled(false);
            presenter.cancelRefresh();
            Logger.d(tag, "");
        }
    }
}

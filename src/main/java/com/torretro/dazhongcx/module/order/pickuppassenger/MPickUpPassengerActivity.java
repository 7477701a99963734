/*
 * Screen shown while the driver heads to the passenger's start point. initViews4 creates the
 * presenter, which loads the order named by the intent's orderId and pushes the results back
 * through the view methods: customer card, start label and marker, tags, remark, flight card and
 * arrival tips. The map controller is set up in onCreate and receives each lifecycle callback. Map
 * taps store the coordinates used for re-centring and navigation. A touch turns off follow mode,
 * and a handler schedules a return to the stored point ten seconds after the finger lifts.
 */
package com.torretro.dazhongcx.module.order.pickuppassenger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.amap.sdk.api.MapListener;
import com.evtarix.amap.sdk.controller.MapController2;
import com.evtarix.amap.sdk.view.DzcxMapView;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.utils.ShadowButton;
import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.activity.flightinfo.FlightInfoActivity;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.ContactServiceDialog;
import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.FlightInfoUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.FlightInfoView;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MPickUpPassengerActivity extends BaseMvpActivity implements MapListener,
        PickUpPassengerContract.PickUpPassengerView {
    @BindView(R.id.txt_order_info_start_address)
    TextView mTvStartPlace;
    @BindView(R.id.img_order_info_card_user_head)
    RoundImageView mRIvCustomerPhoto;
    @BindView(R.id.txt_order_info_card_telphone)
    TextView mTvCustomerPhone;
    @BindView(R.id.txt_order_info_card_name)
    TextView mTvCustomerName;
    @BindView(R.id.img_order_card_call)
    ImageView mIvCall;
    @BindView(R.id.txt_order_time_warn)
    TextView mTvOrderTime;
    @BindView(R.id.btn_get_start_address)
    ShadowButton mBtArrivePlace;
    @BindView(R.id.order_info_mapview)
    DzcxMapView mapView; //地图
    @BindView(R.id.rl_navigation)
    RelativeLayout mRlNavi;
    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;
    @BindView(R.id.rl_arrival_tips)
    RelativeLayout mRlArrivalTips;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.fb_order_info_tag)
    FlexboxLayout mFlexboxTag;
    @BindView(R.id.include_head)
    MActionBar mActionBar;
    @BindView(R.id.v_flight_item)
    FlightInfoView mFlightItem;

    private final String TAG = getClass().getSimpleName();
    private MapController2 mapController;
    private String orderId; //订单id
    /**
     * Both stay null until the first onMapTapped, which is why the re-centre paths check for null
     * first.
     */
    private Double latitude, longitude;//司机实时经纬度
    private String userPhone; //当前登录手机号
    private PickupPassengerPresenter presenter;
    /**
     * Pool of tag TextViews taken out of mFlexboxTag by setTags and handed back out by addTagView,
     * so views are reused rather than rebuilt.
     */
    private ArrayList<TextView> recycledTags;
    /**
     * One params object shared by every newly built tag: wrap content with a dp_4 right margin.
     */
    private FlexboxLayout.LayoutParams tagLayoutParams;
    private String remark;
    private String servicePhone;
    /**
     * Holds the delayed re-centre posted by onTouch. Every pending message is cleared on each
     * touch down and in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once showStartPoint has drawn the start label; until then a map tap only
     * records coordinates and does not move the camera.
     */
    private boolean markerShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickup_passenger;
    }

    @OnClick({R.id.rl_location, R.id.rl_navigation, R.id.btn_get_start_address, R.id.img_order_card_call})
    public void onButtonClick(View view) {
        // Rapid repeat taps are ignored before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_location:
                if (latitude != null && longitude != null) {
                    mapController.moveToLocation(latitude, longitude);
                }
                break;
            case R.id.rl_navigation:
                presenter.startNavigation(latitude, longitude);
                break;
            case R.id.btn_get_start_address:
                // The confirm dialog opens only while the button still shows this exact arrival
                // label; any other text makes the tap do nothing.
                if ("到达上车地点".equals(mBtArrivePlace.getText())) {
                    AlertDialogFragment.newInstance(
                            0, null, 0, "确认到达出发地，并等待乘客上车？", "取消", "确定", false,
                            new AlertDialogFragment.DialogEventListener() {
                                @Override
                                public void setEvent(AlertDialogFragment dialog) {
                                    // Arrival is confirmed through the presenter before the dialog
                                    // is dismissed.
                                    presenter.confirmArrival();
                                    dialog.dismiss();
                                }
                            }).show(getFragmentManager(), "common_dialog");
                }
                break;
            case R.id.img_order_card_call:
                presenter.callCustomer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap reads the bound mapView, so it runs after super.onCreate.
        initMap(savedInstanceState);
    }

    /**
     * 初始化地图插件
     */
    private void initMap(Bundle savedInstanceState) {
        mapController = mapView.getDzcxMapSdk();
        // The saved state is forwarded so the map can restore itself; onPause, onResume,
        // onSaveInstanceState and onDestroy below forward the rest of the lifecycle in the same
        // way.
        mapController.onCreate(savedInstanceState);
        mapController.clearOverlays();
        mapController.setTypeMode(1);
        mapController.setMapShowType(3);

        // Following stays on until a touch in onTouch switches it off.
        mapController.setFollowMove(true);
        mapView.setOnDzcxMapListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending re-centre so it cannot reach the map controller after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mapController.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapController.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapController.onSaveInstanceState(outState);
    }


    /**
     * 弹出求助电话拨打确认框
     *
     * @param v 触发view
     */
    private void showCallDialog(final View v) {
        // The message shows servicePhone, which showServiceDialog sets before this dialog can be
        // reached.
        AlertDialogFragment
                .newInstance(0, null, 0,
                        "求助电话： " + servicePhone,
                        "不了", "马上拨打", false,
                        (dialog) -> dialServicePhone(dialog))
                .show(getFragmentManager(), "common_dialog");
    }

    /**
     * Starts the call to servicePhone first, then closes the dialog.
     */
    private void dialServicePhone(AlertDialogFragment dialog) {
        BaseApp.getBaseApplication().getUiHelper()
                .callPhone(this, servicePhone);
        //拨打客服电话
        dialog.dismiss();
    }

    /**
     * Reuses the last pooled view if one exists; that view is already styled and is added without
     * new params. Otherwise a fresh TextView is built with the blue tag look and the shared
     * tagLayoutParams.
     */
    private void addTagView(FlexboxLayout mFlexiblePointView) {
        if (recycledTags.size() > 0) {
            mFlexiblePointView.addView(recycledTags.remove(recycledTags.size() - 1));
        } else {
            TextView tag = new TextView(mFlexiblePointView.getContext());
            tag.setTextColor(mFlexiblePointView.getContext().getResources()
                    .getColor(R.color.show_order_tag_blue));
            tag.setBackgroundResource(R.drawable.drawable_show_order_tag_blue);
            int i = getResources().getDimensionPixelSize(R.dimen.dp_10);
            tag.setPadding(i, 0, i, 0);
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(12);

            mFlexiblePointView.addView(tag, tagLayoutParams);
        }
    }

    @Override
    protected void initViews4() {
        // The presenter is attached before loadOrderDetail so that its responses have a view to
        // call.
        presenter = new PickupPassengerPresenter(this);
        presenter.attachView(this);

        // Without an intent, orderId stays null and that null is passed to loadOrderDetail.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        userPhone = UserSession.getInstance().getPhone();
        presenter.loadOrderDetail(orderId);

        recycledTags = new ArrayList<>();
        tagLayoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_4);

        mActionBar.setOnLeftClickListener(this::onBackClick);
        mActionBar.setOnRightClickListener(this::onRemarkClick);
        mFlightItem.setOnRightClickListener(this::openFlightInfo);
    }

    /**
     * With showDetail set, the given flight fields go straight to FlightInfoActivity. Otherwise
     * the presenter is asked for flight data, and the result comes back through showFlightDetail.
     */
    private void openFlightInfo(String flightNum, String flightTime, String airPort, String flightCity, String QrUrl, boolean showDetail) {
        if (showDetail) {
            Intent intent = new Intent(MPickUpPassengerActivity.this, FlightInfoActivity.class);
            intent.putExtra("flightNum", flightNum);
            intent.putExtra("flightTime", flightTime);
            intent.putExtra("airPort", airPort);
            intent.putExtra("flightCity", flightCity);
            intent.putExtra("QrUrl", QrUrl);
            startActivity(intent);
        } else {
            presenter.getFlightInfo();
        }
    }

    /**
     * An empty or null remark turns the action bar's right button into a contact-service entry;
     * otherwise the remark is shown in a single-button dialog.
     */
    private void onRemarkClick(View view) {
        if (TextUtils.isEmpty(remark)) {
            showServiceDialog();
        } else {
            AlertDialogFragment
                    .newInstance(0, null, 0,
                            remark, null, "知道了", true,
                            new AlertDialogFragment.DialogEventListener() {
                                @Override
                                public void setEvent(AlertDialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            })
                    .show(getFragmentManager(), "common_dialog");
        }
    }

    /**
     * Nothing happens until driver info is loaded. servicePhone is stored before the dialog opens
     * because showCallDialog reads it.
     */
    private void showServiceDialog() {
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
            servicePhone = DriverDataManager.getInstance().getDriverInfoEntity().getServiceTel();
            new ContactServiceDialog(this, this::showCallDialog).showContactDialog();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    /**
     * Coordinates are always stored, but the camera moves only after the start marker is shown.
     */
    @Override
    public void onMapTapped(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        if (markerShown) {
            mapController.moveToLocationAtZoom(lat, lng, -1);
        }
    }


    /**
     * Example: down at 0 s cancels any pending re-centre and stops following. Up at 2 s schedules
     * a move back to the stored point at 12 s, unless another down cancels it first.
     */
    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacksAndMessages(null);
                if (mapController.isMapLoaded()) {
                    mapController.setFollowMove(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mapController.isMapLoaded()) {
                    mapController.setFollowMove(false);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If no point has been tapped yet, the delayed re-centre does nothing.
                        if (latitude == null || longitude == null) {
                            return;
                        }
                        mapController.moveToLocation(latitude, longitude);
                    }
                }, 10000);
                break;
            default:
                break;
        }
    }

    @Override
    public void showStartPoint(String orderAddress) {
        markerShown = true;
        mapController.showLabel(orderAddress, R.drawable.icon_map_start);
    }

    @Override
    public void showRemark(String remark) {
        // Kept for onRemarkClick, which shows this text instead of the service dialog once it is
        // non-empty.
        this.remark = remark;

        mActionBar.setRightTxt("备注");
        mActionBar.setRightImageVisible(View.GONE);
    }

    @Override
    public void setStartPlace(String address) {
        mTvStartPlace.setText(address);
    }

    @Override
    public void setTags(List<TagBean> tagBeanList) {
        // A null list leaves the current tags untouched.
        if (tagBeanList == null) return;
        // Example: 5 children and 3 tags moves the last two views into the pool; 2 children and 4
        // tags adds two views. Once the child count matches the list size, the loop below sets
        // each text by index.
        if (mFlexboxTag.getChildCount() > tagBeanList.size()) {
            do {
                TextView textView = ((TextView) mFlexboxTag.getChildAt(mFlexboxTag.getChildCount() - 1));
                recycledTags.add(textView);
                mFlexboxTag.removeView(textView);
            } while (mFlexboxTag.getChildCount() > tagBeanList.size());
        } else {
            while (mFlexboxTag.getChildCount() < tagBeanList.size()) {
                addTagView(mFlexboxTag);
            }
        }

        for (int i = 0; i < mFlexboxTag.getChildCount(); i++) {
            TextView tv = (TextView) mFlexboxTag.getChildAt(i);
            tv.setText(tagBeanList.get(i).getValue());
        }
    }

    @Override
    public void showFlightDetail(FlightInformation.FlightEntityData statusInfo, int index) {
        Intent intent = new Intent(MPickUpPassengerActivity.this, FlightInfoActivity.class);
        intent.putExtra("flightNum", statusInfo.getFlightNo());
        intent.putExtra("flightTime", FlightInfoUtils.getFlightTime(statusInfo, index));
        intent.putExtra("airPort", FlightInfoUtils.getFlightAirport(statusInfo, index));
        intent.putExtra("flightCity", FlightInfoUtils.getFlightNumber(statusInfo, index));
        startActivity(intent);
    }

    @Override
    public void showFlightCard(OrderDetailEntity.FlightInfo flightInfo, int cardType, String flightNum, Long departTime) {
        if (flightNum != null) {
            mFlightItem.setVisibility(View.VISIBLE);
            mFlightItem.setFlightInfo(flightNum, cardType, departTime, flightInfo);
        }
    }

    @Override
    public void resetOrderState(String toastMsg) {
        // toastMsg is not used; the screen only finishes the top activity.
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void showCustomer(String userName, String userPhone, String OrderUrl, String temperature) {
        mTvCustomerName.setText(userName);
        mTvCustomerPhone.setText(userPhone);
        // The touxiang drawable is shown while the photo loads or if it is absent.
        ImageLoader.loadImageWithPlaceholder(this, OrderUrl, R.drawable.touxiang, mRIvCustomerPhoto);
    }

    @Override
    public void showArrivalTips(boolean showTips, String orderTime) {
        if (showTips) {
            mRlArrivalTips.setVisibility(View.VISIBLE);
            mTvOrderTime.setText(formatOrderTime(orderTime));
            // The bottom bar turns white when the tips appear and is not reset when they are
            // hidden.
            mLlBottom.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mRlArrivalTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFlightCard() {
        mFlightItem.setVisibility(View.GONE);
    }

    /**
     * The span runs from index 2 up to six characters before the end. Example: a 12-character
     * string colours and enlarges characters 2 to 5. The string needs at least 8 characters, or
     * the start would pass the end.
     */
    private SpannableString formatOrderTime(String statusTime) {

        SpannableString ss = new SpannableString(statusTime);
        // The size is 20 in dp, because the second argument is true.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.navigation_red)), 2, statusTime.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(ass, 2, statusTime.length() - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Wraps the styled text in a new SpannableString, which carries over the spans set above.
        SpannableString ssb = new SpannableString(ss);
        return ssb;
    }
}

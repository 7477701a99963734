/*
 * Runs the driver's home screen: today's profit and order count, an audit-status banner, a
 * pull-to-refresh list of running orders, a work on/off button and a left drawer holding the
 * profile menu. HomePresenter is created first and answers through the HomeView callbacks
 * (showDriverInfo, showRunningOrders, showWorkState and the dialog hooks), while EventBus delivers
 * OrderEvent and StateInfo to the two subscriber methods. Pushed orders go through
 * OrderGrabHandler, which is given this activity as its OrderListener, and onDataReady then wakes
 * the screen and opens ShowOrderActivity. The application-wide isLook flag gates order grabbing,
 * and driver, login and cid data are read from the DriverDataManager singleton throughout.
 */
package com.torretro.dazhongcx.module.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.protect.ProtectManager;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.utils.ShadowButton;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.activity.account.register.BindAlipayActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterStepActivity;
import com.torretro.dazhongcx.activity.facecollection.FaceCollectionActivity;
import com.torretro.dazhongcx.activity.payment.AlipayActivity;
import com.torretro.dazhongcx.activity.payment.ReplacePayActivity;
import com.torretro.dazhongcx.activity.profile.GrabSettingActivity;
import com.torretro.dazhongcx.activity.wallet.MyRevenueActivity;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.model.StateInfo;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.manager.TripReminder;
import com.torretro.dazhongcx.fragment.ProfileMenuFragment;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.order.callback.OrderListener;
import com.torretro.dazhongcx.module.order.grab.OrderGrabHandler;
import com.torretro.dazhongcx.module.order.adapter.OrderListAdapter;
import com.torretro.dazhongcx.module.order.activity.ShowOrderActivity;
import com.torretro.dazhongcx.module.order.pay.WaitPayActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.module.order.ymfpay.YmPayActivity;
import com.torretro.dazhongcx.module.push.OrderEvent;
import com.torretro.dazhongcx.module.splash.SplashActivity;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.WalletNavigator;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class HomeActivity extends BaseMvpActivity implements OrderListener, HomeContract.HomeView, OrderListAdapter.OrderItemClickListener {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();
    private HomePresenter presenter;
    /**
     * The same list instance is handed to orderAdapter in initView, so it is refilled in place
     * rather than replaced; a new list would not be seen by the adapter.
     */
    private ArrayList orderList;
    private OrderListAdapter orderAdapter;
    /**
     * Driver phone from UserSession, set in initView and passed to the order phone query, order
     * grabbing and the registration step screen.
     */
    private String phone;
    /**
     * Handles pushed orders; getPendingInfoReceive calls its grabOrder with this activity as the
     * listener.
     */
    private OrderGrabHandler pendingInfoPresenter;
    /**
     * Starts empty and is filled from the driver entity when one exists, so with no driver info
     * the call dialog shows the prompt with nothing after it.
     */
    private String serviceTel = "";
    /**
     * Counts title taps that fall inside the click window checked in countTitleClick; any slower
     * tap resets it to zero.
     */
    private int titleClickCount = 0;


    @BindView(R.id.btn_home_buttom_driver)
    ShadowButton btnHomeButtomDriver;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.recyclerview_home_orderlist)
    ListView orderlist;
    @BindView(R.id.img_home_buttom_grabsetting)
    ImageView imgHomeButtomGrabsetting;
    @BindView(R.id.m_action_bar)
    MActionBar mActionBar;
    @BindView(R.id.tv_money_today)
    TextView tvMoneyToday;
    @BindView(R.id.tv_order_today)
    TextView tvOrderToday;
    /**
     * Wraps the running-order list; refreshOrders runs on pull, and the view is hidden for
     * accounts with business authority 1.
     */
    @BindView(R.id.swipe_container_home)
    SwipeRefreshLayout swipeContainerHome;
    /**
     * Banner styled by updateAuditStatus and handled as a click target in onViewClicked.
     */
    @BindView(R.id.rl_audit_status)
    RelativeLayout rlAuditStatus;
    @BindView(R.id.tv_audit_status)
    TextView tvAuditStatus;
    @BindView(R.id.iv_audit_status_bg)
    ImageView ivAuditStatusBg;
    @BindView(R.id.tv_audit_more)
    TextView tvAuditMore;

    @BindView(R.id.ll_main_tipinfo)
    LinearLayout ll_main_tipinfo;

    @BindView(R.id.tv_tiscallpinfo)
    TextView tv_tiscallpinfo;

    /**
     * Holds the label above the profit amount, not the amount itself, which goes to tvMoneyToday.
     */
    @BindView(R.id.tv_today_num_name)
    TextView tvTodayIncome;

    /**
     * Styles the audit banner from authStatus; showAuthPassMsg is checked only for status 1.
     * View.setBackground needs API 16, which is why lint's NewApi check is suppressed here.
     */
    @SuppressLint("NewApi")
    private void updateAuditStatus(int authStatus, int showAuthPassMsg) {
//        认证状态 0：审核未通过 1：审核通过 2：认证中 3：未认证

        //若在0、1、2状态则一直显示审核状态UI，3的情况不展示
        rlAuditStatus.setVisibility((authStatus < 3) ? View.VISIBLE : View.GONE);
        // Refused state: red background, the "more" view shown, and an icon in place of text
        // aligned to the left.
        if (authStatus == 0) {
            Log.i(tag, "==============>审核未通过情况");
            rlAuditStatus.setBackground(getResources().getDrawable(R.drawable.drawable_ripple_notpass_bg));
            ivAuditStatusBg.setImageDrawable(getResources().getDrawable(R.drawable.ripple_red));
            tvAuditMore.setVisibility(View.VISIBLE);
            // Both branches edit the same layout params object, so each must set or clear the
            // rules the other branch adds.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditStatus.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            Drawable drawable = getResources().getDrawable(R.drawable.audit_tixing);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAuditStatus.setCompoundDrawables(drawable, null, null, null);
            tvAuditStatus.setLayoutParams(layoutParams);
            tvAuditStatus.setText("");
        } else if (authStatus == 1 || authStatus == 2) {
            // Status 1 picks the green pass style and status 2 the blue in-review style.
            Log.i(tag, "==============>正在审核中，审核通过情况");
            rlAuditStatus.setBackground(getResources().getDrawable(authStatus == 1 ? R.drawable.drawable_ripple_pass_bg : R.drawable.shape_rect_blue));
            ivAuditStatusBg.setImageDrawable(getResources().getDrawable((authStatus == 1 ? (R.drawable.ripple_green) : R.drawable.ripple_blue)));
            tvAuditMore.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAuditStatus.getLayoutParams();
            // Passing 0 removes ALIGN_PARENT_LEFT left over from the refused branch, so
            // CENTER_IN_PARENT can take effect.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvAuditStatus.setCompoundDrawables(null, null, null, null);
            tvAuditStatus.setLayoutParams(layoutParams);
            // Chains on the shared driver entity, so this branch requires it to be loaded already.
            String disVerifyReason = DriverDataManager.getInstance().getDriverInfoEntity().getRefusedReason();
            if (!TextUtils.isEmpty(disVerifyReason)){
                tvAuditStatus.setText(disVerifyReason);
            }else {
                // With no refusal reason, status 2 shows the 1–3 working day review message and
                // status 1 shows empty text.
                tvAuditStatus.setText(authStatus == 1 ? "" : "正在审核，需1~3个工作日");
            }
            if (authStatus == 1) {
                // A passed driver whose showAuthPassMsg is 0 gets the banner hidden again,
                // overriding the visibility set above; any other value keeps it shown.
                if (showAuthPassMsg == 0) {
                    rlAuditStatus.setVisibility(View.GONE);
                }
            }

        } else {
            // Reached for status 3 or higher, where the banner was already hidden above; only the
            // order list is made visible.
            swipeContainerHome.setVisibility(View.VISIBLE);
        }
    }

    /**
     * NEW_TASK allows starting from a non-activity context, and CLEAR_TOP finishes any activities
     * stacked above an existing HomeActivity in the task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    private void onTitleClicked(View v) {
        countTitleClick();
    }

    /**
     * Routes the refusal dialog's confirm to the same step-based handling used when no reason text
     * exists.
     */
    private void onRefusedDialogConfirm(AlertDialogFragment fragment) {
        handleRefusedAuth(DriverDataManager.getInstance().getDriverInfoEntity());
        fragment.dismiss();
    }

    /**
     * Asks the server for the order's passenger phone using the driver phone, order id and cid;
     * only a success code of 0 opens the pick-up screen, and any other code does nothing here.
     */
    private void acceptOrderAndPickUp(final String orderId, final String start, final String end) {
        ServerApi.getInstance().queryOrderPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String strResp) {
                BaseEntity entity = BaseEntity.parse(strResp, BaseEntity.class);
                if (entity.getSuccess() == 0) {
                    BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(HomeActivity.this, MPickUpPassengerActivity.class, "orderId", orderId);
                }
            }
        });
    }

    private void onRightClicked(View v) {
        showCallServiceDialog();
    }


    /**
     * Opens the Alipay screen with isBindAlipay set to false, then closes the dialog.
     */
    private void onBindAlipayConfirm(AlertDialogFragment fragment) {
        Intent intent = new Intent(this, AlipayActivity.class);
        intent.putExtra("isBindAlipay", false);
        startActivity(intent);
        fragment.dismiss();
    }

    /**
     * 认证未通过提示
     */
    private void handleRefusedAuth(DriverInfoEntity driverInfo) {
        ArrayList authInfo = driverInfo.getRefusedAuthInfo();
        if (authInfo == null || authInfo.size() < 3 || authInfo.size() > 4) {
            ToastUtils.showToastWithContext(this, getString(R.string.new_data_error));
            return;
        }
        String pwd = UserSession.getInstance().getPassword();
        Integer cidStr = DriverDataManager.getInstance().getCid();
        // A missing cid is passed on as the string "0".
        String cid = (cidStr != null) ? cidStr.toString() : "0";
        // Register step 0 or below does nothing; step 1 restarts registration, step 5 binds Alipay
        // (flag true when car type is 4), step 6 collects the face, any other step opens the step
        // screen.
        if (driverInfo.getRegisterStep() > 0) {
            if (driverInfo.getRegisterStep() == 1) {
                RegisterActivity.start(this);
            } else if (driverInfo.getRegisterStep() == 5) {
                BindAlipayActivity.start(this, driverInfo.getCarType() == 4);
            } else if (driverInfo.getRegisterStep() == 6) {
                FaceCollectionActivity.start(this, false);
            } else {
                // The step screen index is the register step minus 2, so step 3 opens index 1 and
                // step 4 opens index 2.
                RegisterStepActivity.launchWithStep(this, driverInfo.getRegisterStep() - 2, cid, phone, pwd, driverInfo.getRefusedAuthInfo());
            }

        }
    }


    /**
     * Used for credit-car orders that are still new: after the phone query succeeds with code 0 it
     * refreshes the list without asking for the trip count, then shows a success dialog whose
     * confirm opens the pick-up page.
     */
    private void showOrderSuccessDialog(String orderId, String startTime, String startPoint) {
        ServerApi.getInstance().queryOrderPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String strResp) {
                BaseEntity entity = BaseEntity.parse(strResp, BaseEntity.class);
                if (entity.getSuccess() == 0) {
                    updateOrderList(new StateInfo(false));
                    // The order_ok_info format string receives the start time and start point, in
                    // that order.
                    String orderMsg = String.format(getString(R.string.order_ok_info), startTime, startPoint);
                    AlertDialogFragment fragment = AlertDialogFragment.newInstanceCancelable(1, getString(R.string.order_title2), -1, orderMsg,
                            getString(R.string.order_ok), getString(R.string.view), false, true,
                            AlertDialogFragment -> openPickUpPage(orderId, AlertDialogFragment));
                    fragment.show(getFragmentManager(), "DFragment");
                }
            }
        });
    }

    private void openPickUpPage(String orderId, AlertDialogFragment fragment) {
        BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(HomeActivity.this, MPickUpPassengerActivity.class, "orderId", orderId);
        fragment.dismiss();
    }


    /**
     * The left action-bar button opens the profile drawer from the left edge.
     */
    private void onClickTitleSpace(View v) {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Confirming the stop-grab dialog asks the presenter to change the work state.
     */
    private void onStopGrabConfirm(AlertDialogFragment fragment) {
        presenter.requestWork();
        fragment.dismiss();
    }

    private void onCallServiceConfirm(AlertDialogFragment fragment) {
        BaseApp.getBaseApplication().getUiHelper().callPhone(this, serviceTel);
        fragment.dismiss();
    }

    /**
     * Increments when ClickUtils.isClickedWithin(500) returns true and resets to zero otherwise.
     */
    private void countTitleClick() {
        if (ClickUtils.isClickedWithin(500)) {
            titleClickCount++;
        } else {
            titleClickCount = 0;
        }
    }

    /**
     * Re-reads the service number on each call so the dialog uses the latest driver info; if the
     * entity is null the previous number is kept.
     */
    private void showCallServiceDialog() {
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
            this.serviceTel = DriverDataManager.getInstance().getDriverInfoEntity().getServiceTel();
        }
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(0, "", -1, getString(R.string.help_call_is) + serviceTel, getString(R.string.no),
                getString(R.string.call_right_now), false, AlertDialogFragment -> onCallServiceConfirm(AlertDialogFragment));
        fragment.show(getFragmentManager(), "DFragment");
    }

    /**
     * Brings this task to the front, then, only if the screen is off, briefly turns it on and
     * cycles the keyguard so a new order can be seen.
     */
    private void wakeUpScreen() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            try {
                // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock switch the screen on; the 3000 ms
                // timeout bounds it and it is released at once after.
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, ":bright");
                wl.acquire(3000);  //点亮屏幕
                wl.release();      //任务结束后释放
                KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
                kl.disableKeyguard();
                kl.reenableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests running orders and driver info, then stops the spinner at once rather than waiting
     * for the replies.
     */
    private void refreshOrders() {
        presenter.getRunningOrder();
        presenter.loadDriverInfo();
        swipeContainerHome.setRefreshing(false);
    }

    /**
     * The presenter must exist before initView, which calls presenter.checkDriverInfo; EventBus
     * registration here is undone in onDestroy, and the trip reminder started here is stopped in
     * setTripCount.
     */
    @Override
    protected void initViews4() {
        this.presenter = new HomePresenter(this, this);
        pendingInfoPresenter = new OrderGrabHandler(this);
        initView();
        EventBus.getDefault().register(this);
        initListener();
        TripReminder.getInstance().start(this);
    }

    @Override
    public void setTripCount(int tripCount) {
        if (tripCount == 0) {
            TtsManager.getInstance().speak("订单已下发，请按时去接乘客");
            TripReminder.getInstance().stop();
        }
    }

    @Override
    public void onOrderClicked(int type, String orderId, int orderType, int payState, int state, String
            start, String end, int isCreditCar, int askPay) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        ActivityLauncher uiHelper;
        Class target;
        if (type == 1) {
            // Type 1 with state 0 goes through the server phone query instead of opening a screen:
            // credit cars show the success dialog, others open pick-up directly.
            if (state == 0) {
                if (isCreditCar == 1) {
                    showOrderSuccessDialog(orderId, start, end);
                } else {
                    acceptOrderAndPickUp(orderId, start, end);
                }
                return;
            }
//            接乘客
            uiHelper = BaseApp.getBaseApplication().getUiHelper();
            target = MPickUpPassengerActivity.class;
        } else {
            // Types 11 and 14 open the valuation screen.
            if (type == 14 || type == 11) {
//            订单评价
                uiHelper = BaseApp.getBaseApplication().getUiHelper();
                target = MOrderValuationActivity.class;
            } else if (type == 9) {
                if (payState != 1) {
                    uiHelper = BaseApp.getBaseApplication().getUiHelper();
                    target = MOrderValuationActivity.class;
                } else if (isCreditCar == 1 && orderType == 1) {
                    uiHelper = ActivityLauncher.getInstance();
                    target = ReplacePayActivity.class;
                } else {
                    uiHelper = BaseApp.getBaseApplication().getUiHelper();
                    target = WaitPayActivity.class;
                }
                //跳转支付
            } else {
                // Type 8 with a non-credit car, askPay 1 and orderType 1 opens YmPay, for example
                // (8, credit 0, askPay 1, orderType 1); other type 8 orders open wait-pay, and any
                // other type does nothing.
                if (type == 8) {
                    if (isCreditCar == 0 && askPay == 1 && orderType == 1) {
                        YmPayActivity.start(this, orderId);
                        return;
                    }
                    uiHelper = BaseApp.getBaseApplication().getUiHelper();
                    target = WaitPayActivity.class;
                } else {
                    return;
                }
            }
        }
        // Each branch that reaches here has set both the launcher and the target screen.
        uiHelper.startActivityWithStringExtra(this, target, "orderId", orderId);
    }

    @Override
    public void showDriverInfo(DriverInfoEntity data) {
//        检查人脸信息是否已采集，未采集则直接跳出采集页面
        if (TextUtils.isEmpty(data.getFacePhoto()) || TextUtils.isEmpty(data.getFaceToken())) {
            //如果照片没有
            startActivity(new Intent(this, FaceCollectionActivity.class));
        } else {
            // Audit values come from the shared DriverDataManager entity rather than from the data
            // argument.
            updateAuditStatus(DriverDataManager.getInstance().getDriverInfoEntity().getAuthStatus(),
                    DriverDataManager.getInstance().getDriverInfoEntity().getShowAuthPassMsg());
            if (tvMoneyToday == null || tvOrderToday == null) return;
            // "#0.00" keeps at least one integer digit and two decimals, so 12.5 shows as "12.50"
            // and 0 as "0.00".
            DecimalFormat df = new DecimalFormat("#0.00");
            tvMoneyToday.setText(df.format(data.getProfitToday()));
            tvOrderToday.setText(String.format(getString(R.string.order_today), data.getOrderCountToday() + ""));
            // isWork 1 means working; any other value shows the off-work style.
            showWorkState(data.getIsWork() == 1);
        }
    }

    @Override
    public void showRunningOrders(OrderListEntity orderListEntity) {
        orderList.clear();
        if (orderListEntity.getData() != null)
            orderList.addAll(orderListEntity.getData());
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataReady(HashMap<String, Object> paramsOfShowOrder) {
        wakeUpScreen();
        BaseApp.getBaseApplication().setIsLook(true);
        BaseApp.getBaseApplication().getUiHelper().startActivityWithExtras(this, ShowOrderActivity.class, paramsOfShowOrder);
        overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
    }

    @Override
    public void showWorkState(boolean working) {
        btnHomeButtomDriver.setBtnText(getString(working ? R.string.home_toWork : R.string.home_offWork));
        btnHomeButtomDriver.setBtnTextColor(working ? getResources().getColor(R.color.replace_pay_black) : getResources().getColor(R.color.white));
        btnHomeButtomDriver.setBtnBackground(working ? R.drawable.shape_bottom_button_round_white : R.drawable.btn_ripple);
        btnHomeButtomDriver.setShadowImg(working ? R.color.transparent : R.drawable.btn_bg);
    }

    /**
     * Besides wiring views, this starts the driver check, installs the drawer menu, handles an
     * order passed in the launch intent and sets the view-only mode.
     */
    protected void initView() {
        //初始化手机号
        this.phone = UserSession.getInstance().getPhone();
//      判断人员是否已经认证司机
        presenter.checkDriverInfo();
        ProfileMenuFragment mPofile = new ProfileMenuFragment();

        //menu
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.left_drawer, mPofile);
        transaction.commit();

        // 初始化orderList
        this.orderList = new ArrayList();
        this.orderAdapter = new OrderListAdapter(this, orderList, R.layout.item_home_order);
        this.orderAdapter.setOrderListItemClickedCallback(this);
        this.orderlist.setAdapter(this.orderAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            String orderId = intent.getStringExtra("orderId");
            String dataType = intent.getStringExtra("orderType");
            int round = intent.getIntExtra("round", 0);
            // Both extras must be present; the event gets 0 as its third value and round defaults
            // to 0 when absent.
            if (intent.getStringExtra("orderId") != null && intent.getStringExtra("orderType") != null) {
                // Calls the subscriber method directly, so the launch order passes the same isLook
                // gate as pushed ones.
                getPendingInfoReceive(new OrderEvent(orderId, dataType, 0, round));
            }
        }
        // Full-time drivers get the home_title_logo image and the profit_today_gb label; others
        // get the centered logo and the profit_today label.
        if (DriverDataManager.getInstance().isFullTimeDriver()) {
            tvTodayIncome.setText(getString(R.string.profit_today_gb));
            mActionBar.setTitleImage(R.drawable.home_title_logo);
        } else {
            mActionBar.setTitleImage(R.drawable.home_title_center_logo);
            tvTodayIncome.setText(getString(R.string.profit_today));
        }

        //如果登录信息为空，则退回启动页
        if (DriverDataManager.getInstance().getLoginEntity() == null) {
            ToastUtils.showToast("");
            ProtectManager.getInstance().log("发生异常退出情况，原因不详...");
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppActivityStack.getInstance().finishAllActivities();
            getApplicationContext().startActivity(i);
            return;
        }

        // Business authority 1 is a view-only mode: grab setting, work button and order list are
        // hidden, a tip with the service number is shown, and isLook is set so
        // getPendingInfoReceive will not grab pushed orders while it stays true.
        if (DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority() == 1) {
            if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
                this.serviceTel = DriverDataManager.getInstance().getDriverInfoEntity().getServiceTel();
            }
            ll_main_tipinfo.setVisibility(View.VISIBLE);
            imgHomeButtomGrabsetting.setVisibility(View.GONE);
            btnHomeButtomDriver.setVisibility(View.GONE);
            swipeContainerHome.setVisibility(View.GONE);
            tv_tiscallpinfo.setText("APP可确认订单及查询数据\n有疑问请询"+serviceTel);
            BaseApp.getBaseApplication().setIsLook(true);
        }
    }

    /**
     * Binds the action-bar buttons, the title tap counter and pull-to-refresh.
     */
    protected void initListener() {
        this.mActionBar.setOnLeftClickListener(v -> onClickTitleSpace(v));
        this.mActionBar.setOnRightClickListener(v -> onRightClicked(v));
        this.mActionBar.setOnTitleClickListener(v -> onTitleClicked(v));
        this.swipeContainerHome.setOnRefreshListener(() -> refreshOrders());
    }

    @Override
    public void showOffWorkHint() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(0, "", -1, getString(R.string.want_to_stop_grab),
                getString(R.string.cancel), getString(R.string.confirm), false, AlertDialogFragment -> onStopGrabConfirm(AlertDialogFragment));
        fragment.show(getFragmentManager(), "DFragment");
    }

    @Override
    public void showForceOffline() {
        AlertDialogFragment message = AlertDialogFragment.newInstance(0, "", -1, getString(R.string.ali_pay_unbind), getString(R.string.cancel),
                getString(R.string.go_bind), false, AlertDialogFragment -> onBindAlipayConfirm(AlertDialogFragment));
        message.show(getFragmentManager(), "DFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Sticky delivery means an OrderEvent posted before registration is still received once
     * initViews4 registers; handlers run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void getPendingInfoReceive(OrderEvent event) {
        String orderId = event.getOrderId();
        String dataType = event.getDataType();
        int round = event.getRound();
        Log.i("", "-----dataType:" + dataType + "     islook:" + BaseApp.getBaseApplication().getIsLook());
        // Events with dataType "del" are ignored; dataType must be non-null for this check.
        if (!dataType.equals("del")) {
            // isLook is set before grabbing, so another event arriving while this order is handled
            // is skipped.
            if (!BaseApp.getBaseApplication().getIsLook()) {
                BaseApp.getBaseApplication().setIsLook(true);
                Log.i("", "");
                pendingInfoPresenter.grabOrder(orderId, dataType, phone, DriverDataManager.getInstance().getCid(), round, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "----on destroy----");
        EventBus.getDefault().unregister(this);
        this.presenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.loadDriverInfo();
        UserSession.getInstance().submitPushId();
        NoticeDialogManager.getInstance().tryShowNotice(this);
        if (DriverDataManager.getInstance().getLoginEntity() != null && DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority() != 1) {
            presenter.checkCarState();
//          获取行程
            this.presenter.getRunningOrder();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @OnClick({R.id.ll_today_info, R.id.ll_order_today, R.id.img_home_buttom_grabsetting, R.id.btn_home_buttom_driver, R.id.rl_audit_status})
    public void onViewClicked(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_today_info:
                // Full-time drivers go to the revenue screen; others open the wallet through
                // WalletNavigator.
                if (DriverDataManager.getInstance().isFullTimeDriver()) {
                    intent = new Intent(this, MyRevenueActivity.class);
                } else {
                    WalletNavigator.openWallet(this);
                    return;
                }
                break;
            case R.id.img_home_buttom_grabsetting:
                intent = new Intent(this, GrabSettingActivity.class);
                break;
            case R.id.btn_home_buttom_driver:
                // Only asks the presenter to toggle work; the result comes back through
                // showWorkState or a dialog callback.
                this.presenter.toggleWork();
                return;
            case R.id.rl_audit_status:
                //如果审核未通过，跳转编辑界面
                if (DriverDataManager.getInstance().getDriverInfoEntity().getAuthStatus() == 0) {
                    String disVerifyReason = DriverDataManager.getInstance().getDriverInfoEntity().getRefusedReason();
                    // With no refusal reason it goes straight to step handling; otherwise the
                    // reason is shown first and confirming leads to the same handling.
                    if (TextUtils.isEmpty(disVerifyReason)) {
                        handleRefusedAuth(DriverDataManager.getInstance().getDriverInfoEntity());
                        return;
                    }
                    AlertDialogFragment fragment = AlertDialogFragment.newInstance(0, "", -1, disVerifyReason,
                            getString(R.string.cancel), getString(R.string.new_goto_edit), false, AlertDialogFragment ->
                                    onRefusedDialogConfirm(AlertDialogFragment));
                    fragment.show(getFragmentManager(), "DFragment");
                }
                return;
            default:
                return;
        }
        // Reached only from the today-info card for full-time drivers and from the grab-setting
        // icon.
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void updateOrderList(StateInfo info) {
        presenter.getRunningOrder();
        presenter.loadDriverInfo();
        if (info.isFlag()) {
            presenter.getTripCount();
        }
    }
}

/*
 * Drives a driver's pickup screen for one order. loadOrderDetail fetches the order using the
 * driver's session phone and cid, and caches the order, both name and phone pairs, the start GPS
 * and the flags in fields. It then pushes them to the attached view. Navigation, flight lookup,
 * arrival confirmation and calling read those cached fields, so they depend on a successful load
 * first. confirmArrival chains three RxJava requests: re-read the order, read driver info, report
 * arrival. Either check can reject with ServerException code 1005, which makes the view reset its
 * order state.
 */
package com.torretro.dazhongcx.module.order.pickuppassenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.ixdevan.module.business.speech.TtsManager;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.torretro.dazhongcx.api.service.DriverInfoApi;
import com.torretro.dazhongcx.api.service.OrderApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.fragment.NavigationPhoneDialogFragment;
import com.torretro.dazhongcx.entity.DriverArriveEntity;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.order.activity.GNaviActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.utils.FlightInfoUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import io.reactivex.Flowable;

public class PickupPassengerPresenter implements PickUpPassengerContract.Presenter<PickUpPassengerContract.PickUpPassengerView> {

    /**
     * Both services are built in the constructor and used only by confirmArrival's chain; the
     * other requests go through the app-wide API client.
     */
    private final DriverInfoApi driverService;
    private final OrderApi orderService;
    private PickUpPassengerContract.PickUpPassengerView view;

    /**
     * Taken from the loaded order, then set to 14 after a successful arrival report, or to the
     * returned status when the arrival response's success code is 4.
     */
    private int status;
    /**
     * Set by loadOrderDetail and reused by getFlightInfo, confirmArrival and the arrival request.
     */
    private String orderId;

    /**
     * Null until loadOrderDetail parses a response; getFlightInfo, showFlightInfo and callCustomer
     * dereference it.
     */
    private OrderDetailEntity orderDetail;
    private String callName;
    private String callPhone;
    private String rideName;
    private String ridePhone;
    /**
     * The driver's session phone, captured in loadOrderDetail and reused by both requests in
     * confirmArrival.
     */
    private String phone;
    /**
     * Passed unchanged to the navigation screen as its destination; null blocks navigation.
     */
    private String startGps;
    /**
     * Used for toasts, dialogs and starting screens; callCustomer and showPhoneDialog cast it to
     * Activity to get a fragment manager.
     */
    private Context context;
    /**
     * 0 makes the screen show the customer's pair, any other value the rider's; callCustomer
     * compares it with 1.
     */
    private int forPeopleCallCar;
    private int orderType;

    public PickupPassengerPresenter(Context context){
        this.context = context;
        orderService = new OrderApi();
        driverService = new DriverInfoApi();
    }


    @Override
    public void attachView(PickUpPassengerContract.PickUpPassengerView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * Shows a non-cancelable loading dialog, queries by the cached orderId and dismisses the
     * dialog in the success callback before reading the result.
     */
    public void getFlightInfo() {
        LoadingDialog.getInstance().show(context,false);
        BaseApp.getBaseApplication().getApiClient().queryOrderInfo(orderId, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String s) {
                LoadingDialog.getInstance().dismiss();
                FlightInformation flightInformation = FlightInformation.parse(s);
                // Success code 0 means success here as in the rest of the class; a nonzero code
                // toasts the server message instead.
                if (flightInformation.getSuccess() != 0) {
                    ToastUtils.showToast(flightInformation.getMsg());
                } else if (flightInformation.getBody() != null) {
                    // The flight body is shown together with the cached order's flight shuttle
                    // value, so the order must already be loaded.
                    view.showFlightDetail(flightInformation.getBody(), orderDetail.getFlightShuttle());
                } else {
                    ToastUtils.showToast("");
                }
            }
        });
    }

    /**
     * 开始导航
     */
    public void startNavigation(Double localLat, Double localLon) {
        // startGps stays null until loadOrderDetail succeeds, so navigating before that only
        // toasts.
        if (localLat == null || localLon == null || startGps == null){
            ToastUtils.showToast("未能获取到出发地的信息，请重试");
            return;
        }
        // The driver's current coordinates are the start; the order's start GPS string is the
        // destination.
        Intent intent = new Intent(context, GNaviActivity.class);
        intent.putExtra("localLat", localLat);
        intent.putExtra("localLon", localLon);
        intent.putExtra("endLatLonPoint", startGps);
        context.startActivity(intent);
    }

    /**
     * 加载订单详情
     */
    public void loadOrderDetail(String orderNo){
        // The id and phone are stored before the request, so later calls reuse them even if this
        // load fails.
        this.orderId = orderNo;
        phone = UserSession.getInstance().getPhone();
        LoadingDialog.getInstance().show(context,false);
        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(
                phone, orderNo, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        orderDetail = BaseEntity.parse(response, OrderDetailEntity.class);
                        // Fields are cached before any view call, because showFlightInfo reads
                        // orderType and orderDetail.
                        if (orderDetail.getSuccess() == 0) {
                            orderType = orderDetail.getOrderType();
                            forPeopleCallCar = orderDetail.getForPeopleCallCar();
                            status = orderDetail.getStatus();
                            String  arrivalTime   = orderDetail.getArriveTips();
                            int orderType = orderDetail.getOrderType();
                            int isRealOrBook = orderDetail.getIsRealOrBook();
                            String bakstr2 = orderDetail.getBakstr2();
                            startGps = orderDetail.getStartGps();
                            // Only status 1 fills the screen; for example, a loaded status of 2
                            // takes the else branch and closes the top activity.
                            if(status==1){
                                bindOrderInfo(orderDetail);
                                showFlightInfo();
                                showResult(isRealOrBook, arrivalTime);
                                view.showStartPoint(startGps);
                                if (!TextUtils.isEmpty(bakstr2)) {
                                    view.showRemark(bakstr2);
                                }
                            } else {
                                AppActivityStack.getInstance().finishTopActivity();
                            }
                        } else {
                            ToastUtils.showToastWithContext(context, orderDetail.getMsg());
                        }
                    }
                });
    }

    /**
     * Caches all four names and phones whichever pair is shown, because showPhoneDialog later
     * offers both pairs.
     */
    private void bindOrderInfo(OrderDetailEntity orderDetail) {
        callName = orderDetail.getCustomerName();
        callPhone = orderDetail.getCustomerPhone();
        rideName = orderDetail.getRideManName();
        ridePhone = orderDetail.getRideManPhone();
        String head_pic = orderDetail.getHead_pic(); //头像地址
        String startPlace = orderDetail.getStartPlace();//出发地名称

        // For example, forPeopleCallCar 1 shows the rider's name and phone, while 0 shows the
        // customer's.
        if (forPeopleCallCar == 0) {
            view.showCustomer(callName, callPhone, head_pic,startPlace);
        }else{
            view.showCustomer(rideName, ridePhone, head_pic,startPlace);
        }
        view.setTags(orderDetail.getOrderTags());
        view.setStartPlace(orderDetail.getStartPlace());
    }

    private void showResult(int isRealOrBook, String arrivalMinutes) {
        // isRealOrBook 0 passes false and any nonzero value passes true.
        view.showArrivalTips(isRealOrBook != 0, arrivalMinutes);
    }

    private void showFlightInfo() {
        // The card is shown only when the helper accepts the order type, shuttle value and flight
        // number; otherwise it is hidden.
        if (FlightInfoUtils.isValidFlightState(orderType, orderDetail.getFlightShuttle(), orderDetail.getFlightNo())) {
            //显示航班信息
            view.showFlightCard(
                    orderDetail.getFlightInfo(),
                    orderDetail.getFlightShuttle(),
                    orderDetail.getFlightNo(),
                    orderDetail.getFlightDate()
            );
        } else {
            view.hideFlightCard();
        }
    }

    public void confirmArrival() {
        // Re-reads the order, then fetches driver info, then reports arrival, each step running
        // only if the previous one emitted a value; schedulers and response handling are applied
        // once to the whole chain.
        orderService.getOrderDetail(
                phone,
                DriverDataManager.getInstance().getCid(),
                orderId)
                .flatMap((io.reactivex.functions.Function<OrderDetailEntity, Flowable<DriverInfoEntity>>) response -> checkOrderStatus(response))
                .flatMap((io.reactivex.functions.Function<DriverInfoEntity, Flowable<DriverArriveEntity>>) response -> checkServiceStatus(response))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(new BaseResponseCallback<DriverArriveEntity>(context) {
                    @Override
                    protected void onData(DriverArriveEntity response) {
                        // On success the local status becomes 14, the arrival phrase is spoken,
                        // and the valuation screen opens with orderId before this screen is
                        // finished.
                        if (response.getSuccess() == 0) {
                            status = 14;
                            TtsManager.getInstance().speak(context.getString(R.string.arrival_departure));
                            BaseApp.getBaseApplication().getUiHelper().startActivity(context, MOrderValuationActivity.class, "orderId", orderId);
                            AppActivityStack.getInstance().finishTopActivity();
                        } else if (response.getSuccess() == 4) {
                            // Code 4 only records the returned status, with no toast or
                            // navigation.
                            status = response.getStatus();
                        } else
                            ToastUtils.showToast(response.getMsg());
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        super.onApiError(e);
                        // 1005 is the code both checks raise, so their rejections reach
                        // resetOrderState with the exception message after the default handling in
                        // super.
                        if (e.status == 1005) {
                            view.resetOrderState(e.message);
                        }
                    }


                });
    }

    private Flowable<DriverInfoEntity> checkOrderStatus(OrderDetailEntity orderDetail) throws Exception {
        // Statuses 2 and 3 both end the chain with code 1005 and an empty message; any other
        // status goes on to fetch driver info.
        if (orderDetail.getStatus() == 2) {
            return Flowable.error(new ServerException(1005, ""));
        } else if (orderDetail.getStatus() == 3) {
            return Flowable.error(new ServerException(1005, ""));
        } else {
            return driverService.getDriverInfo(phone, DriverDataManager.getInstance().getCid());
        }
    }

    private Flowable<DriverArriveEntity> checkServiceStatus(DriverInfoEntity response) throws Exception {
        int serviceStatus = response.getServiceStatus();
        // Service status 2 or 3 speaks a warning and dismisses the loading dialog before failing
        // with code 1005 and that same text; 0 or 1 reports arrival for orderId.
        if (serviceStatus == 2 || serviceStatus == 3) {
            TtsManager.getInstance().speak(context.getString(R.string.had_underway_order));
            LoadingDialog.getInstance().dismiss();
            return Flowable.error(new ServerException(1005, context.getString(R.string.had_underway_order)));
        } else if (serviceStatus == 0 || serviceStatus == 1) {
            return orderService.getDriverArrive(orderId, 1, 1);
        } else {
            return Flowable.error(new Exception("..."));
        }
    }

    public void callCustomer() {
        // The direct-call path is taken when forPeopleCallCar is not 1 and either settlement mode
        // is not 1 or the rider phone is empty; e.g. 0, mode 1 and a rider phone give false, so
        // the two-number dialog opens.
        if (this.forPeopleCallCar != 1 && (orderDetail.getSettlementMode() !=1 || TextUtils.isEmpty(ridePhone))){
            // With no customer phone this path shows nothing and still returns.
            if(!TextUtils.isEmpty(callPhone)){
                String message = "" + callPhone;
                AlertDialogFragment.newInstance(0, null, 0, message, "","", false , new AlertDialogFragment.DialogEventListener() {
                    @Override
                    public void setEvent(AlertDialogFragment mDialog) {
                        // 拨打电话的号码
                        BaseApp.getBaseApplication().getUiHelper().dial(context,callPhone);
                        // Dials the cached customer phone first, then closes the confirm dialog.
                        mDialog.dismiss();
                    }
                }).show(((Activity) context).getFragmentManager(),"common_dialog");



            }
            // Returning here keeps the two-number dialog from opening after the single-number
            // path.
            return;
        }
        //弹出选择拨打电话号码的 dialog
        showPhoneDialog();
    }

    /**
     * Hands both name and phone pairs to the dialog fragment through its arguments bundle under
     * these four keys.
     */
    private void showPhoneDialog() {
        NavigationPhoneDialogFragment phoneDialog = new NavigationPhoneDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rideName", rideName);
        bundle.putString("ridePhone", ridePhone);
        bundle.putString("callName", callName);
        bundle.putString("callPhone", callPhone);
        phoneDialog.setArguments(bundle);
        phoneDialog.show(((Activity) context).getFragmentManager(), "navigation_phone_dialog");
    }
}

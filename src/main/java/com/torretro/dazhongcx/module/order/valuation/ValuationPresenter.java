/*
 * Presenter for the order fare-metering screen: it loads an order and its valuation parameters
 * from the server, drives the view by order status, and starts and stops metering through
 * broadcasts limited to this app's package. The constructor registers CustomReceiver with the
 * internal handler and starts MeterService. attachView must come before estimateRoute, which sets
 * orderId and carUserPhone for the later requests and ends in refreshStateView. Fetching the start
 * or end point first reloads the order detail and the server time, then broadcasts START_POINT or
 * END_POINT. The final fare arrives through showMeterResult, which posts it and refreshes the
 * state again. Fields such as status, price, bottomPrice and valuation are shared mutable state
 * written by the network callbacks, and cancelRefresh must run to unregister the receiver.
 */
package com.torretro.dazhongcx.module.order.valuation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.PreferenceStore;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.driver.dialog.AlertDialogFragment;
import com.ixdevan.module.business.speech.TtsManager;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.torretro.dazhongcx.activity.payment.ReplacePayActivity;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.api.requestbody.EndValuationRequestBody;
import com.torretro.dazhongcx.api.service.OrderApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.business.meter.analysis.MeterResult;
import com.torretro.dazhongcx.db.ValuationDao;
import com.torretro.dazhongcx.db.WaitInfoDao;
import com.torretro.dazhongcx.entity.CheckServerTimeEntity;
import com.torretro.dazhongcx.entity.FlightInformation;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.ValuationEntity;
import com.torretro.dazhongcx.entity.bean.BasicBean;
import com.torretro.dazhongcx.entity.bean.ValuationBean;
import com.torretro.dazhongcx.entity.bean.WaitInfoBean;
import com.torretro.dazhongcx.module.order.pay.WaitPayActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.receiver.CountdownReceiver;
import com.torretro.dazhongcx.receiver.CustomReceiver;
import com.torretro.dazhongcx.service.MeterService;
import com.torretro.dazhongcx.utils.CountdownManager;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.FlightInfoUtils;
import com.torretro.dazhongcx.utils.GpsStatusHelper;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.sign.TimeStringUtils;
import com.torretro.dazhongcx.yuez.R;

import io.reactivex.Flowable;

/**
 * Acts as the view contract's presenter, as the MeterCallback that receives meter intents and
 * results, and as the CountdownListener handed to CustomReceiver as this.
 */
public class ValuationPresenter
        implements MOrderValuationContract.Presenter<MOrderValuationContract.View2>,
        MOrderValuationContract.MeterCallback, CountdownReceiver.CountdownListener {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private OrderApi orderApi;
    private MOrderValuationContract.View2 view;
    private OrderDetailEntity orderDetail;
    private ValuationEntity valuation;
    private BasicBean basicInfo;
    /**
     * startValuationTime is written by updateStartTime, fetchServerTimeForStart and startMeter,
     * and goes out in every valuation broadcast. serverTime is written only by a successful
     * startMeter. Both stay 0 until then.
     */
    private long startValuationTime = 0, serverTime = 0;
    /**
     * Forced to 0 for full-time drivers in estimateRoute, otherwise the order's increase price;
     * forwarded as vipAddPrice in the start broadcast.
     */
    private double increasePrice;
    /**
     * Destroyed in startMeter and cancelRefresh whenever it is non-null.
     */
    private CountdownManager releasable;
    private CustomReceiver countdownReceiver;
    private String carType, orderId, carUserPhone, startPlace, customerPhone,
            endPlace, customerName, rideManPhone, rideManName;
    private float expectedPrice;
    /**
     * status mirrors the server's order status and picks the branch in refreshStateView: 1 renders
     * nothing, 14 shows the start place, 11 means metering, 9 and 12 show the fare, 2 gives the
     * finished toast and 3, 10 and 13 the cancelled toast before screens close.
     */
    private int orderType, status, isRealOrBook, forPeopleCallCar, chargeType;
    /**
     * price is the live fare from handleIntent, floored at bottomPrice. bottomPrice first comes
     * from the order's charge detail and is then replaced by the valuation's basic price.
     * taximeterPrice is used when price is still 0 at display time.
     */
    private double price, planMoney, bottomPrice, taximeterPrice;

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the presenter
     * must be built on a thread that has one. The same handler is given to CustomReceiver and
     * carries the 2-second retry in fetchServerTimeForStart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 runs stopMeter again, which is also the retry path of
            // fetchServerTimeForStart; what 2, 3 and 4 all dismiss the loading dialog and request
            // the end point again through refreshValuation.
            switch (msg.what) {
                case 1:
                    stopMeter();
                    break;
                case 2:
                case 3:
                case 4:
                    LoadingDialog.getInstance().dismiss();
                    refreshValuation();
                    break;
            }
        }
    };


    /**
     * Construction registers the receiver and starts the meter service at once, so cancelRefresh
     * is needed later. initData runs here before orderId is set; estimateRoute repeats it once the
     * order id is known.
     */
    public ValuationPresenter(Context context) {
        this.context = context;
        registerReceivers();
        startMeterService();
        init();
        initData();
    }

    /**
     * The value is always stored. orderType 4 blanks the label. Otherwise the label is shown only
     * in status 11, as the formatted time followed by the start_valuation string; in other
     * statuses the view is left unchanged.
     */
    private void updateStartTime(long val) {
        startValuationTime = val;
        if (orderType == 4) {
            view.setStartTime("");
            return;
        }
        if (status == 11) {
            String time = DateTimeUtils.formatTime(val) + context.getString(R.string.start_valuation);
            view.setStartTime(time);
        }
    }

    /**
     * forPeopleCallCar 0 shows the customer's own name and phone; any other value shows the
     * rider's, both with the same head picture.
     */
    private void updateCustomerInfo(OrderDetailEntity entity) {
        forPeopleCallCar = entity.getForPeopleCallCar();
        customerPhone = entity.getCustomerPhone();
        customerName = entity.getCustomerName();
        rideManPhone = entity.getRideManPhone();
        rideManName = entity.getRideManName();
        String headPic = entity.getHead_pic();
        if (forPeopleCallCar == 0) {
            view.showOverDistance(customerName, customerPhone, headPic);
        } else {
            view.showOverDistance(rideManName, rideManPhone, headPic);
        }
    }

    /**
     * Confirm action of the contact dialog: dials through the UI helper, then closes the dialog.
     */
    private void onDialogConfirm(String phone, AlertDialogFragment dialog) {
        BaseApp.getBaseApplication().getUiHelper().callPhone(context, phone);
        dialog.dismiss();
    }

    /**
     * Serialised to JSON under the order id itself as the key, so initData can read it back with
     * getEntityFromLocal(orderId, BasicBean.class). refreshStateView removes that key once the
     * order reaches status 9 or 12.
     */
    private void saveBasicInfo(String orderId, BasicBean basicInfo) {
        String basic = JSON.toJSONString(basicInfo);
        PreferenceStore.getInstance().putString(orderId, basic);
    }

    /**
     * Declared to throw Exception so it fits RxJava's Function lambda. Status 2 or 3
     * short-circuits into ServerException 1005 with an empty message, which refreshValuation's
     * onApiError passes to showTotalPrice. Any other status continues with a server-time request
     * for this phone and cid.
     */
    private Flowable<CheckServerTimeEntity> checkOrderForEnd(OrderDetailEntity entity) throws Exception {
        if (entity.getStatus() == 2) {
            return Flowable.error(new ServerException(1005, ""));
        } else if (entity.getStatus() == 3) {
            return Flowable.error(new ServerException(1005, ""));
        }
        return orderApi.getServerTime(carUserPhone,
                DriverDataManager.getInstance().getCid());

    }

    /**
     * 校验订单状态
     */
    private Flowable<CheckServerTimeEntity> checkOrderForStart(OrderDetailEntity entity) throws Exception {
        // Statuses 2 and 3 are the ones refreshStateView treats as finished and cancelled. They
        // become error 1005, which fetchServerTimeForStart handles by showing the message instead
        // of retrying.
        if (entity.getStatus() == 2) {
            return Flowable.error(new ServerException(1005, ""));
        } else if (entity.getStatus() == 3) {
            return Flowable.error(new ServerException(1005, ""));
        }
        return orderApi.getServerTime(carUserPhone,
                DriverDataManager.getInstance().getCid());

    }

    /**
     * Nothing is shown unless both GPS strings are non-empty. The third argument is 1 for any
     * status other than 1; for example status 14 passes 1 and status 1 passes 0.
     */
    private void showStartEndPoints(String startGps, String endGps) {
        if (!TextUtils.isEmpty(startGps) && !TextUtils.isEmpty(endGps)) {
            boolean isStart = status != 1;
            view.showNightTime(startGps, endGps, isStart ? 1 : 0);
        }

    }

    /**
     * isLook true stores carState 0 and passes false to setIsLook; isLook false stores 1 and
     * passes true. The priced and finished branches call it with true; metering start and
     * reloadOrder call it with false.
     */
    private void setLookState(boolean isLook) {
        int carState = isLook ? 0 : 1;
        BaseApp.getBaseApplication().setIsLook(carState != 0);
        BaseApp.getBaseApplication().setCarState(carState);
    }

    /**
     * Without a login entity the app logs out and nothing else here is set up. An empty BasicBean
     * replaces a missing stored one, so later calls to getIsAutoStartVal and setIsAutoStartVal
     * have an object. A new OrderApi is created on each call.
     */
    private void initData() {
        if (DriverDataManager.getInstance().getLoginEntity() == null) {
            BaseApp.getBaseApplication().logoutApp();
            return;
        }
        basicInfo = BaseApp.getBaseApplication().getEntityFromLocal(orderId, BasicBean.class);
        if (basicInfo == null) {
            basicInfo = new BasicBean();
        }
        orderApi = new OrderApi();
    }

    /**
     * 航班信息
     */
    private void updateFlightInfo() {
        // A valid flight order shows its flight number, date and shuttle data. Otherwise only the
        // loading indicator is hidden here.
        boolean isFlight = FlightInfoUtils.isValidFlightState(orderType,
                orderDetail.getFlightShuttle(), orderDetail.getFlightNo());
        if (isFlight) {
            view.showOrderFlight(orderDetail.getFlightInfo(),orderDetail.getFlightShuttle(),orderDetail.getFlightNo(),orderDetail.getFlightDate());
        } else {
            view.hideLoading();
        }
    }

    /**
     * 显示预计费用
     */
    private void showExpectedPrice() {
        // The local bottomPrice shadows the field, so "00.00" is always what gets displayed.
        String bottomPrice = "00.00";
        String highlightPrice = "";
        String totalPrice = "";
        // Only statuses 14 and 1 display anything. orderType 4 shows the formatted expected price
        // and every other type an empty total. refreshStateView returns early for status 1, so
        // through that path only 14 arrives here.
        if (status == 14 || status == 1) {
            if (orderType != 4) {
                totalPrice = "";
            } else {
                totalPrice = NumberFormatUtils.formatMoney(expectedPrice);
            }
            view.showPriceDetail(totalPrice, bottomPrice, highlightPrice);
        }
    }

    /**
     * 显示订单状态
     */
    private void refreshStateView() {
        if (status == 1) {
            return;
        }
        // Before the trip: the start place is shown, and checkOverDistance asks by broadcast for a
        // distance check.
        if (status == 14) {
            view.showOrderStatus(status, orderType, startPlace, false);
            showExpectedPrice();
            checkOverDistance();
        } else if (status == 11) {
            // The last argument to showOrderStatus is true unless the countdown started metering
            // automatically; onCountdownFinished sets that flag and reloadOrder clears it.
            // setMeterRunning(true) then sends the start broadcast with distance counting on.
            view.showEmpty();
            boolean isAutoStartVal = basicInfo.getIsAutoStartVal();
            view.showOrderStatus(status, orderType, endPlace, !isAutoStartVal);
            setMeterRunning(true);
            setLookState(false);
        } else if (status == 12 || status == 9) {
            // Example: price 0 and taximeterPrice 35.5 display 35.5. The formatted money string is
            // parsed back into a float for the view. Removing the preference key discards the
            // saved BasicBean for this order.
            if (price == 0) {
                price = taximeterPrice;
            }
            view.showValuationPrice(Float.valueOf(NumberFormatUtils.formatMoney(price)).floatValue(), bottomPrice,
                    forPeopleCallCar);
            view.showOrderStatus(status, orderType, endPlace, true);
            PreferenceStore.getInstance().removeKey(context, orderId);
            setLookState(true);
        } else {
            // Every remaining status closes all activities except home. Status 2 also sets the
            // look state before its toast, and statuses other than 2, 3, 10 and 13 close without a
            // toast.
            if (status == 10 || status == 3 || status == 13) {
                ToastUtils.showToastWithContext(context, context.getString(R.string.order_canceled));
            } else if (status == 2) {
                setLookState(true);
                ToastUtils.showToastWithContext(context, context.getString(R.string.order_finished));
            }
            BaseApp.getBaseApplication().getAppManager().finishAllExceptHome();
        }
    }

    /**
     * setPackage limits the release broadcast to receivers inside this app.
     */
    private void releaseMeterService() {
        Intent release = new Intent();
        release.setAction("com.torretro.dazhongcx.receiver.ACTION_RELEASE_SERVICE_RECEIVER");
        release.setPackage(context.getPackageName());
        context.sendBroadcast(release);
    }

    /**
     * Sends an empty image value for the order. Only a success response moves on to
     * WaitPayActivity; any other response leaves the screen as it is.
     */
    private void uploadOrderThenPay() {
        ServerApi.getInstance().uploadOrderImage(orderId, "",
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String json) { BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
                        if (response.isSuccess()) {
                            toWaitPay();
                        }
                    }
                }
        );
    }

    /**
     * Opens WaitPayActivity with the order id, then finishes whatever activity is on top of the
     * stack.
     */
    private void toWaitPay() {
        BaseApp.getBaseApplication().getUiHelper().startActivityWithStringExtra(context,
                WaitPayActivity.class, "orderId", orderId);
        AppActivityStack.getInstance().finishTopActivity();
    }


    /**
     * The filter covers valuation, upload result, GPS provider changes, start and end point
     * results, and over-distance actions. From API 33 the RECEIVER_NOT_EXPORTED flag is passed;
     * the app's own setPackage broadcasts and system broadcasts such as PROVIDERS_CHANGED still
     * reach it.
     */
    private void registerReceivers() {
        countdownReceiver = new CustomReceiver(context, handler,this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torretro.dazhongcx.receiver.VALUATION_RECEIVER");
        filter.addAction("com.torretro.dazhongcx.receiver.ISUPLOADSUCCESS_RECEIVER");
        filter.addAction("android.location.PROVIDERS_CHANGED");
        filter.addAction("com.torretro.dazhongcx.receiver.STARTPOINT_ISSUCCESS_RECEIVER");
        filter.addAction("com.torretro.dazhongcx.receiver.ENDPOINT_ISSUCCESS_RECEIVER");
        filter.addAction("com.torretro.dazhongcx.receiver.OVER_DISTANCE_RECEIVER");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(countdownReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(countdownReceiver, filter);
        }
    }

    /**
     * Called from the constructor; ActivityLauncher starts MeterService from the presenter's
     * context.
     */
    public void startMeterService() {
        Log.e("dev - valuation", "start service");
        ActivityLauncher.getInstance().startService(context, MeterService.class);
    }

    /**
     * Posts the toll and parking fees for the order. The loading dialog is dismissed in the
     * success callback. A success code of 0 releases the meter service and then routes to payment;
     * any other code only shows the server message when there is one.
     */
    @Override
    public void setLatLng(float tollFee, float parkingFee) {
        JSONObject param = new JSONObject();
        param.put("carUserPhone", carUserPhone);
        param.put("orderId", orderId);
        param.put("", DriverDataManager.getInstance().getCid());
        param.put("roadBridgeFee", tollFee);
        param.put("parkingFee", parkingFee);
        LoadingDialog.getInstance().show(context, false);
        BaseApp.getBaseApplication().getApiClient().postJsonToPath(ApiUrls.ROAD_BRIDGE_PARK_COST_URL, param,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        Logger.debug(tag, "TOLL_PARK_FEE_PAY_URL = " + response);
                        JSONObject json = JSONObject.parseObject(response);
                        int success = json.getIntValue("success");
                        String message = json.getString("msg");
                        if (success == 0) {
                            view.showLoading();
                            releaseMeterService();
                            // Example routing: payType 0 with needSign 0 and orderSource 2 goes
                            // through uploadOrderThenPay. A non-zero payType with isFullTime 1 and
                            // payMethod 1 opens ReplacePayActivity. Every other combination opens
                            // WaitPayActivity directly.
                            if (orderDetail.getPayType() == 0) {
                                if (orderDetail.getNeedSign() != 0 ||
                                        orderDetail.getOrderSource() == 0 ||
                                        orderDetail.getOrderSource() == 1) {
                                    toWaitPay();
                                } else {
                                    uploadOrderThenPay();
                                }
                            } else if (orderDetail.getIsFullTime() == 1 && orderDetail.getPayMethod() == 1) {
                                startReplacePay();
                            } else {
                                toWaitPay();
                            }
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToastWithContext(context, message);
                            }
                        }
                    }
                });

    }


    @Override
    public void handleIntent(Intent intent) {
        // Reads the meter's current fare, duration and mileage from the intent, all defaulting to
        // 0 when absent.
        price = intent.getDoubleExtra("price", 0);
        int time = intent.getIntExtra("totalTime", 0);
        double mileage = intent.getDoubleExtra("mileage", 0);
        boolean isCountDistance = intent.getBooleanExtra("isCountDistance", false);

        // Example: bottomPrice 12.0 and a metered 8.5 give price 12.0. When isCountDistance is
        // false the displayed fare is bottomPrice whatever the meter reported, while the stored
        // price still holds the floored value.
        if (price < bottomPrice) {
            price = bottomPrice;
        }
        view.showPriceDetail(NumberFormatUtils.formatMoney(isCountDistance ? price : bottomPrice),
                NumberFormatUtils.formatMoney(mileage), DateTimeUtils.formatDuration(time));
    }

    @Override
    public void showMeterResult(MeterResult result) {
        Log.e("dev - valuation", "");
        Log.e("dev - valuation", result.toString());
        // A result is only posted once valuation parameters and an order id exist; otherwise a
        // toast is shown and nothing is sent.
        if (valuation == null) {
            ToastUtils.showToastWithContext(context, "");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToastWithContext(context, "");
            return;
        }
        // Totals are formatted with formatMoney and then passed through
        // TimeStringUtils.formatValue. Basic and start prices come from the valuation data;
        // distance, time and peak figures come from the MeterResult.
        String actualPrice = TimeStringUtils.formatValue(String.valueOf(NumberFormatUtils.formatMoney(result.getTotalFee())));
        String actualKm = TimeStringUtils.formatValue(String.valueOf(NumberFormatUtils.formatMoney(result.getTotalDistance())));
        String basicPrice = TimeStringUtils.formatValue(String.valueOf(NumberFormatUtils.formatMoney(valuation.getData().getBasicPrice())));
        String startPrice = TimeStringUtils.formatValue(String.valueOf(NumberFormatUtils.formatMoney(valuation.getData().getStartPrice())));
        EndValuationRequestBody param = new EndValuationRequestBody();
        param.setActualKm(actualKm);
        param.setActualPrice(actualPrice);
        param.setBasicPrice(basicPrice);
        param.setCid(DriverDataManager.getInstance().getCid());
        param.setLongDistance(result.getLongDistance());
        param.setLongDistancePrice(result.getLongDistancePrice());
        param.setNormalMileage(result.getNormalDistance());
        param.setNormalMileagePrice(result.getNormalDistancePrice());
        param.setNormalTime((int) result.getNormalTime());
        param.setNormalTimePrice(result.getNormalTimePrice());
        param.setOrderId(orderId);
        param.setPackageMileage(valuation.getData().getPackageMileage());
        param.setPackageTime(valuation.getData().getPackageTime());
        param.setPeakMileage(result.getPeakDistance());
        param.setPeakMileagePrice(result.getPeakDistancePrice());
        param.setPeakTime((int) result.getPeakTime());
        param.setPeakTimePrice(result.getPeakTimePrice());
        param.setPhone(UserSession.getInstance().getPhone());
        param.setStartPrice(startPrice);
        param.setTotalMileagePrice(result.getTotalDistancePrice());
        param.setTotalTime((int) result.getTotalTime());
        param.setTotalTimePrice(result.getTotalTimePrice());

        // The rectify block carries the original and rectified distance and fee together with GPS
        // and alive-time rates.
        EndValuationRequestBody.RectifyData rectifyData = new EndValuationRequestBody.RectifyData();
        rectifyData.setOriginFee(result.getOriginFee());
        rectifyData.setRectified(result.isRectifySuccess());
        rectifyData.setRectifiedDistance(result.getRectifyDistance());
        rectifyData.setDistanceOrigin(result.getOriginTotalDistance());
        rectifyData.setDistanceDeviationRate(result.getDistanceDeviationRate());
        rectifyData.setAliveTimeRate(result.getAliveTimeRate());
        rectifyData.setGpsRate(result.getGpsRate());
        param.setRectifyData(rectifyData);
        // Success 0 sets status 9 and clears stored valuation records. Success 4 takes the
        // server's status. Any other code shows the message. refreshStateView runs after all
        // three, so status 9 lands in the fare branch.
        BaseApp.getBaseApplication().getApiClient().sendPostRequest(ApiUrls.END_VALUATION_URL,
                param.toRequestBody(), new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            Logger.debug(tag, "FINISH_VALUATION_URL result: " + response);
                            JSONObject result = JSONObject.parseObject(response);
                            int success = result.getIntValue("success");
                            String message = result.getString("msg");
                            if (success == 0) {
                                ToastUtils.showToastWithContext(context, "行程已结束，计价完成");
                                TtsManager.getInstance().speak("行程已结束，计价完成");
                                status = 9;
                                clearValuationRecords();
                            } else if (success == 4) {
                                status = result.getIntValue("status");
                            } else {
                                ToastUtils.showToastWithContext(context, message);
                            }
                            refreshStateView();
                        } else {
                            ToastUtils.showToastWithContext(context, "");
                        }
                    }
                });
    }

    @Override
    public void attachView(MOrderValuationContract.View2 view) {
        this.view = view;
    }

    @Override
    public void estimateRoute(String phone, String orderId) {
        // orderId is set before initData so basicInfo is loaded under this order's key.
        // carUserPhone is set before the query, and later requests reuse it.
        this.orderId = orderId;
        initData();
        carUserPhone = phone;
        LoadingDialog.getInstance().show(context, false);
        ServerApi.getInstance().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(),
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        orderDetail = BaseEntity.parse(response, OrderDetailEntity.class);
                        // On success the order's fields are copied into presenter state. The view
                        // is then filled, and getValuationParams continues the chain that ends in
                        // refreshStateView.
                        if (orderDetail.getSuccess() == 0) {
                            status = orderDetail.getStatus();
                            expectedPrice = orderDetail.getExpectedPrice();
                            orderType = orderDetail.getOrderType();
                            carType = orderDetail.getCarType();
                            increasePrice = DriverDataManager.getInstance().isFullTimeDriver() ? 0 : orderDetail.getIncreasePrice();
                            isRealOrBook = orderDetail.getIsRealOrBook();
                            startPlace = orderDetail.getStartPlace();
                            endPlace = orderDetail.getEndPlace();
                            chargeType = orderDetail.getChargeType();
                            planMoney = orderDetail.getPlanMoney();
                            String backStr2 = orderDetail.getBakstr2();
                            // The charge detail is optional. When it is absent, bottomPrice and
                            // taximeterPrice keep their previous values (0 at first) until
                            // getValuationParams replaces bottomPrice.
                            if (orderDetail.getChargeDetail() != null) {
                                bottomPrice = orderDetail.getChargeDetail().getBottomPrice();
                                taximeterPrice = orderDetail.getChargeDetail().getTaximeterPrice();
                            }
                            if (!TextUtils.isEmpty(backStr2)) view.setBakStr(backStr2);
                            updateFlightInfo();
                            updateCustomerInfo(orderDetail);
                            view.setTags(orderDetail.getOrderTags());
                            view.showDistance(carType, orderDetail.getShowPriceToDriver());
                            showStartEndPoints(orderDetail.getStartGps(), orderDetail.getEndGps());
                            getValuationParams();
                        } else {
                            ToastUtils.showToastWithContext(context, orderDetail.getMsg());
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        super.onApiError(e);
                        LoadingDialog.getInstance().dismiss();
                    }
                });

    }


    @Override
    public void setMeterRunning(boolean isMeterRunning) {
        if (valuation != null) {
            sendStartValuationBroadcast(isMeterRunning);
        } else {
            JSONObject param = new JSONObject();
            param.put("orderId", orderId);
            param.put("", DriverDataManager.getInstance().getCid());
            param.put("phone", carUserPhone);
            BaseApp.getBaseApplication().getApiClient().submitJsonBatch(param,
                    new ApiResponseCallback(context) {
                        @Override
                        public void onSuccessResponse(String response) {
                            valuation = BaseEntity.parse(response, ValuationEntity.class);
                            if (valuation.getSuccess() == 0) {
                                sendStartValuationBroadcast(isMeterRunning);
                            } else {
                                ToastUtils.showToastWithContext(context, valuation.getMsg());
                            }
                        }
                    });
        }
    }

    public void init() {
    }

    @Override
    public void loadValuationDetail(String title, String phone) {
        AlertDialogFragment.newInstance(0, null, 0, title + "" + phone, "", "", false,
                dialog -> onDialogConfirm(phone, dialog))
                .show(((Activity) context).getFragmentManager(), "common_dialog");
    }

    /**
     * Needs an order id, a phone and loaded valuation parameters; if any is missing it shows a
     * toast and closes every activity except home. isFinishValuation false tells this start
     * broadcast apart from the stop broadcast on the same action. The surcharge type, amount, VIP
     * increase and booking type travel with it.
     */
    public void sendStartValuationBroadcast(boolean isCountDistance) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(carUserPhone) && valuation != null) {
            Log.e("dev - valuation", "start valuation and package gps");
            Intent valuationBroadcast = new Intent();
            valuationBroadcast.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
            valuationBroadcast.putExtra("startValuationTime", startValuationTime);
            valuationBroadcast.putExtra("serverTime", serverTime);
            valuationBroadcast.putExtra("isFinishValuation", false);
            valuationBroadcast.putExtra("isCountDistance", isCountDistance);
            valuationBroadcast.putExtra("orderId", orderId);
            valuationBroadcast.putExtra("phone", carUserPhone);
            valuationBroadcast.putExtra("basic", valuation.getData());
            valuationBroadcast.putExtra("addPriceType", chargeType);
            valuationBroadcast.putExtra("addPriceMoney", planMoney);
            valuationBroadcast.putExtra("vipAddPrice", increasePrice);
            valuationBroadcast.putExtra("isRealOrBook", isRealOrBook);
            valuationBroadcast.setPackage(context.getPackageName());
            context.sendBroadcast(valuationBroadcast);
        } else {
            ToastUtils.showToastWithContext(context, "");
            AppActivityStack.getInstance().finishAllExceptHome();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }


    @Override
    public void setEndTripEnabled(boolean enabled) {
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(carUserPhone)) {
            if (valuation == null) {
                JSONObject param = new JSONObject();
                param.put("orderId", orderId);
                param.put("", DriverDataManager.getInstance().getCid());
                param.put("phone", carUserPhone);
                BaseApp.getBaseApplication().getApiClient().submitJsonBatch(param,
                        new ApiResponseCallback(context) {
                            @Override
                            public void onSuccessResponse(String response) {
                                valuation = BaseEntity.parse(response, ValuationEntity.class);
                                if (valuation.getSuccess() == 0) {
                                    sendStopValuationBroadcast();
                                } else {
                                    ToastUtils.showToastWithContext(context, valuation.getMsg());
                                }
                            }
                        });
            } else {
                sendStopValuationBroadcast();
            }
        } else {
            ToastUtils.showToastWithContext(context, "未能获取到订单信息，请重试");
            AppActivityStack.getInstance().finishAllExceptHome();
        }
    }

    @Override
    public void stopMeter() {
        // Fails fast with a toast when the order id or phone is missing. With GPS off it only asks
        // the driver to enable it, which also ends the retry loop below.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToastWithContext(context, "");
            return;
        }
        if (TextUtils.isEmpty(carUserPhone)) {
            ToastUtils.showToastWithContext(context, "");
            return;
        }
        if (GpsStatusHelper.getInstance().isGpsEnabled()) {
            fetchServerTimeForStart();
        } else {
            ToastUtils.showToastWithContext(context, context.getString(R.string.manual_open_gps));
        }
    }

    /**
     * Reloads the order detail, rejects finished or cancelled orders via checkOrderForStart, then
     * fetches the server time. Requires orderApi from initData and the ids set by estimateRoute.
     */
    public void fetchServerTimeForStart() {
        orderApi.getOrderDetail(carUserPhone, DriverDataManager.getInstance().getCid(),
                orderId).flatMap((io.reactivex.functions.Function<OrderDetailEntity, Flowable<CheckServerTimeEntity>>) entity -> checkOrderForStart(entity))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(new BaseResponseCallback<CheckServerTimeEntity>(context) {
                    @Override
                    protected void onData(CheckServerTimeEntity entity) {
                        // The server time string passes through TimeStringUtils.parseValue before
                        // Long.parseLong; a non-numeric result throws NumberFormatException inside
                        // the callback.
                        startValuationTime = Long.parseLong(TimeStringUtils.parseValue(entity.getServerTime()));

                        Intent intent = new Intent();
                        intent.setAction("com.torretro.dazhongcx.receiver.START_POINT_RECEIVER");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("serverTime", startValuationTime);
                        context.sendBroadcast(intent);
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // Error 1005 shows its message and stops. Any other error shows a toast
                        // and posts what 1 after 2000 ms, which calls stopMeter and lands here
                        // again; the loop repeats every 2 seconds until success, error 1005, or
                        // GPS being switched off.
                        if (e.status == 1005) {
                            view.showTotalPrice(e.message);
                            return;
                        }
                        ToastUtils.showToastWithContext(context, "无法获取当前的服务器时间，正在重试");
                        handler.sendEmptyMessageDelayed(1, 2000);
                    }
                });
    }

    @Override
    public void startMeter() {
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("phone", carUserPhone);
        param.put("", DriverDataManager.getInstance().getCid());
        BaseApp.getBaseApplication().getApiClient().postJsonToPath(ApiUrls.START_TAXIMETER_URL, param,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            Logger.debug(tag, response);
                            JSONObject json = JSONObject.parseObject(response);
                            int success = json.getIntValue("success");
                            String message = json.getString("msg");
                            if (success == 0) {
                                ToastUtils.showToastWithContext(context, context.getString(R.string.start_valuation));
                                TtsManager.getInstance().speak(context.getString(R.string.start_valuation));
                                serverTime = Long.parseLong(TimeStringUtils.parseValue(json.getString("serverTime")));
                                // status must be 11 before updateStartTime runs, or the start-time
                                // label is not shown.
                                status = 11;
                                updateStartTime(serverTime);
                                startValuationTime = serverTime;
                            } else if (success == 4) {
                                status = json.getIntValue("status");
                            } else {
                                ToastUtils.showToastWithContext(context, message);
                            }
                            refreshStateView();
                        } else {
                            ToastUtils.showToastWithContext(context, "");
                        }
                    }
                });
        // Runs right after the request is queued, not when its response arrives.
        if (releasable != null) {
            releasable.destroy();
        }
    }

    @Override
    public void refreshValuation() {
        Log.e("dev - valuation", "");
        if (!GpsStatusHelper.getInstance().isGpsEnabled()) {
            ToastUtils.showToastWithContext(context, context.getString(R.string.manual_open_gps));
        } else {
            orderApi.getOrderDetail(carUserPhone, DriverDataManager.getInstance().getCid(),
                    orderId).flatMap((io.reactivex.functions.Function<OrderDetailEntity, Flowable<CheckServerTimeEntity>>) entity -> checkOrderForEnd(entity))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.handleResponse())
                    .subscribe(new BaseResponseCallback<CheckServerTimeEntity>(context) {
                        @Override
                        protected void onData(CheckServerTimeEntity entity) {
                            long serverTime = Long.parseLong(TimeStringUtils.parseValue(entity.getServerTime()));

                            Intent intent = new Intent();
                            intent.setAction("com.torretro.dazhongcx.receiver.END_POINT_RECEIVER");
                            intent.setPackage(context.getPackageName());
                            intent.putExtra("serverTime", serverTime);
                            intent.putExtra("expectKm", orderDetail.getExpectedKm());
                            intent.putExtra("startGps", orderDetail.getStartGps());
                            intent.putExtra("endGps", orderDetail.getEndGps());

                            context.sendBroadcast(intent);
                            // The price-calculation dialog stays up until handler messages 2 to 4
                            // or the showMeterResult response dismiss it.
                            LoadingDialog.getInstance().showWithMessage(context,
                                    "正在计算价格，请稍后...", false);
                        }

                        @Override
                        protected void onApiError(ApiException e) {
                            view.showTotalPrice(e.message);
                        }
                    });
        }
    }

    @Override
    public void getFlightInfo() {
        LoadingDialog.getInstance().show(context, false);
        BaseApp.getBaseApplication().getApiClient().queryOrderInfo(orderId, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                FlightInformation flight = FlightInformation.parse(response);
                if (flight.getSuccess() == 0) {
                    if (flight.getBody() != null) {
                        view.showFlightInfo(flight.getBody(), orderDetail.getFlightShuttle());
                    } else {
                        ToastUtils.showToastWithContext(context, "");
                    }
                } else {
                    ToastUtils.showToastWithContext(context, flight.getMsg());
                }
            }
        });
    }

    @Override
    public void getValuationParams() {
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("", DriverDataManager.getInstance().getCid());
        param.put("phone", carUserPhone);
        BaseApp.getBaseApplication().getApiClient().submitJsonBatch(param,
                new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        valuation = BaseEntity.parse(response, ValuationEntity.class);
                        if (valuation.getSuccess() == 0) {
                            bottomPrice = valuation.getData().getBasicPrice();
                            updateStartTime(orderDetail.getTranportStartDate());
                            refreshStateView();
                        } else {
                            ToastUtils.showToastWithContext(context, valuation.getMsg());
                        }
                    }
                });
    }

    /**
     * Sent with no extras, limited to this app's package.
     */
    public void checkOverDistance() {
        Intent over2km = new Intent();
        over2km.setAction("com.torretro.dazhongcx.receiver.CHECK_OVERDISTANCE_RECEIVER");
        over2km.setPackage(context.getPackageName());
        context.sendBroadcast(over2km);
    }


    /**
     * Runs after the final fare is accepted. Each DAO call gets a bean that holds only this
     * order's id.
     */
    public void clearValuationRecords() {
        ValuationBean record = new ValuationBean();
        record.setOrderId(orderId);
        new ValuationDao(context).deleteOtherOrders(record);
        WaitInfoBean info = new WaitInfoBean();
        info.setOrderId(orderId);
        new WaitInfoDao(context).deleteExceptOrderId(info);
    }

    /**
     * Uses the same action as the start broadcast, but with isFinishValuation true, distance
     * counting off and no surcharge extras. valuation must be non-null; both callers only reach
     * this after it has been loaded.
     */
    public void sendStopValuationBroadcast() {
        Log.e("dev - valuation", "send stop valuation");
        Intent valuationBroadcast = new Intent();
        valuationBroadcast.setAction("com.torretro.dazhongcx.receiver.ISVALUATION_RECEIVER");
        valuationBroadcast.putExtra("startValuationTime", startValuationTime);
        valuationBroadcast.putExtra("serverTime", serverTime);
        valuationBroadcast.putExtra("isFinishValuation", true);
        valuationBroadcast.putExtra("isCountDistance", false);
        valuationBroadcast.putExtra("orderId", orderId);
        valuationBroadcast.putExtra("phone", carUserPhone);
        valuationBroadcast.putExtra("basic", valuation.getData());
        valuationBroadcast.setPackage(context.getPackageName());
        context.sendBroadcast(valuationBroadcast);
    }

    /**
     * Opens ReplacePayActivity for the order, then finishes whatever activity is on top of the
     * stack.
     */
    public void startReplacePay() {
        Intent intent = new Intent(context, ReplacePayActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
        AppActivityStack.getInstance().finishTopActivity();
    }


    @Override
    public void startLocating() {
        ValuationBean item = new ValuationBean();
        item.setOrderId(orderId);
        new ValuationDao(context).deleteByOrderId(item);
        WaitInfoBean wait = new WaitInfoBean();
        wait.setOrderId(orderId);
        new WaitInfoDao(context).deleteByOrderId(wait);
    }

    @Override
    public void reloadOrder() {
        view.showOrderStatus(status, orderType, endPlace, true);
        String startServiceText = context.getString(R.string.picked_up_passenger);
        TtsManager.getInstance().speak(startServiceText);
        ToastUtils.showToastWithContext(context, startServiceText);
        view.setBtnText(context.getString(R.string.end_trip));
        basicInfo.setIsAutoStartVal(false);
        saveBasicInfo(orderId, basicInfo);
        setLookState(false);
    }


    @Override
    public void cancelRefresh() {
        context.unregisterReceiver(countdownReceiver);
        if (releasable != null) {
            releasable.destroy();
        }
    }

    @Override
    public void showServiceFee() {
        // A proxy booking, or settlement mode 1 with a rider phone, shows both contacts. Otherwise
        // a call dialog for the customer's phone opens, but only when a customer name is known.
        // orderDetail must already be loaded.
        if (forPeopleCallCar == 1 || (orderDetail.getSettlementMode() == 1 && !TextUtils.isEmpty(rideManPhone))) {
            view.showTagsInfo(customerName, customerPhone, rideManName, rideManPhone);
        } else {
            if (!TextUtils.isEmpty(customerName)) {
                loadValuationDetail("", customerPhone);
            }
        }
    }


    /**
     * 此方法由广播接收器调用
     */
    @Override
    public void onCountdownFinished() {
        // stopMeter starts the asynchronous server-time fetch and the start-point broadcast. The
        // auto-start flag is saved right away, before that request completes.
        Logger.info(tag, "---------倒计时完成， 开始计价-----------");
        stopMeter();
        basicInfo.setIsAutoStartVal(true);
        saveBasicInfo(orderId, basicInfo);
    }
}

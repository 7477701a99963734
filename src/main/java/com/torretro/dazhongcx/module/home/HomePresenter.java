/*
 * Drives the home screen: it asks the server for the driver's running orders, trip count, driver
 * details and car state, toggles on-duty state, and pushes each result to the attached HomeView.
 * Construction stores the context and the view, then starts the order-checking service, submits
 * the push id and prepares the offline map for the driver's city. Every server call goes through
 * the application's API client with an ApiResponseCallback, and each handler acts only on the
 * success codes it checks. workState and workFlag are shared across the handlers: loadDriverInfo
 * and checkCarState seed them from server data, and requestWork flips them after a successful
 * change.
 */
package com.torretro.dazhongcx.module.home;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.entity.ProceedOrderEntity;
import com.torretro.dazhongcx.entity.TripCountEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.dazhongcx.utils.CarTypeUtils;
import com.torretro.dazhongcx.utils.GpsStatusHelper;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.OffineMapDownloadHelper;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    private final String tag = getClass().getSimpleName();
    /**
     * The view every method here talks to. attachView fills it, and the constructor calls
     * attachView before init.
     */
    private HomeContract.HomeView view2;
    private long refreshIntervalMillis = 1000 * 60;
    private String phone;
    /**
     * 0 means off duty and 1 means on duty. toggleWork branches on it, and requestWork's reply
     * handler reads it to tell whether work just started or ended.
     */
    private int workState = 0;//当前工作状态
    /**
     * The value sent as isWork. It is kept as the opposite of workState (1 when off duty, 0 when
     * on duty), so each request asks for the other state.
     */
    private int workFlag = 1;   //传递到服务器是工作的状态
    private Context context;
    private int degradedType;
    private int onBookType;
    private int offBookType;
    private List carTypes;

    /**
     * context is set first because init uses it, and the view is attached before any request can
     * reach a response handler.
     */
    public HomePresenter(Context context, HomeContract.HomeView view) {
        this.context = context;
        attachView(view);
        init();
    }

    /**
     * Copies the three grab-setting types from the cached setting entity, and builds the car-type
     * list from the driver's car type plus the basic data. Each part is skipped when its source
     * entity is null, which leaves the previous values in place.
     */
    private void loadGrabSettings() {
        if (DriverDataManager.getInstance().getGrabSettingEntity() != null) {
            onBookType = DriverDataManager.getInstance().getGrabSettingEntity().getOnBookType();
            offBookType = DriverDataManager.getInstance().getGrabSettingEntity().getOffBookType();
            degradedType = DriverDataManager.getInstance().getGrabSettingEntity().getDegradedType();
        }
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null)
            carTypes = CarTypeUtils.getCarTypeList(DriverDataManager.getInstance().getDriverInfoEntity().getCarType(),
                    DriverDataManager.getInstance().getBasicDataEntity());
    }

    public void init() {
        // phone is read only here and reused as the key for every later request.
        phone = UserSession.getInstance().getPhone();
        startCheckOrderService();
        UserSession.getInstance().submitPushId();
        // The offline map is prepared only when cached driver info exists, because the city comes
        // from it.
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null)
            OffineMapDownloadHelper.getInstance().initOfflineMap(context, DriverDataManager.getInstance().getDriverInfoEntity().getCity());
    }

    /**
     * Stores the view in view2, the field that all the handlers here use.
     */
    @Override
    public void attachView(HomeContract.HomeView view) {
        view2 = view;
    }


    public void startCheckOrderService() {
        ActivityLauncher.getInstance().startService(context, CheckOrderService.class);
    }


    @Override
    public void detachView() {

    }

    /**
     * Reloads grab settings only when driver info is cached; otherwise it shows a toast with the
     * driver-info message.
     */
    public void checkDriverInfo() {
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
            loadGrabSettings();
        } else {
            ToastUtils.showToastWithContext(context, context.getString(R.string.logout_get_driver_info));
        }
    }

    /**
     * 切换工作状态
     */
    public void toggleWork() {
        // When off duty, a work request is sent only if GPS is enabled, and the isLook flag is
        // cleared either way. When on duty, nothing is sent here; the view is asked to show its
        // off-work prompt instead.
        if (workState == 0) {
            if (GpsStatusHelper.getInstance().isGpsEnabled()) {
                requestWork();
            } else {
                ToastUtils.showToastWithContext(context, context.getString(R.string.manual_open_gps));
            }
            BaseApp.getBaseApplication().setIsLook(false);
        } else {
            view2.showOffWorkHint();
        }
    }

    /**
     * 切换工作状态
     */
    public void requestWork() {
        // The body carries phone, the isWork flag and cid. For example, with workState 0 and
        // workFlag 1, isWork is sent as 1.
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("isWork", workFlag);
        json.put("cid", DriverDataManager.getInstance().getCid());

        BaseApp.getBaseApplication().getApiClient().submitJsonRecord(json, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                Logger.log(tag, "initWork = " + response);
                // Dismissed before parsing, so the dialog closes even when the body is malformed
                // and the catch below absorbs the error.
                LoadingDialog.getInstance().dismiss();
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    int success = jsonObject.getIntValue("success");
                    String msg = jsonObject.getString("msg");
                    // success 0 is read against the state held before the call. With workState 0
                    // the driver just went on duty, so the state becomes 1 and the flag 0. With
                    // workState 1 the reverse happens and the application's real list is cleared.
                    // success 3 shows the forced-offline prompt, and any other code shows the
                    // server's msg if there is one.
                    if (success == 0 && workState == 0) {
                        Logger.log(tag, "出车成功");
                        TtsManager.getInstance().speak(context.getString(R.string.success_to_work));
                        ToastUtils.showToastWithContext(context, context.getString(R.string.success_to_work));
                        view2.showWorkState(true);
                        workState = 1;
                        workFlag = 0;
                    } else if (success == 0 && workState == 1) {
                        Logger.log(tag, "停车成功");
                        TtsManager.getInstance().speak(context.getString(R.string.home_has_off_work));
                        ToastUtils.showToastWithContext(context, context.getString(R.string.home_has_off_work));
                        view2.showWorkState(false);
                        workState = 0;
                        workFlag = 1;
                        BaseApp.getBaseApplication().clearRealList();
                    } else if (success == 3) {
                        view2.showForceOffline();
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastWithContext(context, msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查车辆状态
     */
    public void checkCarState() {
        // Only a reply with success 0 is acted on.
        BaseApp.getBaseApplication().getApiClient().queryCarUserCid(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {

                ProceedOrderEntity proceedOrderEntity = BaseEntity.parse(response, ProceedOrderEntity.class);

                if (proceedOrderEntity.getSuccess() == 0) {
                    int status = proceedOrderEntity.getStatus();//订单状态

                    if (status == 8 || status == 9 || status == 11 || status == 14) {
                    } else {
                        BaseApp.getBaseApplication().setCarState(0);
                    }

                    // Only status 11 marks the car state as 1 and puts the presenter on duty; any
                    // other status sets the car state to 0. For example, status 9 sets the car
                    // state to 0 and leaves workState unchanged.
                    if (status == 11) {
                        BaseApp.getBaseApplication().setCarState(1);
                        workState = 1;
                        workFlag = 0;
                    } else {
                        BaseApp.getBaseApplication().setCarState(0);
                    }
                }
            }
        });
    }

    public void getRunningOrder() {
        // These arrays and the literal arguments are passed unchanged to queryOrderList.
        int orderState0[] = {2};
        int orderState1[] = {3};

        BaseApp.getBaseApplication().getApiClient().queryOrderList(context, phone, 3, 2, orderState0, orderState1, 1, 10, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                OrderListEntity orderListEntity = BaseEntity.parse(response, OrderListEntity.class);
                // Codes 0 and 3 both forward the list to the view; any other code is ignored.
                if (orderListEntity.getSuccess() == 0 || orderListEntity.getSuccess() == 3) {//请求成功
                    view2.showRunningOrders(orderListEntity);
                }
            }
        });
    }

    public void getTripCount() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneByCid(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                TripCountEntity countEntity = BaseEntity.parse(response, TripCountEntity.class);
                // Only success 0 updates the count; any other reply leaves the view's previous
                // count.
                if (countEntity.getSuccess() == 0) {
                    view2.setTripCount(countEntity.getData().getCount());
                }
            }
        });
    }

    public void loadDriverInfo() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneByCidValue(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                DriverInfoEntity driverInfoEntity = BaseEntity.parse(response, DriverInfoEntity.class);
                if (driverInfoEntity.getSuccess() == 0) {
                    // The fresh driver info replaces the cached copy before the view is updated,
                    // so later calls to loadGrabSettings and init read it.
                    DriverDataManager.getInstance().setDriverInfoEntity(driverInfoEntity);
                    view2.showDriverInfo(driverInfoEntity);
                    workState = driverInfoEntity.getIsWork();
                    // Keeps workFlag the opposite of workState: isWork 1 gives workState 1 and
                    // flag 0, while isWork 0 gives workState 0 and flag 1.
                    workFlag = workState == 1 ? 0 : 1;
                }
            }
        });
    }
}

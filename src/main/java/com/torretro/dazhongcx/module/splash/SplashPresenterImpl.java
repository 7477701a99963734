/*
 * Runs the splash screen's automatic login as a chain of network calls: a duplicate-login check,
 * then driver info, then city configuration, then grab settings, after which a three-second
 * countdown tells the view to move on. Alongside the driver-info step it requests an
 * advertisement, keeping its link in href and downloading its image on a background thread into
 * the application object. login must run first because it stores the context and phone that every
 * later step reads from fields. A failing step shows the buttons again and stops the chain.
 * detachView nulls the view and cancels the countdown, which is why callbacks check view before
 * use.
 */
package com.torretro.dazhongcx.module.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.util.DeviceIdUtils;
import com.torretro.dazhongcx.activity.account.ActiveActivity;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service.AvoidDuplicateLoginApi;
import com.torretro.dazhongcx.api.service.LoginNoticeApi;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.GetAdvertiseInfoEntity;
import com.torretro.dazhongcx.entity.GrabSettingEntity;
import com.torretro.dazhongcx.entity.NoticeDialogEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.utils.ToastUtils;

import java.util.concurrent.ExecutionException;

import okhttp3.RequestBody;

public class SplashPresenterImpl implements SplashContract.SplashPresenter<SplashContract.SplashView> {

    /**
     * Nulled by detachView; asynchronous callbacks test it before calling back.
     */
    private SplashContract.SplashView view;
    private Context context;
    private String phone;
    /**
     * Link from the advertisement response, written in its callback and read when the countdown
     * finishes; stays null if that response never reports success.
     */
    private String href;

    /**
     * The countdown runs 3000 ms with ticks every 1000 ms, but only onFinish acts, so ticks do
     * nothing.
     */
    private final long durationMillis = 3000;

    private final long tickIntervalMillis = 1000;

    private CountDownTimer countDownTimer;

    public SplashPresenterImpl(SplashContract.SplashView view) {
        this.view = view;
    }

    /**
     * Fetches notices for the stored phone and hands the response's data to the notice manager;
     * called last in the chain, after the countdown is already running.
     */
    private void getLoginNotice() {
        new LoginNoticeApi().getLoginNotice(phone, new BaseResponseCallback<NoticeDialogEntity>(context,false) {
            @Override
            protected void onData(NoticeDialogEntity noticeDialogEntity) {
            NoticeDialogManager.getInstance().setNotices(noticeDialogEntity.getData());
            }

        });
    }
    /**
     * 加载登录页广告
     */
    public void loadAdvertisement(){

            /**
             *获取广告接口
             */
            ServerApi.getInstance().fetchByBusinessType(1, Integer.valueOf(DriverDataManager.getInstance().getLoginEntity().getCityId()), new ApiResponseCallback(context) {


                @Override
                public void onSuccessResponse(final String responseInfo) {
                    GetAdvertiseInfoEntity getAdvertiseInfoEntity = BaseEntity.parse(responseInfo, GetAdvertiseInfoEntity.class);
                    // A success value of 0 stores href even when the image path is empty; only a
                    // non-empty path starts the download.
                    if (getAdvertiseInfoEntity.getSuccess() == 0) {
                       final String path = getAdvertiseInfoEntity.getPath();
                       href = getAdvertiseInfoEntity.getHref();

                        if(!TextUtils.isEmpty(path)){
                            // The download runs on its own thread because saveAdvertisement blocks
                            // on the Glide future with get().
                            new Thread(()->saveAdvertisement(path)).start();
                        }

                    }
                }

                /**
                 * 保存广告
                 * @param path
                 */
                private void saveAdvertisement(String path) {
                    try {
                       // Blocks until Glide has decoded the image; on interruption or load failure
                       // the exception is only printed and no advertisement is stored.
                       Bitmap bitmap = Glide.with(context).asBitmap().load(path).submit().get();
                       BaseApp.getBaseApplication().setAdvertisement(bitmap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    @Override
    public void attachView(SplashContract.SplashView view) {

    }

    @Override
    public void login(Context context, String phone) {
        // Kept in fields because the later chain steps and the retry path read them from here, not
        // from parameters.
        this.context = context;
        this.phone = phone;
        /**
         * 如果有保存的手机号和token，则自动登录
         */
        if(!TextUtils.isEmpty(phone)&& !TextUtils.isEmpty(UserSession.getInstance().getToken())){
            // Hidden before the request, so the failure branches below show the buttons again;
            // when phone or token is empty nothing happens and the buttons are left as they are.
            view.hideButtons();
            RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                    .putParams("imei", DeviceIdUtils.getDeviceId()).build();
            new AvoidDuplicateLoginApi().autoAvoidDuplicateLogin(body, new BaseResponseCallback<AvoidDuplicateLoginEntity>(this.context) {
                @Override
                protected void onData(AvoidDuplicateLoginEntity avoidDuplicateLoginEntity) {
                    // A success value of 0 saves the new token, cid and city id to the session and
                    // the login entity to the driver manager; loadAdvertisement and getBasicData
                    // later read the city id from that entity.
                    if(avoidDuplicateLoginEntity.getSuccess() ==0){
                        UserSession.getInstance().setToken(avoidDuplicateLoginEntity.getToken());
                        UserSession.getInstance().setCid(avoidDuplicateLoginEntity.getCid());
                        UserSession.getInstance().setCityId(avoidDuplicateLoginEntity.getCityId());
                        DriverDataManager.getInstance().setLoginEntity(avoidDuplicateLoginEntity);
                        loadDriverInfo(SplashPresenterImpl.this.context,phone,avoidDuplicateLoginEntity.getCid());
                        // Started right after driver info is requested, so the advertisement and
                        // the driver chain run at the same time.
                        loadAdvertisement();
                    }else if(avoidDuplicateLoginEntity.getSuccess() ==2){
                        if (view != null) {
                            view.showButtons();
                        }
                        ToastUtils.showToastWithContext(SplashPresenterImpl.this.context, avoidDuplicateLoginEntity.getMsg());
                        BaseApp.getBaseApplication().getUiHelper().startActivity(SplashPresenterImpl.this.context, ActiveActivity.class);
                    }else{
                        if (view != null) {
                            view.showButtons();
                        }
                        ToastUtils.showToastWithContext(SplashPresenterImpl.this.context, avoidDuplicateLoginEntity.getMsg());
                        BaseApp.getBaseApplication().getSharePreferencesManager().clear(SplashPresenterImpl.this.context);
                    }
                }

                @Override
                protected void onApiError(ApiException e) {
                    // A message of exactly retry reruns login with the same context and phone,
                    // which hides the buttons and posts the request again.
                    if("retry".equals(e.getMessage())){
                        login(SplashPresenterImpl.this.context,phone);
                    }else{
                        if (view != null) {
                            view.showButtons();
                        }
                    }
                }


            });
        }
    }
    /**
     * 通过电话加载司机信息
     *
     * @param context
     * @param phone
     * @param crId
     */
    public void loadDriverInfo(Context context, String phone, Integer crId) {
        // crId is the cid from the login response; on success the info is saved and getBasicData
        // continues the chain, otherwise the buttons return with the server message.
        ServerApi.getInstance().queryPhoneByCidValue(phone, crId, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String responseInfo) {
                DriverInfoEntity driverInfoEntity = BaseEntity.parse(responseInfo, DriverInfoEntity.class);
                if (driverInfoEntity.getSuccess() == 0) {
                    /**
                     * 保存司机信息
                     */
                    DriverDataManager.getInstance().setDriverInfoEntity(driverInfoEntity);
                    getBasicData();
                } else {
                    if (view != null) {
                        view.showButtons();
                    }
                    // The toast uses the context stored by login, not the context parameter.
                    ToastUtils.showToastWithContext(SplashPresenterImpl.this.context, driverInfoEntity.getMsg());
                }
            }
        });
    }
    public void startCountDown() {
        // The timer is created once and reused; cancelCountDown nulls it, so a later call builds a
        // fresh one.
        if (countDownTimer == null) {
            synchronized (SplashActivity.class) {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(durationMillis, tickIntervalMillis) {
                        @Override
                        public void onFinish() {
                            if (view != null) {
                                // Hands href to the view three seconds after start; the view then
                                // chooses the next screen and finishes.
                                view.setLoginSuccess(href);
                            }
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    };
                }
            }
        }
        countDownTimer.start();
    }
    @Override
    public void detachView() {
        this.view = null;
        cancelCountDown();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    public void getBasicData() {
        // Reads the city id from the login entity saved in login's success branch, so this must
        // not run before that.
        BaseApp.getBaseApplication().getApiClient().fetchCityConfig(context, DriverDataManager.getInstance().getLoginEntity().getCityId(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String responseInfo) {
                BasicDataEntity basicDataEntity = BaseEntity.parse(responseInfo, BasicDataEntity.class);
                if (basicDataEntity.getSuccess() == 0) {
                    if (basicDataEntity.getData() != null) {
                        // Scans every config entry; only an H5_LINK entry named
                        // withdrawal_progress is kept in the session, and if several match the
                        // last one wins.
                        for (int i = 0; i < basicDataEntity.getData().size(); i++) {
                            BasicDataEntity.DataEntity dataEntity = basicDataEntity.getData().get(i);
                            if (dataEntity.getDictType().equals("H5_LINK")) {
                                String dictName = dataEntity.getDictName();
                                String dictValue = dataEntity.getDictValue();
                                if (dictName.equals("withdrawal_progress")) {//提现进度
                                    UserSession.getInstance().setWithDrawalProcessLink(dictValue);
                                }
                            }
                        }
                    }
                    // The whole entity is saved whether or not its data was null, then grab
                    // settings are fetched.
                    DriverDataManager.getInstance().setBasicDataEntity(basicDataEntity);
                    getGrabSetting();
                } else {
                    if (view != null) {
                        view.showButtons();
                    }
                    ToastUtils.showToastWithContext(context, basicDataEntity.getMsg());
                }
            }
        });
    }
    public void getGrabSetting() {
        // Uses the phone field from login and the cid held by the driver manager.
        BaseApp.getBaseApplication().getApiClient().queryPhoneCity(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String responseInfo) {
                GrabSettingEntity grabSettingEntity = BaseEntity.parse(responseInfo, GrabSettingEntity.class);
                if (grabSettingEntity.getSuccess() == 0) {
                    DriverDataManager.getInstance().setGrabSettingEntity(grabSettingEntity);
                    /**
                     * 倒计时
                     */
                    startCountDown();
                    // The notice request goes out after the countdown starts, so notices may still
                    // be loading when the view moves on.
                    getLoginNotice();
                } else {
                    if (view != null) {
                        view.showButtons();
                    }
                    ToastUtils.showToastWithContext(context, grabSettingEntity.getMsg());
                }
            }
        });
    }

}

/*
 * Caches the logged-in user's token, phone, customer id, city id and withdrawal link in memory,
 * backed by the SDK's user session or by PreferenceStore, and uploads push identifiers to the
 * server. Each getter refills an empty or non-positive cached value from its store, and each
 * setter writes to the store before the field. submitPushId reads phone and cid through those
 * getters and records which identifiers the server accepted. logout resets the cache, the SDK
 * session, the push flags and the MQTT state, so the next login submits the identifiers again.
 */
package com.evtarix.basebusiness.session;

import android.text.TextUtils;

import com.evtarix.basebusiness.api.PushRepository;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.ixdevan.SdkConfig;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torrofen.push.PushManager;

import java.util.concurrent.locks.ReentrantLock;

public class UserSession {

    /**
     * Set when a submission that carried a non-empty MQTT client id succeeds, or through
     * setClientIdSubmitSuccess; volatile because it is written from the network callback as well
     * as from callers.
     */
    private volatile boolean clientIdSubmitSuccess = false; //客户ID上传到服务器成功
    private volatile boolean pushIdSubmitted = false; //是否已提交过

    private String token;
    private String phone;
    private int cid;
    private int cityId;
    private String withDrawalProcessLink;//提现进度链接
    private PushRepository pushRepository;

    private static UserSession instance = null;
    private static ReentrantLock lock = new ReentrantLock();

    private UserSession() {
        pushRepository = new PushRepository();
    }

    public static UserSession getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new UserSession();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public String getToken() {
        // An empty cache, including the empty string logout sets, falls back to the SDK session's
        // token.
        if (TextUtils.isEmpty(token)) {
            token = com.ixdevan.module.business.manager.UserSession.getInstance().getToken();
        }
        return token;
    }

    public void setToken(String token) {
        com.ixdevan.module.business.manager.UserSession.getInstance().setToken(token);
        this.token = token;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = com.ixdevan.module.business.manager.UserSession.getInstance().getPhone();
        }
        return phone;
    }

    public void setPhone(String phone) {
        com.ixdevan.module.business.manager.UserSession.getInstance().setPhone(phone);
        this.phone = phone;
    }

    public int getCid() {
        // A cached value of zero or less, including the -1 logout sets, sends the read back to
        // PreferenceStore.
        if (cid <= 0) {
            cid = PreferenceStore.getInstance().getInt("cid");
        }
        return cid;
    }

    public void setCid(int cid) {
        PreferenceStore.getInstance().putInt("cid", cid);
        this.cid = cid;
    }

    public int getCityId() {
        if (cityId <= 0) {
            cityId = PreferenceStore.getInstance().getInt("cityId");
        }
        return cityId;
    }

    public void setCityId(int cityId) {
        PreferenceStore.getInstance().putInt("cityId", cityId);
        this.cityId = cityId;
    }

    public void setPassword(String password) {
        PreferenceStore.getInstance().putString("edsedwdf", password);
    }

    public String getPassword() {
        return PreferenceStore.getInstance().getStringByKey("edsedwdf");
    }

    public void setWithDrawalProcessLink(String link) {
        PreferenceStore.getInstance().putString("Link_Withdrawal_Progress", link);
        this.withDrawalProcessLink = link;
    }

    /**
     * 提现进度
     */
    public String getWithDrawalProcessLink() {
        if (TextUtils.isEmpty(withDrawalProcessLink)) {
            withDrawalProcessLink = PreferenceStore.getInstance().getStringByKey("Link_Withdrawal_Progress");
        }
        return withDrawalProcessLink;
    }


    /**
     * 提交推送ID
     * 第一次成功后不再提交
     */
    public synchronized void submitPushId() {
        // Returns early only when both identifiers have been accepted; if just one has, the call
        // submits both again.
        if (pushIdSubmitted && clientIdSubmitSuccess) { //阿里云设备Id和客户ID均已经提交成功，不再提交
            SdkLog.logPush("阿里云设备Id已经推送");
            return;
        }
        String phone1 = this.getPhone();
        String cid1 = "" + this.getCid();
        // Needs both a phone and a positive cid before anything is sent.
        if (TextUtils.isEmpty(phone1) || this.getCid() <= 0) {
            SdkLog.logPush("提交Push id 发现 phone 或者 cid 没有，返回.....");
            return;
        }
        // The push device id is cached in PreferenceStore on first lookup. An empty value from
        // SdkConfig is stored as well, so later calls find it empty and ask SdkConfig again.
        String deviceId = PreferenceStore.getInstance().getStringByKey("ali_device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdkConfig.getAliPushDeviceId();
            PreferenceStore.getInstance().putString("ali_device_id", deviceId);
        }
        String clientId = "";
        if (com.torrofen.push.PushManager.getDZMqttConfig() != null) {
            clientId = com.torrofen.push.PushManager.getDZMqttConfig().getClientId();
        }
        // Continues when at least one of the device id and the client id is present; the missing
        // one is sent as an empty string.
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(clientId)) {
            SdkLog.logPush("提交阿里云 device id 发现 deviceId 为空，故无法上传.....");
            return;
        }
        // The snapshots let the callback mark only the identifiers that were actually sent; for
        // example, an empty client id leaves clientIdSubmitSuccess false, so the next call tries
        // again.
        final String deviceIdSnapshot = deviceId;
        final String clientIdSnapshot = clientId;
        pushRepository.submitPushId(clientId, deviceId, cid1, phone1, new BaseResponseCallback<BaseResponse>(AppContextHolder.getAppContext(), false, false) {
            @Override
            protected void onData(BaseResponse response) {
                SdkLog.logPush("阿里设备ID到服务器成功");
                if (!TextUtils.isEmpty(deviceIdSnapshot)) {
                    pushIdSubmitted = true;
                }
                if (!TextUtils.isEmpty(clientIdSnapshot)) {
                    clientIdSubmitSuccess = true;
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                SdkLog.logPush("submitPushId出错----" + e.toString());
            }
        });
    }

    public void setClientIdSubmitSuccess(boolean clientIdSubmitSuccess) {
        this.clientIdSubmitSuccess = clientIdSubmitSuccess;
    }

    public void logout() {
        com.ixdevan.module.business.manager.UserSession.getInstance().clear();
        phone = "";
        // -1 and the empty strings are the values the getters treat as unset, so the next read
        // goes back to the backing stores.
        cid = -1;
        token = "";
        cityId = -1;

        pushIdSubmitted = false;
        clientIdSubmitSuccess = false;

        MqttReconnectManager.getInstance().clearFetching();
        PushManager.stopMqtt();
        // Writes an empty link to PreferenceStore as well as to the field.
        setWithDrawalProcessLink("");
    }
}

/*
 * Keeps the MQTT push connection alive. The first getInstance call creates a singleton whose
 * constructor starts an RxJava interval on the io scheduler, calling checkReconnect every 20
 * seconds; onNetworkRestored is a second entry point for network changes. checkReconnect asks for
 * a new config when there is none or when the status is neither connecting nor connected.
 * getMqttConnInfo then makes one server request at a time, guarded by fetching, starts MQTT with
 * the answer and resubmits the push id through UserSession.
 */
package com.evtarix.basebusiness.session;

import com.evtarix.basebusiness.api.PushRepository;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.torrofen.push.PushManager;
import com.torrofen.push.model.DZMqttConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Des：用于实现MqttClient正常启动以后，实时检查MqttClient的连接状态，一旦出现断开，即通过checkReconnect检查需要重新连接，然后通过
 * 网络接口获取MQTTconfig信息，进行自动连接
 */
public class MqttReconnectManager {
    /**
     * lock guards only singleton creation, monitor serializes the two status checks, and
     * getMqttConnInfo also locks on the instance itself, so three different locks are in play.
     */
    private static MqttReconnectManager instance;
    private static Object monitor = new Object();
    private static ReentrantLock lock = new ReentrantLock();

    private static String TAG = "MQTTConnect";

    public static MqttReconnectManager getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new MqttReconnectManager();
            }
        } finally {
            lock.unlock();
        }

        return instance;
    }

    /**
     * True from the start of a config request until onData or onApiError runs; if neither runs it
     * stays set until clearFetching.
     */
    private boolean fetching = false;

    private MqttReconnectManager() {
        /**定时检查MQTT断线重连接口*/
        Flowable.interval(20L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object tick) throws Exception {
                        onTimerTick((Long) tick);
                    }

                    public void onTimerTick(Long aLong) {
                        //TODO 定期检查最新的配置
                        checkReconnect();
                    }
                });
    }

    /**
     * 有监听系统网络变化的，当连接可用的时候，检测MQTT是否需要重新连接
     */
    public void onNetworkRestored() {
        synchronized (monitor) {
            int status = PushManager.getMqttConnectStatus();
            //code 0：未连接，1:正在连接，2:已经连接, 3:连接关闭
            SdkLog.logTagged(TAG, "网络状态变化，现在网络恢复正常  当前MQTT连接状态：" + status);
            // On network restore it only calls bindAccount, and only when the status is 0 or 3 and
            // no config request is in flight; it never fetches the config itself.
            if ((status == 0 || status == 3) && !fetching) {
                PushManager.bindAccount("网络状态变化，现在网络恢复正常，需要重新连接了");
            }
        }
    }

    /**
     * 根据需要以及现在MQTT的连接状态，决定是否重新连接MQTT
     */
    public void checkReconnect() {
        synchronized (monitor) {
            SdkLog.logTagged(TAG, "检查需要重新连接MQTT信息");
            /* 当有MQTT配置信息，并且当前MQTT处于正在连接和已经连接的时候，不需要再进行重新连接
             * 其他情况下则代表需要进行重新连接
             * */
            boolean reconnect = true;
            //1、先查看是否有MQTTConfig信息
            DZMqttConfig mqttConfigInfo = PushManager.getDZMqttConfig();
            // A missing config forces a request whatever the connection status.
            if (mqttConfigInfo == null) {
                SdkLog.logTagged(TAG, "检测到MQTT Config信息没有，需要进行连接");
                reconnect = true;
            } else {
                int status = PushManager.getMqttConnectStatus();
                SdkLog.logTagged(TAG, "当前MQTT连接状态：" + status);
                //2、查看MQTT当前的连接状态
                // code 0：未连接，1:正在连接，2:已经连接, 3:连接关闭
                if (status == 1 || status == 2) {
                    SdkLog.logTagged(TAG, "当前MQTT正在进行连接中或者已经连接");
                    reconnect = false;
                } else if (status == 0 || status == 3) {
                    SdkLog.logTagged(TAG, "当前MQTT处于未连接或者已经关闭连接状态，进行下一步检查");
                    reconnect = true;
                }
            }
            if (reconnect) {
                // Called while holding monitor and then taking the instance lock. The request is
                // asynchronous, so both locks are released before its callback runs.
                getMqttConnInfo();
            }
        }
    }

    /**
     * 从服务器获取MQTT配置信息，fetching 标志用于避免重复请求
     */
    public synchronized void getMqttConnInfo() {
        if (fetching) {
            SdkLog.logTagged(TAG, "当前正在调用服务器接口获取MQTT配置信息，故不在进行处理");
            return;
        }
        SdkLog.logTagged(TAG, "开始调用接口，获取MQTT配置信息");
        fetching = true;
        PushRepository repository = new PushRepository();
        repository.getMqttConfig(new BaseResponseCallback<BaseResponse<DZMqttConfig>>(AppContextHolder.getAppContext(), false, false) {
            @Override
            protected void onData(BaseResponse<DZMqttConfig> response) {
                SdkLog.e("阿里设备ID到服务器成功");
                SdkLog.logTagged(TAG, "MQTT配置信息获取成功，现在可以使用了-------");
                // The guard is cleared before startMqtt, so a later tick can request again.
                fetching = false;
                PushManager.startMqtt(response.getData());

                // Marks the client id as not yet submitted, then calls submitPushId after each new
                // config.
                UserSession.getInstance().setClientIdSubmitSuccess(false);
                UserSession.getInstance().submitPushId();
            }

            @Override
            protected void onApiError(ApiException e) {
                super.onApiError(e);
                // Clearing the guard on error lets the next 20-second tick retry.
                fetching = false;
            }
        });
    }

    public void clearFetching() {
        fetching = false;
    }
}

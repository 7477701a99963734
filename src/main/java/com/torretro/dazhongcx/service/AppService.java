/*
 * Runs as a background Android service that keeps location updates flowing and forwards each
 * position to a separate daemon service for upload. On creation it goes to the foreground,
 * registers a receiver for four app broadcasts, starts location updates, binds to DaemonService,
 * builds a reusable GPS message and watches network changes. Each location callback fills the
 * shared gpsMessage and hands a GPSUpload to the bound daemon through the remoteService binder,
 * which is set on connect and cleared on disconnect, binder death or release. Network callbacks
 * track a lost/restored flag so MQTT is told once when connectivity returns.
 */
package com.torretro.dazhongcx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evtarix.basebusiness.session.MqttReconnectManager;
import com.evtarix.basebusiness.session.PreferenceStore;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.DZDaemonService;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.cache.LocationManager;
import com.ixdevan.module.base.cache.NetworkMonitor;
import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.DaemonService;
import com.ixdevan.util.AndroidUtils;
import com.ixdevan.util.DeviceIdUtils;
import com.torrofen.push.PushManager;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.entity.DZGPSMessage;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 定位服务管理
 */
public class AppService extends Service implements LocationManager.ValuationPresenter, NetworkMonitor.NetworkChangeListener {
    /**
     * sdk服务
     */
    private DZDaemonService remoteService;
    private boolean oldGpsProtocol = false;

    /**
     * One instance created in initGpsMessage and reused: uploadLocation resets it and refills it
     * on every location, so it must exist before the first upload.
     */
    private DZGPSMessage gpsMessage;

    /**
     * Handles exactly the four actions added in registerActionReceiver; intents without an action
     * are ignored.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ("com.evtarix.action.broadcast.storage.permission".equals(action)) {
                    Logger.log("AppService", "received broadcast storage permission");
                    // Forwarded to the daemon only if it is currently connected; otherwise
                    // setPermission drops it.
                    setPermission(new DZPermission(1));
                } else if ("com.evtarix.action.broadcast.location.permission".equals(action)) {
                    Logger.log("AppService", "received broadcast location permission");
                    // Restarting location here lets updates begin once location permission is
                    // granted after the service has already started.
                    startLocation();
                } else if ("com.evtarix.action.broadcast.check.log".equals(action)) {
                    // The extra defaults to 0 when absent and is only logged.
                    Logger.log("AppService", "received broadcast check log  save days :" + intent.getIntExtra("log_save_days", 0));
                } else if ("com.evtarix.action.broadcast.ali.id".equals(action)) {
                    String clientId = intent.getStringExtra("client_id");
                    Logger.log("AppService", "received broadcast ali device id:" + clientId);
                    // The client id is stored as received, even if the extra was missing, before
                    // the push id is submitted.
                    PreferenceStore.getInstance().setAlipushClentId(clientId);
                    UserSession.getInstance().submitPushId();
                }
            }
        }
    };
    private int reserved = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it only binds outward to the
        // daemon.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first so that, on Android O and later, the service is in the foreground before
        // the slower setup steps run.
        startForegroundNotification();
        Logger.log("AppService", "--onCreate----");
        //清理过期推送的消息
        PushManager.deleteExpiredMessages();
        //检测mqtt的连接状态
        MqttReconnectManager.getInstance().checkReconnect();
        started = false;
        //注册一下广播
        registerActionReceiver();

        //启动高德定位
        startLocation();

        //绑定后台服务
        bindDaemonService();

        //组装gps信息
        initGpsMessage();
        NetworkMonitor.getInstance().addListener(this);
    }

    private boolean started = false;

    @Override
    public void onDestroy() {
        NetworkMonitor.getInstance().removeListener(this);
        // The callback is cleared before stopping so no location arrives after the service is torn
        // down.
        LocationManager.getInstance().setCallback(null);
        LocationManager.getInstance().stop();
        super.onDestroy();
        // Runs after super.onDestroy; if onTaskRemoved already released the daemon,
        // serviceConnection is null and nothing is unbound or unregistered a second time.
        releaseService(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.log("AppService", "----onTaskRemoved---");
        // Releases the daemon binding and the broadcast receiver when the task is removed, while
        // location updates keep running until onDestroy.
        releaseService(rootIntent);
    }

    private int networkState = 0; //0正常，1异常

    /**
     * Because unbindDaemon always leaves serviceConnection null, the following bindDaemonService
     * call finds its guard false and binds nothing.
     */
    private void releaseService(Intent rootIntent) {
        unbindDaemon(rootIntent);
        bindDaemonService();
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evtarix.action.broadcast.storage.permission");
        filter.addAction("com.evtarix.action.broadcast.location.permission");
        filter.addAction("com.evtarix.action.broadcast.check.log");
        filter.addAction("com.evtarix.action.broadcast.ali.id");
        registerReceiver(actionReceiver, filter);
    }

    private void unbindDaemon(Intent rootIntent) {
        remoteService = null;
        if (serviceConnection != null) {
            // The receiver is unregistered inside this branch, so it happens at most once;
            // unregistering a receiver twice would throw IllegalArgumentException.
            unbindService(serviceConnection);
            serviceConnection = null;
            unregisterActionReceiver();
        }
        Logger.log("AppService", "----onServiceKilled----");
    }

    private void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }

    private void uploadLocation(DZLocation location) {
        int cid = UserSession.getInstance().getCid();
        String phone = UserSession.getInstance().getPhone();
        // Both a positive cid and a non-empty phone are required; for example cid 0 with any phone
        // only logs and sends nothing.
        if (cid > 0 && !TextUtils.isEmpty(phone)) {
            String jsonBody;
            // The message is cleared and then refilled in this order: location, driver, car
            // number.
            gpsMessage.reset();
            fillGpsInfo(location);
            setDriverInfo(cid, phone);
            fillCarNumber();

            GPSUpload upload = new GPSUpload();
            // The old protocol sends the header separately and a flat body, while the new one
            // nests the header and the full message in one JSON body.
            if (oldGpsProtocol) { //老协议

                upload.setUserGPSOld(1);
                upload.setGpsUploadUrl(ApiUrls.VEHICLE_UPLOAD_GPS_URL);
                upload.setHeadJson(buildHeadJsonString());
                jsonBody = buildLocationJson(location, cid, phone);

            } else {
                // 新协议
                upload.setUserGPSOld(0);
                upload.setGpsUploadUrl(ApiUrls.UPLOAD_GPS_INFO_URL);
                jsonBody = buildUploadBody();
            }
            upload.setBodyJson(jsonBody);
            // A local copy keeps the null check and the call on the same reference if a callback
            // clears the field in between.
            DZDaemonService service = remoteService;
            if (service != null) {
                try {
                    service.uploadGpsData(upload);
                } catch (RemoteException e) {
                    // A failed remote call drops this point; nothing is retried.
                    e.printStackTrace();
                }
            }
        } else {
            Logger.log("AppService", "没有司机的cid或者手机号码，无法上传GPS点");
        }
    }

    /**
     * 填充车牌号信息
     */
    private void fillCarNumber() {
        gpsMessage.getCar().setCarNo(DriverDataManager.getInstance().getCarNumber());
    }

    private void setDriverInfo(int cid, String phone) {
        gpsMessage.getDriver().setDriverId(cid);
        gpsMessage.getDriver().setAppPhone(phone);
        // Business and product types are fixed values for every upload; businessAuthority is only
        // set when a login entity exists.
        gpsMessage.getDriver().setBusinessType("1");
        gpsMessage.getDriver().setProductType("PRIVATE_CAR");

        if (DriverDataManager.getInstance().getLoginEntity() != null) {
            gpsMessage.getDriver().setBusinessAuthority(DriverDataManager.getInstance().getLoginEntity().getBusinessAuthority());
        }
        // Concatenating with an empty string turns the city id into the text form the message
        // expects.
        gpsMessage.getDriver().setCityCode(UserSession.getInstance().getCityId() + "");
    }

    private void fillGpsInfo(DZLocation location) {
        gpsMessage.getGps().setAccuracy(location.accuracy);
        gpsMessage.getGps().setAltitude(location.altitude);
        gpsMessage.getGps().setCity(location.city);
        gpsMessage.getGps().setCityCode(location.cityCode);
        gpsMessage.getGps().setDeviceTime(location.deviceTime);
        gpsMessage.getGps().setLat(location.latLon.latitude);
        gpsMessage.getGps().setLocationType(location.locationType);
        gpsMessage.getGps().setLon(location.latLon.longitude);
        gpsMessage.getGps().setOrientation(location.orientation);
        gpsMessage.getGps().setSpeed(location.speed);
    }

    private String buildUploadBody() {
        JSONObject json = new JSONObject();
        try {
            // If toJson cannot be parsed, put is never reached and the exception skips the header
            // too, so the returned body is {}.
            json.put("body", new JSONObject(gpsMessage.toJson()));
            json.put("head", buildHeadJson());
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.logDaemon("gpsUpload 数据上传格式化错误:" + e.getMessage());
        }

        String result = json.toString();
        SdkLog.logDaemon("gpsUpload 数据是:" + result);
        return result;
    }

    /**
     * Builds the flat old-protocol body; if any put throws, the keys added before it stay and the
     * rest are missing.
     */
    private String buildLocationJson(DZLocation location, int cid, String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("cid", cid);
            json.put("phone", phone);
            json.put("lat", location.latLon.latitude);
            json.put("lon", location.latLon.longitude);
            json.put("speed", location.speed);
            json.put("altitude", location.altitude);
            json.put("orientation", location.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }


    @Override
    public void onLocationChanged(DZLocation amapLocation) {
        SdkLog.logTagged("AppService", "高德定位 location = " + amapLocation.toString());
        // Every location callback leads to an upload attempt; there is no throttling here.
        uploadLocation(amapLocation);
    }

    @Override
    public void onLocationPermissionError() {
        Logger.log("AppService", "location service permission error");
    }

    private void initGpsMessage() {
        gpsMessage = new DZGPSMessage();
        // Client and device info are set once per service instance and the mirror flag is set to
        // false.
        DZGPSMessage.ClientInfo client = new DZGPSMessage.ClientInfo("com.torretro.dazhongcx.yuez", "android", AndroidUtils.getVersion());
        gpsMessage.setClient(client);
        DZGPSMessage.DeviceInfo device = new DZGPSMessage.DeviceInfo(DeviceIdUtils.getDeviceId());
        gpsMessage.setDevice(device);
        gpsMessage.getCar().setIsMirror(false);
    }

    private void startLocation() {
        // Registering this service as callback before start ensures the first location reaches
        // onLocationChanged.
        LocationManager.getInstance().setCallback(this);
        LocationManager.getInstance().start();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.log("AppService", "----onServiceConnected----");
            // Linking a death recipient makes a crash of the daemon process trigger a rebind
            // through binderDied.
            remoteService = DZDaemonService.Stub.asInterface(service);
            try {
                remoteService.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("AppService", "----onServiceDisconnected----");
            // Only the reference is cleared; the binding stays in place, so Android reconnects
            // through onServiceConnected when the daemon comes back.
            remoteService = null;
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger.log("AppService", "----binderDied----");
            if (remoteService != null) {
                // Unlinks before clearing the reference so the recipient is not left attached to
                // the dead binder.
                remoteService.asBinder().unlinkToDeath(this, 0);
                remoteService = null;
            }
            // Rebinds because remoteService is now null, unless the service was already released
            // and serviceConnection is null.
            bindDaemonService();
        }
    };

    private void bindDaemonService() {
        Logger.log("AppService", "----startService----");
        // The guard prevents a second bind while connected and any bind after unbindDaemon has
        // nulled the connection.
        if (remoteService == null && serviceConnection != null) {
            bindService(new Intent(this, DaemonService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void setPermission(DZPermission permission) {
        DZDaemonService service = remoteService;
        if (service != null) {
            try {
                service.updatePermission(permission);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 组装头数据
     */
    private String buildHeadJsonString() {
        // Builds the same header fields as buildHeadJson, returned as a string for the old
        // protocol's separate header.
        JSONObject head = new JSONObject();
        try {
            head.put("screenx", "" + AndroidUtils.getScreenX());
            head.put("screeny", "" + AndroidUtils.getScreenY());
            // The OS version is appended directly after "android" with no separator.
            head.put("mos", "android" + AndroidUtils.getOsVersion());
            head.put("ver", AndroidUtils.getVersion());
            head.put("aid", "com.torretro.dazhongcx.yuez");
            head.put("channel", AndroidUtils.getChannel());
            head.put("imei", DeviceIdUtils.getDeviceId());
            head.put("businessType", "4");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return head.toString();
    }

    /**
     * Returns the header as an object so the new protocol can nest it next to the body.
     */
    private JSONObject buildHeadJson() {
        JSONObject head = new JSONObject();
        try {
            head.put("screenx", "" + AndroidUtils.getScreenX());
            head.put("screeny", "" + AndroidUtils.getScreenY());
            head.put("mos", "android" + AndroidUtils.getOsVersion());
            head.put("ver", AndroidUtils.getVersion());
            head.put("aid", "com.torretro.dazhongcx.yuez");
            head.put("channel", AndroidUtils.getChannel());
            head.put("imei", DeviceIdUtils.getDeviceId());
            head.put("businessType", "4");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return head;
    }

    private void startForegroundNotification() {
        // Below Android O nothing is done and the service runs without a foreground notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dzcx_channel", "dzcx", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) (this.getSystemService(NOTIFICATION_SERVICE))).createNotificationChannel(channel);
            // startForeground needs a non-zero notification id; the notification uses the channel
            // created just above.
            startForeground(1, new Notification.Builder(getApplicationContext(), "dzcx_channel").build());
        }
    }

    @Override
    public void onNetworkTypeChanged(int type) {
        // Type 1, 2 or 3 counts as connected and 0 as lost; any other value is ignored.
        if (type == 1 || type == 2 || type == 3) {
            LogAutoHelper.saveNetworkLogs("网络重新连接了，type  :" + type);
            // Only the lost-to-restored change triggers MQTT: for example 0 sets networkState to
            // 1, then 2 resets it and calls onNetworkRestored, and a later 3 only logs.
            if (networkState == 1) {
                networkState = 0;
                //重新连接网络，重启下mqtt
                MqttReconnectManager.getInstance().onNetworkRestored();
            }
        } else if (type == 0) {
            this.networkState = 1;
            LogAutoHelper.saveNetworkLogs("当前没有网络了");
        }
    }
}

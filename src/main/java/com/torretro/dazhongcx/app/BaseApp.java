/*
 * Application logic for the process. _onCreate stores the instance in sBaseApp, configures the
 * hotfix SDK, the Xunfei speech engine, MMKV and a background service, and caches shared
 * singletons that the getters expose. It then registers two services and a log upload
 * configuration with ProtectManager. Push is set up later, in _onCreateMore. The instance also
 * holds the in-memory lists of realtime and booked order notices that other code reads and clears.
 * A broadcast receiver captures the Ali push device id as a fallback. logoutApp clears this state
 * and returns to the splash screen.
 */
package com.torretro.dazhongcx.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.PreferenceStore;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.protect.ProtectManager;
import com.evtarix.core.log.config.LogConfigProvider;
import com.evtarix.core.log.net.NetInfo;
import com.evtarix.core.log.protect.ProtectItem;
import com.ixdevan.Config;
import com.ixdevan.SdkConfig;
import com.ixdevan.module.base.cache.NetworkMonitor;
import com.ixdevan.module.base.upgrade.hotfix.UpgradeConfig.UpgradeConfigBuilder;
import com.ixdevan.module.business.BaseBusinessApp;
import com.ixdevan.module.business.speech.TtsManager;
import com.ixdevan.util.AndroidUtils;
import com.iflytek.cloud.SpeechUtility;
import com.torrofen.push.PushManager;
import com.tencent.mmkv.MMKV;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.module.splash.SplashActivity;
import com.torretro.dazhongcx.notice.OrderNotice;
import com.torretro.dazhongcx.notice.PushHandler;
import com.torretro.dazhongcx.service.AppService;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.dazhongcx.utils.HostConfig;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 程序Application类
 */
public class BaseApp extends BaseBusinessApp {

    private final String TAG = getClass().getSimpleName();

    /**
     * Assigned at the start of _onCreate; getBaseApplication returns null before that.
     */
    public static BaseApp sBaseApp;

    private AppActivityStack appManager;// activity堆栈管理器类
    private ActivityLauncher uiHelper;
    private ServerApi apiClient;
    private PreferenceStore sharePreferencesManager;// sp
    private ArrayList<OrderNotice> realList;// 实时订单列表
    private ArrayList<OrderNotice> bookList;// 预约订单列表
    /**
     * Set to false in init, so reading it before init runs gives null.
     */
    private Boolean isLook;
    private Bitmap advertisement;// 广告图
    private AvoidDuplicateLoginEntity loginEntity;
    private String aliDeviceId;
    private int carState = 0;
    public static int iswork;// 是否接单 0/1（旧版页面使用）
    public static int flag;// 旧版页面使用
    private ArrayList<String> list = new ArrayList<>();// 旧版推送订单列表


    /**
     * The arguments go straight to BaseBusinessApp. No setup happens here; it is done in
     * _onCreate.
     */
    public BaseApp(Application application, int i, boolean b, long l, long l1, Intent intent) {
        super(application, i, b, l, l1, intent);
    }

    private void init() {

        // The Xunfei speech utility is created before TtsManager creates its synthesizer.
        initXunfei();

        TtsManager.getInstance().createSynthesizer();

        MMKV.initialize(getMyApplication());

        //开启服务
        ActivityLauncher.getInstance().startService(getApplicationContext(), AppService.class);


        // The app-wide singletons are cached here so other code can reach them through the
        // getters. For example, BaseActivity calls getApiClient and getSharePreferencesManager.
        setAppManager(AppActivityStack.getInstance());
        setUiHelper(ActivityLauncher.getInstance());
        setApiClient(ServerApi.getInstance());
        setSharePreferencesManager(PreferenceStore.getInstance());
        // Both order lists start empty here, so the clear and remove methods only meet null if a
        // setter stored null.
        realList = new ArrayList<OrderNotice>();
        bookList = new ArrayList<OrderNotice>();

        isLook = false;

        NetworkMonitor.getInstance().startMonitoring();



        // The receiver stores the Ali push client id from the broadcast. getAliDeviceId uses it
        // when the SDK does not have an id yet.
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.evtarix.action.broadcast.ali.id");
        getApplicationContext().registerReceiver(aliDeviceIdReceiver,filter);
    }

    private void initSDK() {

        // The channel decides development-device mode. Debug builds and the beta, debug and
        // dzcx_gray_0 channels all count as development devices.
        String channel = AndroidUtils.getChannel();

        new SdkConfig.Builder()
                .setHotfixInfo(new UpgradeConfigBuilder(this, true)
                        .setAppId("YOUR_HOTFIX_APP_ID")
                        .setChannel(channel)
                        .setDebugMode(Config.isDebugMode())
                        .setDevelopmentDevice(Config.isDebugMode() || "beta".equals(channel) || "debug".equals(channel) || "dzcx_gray_0".equals(channel))
                        .setVersion("4.4.0")
                        .build())
                .build();

    }

    private void initXunfei() {
        StringBuffer param = new StringBuffer();
        // The parameters form a single comma-separated string: appid first, then engine_mode=msc.
        param.append("appid=" + "YOUR_XUNFEI_APP_ID");
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(getApplicationContext(), param.toString());
    }

    public static BaseApp getBaseApplication() {
        return sBaseApp;
    }


    /**
     * 判断应用是否在前台
     */
    public static boolean isAppFocusable(Context context) {
        // Only the single topmost running task is inspected. A null or empty task list (the app
        // has no task) counts as not in front.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task, the one currently in front.
        List<RunningTaskInfo> mActivityManagers = mActivityManager
                .getRunningTasks(1);
        if (mActivityManagers == null || mActivityManagers.isEmpty()) {
            return false;
        }
        RunningTaskInfo task = mActivityManagers.get(0);
        ComponentName componentName = task.topActivity;

        String pkgName = componentName.getPackageName();

        // True only when the top activity of that task belongs to this package.
        return pkgName != null && pkgName.equals(context.getPackageName());
    }


    /**
     * 本地保存实体对象
     */
    private void saveEntityToLocal(String name, final BaseEntity entity) {
        // Serialized with fastjson and stored under the given key; getEntityFromLocal reads it
        // back.
        String objJson = JSON.toJSONString(entity);
        sharePreferencesManager.putString(name, objJson);
    }

    public <T> T getEntityFromLocal(String name, Class<T> entityType) {
        T entity = null;
        String object = sharePreferencesManager.getStringByKey(name);
        try {
            // If parsing fails, the exception is printed and the method returns null, so callers
            // must handle null.
            entity = JSONObject.parseObject(object, entityType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    @Override
    public void _onCreate() {

        Logger.d(TAG, "Application onCreate");

        // Assigned first, so code run by initSDK and init can already reach the instance through
        // getBaseApplication.
        sBaseApp = this;

        initSDK();

        init();

        // CheckOrderService and ProtectService are passed to ProtectManager together with the log
        // upload configuration below.
        ArrayList<ProtectItem> protectItems = new ArrayList<>();
        protectItems.add(new ProtectItem(CheckOrderService.class));
        protectItems.add(new ProtectItem(com.torretro.dazhongcx.service.ProtectService.class));

        ProtectManager.init(getApplicationContext(),new LogConfigProvider(){

            @Override
            public NetInfo getNetInfo() {
                // Both upload URLs are the current server host plus a fixed path. The host is read
                // again each time getNetInfo is called.
                return NetInfo.Builder.create().setStartUploadUrl(HostConfig.getServerHost() + "dzcx_cz/m/file/startUpload").setCacheUploadUrl(HostConfig.getServerHost() + "dzcx_cz/m/file/uploadCacheFile").build();
            }

            @Override
            public String[] getStoreDeviceInfoJudgeUrl() {
                return new String[]{"logon"};
            }

            @Override
            public String getUserToken() {
                // The token is read from UserSession at call time, so it reflects login and
                // logout.
                return UserSession.getInstance().getToken();
            }
        },protectItems);

    }

    @Override
    protected void _onCreateMore() {
        super._onCreateMore();
        // Push is set up with the beta-build flag and PushHandler before the Ali channel is
        // started.
        PushManager.init(getApplication(),Config.isBetaBuild(),new PushHandler());
        PushManager.initAliPush();
    }

    /**
     * 清空预约单
     */
    public void clearBookList() {
        // A null or already empty list is left as it is.
        if (null != bookList && !bookList.isEmpty()) {
            bookList.clear();
        }
    }


    /**
     * 清空预约单和实时单列表
     */
    public void clearRealBookList() {
        // Logs success before clearing. Each list that exists is emptied in place, so code holding
        // the list from getRealList or getBookList sees the change.
        Logger.info(TAG, "----双列表清空----------success------");
        if (null != realList && !realList.isEmpty()) {
            realList.clear();
        }
        if (null != bookList && !bookList.isEmpty()) {
            bookList.clear();
        }
    }

    /**
     * 清空实时单列表
     */
    public void clearRealList() {
        if (null != realList && !realList.isEmpty()) {
            realList.clear();
        }
    }


    public AppActivityStack getAppManager() {
        return appManager;
    }

    public void setAppManager(AppActivityStack appManager) {
        this.appManager = appManager;
    }

    public ActivityLauncher getUiHelper() {
        return uiHelper;
    }

    public void setUiHelper(ActivityLauncher uiHelper) {
        this.uiHelper = uiHelper;
    }

    public ServerApi getApiClient() {
        return apiClient;
    }

    public void setApiClient(ServerApi apiClient) {
        this.apiClient = apiClient;
    }

    public PreferenceStore getSharePreferencesManager() {
        return sharePreferencesManager;
    }

    public void setSharePreferencesManager(PreferenceStore sharePreferencesManager) {
        this.sharePreferencesManager = sharePreferencesManager;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect the shared state.
     */
    public ArrayList<OrderNotice> getRealList() {
        return realList;
    }

    public void setRealList(ArrayList<OrderNotice> realList) {
        this.realList = realList;
    }

    public ArrayList<OrderNotice> getBookList() {
        return bookList;
    }

    public void setBookList(ArrayList<OrderNotice> bookList) {
        this.bookList = bookList;
    }


    public Boolean getIsLook() {
        return isLook;
    }

    public void setIsLook(Boolean isLook) {
        this.isLook = isLook;
    }

    public Bitmap getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(Bitmap advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * Frees the bitmap's pixels and drops the reference, so getAdvertisement then returns null
     * instead of a recycled bitmap.
     */
    public void recycleAdvertisement() {
        if (advertisement != null) {
            advertisement.recycle();
            advertisement = null;
        }
    }


    /**
     * Clears preferences, ends the session and empties both order lists, then finishes every
     * tracked activity and opens SplashActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
     * start comes from the application context, not from an activity.
     */
    public void logoutApp() {

        //清除缓存
        sharePreferencesManager.clear(getApplicationContext());

        UserSession.getInstance().logout();

        //清除消息本地缓存
        clearRealBookList();


        //回到启动页
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppManager().finishAllActivities();
        getApplicationContext().startActivity(intent);
    }

    /**
     * 终止应用程序
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.d(TAG, "Application onTerminate");
    }

    /**
     * 低内存的时候执行
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(TAG, "Application onLowMemory");
    }

    /**
     * 应用程序运行 配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "Application onConfigurationChanged");
    }

    @Override
    public String getMainProcessName() {
        return "com.torretro.dazhongcx.yuez";
    }


    /**
     * type must not be null. existActualOrder removes the first entry (index 0) of the realtime
     * list, and existBookOrder removes the first entry of the booked list. Other types and empty
     * lists change nothing.
     */
    public void removeLookOrder(String type) {

        Logger.info(TAG, "------订单移除------------type-----" + type);

        if (type.equals("existActualOrder")) {
            if (null != realList && !realList.isEmpty()) {
                realList.remove(0);
            } else {
                return;
            }
        } else if (type.equals("existBookOrder")) {
            if (null != bookList && !bookList.isEmpty()) {
                bookList.remove(0);
            } else {
                return;
            }
        }

    }

    public ArrayList<String> getlist() {
        return list;
    }

    public void setlist(ArrayList<String> list) {
        this.list = list;
    }

    public int getCarState() {
        return carState;
    }

    public void setCarState(int carState) {
        this.carState = carState;
    }

    public String getAliDeviceId() {

        // Uses the id from SdkConfig when it has one. If that is empty, falls back to the id
        // caught by the receiver. If both are empty, shows a failure toast and returns the SDK's
        // empty or null value.
        String idStr = SdkConfig.getAliPushDeviceId();

        if (TextUtils.isEmpty(idStr)){
            if (TextUtils.isEmpty(aliDeviceId)) {
                ToastUtils.showToast("阿里推送初始化失败！");
            }else {
                idStr = aliDeviceId;
            }
        }

        return idStr;
    }



    private BroadcastReceiver aliDeviceIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The action check matches the filter registered in init; the id is read from the
            // client_id extra.
            if(intent.getAction().equals("com.evtarix.action.broadcast.ali.id")){
                aliDeviceId =intent.getExtras().getString("client_id");
            }
        }
    };
}

/*
 * Sets up log protection. init keeps the given service list, adds LogService to it, schedules the
 * keep-alive job, starts ProtectService, registers ProtectReceiver for system broadcasts, and
 * saves the list's class names to the "protect_list" preferences. getProtectList returns the
 * in-memory list, or rebuilds it from those preferences when it is null or empty. log and report
 * both write through SdkLog and insert a LogInfo row; log uses the event type and report uses the
 * order-flow type.
 */
package com.evtarix.core.log.protect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evtarix.core.log.LogService;
import com.evtarix.core.log.config.LogConfigProvider;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.LogDbManager;
import com.evtarix.core.log.protect.receiver.ProtectReceiver;
import com.evtarix.core.log.protect.service.ProtectService;

import java.util.ArrayList;

/**
 * 描述：Log守护进程管理类
 */

public class ProtectManager {

    private static ProtectManager instance;

    private ProtectReceiver receiver;

    private ProtectManager()
    {

    }

    public static synchronized ProtectManager getInstance()
    {
        if (instance==null)
            instance = new ProtectManager();
        return instance;
    }

    /**
     * The caller's list is kept and later appended to, not copied.
     */
    public static void init(Context context,ArrayList<ProtectItem> list){
        getInstance().initProtection(context,list);
    }

    private LogConfigProvider logConfigProvider;

    /**
     * 带日志配置的初始化：保存配置后按列表启动守护
     */
    public static void init(Context context, LogConfigProvider provider, ArrayList<ProtectItem> list){
        // The provider is stored before init runs, so it is already readable once protection
        // starts.
        getInstance().logConfigProvider = provider;
        init(context, list);
    }

    public LogConfigProvider getLogConfigProvider() {
        return logConfigProvider;
    }

    /**
     * 记录一条事件日志
     */
    public void log(String info) {
        SdkLog.logTagged("ProtectManager", info);
        LogDbManager.getInstance().insertLog(new LogInfo(LogInfo.TYPE_EVENT, info));
    }

    /**
     * 记录一条质量监控数据
     */
    public void report(String info) {
        SdkLog.logTagged("ProtectManager", info);
        LogDbManager.getInstance().insertLog(new LogInfo(LogInfo.TYPE_ORDER_FLOW, info));
    }

    private ArrayList<ProtectItem> protectList;

    private void initProtection(Context context,ArrayList<ProtectItem> list){
        // A null list is replaced by a new empty one, so LogService is still protected.
        this.protectList = list;
        if (protectList==null)
        {
            protectList = new ArrayList<>();
        }
        protectList.add(new ProtectItem(LogService.class));
        // The job is scheduled, the service started and the receiver registered before saving. The
        // saved list therefore includes the LogService entry added just above.
        AliveJobManager.getInstance().schedule(context);
        startProtectService(context);
        registerReceiver(context);
        saveList(context);
    }

    private void startProtectService(Context context){
        ProtectService.startProtectService(context);
    }

    private void registerReceiver(Context context)
    {
        // The receiver is registered at most once per manager. A null context leaves it null, so a
        // later call can still register it.
        if (receiver==null)
        {
            if (context!=null)
            {
                receiver = new ProtectReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                // Registration is tied to the passed context and lasts as long as that context is
                // alive.
                context.registerReceiver(receiver,filter);
            }
        }
    }

    private ArrayList<ProtectItem> getOrLoadList(Context context){
        // An empty list is treated like a missing one and triggers a reload from preferences.
        if (protectList==null||protectList.size()==0)
        {
            loadList(context);
        }
        return protectList;
    }

    private void loadList(Context context){
        // Loaded entries are appended to any list that already exists.
        if (protectList==null)
            protectList = new ArrayList<>();
        if (context!=null)
        {
            SharedPreferences sp = context.getSharedPreferences("protect_list",Context.MODE_PRIVATE);
            String content = sp.getString("list",null);
            if (!TextUtils.isEmpty(content))
            {
                // Class names contain no commas, so "a.B,c.D" splits back into two ProtectItems.
                String[] contentArr = content.split(",");
                for (String className:contentArr)
                    protectList.add(new ProtectItem(className));
            }
        }
    }

    private void saveList(Context context){
        // With nothing to save, the stored value is left as it is. This also keeps deleteCharAt
        // from running on an empty builder.
        if (protectList==null||protectList.size()==0)
            return;
        if (context!=null)
        {
            StringBuilder sb = new StringBuilder();
            for (ProtectItem item:protectList)
            {
                sb.append(item.getClassPath()).append(",");
            }
            // Drops the trailing separator, so "a.B,c.D," becomes "a.B,c.D".
            sb.deleteCharAt(sb.length()-1);
            SharedPreferences sp = context.getSharedPreferences("protect_list",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("list",sb.toString());
            // commit writes synchronously and blocks the caller until the value is stored.
            editor.commit();
        }
    }

    public static ArrayList<ProtectItem> getProtectList(Context context){
        return getInstance().getOrLoadList(context);
    }
}

package com.evtarix.core.log.protect.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evtarix.core.log.protect.ProtectItem;
import com.evtarix.core.log.protect.ProtectManager;

/**
 * 守护服务：每次启动时拉起需要保护的服务
 */
public class ProtectService extends Service {

    public static void startProtectService(Context context) {
        context.startService(new Intent(context, ProtectService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (ProtectItem item : ProtectManager.getProtectList(this)) {
            try {
                item.startService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }
}

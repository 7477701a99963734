package com.evtarix.core.log.protect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtarix.core.log.protect.service.ProtectService;

/**
 * 系统广播（亮屏、电量、网络等）唤醒时启动守护服务
 */
public class ProtectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ProtectService.startProtectService(context);
    }
}

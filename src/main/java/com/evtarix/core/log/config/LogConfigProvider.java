package com.evtarix.core.log.config;

import com.evtarix.core.log.net.NetInfo;

/**
 * 日志模块配置：上传地址、需要保存设备信息的接口、用户token
 */
public interface LogConfigProvider {

    NetInfo getNetInfo();

    String[] getStoreDeviceInfoJudgeUrl();

    String getUserToken();
}

package com.torretro.dazhongcx.listener;

/**
 * 登录时记录登录状态
 */
public interface OnLoginStatusListener {
	//登录结果
	void onLoginStatus(boolean isSuccess);
}

/*
 * Callback interface that hands a caller a response as one string.
 */
package com.torretro.dazhongcx.listener;

public interface OnResponseResultListener {
	void onResponseResult(String responseResult);
}

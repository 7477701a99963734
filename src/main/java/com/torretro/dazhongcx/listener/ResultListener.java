/*
 * Callback that delivers a network result as an int type plus its text.
 */
package com.torretro.dazhongcx.listener;

public interface ResultListener {
	void onNetResult(int type, String netContent);
}

/*
 * Callback that receives the keyed display data for a grabbed order.
 */
package com.torretro.dazhongcx.module.order.callback;

import java.util.HashMap;

public interface OrderListener {

    void onDataReady(HashMap<String, Object> map);
}

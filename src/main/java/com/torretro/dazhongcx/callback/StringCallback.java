/*
 * Single-method callback that hands one String result back to its caller.
 */
package com.torretro.dazhongcx.callback;

public interface StringCallback {
    void onResult(String result);
}

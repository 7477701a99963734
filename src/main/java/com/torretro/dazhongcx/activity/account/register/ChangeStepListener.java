/*
 * Callback a registration step uses to report its completion result.
 */
package com.torretro.dazhongcx.activity.account.register;

public interface ChangeStepListener {
    void onStepChanged(boolean success);
}

/*
 * Callback for speech output: onStatusMessage receives text that finished playing and onStatusCode
 * receives an SDK error code. Both are invoked on the main thread.
 */
package com.ixdevan.module.business.speech;

public interface StatusListener {
    void onStatusMessage(String message);
    void onStatusCode(int code);
}

// Stand-in for Tiny image compression (com.zxy.tiny.callback.FileCallback): not served.
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}

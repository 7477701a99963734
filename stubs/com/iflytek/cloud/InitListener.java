// Stand-in for iFlytek MSC (com.iflytek.cloud.InitListener): not served.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

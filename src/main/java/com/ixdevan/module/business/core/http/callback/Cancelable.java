package com.ixdevan.module.business.core.http.callback;

/**
 * 可取消接口
 */

public interface Cancelable {
    /**
     * 取消方法
     */
    void cancel();
}

package com.evtarix.basebusiness.net.http.callback;

import android.content.Context;

import com.ixdevan.module.business.core.http.callback.ApiObserver;

/**
 * 业务请求回调：统一错误处理、加载框和错误提示都在ApiObserver里，
 * 子类实现onData（成功）并可重写onApiError（业务失败）。
 */
public abstract class BaseResponseCallback<T> extends ApiObserver<T> {

    public BaseResponseCallback(Context c) {
        super(c);
    }

    public BaseResponseCallback(Context c, boolean showErrorToast) {
        super(c, showErrorToast);
    }

    public BaseResponseCallback(Context c, boolean dismissOnCancel, boolean showErrorToast) {
        super(c, dismissOnCancel, showErrorToast);
    }
}

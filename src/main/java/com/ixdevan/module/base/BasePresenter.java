package com.ixdevan.module.base;

/**
 * MVP中的Presenter，view由BaseMVPActivity在创建后绑定、销毁时解绑
 */
public abstract class BasePresenter<V extends MvpView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}

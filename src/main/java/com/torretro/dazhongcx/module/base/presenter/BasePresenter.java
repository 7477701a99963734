/*
 * Holds one attached view between attachView and detachView; getView returns null before attaching
 * and after detaching.
 */
package com.torretro.dazhongcx.module.base.presenter;

import com.torretro.dazhongcx.module.base.view.BaseView;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}

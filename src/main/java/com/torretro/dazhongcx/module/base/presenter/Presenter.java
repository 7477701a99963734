/*
 * Contract for binding a presenter to a view and releasing it.
 */
package com.torretro.dazhongcx.module.base.presenter;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface Presenter<T extends BaseView> {
    void attachView(T view);

    void detachView();
}

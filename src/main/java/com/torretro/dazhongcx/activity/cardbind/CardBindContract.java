/*
 * Declares the callbacks a card-bind presenter uses to report bind and unbind results and errors.
 */
package com.torretro.dazhongcx.activity.cardbind;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface CardBindContract {

    interface CardBindView extends BaseView{
        void showError(String msg);

        void showUnbindError(String msg);

        void onBindSuccess();

        void onUnbindSuccess();
    }
}

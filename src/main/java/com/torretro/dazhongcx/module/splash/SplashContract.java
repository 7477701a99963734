/*
 * Pairs the splash screen's view callbacks with the presenter that performs the automatic login.
 */
package com.torretro.dazhongcx.module.splash;

import android.content.Context;

import com.torretro.dazhongcx.module.base.presenter.Presenter;
import com.torretro.dazhongcx.module.base.view.BaseView;

public interface SplashContract {

    interface SplashView extends BaseView{
        void hideButtons();
        void showButtons();
        /**
         * Receives the advertisement link, which may be null, once the presenter's login chain and
         * countdown finish.
         */
        void setLoginSuccess(String href);
    }



    interface SplashPresenter<T extends SplashView> extends Presenter<SplashContract.SplashView> {
        /**
         * 登陆
         * @param context
         */
        void login(Context context, String phone);
    }
}

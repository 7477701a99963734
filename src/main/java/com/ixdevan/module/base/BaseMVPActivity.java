package com.ixdevan.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * MVP页面基类：onCreate时创建presenter并绑定本页面（页面实现MvpView时），onDestroy时解绑
 */
public abstract class BaseMVPActivity extends BaseActivity {

    protected BasePresenter presenter;

    protected abstract BasePresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && this instanceof MvpView) {
            presenter.attachView((MvpView) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

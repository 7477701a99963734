/*
 * Fragment base that inflates a required layout and fires onLazyVisible only once the fragment is
 * both user-visible and has its view. Two entry points feed the same check: onCreateView covers
 * the case where the visible hint arrived first, and setUserVisibleHint covers the case where the
 * view was built first. onDestroyView clears the view, which turns the check off until the view is
 * rebuilt. Visibility and lifecycle changes are also reported to ClickLogger.
 */
package com.ixdevan.module.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtarix.core.log.ClickLogger;

/**
 * @des 懒加载的Fragment
 */
public abstract class LazyFragment extends Fragment {

    protected View contentView;

    /**
     * @return Fragment显示出来的布局
     */
    protected abstract int getLayoutId();

    /**
     * @return true ，Fragment对用户可见且布局已经加载了
     */
    protected boolean shouldLoadData() {
        // Both conditions are needed because setUserVisibleHint can arrive before onCreateView,
        // while contentView is still null.
        return getUserVisibleHint() && contentView != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            contentView = null;
        }
        int layoutId = getLayoutId();
        // A layout id of 0 or below is rejected with a RuntimeException rather than inflating
        // nothing.
        if (layoutId > 0) {
            contentView = inflater.inflate(layoutId, container, false);
        } else {
            throw new RuntimeException("必须设置layout");
        }
        // initView runs before the lazy-load check, so subclasses can set up views before
        // onLazyVisible touches them.
        initView(contentView, savedInstanceState);
        if (shouldLoadData()) {
            onLazyVisible(true);
        }
        return contentView;
    }

    public final View getParentView() {
        return contentView;
    }

    public final View findView(int id) {
        // Throws if called before onCreateView or after onDestroyView, since contentView is null
        // in both cases.
        if (contentView == null) {
            throw new RuntimeException("must init ViewLayout");
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes shouldLoadData return false, so a later visible hint on a
        // detached view does not trigger loading.
        contentView = null;
    }

    protected abstract void initView(View contentView, Bundle savedInstanceState);

    /**
     * The fragment itself only ever passes true, on every call where shouldLoadData holds, so this
     * can run more than once per view.
     */
    public abstract void onLazyVisible(boolean isVisibleToUser);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickLogger.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClickLogger.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickLogger.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ClickLogger.onFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint turns true after the view exists, loading starts here; when it turns
        // false, nothing is called.
        if (shouldLoadData()) {
            onLazyVisible(true);
        }
    }
}

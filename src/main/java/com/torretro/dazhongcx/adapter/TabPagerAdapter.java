/*
 * Pager adapter with exactly two balance pages: a list fragment at position 0 and a record
 * fragment at every other position. Each fragment is created lazily on first request and then
 * cached, and a refresh callback set beforehand is handed to it at creation.
 */
package com.torretro.dazhongcx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torretro.dazhongcx.fragment.BalanceListFragment;
import com.torretro.dazhongcx.fragment.BalanceRecordFragment;

/**
 * tab 适配器
 */

public class TabPagerAdapter extends FragmentPagerAdapter {

    private BalanceListFragment firstFragment;
    private BalanceRecordFragment secondFragment;
    /**
     * Applied only when a fragment is first created, so setting it later does not reach fragments
     * that already exist.
     */
    private OnFreshListener callback;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the record fragment, and getCount limits positions to
        // 0 and 1.
        if (position == 0) {
            if (null == firstFragment) {
                firstFragment = new BalanceListFragment();
                // With no callback set yet, the fragment is created without one and does not get
                // it later from this adapter.
                if (callback != null) {
                    firstFragment.setOnFreshCallBack(callback);
                }
            }
            return firstFragment;
        } else {
            if (null == secondFragment) {
                secondFragment = new BalanceRecordFragment();
                if (callback != null) {
                    secondFragment.setOnFreshCallBack(callback);
                }
            }
            return secondFragment;
        }
    }


    /**
     * 刷新页面的回调
     */
    public interface OnFreshListener {
        void onFresh();
    }

    /**
     * 设置页面刷新回调
     *
     * @param listener OnFreshListener
     * @see OnFreshListener
     */
    public void setOnFreshCallBack(OnFreshListener listener) {
        this.callback = listener;
    }
}

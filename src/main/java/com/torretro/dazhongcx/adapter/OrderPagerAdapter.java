/*
 * Supplies a two-page pager whose pages are list fragments created with a status argument of 0 or
 * 1. The adapter keeps its own references to both fragments so that refreshTab can clear and
 * reload a page. It also relays each fragment's scroll events to one outside listener, putting the
 * page index in place of the second value.
 */
package com.torretro.dazhongcx.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torretro.dazhongcx.fragment.AnnouncementListFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    private final int firstTabIndex = 0;
    private final int secondTabIndex = 1;

    private AnnouncementListFragment firstFragment;
    private AnnouncementListFragment secondFragment;

    private OnScrolledListener scrollListener;


    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds, such as one restored
        // after recreation, without calling getItem, so the cached field is set here to point at
        // the fragment actually shown.
        Object item = super.instantiateItem(container, position);
        // Any position other than 0 is treated as the second page, which holds because getCount is
        // 2.
        if (position == firstTabIndex) {
            firstFragment = (AnnouncementListFragment) item;
        } else {
            secondFragment = (AnnouncementListFragment) item;
        }
        return item;
    }

    @Override
    public Fragment getItem(int position) {

        //新单
        if (position == firstTabIndex) {
            if (firstFragment == null) {
                firstFragment = new AnnouncementListFragment();
                Bundle bundle = new Bundle();
                //0新单
                bundle.putInt("status", 0);
                firstFragment.setArguments(bundle);
                // The relay reads scrollListener at the moment a scroll happens, so a listener set
                // after the fragment is created still receives events.
                firstFragment.setOnScrolledListener(new OnScrolledListener() {
                    @Override
                    public void onScrolled(int scrollX, int scrollY) {
                        if (null != scrollListener) {
                            // Passes 0 as the second argument to mark the first page, dropping the
                            // fragment's own second value.
                            scrollListener.onScrolled(scrollX, 0);
                        }
                    }
                });
            }

            return firstFragment;
        }

        //已接单
        if (secondFragment == null) {
            secondFragment = new AnnouncementListFragment();
            Bundle bundle=new Bundle();
            //1接单
            bundle.putInt("status", 1);
            secondFragment.setArguments(bundle);
            secondFragment.setOnScrolledListener(new OnScrolledListener() {
                @Override
                public void onScrolled(int scrollX, int scrollY) {
                    // Same relay for the second page, which passes 1 as the second argument.
                    if (null != scrollListener)
                        scrollListener.onScrolled(scrollX, 1);
                }
            });

        }
        return secondFragment;

    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        this.scrollListener = listener;
    }

    //刷新页面
    public void refreshTab(int tabIndex) {
        // This acts on the cached fragment, so the pager must already have created or restored the
        // fragment for that tab. Any other index does nothing.
        if (tabIndex == firstTabIndex){
            // Clears the current list and then calls loadData with 1 and 10; the second tab does
            // the same below.
            firstFragment.clearList();
            firstFragment.loadData(1, 10);
        } else if (tabIndex == secondTabIndex) {
            secondFragment.clearList();
            secondFragment.loadData(1, 10);
        }
    }

    public interface OnScrolledListener {
        void onScrolled(int type, int scrollY);
    }
}

/*
 * Makes every row of this adapter a CityItemHolder by overriding createBaseViewHolder, so each row
 * binds one CityListEntity.DataEntity.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evtarix.baseui.adapter.BinderAdapter;

public class CityListAdapter extends BinderAdapter {
    protected CityItemHolder createCityItemHolder(View view) {
        return new CityItemHolder(view);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createCityItemHolder(view);
    }

    /**
     * The constructor is protected, so only subclasses or classes in this package can create the
     * adapter. It passes layout id 0 and a null list to BinderAdapter.
     */
    protected CityListAdapter() {
        super(0, null);
    }
}

/*
 * Row adapter for the business list: overriding createBaseViewHolder makes every row holder a
 * BusinessViewHolder, whose bind fills the row from a BusinessItemBean.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evtarix.baseui.adapter.BinderAdapter;

import java.util.List;

public class BusinessAdapter extends BinderAdapter {
    public BusinessAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected BusinessViewHolder createBusinessViewHolder(View view) {
        return new BusinessViewHolder(view);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createBusinessViewHolder(view);
    }
}

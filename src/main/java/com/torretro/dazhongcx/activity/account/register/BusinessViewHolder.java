/*
 * Fills one business-list row by writing the item's super company name into tv_name; rows created
 * by BusinessAdapter use this holder.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.evtarix.baseui.bean.BusinessItemBean;
import com.evtarix.baseui.holder.BinderHolder;
import com.torretro.dazhongcx.yuez.R;

public class BusinessViewHolder extends BinderHolder<BusinessItemBean> {
    public BusinessViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BusinessItemBean bean) {
        setText(R.id.tv_name, bean.getSuperCompanyName());
    }
}

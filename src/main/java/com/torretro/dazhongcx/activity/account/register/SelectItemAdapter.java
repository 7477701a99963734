/*
 * Makes every row a SelectItemHolder by overriding createBaseViewHolder. The data list itself is
 * raw, so each element must be a SelectItem for the holder's bind to work.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evtarix.baseui.adapter.BinderAdapter;
import com.evtarix.baseui.bean.SelectItem;

import java.util.List;

public class SelectItemAdapter<T extends SelectItem> extends BinderAdapter {

	public SelectItemAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}

	protected SelectItemHolder<T> createItemHolder(View convertView) {
		return new SelectItemHolder<>(convertView);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		return createItemHolder(view);
	}
}

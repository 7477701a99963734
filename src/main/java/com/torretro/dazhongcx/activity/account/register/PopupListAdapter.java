package com.torretro.dazhongcx.activity.account.register;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evtarix.baseui.adapter.BinderAdapter;

import java.util.List;

/**
 * The type parameter only reaches the holder; the data list is raw, so every element must
 * implement ItemPicker.NamedItem for bind to work.
 */
public class PopupListAdapter<T extends ItemPicker.NamedItem> extends BinderAdapter {

	public PopupListAdapter(int layoutResId, @Nullable List data) {
		super(layoutResId, data);
	}

	protected PopupListItemHolder<T> createItemHolder(View convertView) {
		return new PopupListItemHolder<>(convertView);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		return createItemHolder(view);
	}

}

/*
 * Writes each item's getName() into tv_city_name. Bounding T by ItemPicker.NamedItem is what lets
 * bind call getName without a cast.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.evtarix.baseui.holder.BinderHolder;
import com.torretro.dazhongcx.yuez.R;

public class PopupListItemHolder<T extends ItemPicker.NamedItem> extends BinderHolder<T> {


	public PopupListItemHolder(View convertView) {
		super(convertView);
	}

	@Override
	public void bind(T itemData) {
		setText(R.id.tv_city_name, itemData.getName());
	}
}

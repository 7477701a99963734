/*
 * Writes each SelectItem's getName() into the tv_name view of its row.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.evtarix.baseui.bean.SelectItem;
import com.evtarix.baseui.holder.BinderHolder;
import com.torretro.dazhongcx.yuez.R;

public class SelectItemHolder<T extends SelectItem> extends BinderHolder<T> {
	public SelectItemHolder(View convertView) {
		super(convertView);
	}

	@Override
	public void bind(T itemData) {
		setText(R.id.tv_name, itemData.getName());
	}
}

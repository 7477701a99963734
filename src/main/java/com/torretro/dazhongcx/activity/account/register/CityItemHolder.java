/*
 * Binds one city entry to a list row by writing its area string into the tv_city_name text view.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.evtarix.baseui.holder.BinderHolder;
import com.torretro.dazhongcx.entity.CityListEntity;
import com.torretro.dazhongcx.yuez.R;

public class CityItemHolder extends BinderHolder<CityListEntity.DataEntity> {


    public CityItemHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void bind(CityListEntity.DataEntity itemData) {
        setText(R.id.tv_city_name, itemData.getArea());
    }

}

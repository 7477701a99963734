/*
 * Shows city names and reports the tapped city's id and name to an optional listener. Each row
 * layout carries its entry as a tag, and the adapter serves as the shared click handler.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.CityListEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

public class CityListAdapter extends BaseListAdapter<CityListEntity.DataEntity> implements View.OnClickListener{

    public static interface CitySelectedListener {
        public void onCitySelected(int cityID, String cityName);
    }

    private CitySelectedListener callback;

    public CityListAdapter(Context context, List<CityListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder vh, CityListEntity.DataEntity data) {
        RelativeLayout rlItem = (RelativeLayout) vh.findView(R.id.rl_item_city);
        TextView tvItem = (TextView) vh.findView(R.id.tv_item_city);
        tvItem.setText(data.getArea());

        // Tag and listener are set on every bind, so a reused row reports the city it currently
        // shows.
        rlItem.setTag(data);
        rlItem.setOnClickListener(this);
    }

    public CitySelectedListener getCityListSelectedCallback() {
        return callback;
    }

    public void setCityListSelectedCallback(CitySelectedListener calback) {
        this.callback = calback;
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        switch (v.getId()){
            case R.id.rl_item_city:
                // Without a callback, a tap is only logged.
                if(callback!=null){
                    // The tag must be the CityListEntity.DataEntity set in convert, or this cast
                    // fails.
                    CityListEntity.DataEntity data = (CityListEntity.DataEntity) v.getTag();
                    callback.onCitySelected(data.getId(), data.getArea());
                }
                break;
        }
    }
}

/*
 * Binds each online-time statistics row: the work date goes into the date view, and the work time
 * string, with an hours unit resource appended, goes into the count view.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.OnlineTimeListEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 司乘通-fragment-在线时长统计-项
 */

public class OnlineTimeAdapter extends BaseListAdapter<OnlineTimeListEntity.CarUserWorkTimeDtosBean> {

    /**
     * Held so convert can read the unit string resource.
     */
    private Context context6;


    public OnlineTimeAdapter(Context context, List<OnlineTimeListEntity.CarUserWorkTimeDtosBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context6 = context;
    }

    @Override
    public void convert(ListItemViewHolder holder, OnlineTimeListEntity.CarUserWorkTimeDtosBean item) {
        TextView mTvDate = (TextView) holder.findView(R.id.tv_date);
        // 在线时长
        TextView mTvCount = (TextView) holder.findView(R.id.tv_count);

        String date = item.getWorkDate();
        String count = item.getWorkTime();
        mTvDate.setText(date);
        // The raw time string is joined with the unit text, so "6.5" is shown followed directly by
        // the hours resource text.
        mTvCount.setText(count + context6.getString(R.string.hours));
    }
}

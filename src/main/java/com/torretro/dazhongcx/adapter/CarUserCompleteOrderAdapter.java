/*
 * Binds one row of a completed-order count list: the item's work date goes into the date view, and
 * its completed-order count, followed by a unit string from resources, goes into the count view.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.GrabOrderCountListEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 司乘通-fragment-单量统计-项
 */

public class CarUserCompleteOrderAdapter extends BaseListAdapter<GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean> {

    /**
     * Held so convert can look up the unit suffix string resource for each row.
     */
    private Context context3;

    public CarUserCompleteOrderAdapter(Context context, List<GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context3 = context;
    }

    @Override
    public void convert(ListItemViewHolder holder, GrabOrderCountListEntity.CarUserCopleteOrderCountDtoBean item) {
        TextView mTvDate = (TextView) holder.findView(R.id.tv_date);
        // 统计笔数
        TextView mTvCount = (TextView) holder.findView(R.id.tv_count);

        //获取时间
        String date = item.getWorkDate();
        String count = item.getOrderCompleteCount();
        mTvDate.setText(date);
        // The raw count string is joined directly with the unit resource text, so a null count
        // prints as the text null before the unit.
        mTvCount.setText(count + context3.getString(R.string.listings));

    }
}

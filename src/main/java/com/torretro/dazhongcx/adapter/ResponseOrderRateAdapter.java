/*
 * Binds each acceptance-rate row: the work date goes into the date view, and the acceptance rank
 * string goes into the count view unchanged and without a unit.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.ResponseOrderRateListEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 司乘通-接单率-适配器
 */

public class ResponseOrderRateAdapter extends BaseListAdapter<ResponseOrderRateListEntity.CarUserAcceptRankDtoBean> {


    public ResponseOrderRateAdapter(Context context, List<ResponseOrderRateListEntity.CarUserAcceptRankDtoBean> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder holder, ResponseOrderRateListEntity.CarUserAcceptRankDtoBean item) {
        TextView mTvDate = (TextView) holder.findView(R.id.tv_date);
        TextView mTvCount = (TextView) holder.findView(R.id.tv_count);

        String date = item.getWorkDate();
        String count = item.getAcceptOrderRank() ;
        mTvDate.setText(date);
        // Unlike the count and online-time lists, no unit resource is appended here, so this
        // adapter keeps no context field.
        mTvCount.setText(count);
    }
}

/*
 * Binds each rank row: the start and end dates are joined by a tilde into the date view, and the
 * rank string is put into the count view unchanged.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.RankListEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 司乘通-fragment-接单排名、完单排名
 */

public class RankListAdapter extends BaseListAdapter<RankListEntity.CarUserOrderRateRankDtosBean> {


    public RankListAdapter(Context context, List<RankListEntity.CarUserOrderRateRankDtosBean> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder holder, RankListEntity.CarUserOrderRateRankDtosBean item) {

        TextView mTvDate = (TextView) holder.findView(R.id.tv_date);
        // 排名
        TextView mTvCount = (TextView) holder.findView(R.id.tv_count);

        String start = item.getStartDate();
        String end = item.getEndDate();
        String rank = item.getOrderRateRank();
        // The range is shown as start~end with no spaces around the tilde; a null part prints as
        // the text null.
        mTvDate.setText(start + "~" + end);
        mTvCount.setText(rank);

    }
}

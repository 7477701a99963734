/*
 * Fills each row with an entry's type label, amount string and creation time formatted to the
 * minute, and relies on the base adapter for view reuse and lookup.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.AccountRunningListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

public class AccountSimpleRunningAdapter extends BaseListAdapter<AccountRunningListEntity.DataEntity> {

    public AccountSimpleRunningAdapter(Context context, List<AccountRunningListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder vh, AccountRunningListEntity.DataEntity data) {
        TextView tvType = (TextView) vh.findView(R.id.tv_type);
        TextView tvBalance = (TextView) vh.findView(R.id.tv_balance);
        TextView tvDate = (TextView) vh.findView(R.id.tv_date);

        long createDate = data.getCreateDate();
        String type = data.getTypeStr();
        String balance = data.getMoneyStr();
        // The long timestamp is turned into its decimal string because formatDateMinute is called
        // with a string here.
        String time = DateTimeUtils.formatDateMinute(String.valueOf(createDate));

        tvType.setText(type);
        tvBalance.setText(balance);
        tvDate.setText(time);
    }

}

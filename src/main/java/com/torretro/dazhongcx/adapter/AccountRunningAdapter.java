/*
 * Binds account-running entries into list rows and groups consecutive entries whose creation dates
 * format to the same string under one header. getView asks getTimeHeader whether a row starts a
 * group and isSameDayAsNext whether the group continues into the next row, and shows or hides the
 * header and bottom views to match. The grouping string comes from a date pattern read from a
 * string resource when the adapter is built. Only neighbouring rows are compared, so equal dates
 * that are not adjacent get separate headers. Each row also shows a type label with an optional
 * withdrawal-status suffix, a month-day-time stamp, the amount, and an amount colour chosen by
 * in/out status.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.AccountRunningListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountRunningAdapter extends BaseListAdapter<AccountRunningListEntity.DataEntity> {

    /**
     * The pattern comes from R.string.balance_time_format, so how coarse the grouping is depends
     * on that resource rather than on this code.
     */
    private final SimpleDateFormat dateFormat;

    public AccountRunningAdapter(Context context, List<AccountRunningListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
        dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.balance_time_format));
    }
    /**
     * getView below replaces the base implementation and binds every field itself, so rows are
     * filled in there.
     */
    @Override
    public void convert(ListItemViewHolder vh, AccountRunningListEntity.DataEntity data) {
    }

    /**
     * Returns the formatted date when this row starts a group and null when it continues one. For
     * example, if rows 0 and 1 both format to the same string S, row 0 returns S and row 1 returns
     * null. Row 0 always returns its own string.
     */
    private String getTimeHeader(int position){
        AccountRunningListEntity.DataEntity entity = (AccountRunningListEntity.DataEntity) getItem(position);
        String currentTime = dateFormat.format(new Date(entity.getCreateDate()));
        if(position==0){
            return currentTime;
        }else{
            AccountRunningListEntity.DataEntity entity2 = (AccountRunningListEntity.DataEntity) getItem(position-1);
            String lastTime = dateFormat.format(new Date(entity2.getCreateDate()));
            if(lastTime.equals(currentTime)){
                return null;
            }
        }
        return currentTime;
    }

    /**
     * Returns true when the following row formats to the same string. The last row has no
     * successor, so it returns false before getItem could be called past the end.
     */
    private boolean isSameDayAsNext(int position){
        if(position+1>=getCount()){
            return false;
        }
        AccountRunningListEntity.DataEntity entity = (AccountRunningListEntity.DataEntity) getItem(position);
        String currentTime = dateFormat.format(new Date(entity.getCreateDate()));
        AccountRunningListEntity.DataEntity entity2 = (AccountRunningListEntity.DataEntity) getItem(position+1);
        String lastTime = dateFormat.format(new Date(entity2.getCreateDate()));
        if(lastTime.equals(currentTime)){
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            // The holder keeps the item only from the first inflation, so after a view is reused
            // its stored item can belong to a different row. Bound fields below always read the
            // current position instead.
            vh = new ListItemViewHolder(convertView, data.get(position));
            convertView.setTag(vh);
        } else {
            vh = (ListItemViewHolder) convertView.getTag();
        }
        AccountRunningListEntity.DataEntity entity = (AccountRunningListEntity.DataEntity) getItem(position);
        String timeHeader = getTimeHeader(position);
        // A null header, meaning the row continues a group, hides the time view. Reused views need
        // this explicit GONE, or they would keep an older row's header.
        if(TextUtils.isEmpty(timeHeader)){
            vh.findView(R.id.tv_item_time).setVisibility(View.GONE);
        }else{
            ((TextView)vh.findView(R.id.tv_item_time)).setText(timeHeader);
            vh.findView(R.id.tv_item_time).setVisibility(View.VISIBLE);
        }
        // The bottom view is visible only while the next row is in the same group, so the last row
        // of each group shows none.
        if(isSameDayAsNext(position)){
            vh.findView(R.id.view_bottom).setVisibility(View.VISIBLE);
        }else{
            vh.findView(R.id.view_bottom).setVisibility(View.GONE);
        }
        // Statuses 1 and 4 get the same suffix. Any status not listed, and every type other than
        // 4, shows the bare type string.
        if(entity.getType()==4){//提现
            if(entity.getWithdrawalStatus()==0){//审核中
                ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr()+"-审核中");
            }else if(entity.getWithdrawalStatus()==1||entity.getWithdrawalStatus()==4){//审核通过
                ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr()+"-审核通过");
            }else if(entity.getWithdrawalStatus()==2){//到账成功
                ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr()+"-到账成功");
            }else if(entity.getWithdrawalStatus()==3){//审核拒绝
                ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr()+"-审核拒绝");
            }else{
                ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr());
            }
        }else{
            ((TextView)vh.findView(R.id.tv_name)).setText(entity.getTypeStr());
        }
        ((TextView)vh.findView(R.id.tv_time)).setText(DateTimeUtils.formatMonthDayTime(entity.getCreateDate()));
        ((TextView)vh.findView(R.id.tv_count)).setText(entity.getMoneyStr());
        // Status 0 uses one colour resource and every other value uses the second one. Both
        // branches set the colour, so reused views never keep a stale one.
        if(entity.getOutInStatus()==0){
            ((TextView)vh.findView(R.id.tv_count)).setTextColor(parent.getContext().getResources().getColor(R.color.text_black_cc4f4f4f));
        }else{
            ((TextView)vh.findView(R.id.tv_count)).setTextColor(parent.getContext().getResources().getColor(R.color.new_order_detail_money));
        }
        return convertView;
    }



}

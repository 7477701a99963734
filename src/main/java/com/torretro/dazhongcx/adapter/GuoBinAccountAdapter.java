/*
 * Shows account entries in a list by overriding getView rather than filling rows through convert,
 * which is left empty. Each row shows the entry's type text, its creation time and its money text.
 * A bottom divider view is shown only when the next entry's creation date formats to the same
 * string as this one under a pattern read from a string resource, and the time header view is
 * always hidden.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.GuoBinAccountInfoEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GuoBinAccountAdapter extends BaseListAdapter<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> {

    /**
     * Built once per adapter from the balance_time_format resource and used only to compare
     * neighbouring entries; SimpleDateFormat is not thread-safe, which holds here because list
     * getView calls run on the UI thread.
     */
    private final SimpleDateFormat dateFormat;
    private Boolean showDivider = true;

    public GuoBinAccountAdapter(Context context, List<GuoBinAccountInfoEntity.GuoBinEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);

        dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.balance_time_format));
    }

    @Override
    public void convert(ListItemViewHolder holder, GuoBinAccountInfoEntity.GuoBinEntity.DataEntity item) {

    }

    public void setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
    }
    //判断与下一项按 balance_time_format 格式化后的日期是否相同
    private boolean isSameDateAsNext(int index) {
        boolean isSameDate = false;
        // The last item has no successor, so it returns false and its divider stays hidden; this
        // bound check also keeps getItem from being called past the end.
        int nextIndex = index + 1;
        if (nextIndex >= getCount()) {
            isSameDate = false;
        } else {
            GuoBinAccountInfoEntity.GuoBinEntity.DataEntity current = (GuoBinAccountInfoEntity.GuoBinEntity.DataEntity) getItem(index);
            // createDate is taken as milliseconds since the epoch, which is what new Date(long)
            // expects.
            Date currentDate = new Date(Long.valueOf(current.getCreateDate()));
            String dateString = dateFormat.format(currentDate);
            GuoBinAccountInfoEntity.GuoBinEntity.DataEntity next = (GuoBinAccountInfoEntity.GuoBinEntity.DataEntity) getItem(nextIndex);
            Date nextDate = new Date(Long.valueOf(next.getCreateDate()));
            String nextDateString = dateFormat.format(nextDate);

            // Only the formatted strings are compared, so how close two entries must be depends on
            // the resource pattern; under a day-level pattern, entries at 09:00 and 18:30 on the
            // same day would match.
            if (nextDateString.equals(dateString)) {
                isSameDate = true;
            }
        }
        return isSameDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemViewHolder holder;

        // A new row inflates the layout and stores its holder in the view tag; a recycled row
        // reads that holder back, so the view lookups below go through the same holder.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ListItemViewHolder(view, data.get(position));
            view.setTag(holder);
        } else {
            holder = (ListItemViewHolder) view.getTag();
        }

        GuoBinAccountInfoEntity.GuoBinEntity.DataEntity item = (GuoBinAccountInfoEntity.GuoBinEntity.DataEntity) getItem(position);

        View marginView = holder.findView(R.id.tv_item_time);
        marginView.setVisibility(View.GONE);

        if (isSameDateAsNext(position)) {
            holder.findView(R.id.view_bottom).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.view_bottom).setVisibility(View.GONE);
        }

        // 定制结果的显示
        TextView tvName = (TextView) holder.findView(R.id.tv_name);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvCount = (TextView) holder.findView(R.id.tv_count);
        tvName.setText(item.getTypeStr());
        tvTime.setText(DateTimeUtils.formatDateTime(Long.valueOf(item.getCreateDate())));
        tvCount.setText(item.getMoneyStr());

        return view;
    }
}

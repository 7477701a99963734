/*
 * Displays announcements through its own getView and leaves convert empty. Each row shows the
 * title, the summary and a start date passed through formatDateMinute. A bottom divider view is
 * shown on every row except the last.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.NoticeListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter<NoticeListEntity.DataEntity> {

    public NoticeListAdapter(Context context, List<NoticeListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    /**
     * True when another item follows index; with 3 items, indices 0 and 1 return true and index 2
     * returns false.
     */
    private boolean hasNextItem(int index) {
        return index + 1 < getCount();
    }

    @Override
    public void convert(ListItemViewHolder holder, NoticeListEntity.DataEntity item) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read straight from data by position, so position must lie within that list.
        NoticeListEntity.DataEntity item = data.get(position);
        ListItemViewHolder holder = null;
        View view = convertView;
        // The holder is created with the inflated view and cached in its tag; recycled rows reuse
        // the cached holder, and the texts below are set again for the current item.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = new ListItemViewHolder(view, item);
            view.setTag(holder);
        } else {
            holder = (ListItemViewHolder) view.getTag();
        }

        getItem(position);

        TextView tvTitle = (TextView) holder.findView(R.id.tv_announcement_title);
        TextView tvAnnouncement = (TextView) holder.findView(R.id.tv_announcement);
        TextView tvTime = (TextView) holder.findView(R.id.tv_announcement_time);
        LinearLayout llAnnouncement = (LinearLayout) holder.findView(R.id.ll_announcement);

        tvTitle.setText(item.getTitle());
        tvAnnouncement.setText(item.getSummary());
        tvTime.setText(DateTimeUtils.formatDateMinute(String.valueOf(item.getStartDate())));

        if (hasNextItem(position)) {
            holder.findView(R.id.view_bottom).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.view_bottom).setVisibility(View.GONE);
        }

        llAnnouncement.setTag(data);

        return view;


    }


}

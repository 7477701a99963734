/*
 * RecyclerView adapter that shows a list of TagItem labels with a layout chosen per item from its
 * type string. getItemViewType maps the type to a code from 0 to 3, createTagViewHolder inflates
 * the matching layout, and bindTag sets only the label text.
 */
package com.torretro.dazhongcx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtarix.driver.model.TagItem;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签
 */

public class OrderTagAdapter extends RecyclerView.Adapter{

    private List<TagItem> items = new ArrayList<>();
    private int layoutId;

    public OrderTagAdapter(List<TagItem> items,int layoutId) {
        // The list is kept by reference and read on every count, type lookup and bind.
        this.items = items;
        this.layoutId = layoutId;
    }

    class OrderTagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public OrderTagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Codes 0 to 2 use fixed layouts and 3 uses the constructor's layoutId; each layout needs a
     * tv_tag view for the holder to find.
     */
    public OrderTagViewHolder createTagViewHolder(ViewGroup parent, int type) {

        View view = null;

        if (type == 0) {//小标签
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_order_tag_blue, parent, false);

        } else if (type == 1) {//大标签

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_order_tag_red, parent, false);

        } else if (type == 2) {//空格

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_show_order_tag_blank, parent, false);

        }else if (type == 3) {//自定义
            view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

        }

        return new OrderTagViewHolder(view);
    }

    public void bindTag(final OrderTagViewHolder holder, final int position) {
        holder.tagText.setText(items.get(position).getTag());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // "large" maps to 1, "custom" to 3, "blank" to 2, and any other string, matched
        // case-sensitively, to 0; "Large" gets the small blue layout.
        if (items.get(position).getType().equals("large")) {
            return 1;
        }
        if (items.get(position).getType().equals("custom")) {
            return 3;
        }
        if (items.get(position).getType().equals("blank")) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((OrderTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

}

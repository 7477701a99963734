/*
 * RecyclerView adapter for toggleable filter tags on the order list. Each row takes its text from
 * the tag list and its selected styling from selectedTagIds; a click flips the row's style, adds
 * or removes the tag id in selectedTagIds, and reports the id and new state to checkedListener.
 * getTagSet normalizes the selection for the filter type before returning it, and
 * resetSelectedTags reloads both id sets from a given set and rebinds every row.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.bean.OrderListFilterTagBean;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 订单列表筛选
 */

public class FilterTagAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list by reference.
     */
    private List<OrderListFilterTagBean> tags = new ArrayList<>();
    /**
     * Holds the selected ids, toggled by clicks. The constructor and resetSelectedTags
     * fill it.
     */
    private HashSet<Integer> selectedTagIds = new HashSet<>();
    /**
     * Rows are styled from selectedTagIds when bound, not from this set.
     */
    private HashSet<Integer> initialTagIds = new HashSet<>();
    private OnCheckedListener checkedListener;
    private Context context;
    private String filterType;
    private int itemLayoutId;

    /**
     * The selected state lives on the TextView through setSelected, and the click handler reads it
     * back, so the style and selectedTagIds must change together.
     */
    private void applySelectedStyle(TextView tagText, Boolean selected) {
        if(selected) {
            tagText.setSelected(true);
            tagText.setTextColor(context.getResources().getColor(R.color.white));
            tagText.setBackgroundResource(R.drawable.shape_bottom_button_round_blue);
        } else {
            tagText.setSelected(false);
            tagText.setTextColor(context.getResources().getColor(R.color.text_black_cc4f4f4f));
            tagText.setBackgroundResource(R.drawable.shape_order_list_tag_grey);
        }
    }

    public interface OnCheckedListener {
        void onChecked(int type, Boolean ischecked);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    public FilterTagAdapter(Context context, String filterType, HashSet<Integer> selectedTagList, List<OrderListFilterTagBean> tags, int layoutId) {
        this.context = context;
        this.filterType = filterType;
        // The elements are copied into this adapter's own sets, so later changes to the caller's
        // set have no effect here.
        initialTagIds.addAll(selectedTagList);
        selectedTagIds.addAll(selectedTagList);
        this.tags = tags;
        this.itemLayoutId = layoutId;
    }

    public void resetSelectedTags(HashSet<Integer> initialSet) {
        selectedTagIds.clear();
        initialTagIds.clear();
        initialTagIds.addAll(initialSet);
        selectedTagIds.addAll(initialSet);
        notifyDataSetChanged();
    }

    class FilterTagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public FilterTagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    public FilterTagViewHolder createTagViewHolder(ViewGroup parent, int type) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutId, parent, false);

        return new FilterTagViewHolder(view);
    }

    public void bindTag(final FilterTagViewHolder holder, final int position) {
        holder.tagText.setText(tags.get(position).getTag());
        holder.itemView.setTag(tags.get(position));
        // Styling comes from selectedTagIds on every bind, so a recycled row shows its own tag's
        // state rather than the previous one's.
        applySelectedStyle(holder.tagText, selectedTagIds.contains(tags.get(position).getTagId()));
        holder.tagText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                Boolean isChecked = true;
                if (holder.tagText.isSelected()) {
                    isChecked = false;
                    applySelectedStyle(holder.tagText, false);
                    selectedTagIds.remove(tags.get(position).getTagId());
                } else {
                    applySelectedStyle(holder.tagText, true);
                    selectedTagIds.add(tags.get(position).getTagId());
                }
                // checkedListener is called without a null check, so it must be set before the
                // first click.
                checkedListener.onChecked(tags.get(position).getTagId(), isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * needRemoveKey is 4 for "status", 3 for "type", otherwise -1. That id is removed, and if
     * nothing remains it is put back alone: for "status", {1, 4} becomes {1}, while {4} or {}
     * becomes {4}. The set itself is changed and returned, so later clicks and callers share it.
     */
    public HashSet<Integer> getTagSet() {
        int needRemoveKey = -1;
        if ("status".equals(filterType)) {
            needRemoveKey = 4;
        } else if ("type".equals(filterType)) {
            needRemoveKey = 3;
        }

        if (selectedTagIds.contains(needRemoveKey)) {
            selectedTagIds.remove(needRemoveKey);
        }

        if (selectedTagIds.isEmpty()) {
            selectedTagIds.add(needRemoveKey);
        }

        return selectedTagIds;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FilterTagViewHolder.
        bindTag((FilterTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

}

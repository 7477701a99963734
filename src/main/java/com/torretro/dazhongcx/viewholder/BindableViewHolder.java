/*
 * RecyclerView holder base: callers pass a data item to bindItem, which forwards it to the
 * subclass's onBindItem to fill the row's views.
 */
package com.torretro.dazhongcx.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BindableViewHolder<D> extends RecyclerView.ViewHolder {

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public void bindItem(D item) {
        onBindItem(item);
    }

    /**
     * 将数据绑定到 item 的视图上
     *
     * @param item 数据源
     */
    protected abstract void onBindItem(D item);
}

/*
 * Shows notification entries with title, description and minute-precision time, and forwards row
 * taps to an optional listener. Each row's layout carries its entry as a tag, and the adapter
 * itself is the shared click handler that reads the entry back from the clicked view.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.BellListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * A single listener instance serves every row, so the clicked view's id and tag are how onClick
 * tells rows apart.
 */
public class BellListAdapter extends BaseListAdapter<BellListEntity.DataEntity> implements View.OnClickListener{

    public static interface BellItemClickListener{
        public void onItemClicked(BellListEntity.DataEntity data);
    }

    private BellItemClickListener callback;

    public BellListAdapter(Context context, List<BellListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder vh, BellListEntity.DataEntity data) {
        TextView tvTitle = (TextView) vh.findView(R.id.tv_bell_title);
        TextView tvDiscription = (TextView) vh.findView(R.id.tv_bell);
        TextView tvTime = (TextView) vh.findView(R.id.tv_bell_time);
        LinearLayout bllItem = (LinearLayout) vh.findView(R.id.ll_bell);

        String title = data.getTitle();
        String discription = data.getDescription();
        long time = data.getCreateDate();

        tvTitle.setText(title);
        tvDiscription.setText(discription);
        tvTime.setText(DateTimeUtils.formatDateMinute(String.valueOf(time)));

        // The tag is rewritten on every bind, so a reused row reports the entry it currently
        // shows.
        bllItem.setTag(data);
        bllItem.setOnClickListener(this);
    }

    public BellItemClickListener getBellListItemClickedCallback() {
        return callback;
    }

    public void setBellListItemClickedCallback(BellItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        // Only the ll_bell id is handled, and views with any other id are just logged.
        switch (v.getId()){
            case R.id.ll_bell:
                // With no callback set, a tap is only logged and nothing else happens.
                if(callback!=null){
                    BellListEntity.DataEntity data = (BellListEntity.DataEntity) v.getTag();
                    callback.onItemClicked(data);
                }
                break;
        }
    }
}

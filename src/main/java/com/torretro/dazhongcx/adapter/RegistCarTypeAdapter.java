/*
 * Lists car models on the model-selection page and reports a tap as the chosen model's dictionary
 * name. convert shows the name, tags the clickable row with its item and registers the adapter as
 * that row's click listener. onClick reads the tag back and calls the callback if one is set.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.RegistCarModelNumEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 选择车型页,车型列表
 */
public class RegistCarTypeAdapter extends BaseListAdapter<RegistCarModelNumEntity.DataBean> implements View.OnClickListener {

    /**
     * 选择车型结果回调
     */
    private ModelSelectedCallback selectedCallback;

    public RegistCarTypeAdapter(Context context, List<RegistCarModelNumEntity.DataBean> data, int layoutRes) {
        super(context, data, layoutRes);
    }

    @Override
    public void convert(ListItemViewHolder holder, RegistCarModelNumEntity.DataBean item) {

        RelativeLayout rlCity = (RelativeLayout) holder.findView(R.id.rl_item_city);
        TextView mTvCarModel = (TextView) holder.findView(R.id.tv_item_city);
        mTvCarModel.setText(item.getDictName());
        rlCity.setTag(item);
        // The adapter itself handles clicks for every row and tells rows apart only through the
        // tag set just above.
        rlCity.setOnClickListener(this);
    }

    public ModelSelectedCallback getModelListSelectedCallback() {
        return selectedCallback;
    }

    @Override
    public void onClick(View v) {
        // The click is logged even when no callback is registered.
        ClickLogger.logClick(v);
        switch (v.getId()) {

            case R.id.rl_item_city:
                if (selectedCallback != null) {
                    // Relies on convert having stored a DataBean in this tag; only the name is
                    // passed on, not the whole item.
                    RegistCarModelNumEntity.DataBean carModel = (RegistCarModelNumEntity.DataBean) v.getTag();
                    selectedCallback.onModelSelected(carModel.getDictName());
                }
                break;
        }
    }

    public void setModelListSelectedCallback(ModelSelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    /**
     * 车辆类型列表: 选中车型后回调车型名称
     */
    public interface ModelSelectedCallback {
        void onModelSelected(String dictName);
    }
}

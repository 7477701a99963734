package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.account.register.CarBrandItemEntity;
import com.torretro.dazhongcx.activity.account.register.CarTypeEntity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the car types of one selected brand and reports a tapped type to a listener.
 * refreshCarTypes picks the brand's types out of a brand list and sets a display mode. getView
 * then shows either the name alone (mode 1) or "name:type" (mode 2) and attaches a click handler
 * to match. The list starts empty and stays empty until a matching brand is refreshed.
 */
public class CarModelNumListAdapter extends BaseAdapter {

    public static interface CarModelNumSelectedListener {
        public void onCarModelNumSelected(String carName, String carNum);
    }

    private Context context;
    private int layoutRes;
    private ArrayList<CarTypeEntity> carTypes; //车型集合
    private CarModelNumSelectedListener callback;
    private int mode; //1:显示名称 2:显示名称+类型

    public CarModelNumListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.carTypes = new ArrayList<>();
    }

    /**
     * The mode is stored before the empty-brand check, so even an early return changes how
     * existing rows render on the next redraw.
     */
    public void refreshCarTypes(String carBrand, ArrayList<CarBrandItemEntity> carBrandList, int mode) {
        this.mode = mode;
        // An empty or null brand returns without notifying, so the list is not redrawn.
        if (TextUtils.isEmpty(carBrand)) {
            return;
        }
        // The first entry whose brand matches wins. If none matches, the current types stay, but
        // the list is still redrawn.
        for (CarBrandItemEntity entity : carBrandList) {
            if (carBrand.equals(entity.getCarBrand())) {
                ArrayList<CarTypeEntity> types = entity.getCarTypes();
                // Types replace what the list already holds.
                this.carTypes.clear();
                // The matched entry must hold a non-null type list, since addAll needs one.
                this.carTypes.addAll(types);
                break;
            }
        }
        this.notifyDataSetChanged();
    }

    public void setCarModelNumListSelectedCallback(CarModelNumSelectedListener calback) {
        this.callback = calback;
    }

    @Override
    public int getCount() {
        if (carTypes != null && !carTypes.isEmpty()) {
            return carTypes.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return carTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.log("CarModelNumAdapter", "---------------------->" + position);
        CarModelNumViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            // This holder ignores its tag argument and keeps only the view cache.
            vh = new CarModelNumViewHolder(convertView, carTypes.get(position));
            convertView.setTag(vh);
        } else {
            vh = (CarModelNumViewHolder) convertView.getTag();
        }
        RelativeLayout rlItem = (RelativeLayout) vh.findView(R.id.rl_item_city);
        TextView tvItem = (TextView) vh.findView(R.id.tv_item_city);
        CarTypeEntity data = carTypes.get(position);

        View.OnClickListener onclickListener;
        // Mode 1 reports name and type as separate values. Mode 2 joins them, so a name "A" with
        // type "B" shows and reports "A:B" with an empty second value.
        switch (mode) {
            case 1:
                tvItem.setText((data.getName()));
                onclickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickLogger.onViewClick(v);
                        // callback is not null-checked, so the listener must be set before the
                        // user taps a row.
                        callback.onCarModelNumSelected(data.getName(), data.getType());
                    }
                };
                break;
            case 2:
                final String itemData = data.getName() + ":" + data.getType();
                tvItem.setText(itemData);
                onclickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickLogger.onViewClick(v);
                        callback.onCarModelNumSelected(itemData, "");
                    }
                };
                break;
            default:
                // other modes leave the item untouched
                return convertView;
        }
        rlItem.setOnClickListener(onclickListener);
        return convertView;
    }

    static class CarModelNumViewHolder {
        private View view;
        private Map<Integer, View> views;

        public CarModelNumViewHolder(View convertView, Object tag) {
            this.view = convertView;
            this.views = new HashMap<>();
        }

        public View findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = view.findViewById(id);
                views.put(id, v);
            }
            return v;
        }
    }
}

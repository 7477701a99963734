/*
 * Flattens car-brand entries into a list of brand names and shows one name per row, calling a
 * selection listener with the tapped name. refresh reloads the names and redraws, and each bind
 * attaches a click handler that looks up the name by position.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.activity.account.register.CarBrandItemEntity;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandListAdapter extends BaseAdapter {

    public static interface CarBrandSelectedListener {
        public void onCarBrandSelected(String carBrand);
    }

    private Context context;
    private int layoutRes;
    /**
     * Holds only the brand strings, in input order. Duplicates are kept.
     */
    private List<String> carBrands; //车辆品牌集合
    private CarBrandSelectedListener callback;

    public CarBrandListAdapter(Context context, ArrayList<CarBrandItemEntity> data, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        carBrands = new ArrayList<>();
        // The data list must be non-null, since loadCarBrands iterates over it directly.
        loadCarBrands(data);
    }

    /**
     * Clears first, so every load replaces the previous names instead of appending to them.
     */
    private void loadCarBrands(ArrayList<CarBrandItemEntity> data) {
        carBrands.clear();
        for (CarBrandItemEntity entity : data) {
            carBrands.add(entity.getCarBrand());
        }
    }

    /**
     * Replaces the names with those from the new data and tells the list to redraw, for example to
     * show a new set of brands.
     */
    public void refresh(ArrayList<CarBrandItemEntity> data) {
        loadCarBrands(data);
        this.notifyDataSetChanged();
    }

    public CarBrandSelectedListener getCarBrandListSelectedCallback() {
        return callback;
    }

    public void setCarBrandListSelectedCallback(CarBrandSelectedListener calback) {
        this.callback = calback;
    }

    @Override
    public int getCount() {
        if (carBrands != null && !carBrands.isEmpty()) {
            return carBrands.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return carBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarBrandViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            // The holder captures the brand at first inflation, but text and click below always
            // read the current position.
            vh = new CarBrandViewHolder(convertView, carBrands.get(position));
            convertView.setTag(vh);
        } else {
            vh = (CarBrandViewHolder) convertView.getTag();
        }
        RelativeLayout rlItem = (RelativeLayout) vh.findView(R.id.rl_item_city);
        TextView tvItem = (TextView) vh.findView(R.id.tv_item_city);
        tvItem.setText(carBrands.get(position));

        // The listener is replaced on every bind and captures this position, so a reused row
        // reports its current brand.
        rlItem.setOnClickListener(view-> onItemClicked(position, view));

        return convertView;
    }

    private void onItemClicked(int position, View view) {
        // No null check is made on callback, so a listener must be set before any row can be
        // tapped.
        callback.onCarBrandSelected(carBrands.get(position));
    }

    static class CarBrandViewHolder {
        private View view;
        private Map<Integer, View> views;
        private Object tag;

        public CarBrandViewHolder(View convertView, Object tag) {
            this.view = convertView;
            this.tag = tag;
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

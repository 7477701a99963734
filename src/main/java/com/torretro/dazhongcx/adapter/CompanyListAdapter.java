/*
 * Shows the top-level keys of a JSON object as company names and reports the tapped name to a
 * listener. loadNames copies the keys into a list whose order follows the object's key-set
 * iteration. Rows are addressed by index in that list, while getItem returns the JSON value stored
 * under the name. setData replaces both the object and the names together so they stay in step.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyListAdapter extends BaseAdapter {

    public static interface CompanySelectedListener {
        public void onCompanySelected(String companyName);
    }

    private Context context;
    private int layoutRes;
    /**
     * Keeps the whole object so getItem and the view holder can return the value under each name.
     */
    private JSONObject json;
    private List<String> names; //公司名称集合
    private CompanySelectedListener callback;

    public CompanyListAdapter(Context context, JSONObject data, int layoutRes) {
        this.context = context;
        this.json = data;
        this.layoutRes = layoutRes;
        loadNames(data);
    }

    private void loadNames(JSONObject data){
        // A new list is built on every load, and the data object must be non-null.
        names = new ArrayList<>();
        Set<String> keys = data.keySet();
        for(String s :keys){
            names.add(s);
        }
    }

    public void setData(JSONObject data){
        this.json = data;
        loadNames(data);
        this.notifyDataSetChanged();
    }

    public CompanySelectedListener getCompanyListSelectedCallback() {
        return callback;
    }

    public void setCompanyListSelectedCallback(CompanySelectedListener calback) {
        this.callback = calback;
    }

    @Override
    public int getCount() {
        if (names != null && !names.isEmpty()) {
            // Returns the object's size, which equals the name count because both come from the
            // same object at the same time.
            return json.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the value stored under the name, not the name shown in the row.
        return json.get(names.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            vh = new CompanyViewHolder(convertView, json.get(names.get(position)));
            convertView.setTag(vh);
        } else {
            vh = (CompanyViewHolder) convertView.getTag();
        }
        RelativeLayout rlItem = (RelativeLayout) vh.findView(R.id.rl_item_city);
        TextView tvItem = (TextView) vh.findView(R.id.tv_item_city);
        tvItem.setText(names.get(position));

        // A new listener is attached on every bind with this position, and callback must be set
        // before the user taps a row.
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                callback.onCompanySelected(names.get(position));
            }
        });

        return convertView;
    }

    static class CompanyViewHolder {
        private View view;
        private Map<Integer, View> views;
        private Object tag;

        public CompanyViewHolder(View convertView, Object tag) {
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

/*
 * Lists the sub-companies of one selected company and reports a tapped entry's id and name.
 * refreshSubCompanies looks the company name up among the keys of a JSON object and takes the
 * array stored under it. Each array element is read as an object with companyName and companyId
 * fields. Until a matching refresh the array is null, and the list shows no rows.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompanySubListAdapter extends BaseAdapter {


    public static interface CompanySubSelectedListener {
        public void onCompanySubSelected(int companyId, String companyName);
    }

    private Context context;
    private int layoutRes;
    /**
     * Null until refreshSubCompanies finds a match, and getCount treats null as zero rows.
     */
    private JSONArray subCompanies; //分公司集合
    private CompanySubSelectedListener callback;


    public CompanySubListAdapter(Context context, JSONObject companies, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * An empty name returns without redrawing. If no key matches, the previous array is kept, but
     * the list is still redrawn.
     */
    public void refreshSubCompanies(String companyName, JSONObject companies) {
        Logger.log("CompanySubListAdapter", "refreshSubCompanyList companyName:" + companyName + "\ncompanyList:" + companies);
        if (TextUtils.isEmpty(companyName)) {
            return;
        }
        Set<String> names = companies.keySet();
        // Every key is checked with no early exit, and the matching key's array is the one kept.
        for (String name : names) {
            if (companyName.equals(name)) {
                subCompanies = companies.getJSONArray(name);
            }
        }
        this.notifyDataSetChanged();
    }

    public void setCompanySubListSelectedCallback(CompanySubSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null or empty array gives zero rows, so getView is never reached without data.
        if (subCompanies != null && !subCompanies.isEmpty()) {
            return subCompanies.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return subCompanies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.log("CompanySubListAdapter", "---------------------->" + position);
        CompanySubViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            vh = new CompanySubViewHolder(convertView, subCompanies.get(position));
            convertView.setTag(vh);
        } else {
            vh = (CompanySubViewHolder) convertView.getTag();
        }
        RelativeLayout rlItem = (RelativeLayout) vh.findView(R.id.rl_item_city);
        TextView tvItem = (TextView) vh.findView(R.id.tv_item_city);
        // Each element must be a JSON object, or this cast fails.
        final JSONObject company = (JSONObject)subCompanies.get(position);
        tvItem.setText(company.getString("companyName"));

        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                // The callback is not null-checked, so a listener must be set before the user taps
                // a row.
                callback.onCompanySubSelected(company.getIntValue("companyId"), company.getString("companyName"));
            }
        });

        return convertView;
    }

    static class CompanySubViewHolder {
        private View view;
        private Map<Integer, View> views;
        private Object tag;

        public CompanySubViewHolder(View convertView, Object tag) {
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

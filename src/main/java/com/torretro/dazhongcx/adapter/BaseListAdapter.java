/*
 * Base list adapter that owns the context, layout resource and item list, and reuses row views
 * through a tag-stored holder. getView inflates or recovers the holder, then hands it and the
 * row's item to the subclass's convert. The holder caches views by id, so repeated binds skip
 * findViewById.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected int layoutRes;
    protected List<T> data;

    public BaseListAdapter(Context context, List<T> data,int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // Both a null list and an empty list report 0 rows, so the framework never calls getItem
        // or getView on a null list.
        if(data!=null&&!data.isEmpty()){
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData(){
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes,parent,false);
            // The holder is built, and its item captured, only when a view is first inflated, so
            // for a reused view getData on the holder may return an older row's item.
            vh = new ListItemViewHolder(convertView, data.get(position));
            convertView.setTag(vh);
        } else {
            vh = (ListItemViewHolder) convertView.getTag();
        }
        convert(vh,data.get(position));
        return convertView;
    }

    public static class ListItemViewHolder {

        private View view;
        private Map<Integer, View> views;
        private Object tag;

        public ListItemViewHolder(View convertView, Object tag) {
            this.view = convertView;
            this.tag = tag;
            this.views = new HashMap<>();
        }

        /**
         * Looks an id up once and then serves it from the map. A miss that returns null is stored
         * as null too, so that id is looked up again on the next call.
         */
        public View findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = view.findViewById(id);
                views.put(id, v);
            }
            return v;
        }

        public Object getData(){
            return tag;
        }
    }

    /**
     * Called on every getView with the current row's item, whether the view is new or reused, so
     * subclasses must set every field they change.
     */
    public abstract void convert(ListItemViewHolder vh, T data);
}

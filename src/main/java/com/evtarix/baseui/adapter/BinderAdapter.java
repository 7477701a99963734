/*
 * Lets items bind themselves. `convert` casts the adapter's holder and item, then `bindItem` calls
 * the holder's `bind`, which subclasses can override.
 */
package com.evtarix.baseui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtarix.baseui.holder.BinderHolder;

import java.util.List;

public class BinderAdapter<T, V extends BinderHolder<T>> extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // At runtime the V cast only checks against `BinderHolder`, and the T cast is not checked.
        // So a wrong item type fails inside `bind`, not here.
        bindItem((V) helper, (T) item);
    }

    public BinderAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(V helper, T item) {
        helper.bind(item);
    }

}

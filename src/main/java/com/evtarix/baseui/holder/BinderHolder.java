/*
 * Adapter view holder whose subclasses put one item of type T into the held view through bind.
 */
package com.evtarix.baseui.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BinderHolder<T> extends BaseViewHolder {

    public BinderHolder(View view) {
        super(view);
    }

    public abstract void bind(T data);
}

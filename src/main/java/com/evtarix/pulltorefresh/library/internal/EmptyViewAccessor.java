package com.evtarix.pulltorefresh.library.internal;

import android.view.View;

/**
 * 可刷新列表的空视图访问：setEmptyView交给外层控件处理，setEmptyViewInternal真正设到列表上
 */
public interface EmptyViewAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}

/*
 * Adapts a GridView as the vertical refreshable view of the pull-to-refresh base.
 * createRefreshableView is final and picks an inner subclass by SDK level. On API 9 and above, the
 * grid also reports every over-scroll to OverScrollHelper. Below that, a plain compatible grid is
 * used. Both subclasses send setEmptyView to the outer widget. They keep the grid's own method
 * reachable as setEmptyViewInternal.
 */
package com.evtarix.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evtarix.basebusiness.BaseBusinessResources;
import com.evtarix.pulltorefresh.library.internal.EmptyViewAccessor;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Final, so subclasses always pull vertically.
        return Orientation.VERTICAL;
    }

    @Override
    protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            gv = new OverScrollGridView(context, attrs);
        else
            gv = new GridViewCompat(context, attrs);

        // The grid gets the gridview resource ID rather than a framework ID.
        gv.setId(BaseBusinessResources.IdRes.gridview);
        return gv;
    }

    class GridViewCompat extends GridView implements EmptyViewAccessor {

        public GridViewCompat(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View v) {
            // An empty view set on the grid directly is still handed to the refresh widget.
            PullToRefreshGridView.this.setEmptyView(v);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Uses GridView's own method. Calling setEmptyView here would go back to the outer
            // widget.
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class OverScrollGridView extends GridViewCompat {

        public OverScrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // Super runs first so the grid scrolls and over-scrolls normally before the helper
            // sees the deltas.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverScrollHelper.overScrollBy(PullToRefreshGridView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            // The grid's own result is returned unchanged.
            return returnValue;
        }
    }
}

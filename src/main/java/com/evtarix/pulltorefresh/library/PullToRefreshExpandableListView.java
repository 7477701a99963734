/*
 * Adapts an ExpandableListView as the vertical refreshable view of the pull-to-refresh base.
 * createRefreshableView picks an inner subclass by SDK level. On API 9 and above, the list also
 * reports every over-scroll to OverScrollHelper. Below that, a plain compatible list is used. Both
 * inner classes redirect setEmptyView to the outer widget. They expose the list's own
 * implementation as setEmptyViewInternal.
 */
package com.evtarix.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtarix.pulltorefresh.library.internal.EmptyViewAccessor;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Final, so subclasses cannot make this widget pull sideways.
        return Orientation.VERTICAL;
    }

    /**
     * 根据不同的版本SDK，返回不同的ExpandableListView
     */
    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView lv;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {//info SDK 版本大于等于"9"
            // overScrollBy only exists from API 9, which is why this subclass is limited to that
            // level.
            lv = new OverScrollExpandableListView(context, attrs);//info 返回带overScrollBy回调的ExpandableListView
        } else {
            lv = new ExpandableListViewCompat(context, attrs);//info 低版本返回该ExpandableListView
        }
        lv.setId(android.R.id.list);//info 设置refresh view id.
        return lv;
    }

    /**
     * 继承于ExpandableListView,把空视图的设置交给外层的刷新控件.
     */
    class ExpandableListViewCompat extends ExpandableListView implements EmptyViewAccessor {

        public ExpandableListViewCompat(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View v) {
            // Calling the outer widget here means an empty view set on the list directly is still
            // handled by the refresh widget.
            PullToRefreshExpandableListView.this.setEmptyView(v);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Goes to ExpandableListView's own method. Calling setEmptyView instead would loop
            // back to the outer widget.
            super.setEmptyView(emptyView);
        }

    }

    //info 在GINGERBREAD以上的版本运行
    @TargetApi(9)
    final class OverScrollExpandableListView extends ExpandableListViewCompat {

        public OverScrollExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // Super runs first so the list keeps its normal over-scroll handling and its return
            // value.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverScrollHelper.overScrollBy(PullToRefreshExpandableListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            // The list's own result is returned unchanged; the helper call only adds pull
            // behaviour.
            return returnValue;
        }
    }
}

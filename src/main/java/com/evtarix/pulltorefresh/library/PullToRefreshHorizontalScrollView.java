/*
 * Adapts a HorizontalScrollView as the horizontal refreshable view of the pull-to-refresh base.
 * createRefreshableView uses an over-scroll-aware subclass on API 9 and above, and a plain
 * HorizontalScrollView below that. The subclass passes each over-scroll, with the maximum
 * horizontal scroll distance, to OverScrollHelper. isReadyForPullStart and isReadyForPullEnd
 * decide from the current horizontal scroll position whether a pull may begin at either edge. No
 * empty-view redirection is set up.
 */
package com.evtarix.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.evtarix.basebusiness.BaseBusinessResources;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollView> {

    public PullToRefreshHorizontalScrollView(Context context) {
        super(context);
    }

    public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected HorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
        HorizontalScrollView scrollView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new OverScrollHorizontalScrollView(context, attrs);
        } else {
            scrollView = new HorizontalScrollView(context, attrs);
        }

        // The scrollview resource ID is used for both variants.
        scrollView.setId(BaseBusinessResources.IdRes.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A start pull is allowed only with the content at its left edge.
        return refreshableView.getScrollX() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = refreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // Compares against this widget's width, not the inner view's. For example, with a 1500
            // px child and a 1080 px widget, the end pull is allowed once scrollX reaches 420.
            return refreshableView.getScrollX() >= (scrollViewChild.getWidth() - getWidth());
        }
        // With no child there is nothing to scroll, so no end pull is allowed.
        return false;
    }

    @TargetApi(9)
    final class OverScrollHorizontalScrollView extends HorizontalScrollView {

        public OverScrollHorizontalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // Super runs first so normal scrolling still happens; the helper only adds pull
            // behaviour.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverScrollHelper.overScrollBy(PullToRefreshHorizontalScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return returnValue;
        }

        /**
         * @return 子视图宽度超出可见区域的部分，即最大水平滚动距离
         */
        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The visible width excludes padding. For example, child 1500, width 1080, padding
                // 20 and 20 gives 1500 − 1040 = 460. A child narrower than the visible area clamps
                // to 0.
                scrollRange = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
            }
            return scrollRange;
        }
    }
}

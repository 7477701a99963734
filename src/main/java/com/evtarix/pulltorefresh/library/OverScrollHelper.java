package com.evtarix.pulltorefresh.library;

/**
 * 惯性滑动越界时，把越界距离交给PullToRefreshBase露出对应一端的提示区，回到范围内时收回
 */
public final class OverScrollHelper {

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
                                    final int deltaY, final int scrollY, final int scrollRange, final boolean isTouchEvent) {
        final int deltaValue, currentScrollValue;
        if (view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.HORIZONTAL) {
            deltaValue = deltaX;
            currentScrollValue = scrollX;
        } else {
            deltaValue = deltaY;
            currentScrollValue = scrollY;
        }
        // 只处理非触摸（惯性）的越界，刷新中不处理
        if (isTouchEvent || view.isRefreshingState()) {
            return;
        }
        final PullToRefreshBase.Mode mode = view.getMode();
        final int newScrollValue = deltaValue + currentScrollValue;
        if (newScrollValue < 0) {
            if (mode.permitsPullFromStart()) {
                view.setState(PullToRefreshBase.State.OVERSCROLLING);
                view.setHeaderScroll(newScrollValue);
            }
        } else if (newScrollValue > scrollRange) {
            if (mode.permitsPullFromEnd()) {
                view.setState(PullToRefreshBase.State.OVERSCROLLING);
                view.setHeaderScroll(newScrollValue - scrollRange);
            }
        } else if (view.isOverScrolling()) {
            view.setState(PullToRefreshBase.State.RESET);
        }
    }
}

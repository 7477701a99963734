package com.evtarix.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新控件基类：两端各有一个提示区（默认藏在控件外），在内容到顶（或到底）时继续拖动把提示区拉出，
 * 拉过提示区高度后松手即进入刷新状态并回调OnRefreshListener2，onRefreshComplete后收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 拖动距离与内容移动距离之比
     */
    static final float FRICTION = 2.0f;

    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T refreshableView;

    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int loadingLayoutSize;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode;
    private State state = State.RESET;
    private OnRefreshListener2<T> onRefreshListener2;

    private final int touchSlop;
    private boolean isBeingDragged = false;
    private float lastMotionX, lastMotionY;
    private float initialMotionX, initialMotionY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        loadingLayoutSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            addView(headerLayout, new LayoutParams(loadingLayoutSize, LayoutParams.MATCH_PARENT));
            addView(refreshableViewWrapper, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            addView(footerLayout, new LayoutParams(loadingLayoutSize, LayoutParams.MATCH_PARENT));
            // 两端提示区藏在控件之外
            setPadding(-loadingLayoutSize, 0, -loadingLayoutSize, 0);
        } else {
            addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingLayoutSize));
            addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingLayoutSize));
            setPadding(0, -loadingLayoutSize, 0, -loadingLayoutSize);
        }
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * 返回的对象把文字同时设置到所选的一端或两端
     */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.setLastUpdatedLabel(label);
                if (includeEnd) footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) headerLayout.setPullLabel(label);
                if (includeEnd) footerLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) headerLayout.setRefreshingLabel(label);
                if (includeEnd) footerLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) headerLayout.setReleaseLabel(label);
                if (includeEnd) footerLayout.setReleaseLabel(label);
            }
        };
    }

    /**
     * 刷新结束：收回提示区
     */
    public final void onRefreshComplete() {
        if (state == State.REFRESHING) {
            setState(State.RESET);
        }
    }

    boolean isRefreshingState() {
        return state == State.REFRESHING;
    }

    boolean isOverScrolling() {
        return state == State.OVERSCROLLING;
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (state == State.REFRESHING) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff, oppositeDiff;
                    if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                        diff = x - lastMotionX;
                        oppositeDiff = y - lastMotionY;
                    } else {
                        diff = y - lastMotionY;
                        oppositeDiff = x - lastMotionX;
                    }
                    final float absDiff = Math.abs(diff);
                    if (absDiff > touchSlop && absDiff > Math.abs(oppositeDiff)) {
                        if (mode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            currentMode = Mode.PULL_FROM_START;
                        } else if (mode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (state == State.REFRESHING) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener2 != null) {
                        setState(State.REFRESHING);
                        return true;
                    }
                    setState(State.RESET);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * 拖动时按距离移动内容，超过提示区高度时提示“松开刷新”
     */
    private void pullEvent() {
        final float initialMotionValue, lastMotionValue;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        } else {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        }
        final int newScrollValue;
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
        }
        setHeaderScroll(newScrollValue);
        if (newScrollValue != 0) {
            if (state != State.PULL_TO_REFRESH && loadingLayoutSize >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && loadingLayoutSize < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private LoadingLayout currentLoadingLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    void setState(State newState) {
        state = newState;
        switch (state) {
            case RESET:
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                currentLoadingLayout().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLoadingLayout().releaseToRefresh();
                break;
            case REFRESHING:
                currentLoadingLayout().refreshing();
                smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingLayoutSize : -loadingLayoutSize);
                if (currentMode == Mode.PULL_FROM_END) {
                    onRefreshListener2.onPullUpToRefresh(this);
                } else {
                    onRefreshListener2.onPullDownToRefresh(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 移动内容，负值露出起始端提示区，正值露出末端提示区
     */
    void setHeaderScroll(int value) {
        final int maximumPullScroll = Math.round(Math.max(getWidth(), getHeight()) / FRICTION);
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    void smoothScrollTo(int target) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        final int current = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
        if (current == target) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(current, target);
        scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * 一端的提示区：显示下拉、松开、刷新中的文字和最后更新时间
     */
    private static class LoadingLayout extends FrameLayout implements ILoadingLayout {

        private final TextView labelView;
        private CharSequence pullLabel = "";
        private CharSequence refreshingLabel = "";
        private CharSequence releaseLabel = "";
        private CharSequence lastUpdatedLabel;
        private CharSequence shownLabel = "";

        LoadingLayout(Context context) {
            super(context);
            labelView = new TextView(context);
            labelView.setGravity(Gravity.CENTER);
            addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        private void show(CharSequence label) {
            shownLabel = label;
            labelView.setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
        }

        void reset() {
            show(pullLabel);
        }

        void pullToRefresh() {
            show(pullLabel);
        }

        void releaseToRefresh() {
            show(releaseLabel);
        }

        void refreshing() {
            show(refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            show(shownLabel);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            show(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
        }
    }
}

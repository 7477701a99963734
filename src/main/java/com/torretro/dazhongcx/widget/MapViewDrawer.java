/*
 * Hosts an inflated panel that holds a map and a toggle button, and slides that panel vertically
 * by scrolling its own content. The closed rest position is a scroll of minus viewHeight, and the
 * open rest position is a scroll of zero. viewHeight is measured once, after the first layout in
 * which both the content and the button have a nonzero height. Drags move the panel, a short tap
 * toggles it, and on release the panel snaps to one rest position through a Scroller that
 * computeScroll advances frame by frame. slideTo also swaps the button's arrow and label to match
 * the opened flag, and a registered listener receives the state after each finger lift.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.amap.api.maps.MapView;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.yuez.R;

public class MapViewDrawer extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private String tag = this.getClass().getSimpleName();
    private MapView mapView;
    private Button openCloseBtn; // 查看订单按钮
    private View contentView; // 主界面View
    private int screenWidth = 0; // 屏幕宽度
    private int screenHeight = 0; // 屏幕高度
    /**
     * Raw screen Y of the finger at ACTION_DOWN; raw coordinates are screen-relative, so this
     * view's own scrolling does not shift them.
     */
    private int downY = 0;
    private int currentY = 0;
    private int deltaY = 0;
    private int upY = 0;
    private Boolean scrolling = false; // 滚动标识

    private Scroller scroller; // Scroller对象
    /**
     * Distance the panel travels between open (scrollY 0) and closed (scrollY -viewHeight); it
     * stays zero until the first usable layout.
     */
    private int viewHeight = 0; // 动画View的高度
    /**
     * Set once the initial closed position has been applied, so later layout passes do not reset
     * the scroll.
     */
    private boolean laidOut = false;
    /**
     * Holds the target state and is flipped or set before each animation starts, so slideTo
     * updates the button for where the panel is heading.
     */
    private boolean opened = false;

    private boolean slidingEnabled = true; // 控制可否滑动打开或隐藏
    private boolean outsideTouchable = true; // 控制点击外部可否关闭
    /**
     * Scroller durations are in milliseconds.
     */
    private int scrollDuration = 800; // 动画时间
    /**
     * Scroll position captured at ACTION_DOWN, used as the base for upward drags.
     */
    private int startScrollY = 0;

    public MapViewDrawer(Context context) {
        super(context);
        initView(context);
    }

    public MapViewDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapViewDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 打开或隐藏的开关
     */
    private void toggleDrawer() {

        // The flag flips first so that slideTo picks the icon and label of the new state.
        opened = !opened;
        int startY;
        int h;
        // Example with viewHeight 1000: from closed at -1000, opened becomes true, h is -1000 and
        // slideTo scrolls by +1000 to 0; from open at 0, h is 1000 and it scrolls by -1000 back to
        // -1000.
        if (!opened) {
            startY = getScrollY();
            h = viewHeight + getScrollY();
        } else {
            startY = getScrollY();
            h = getScrollY();
        }

        slideTo(startY, -h, scrollDuration);
    }

    /**
     * Scroller滚动
     *
     * @param startY 开始的Y坐标
     * @param h      滚动位移
     */
    private void slideTo(int startY, int h, int duration) {
        scrolling = true;
        // Scroller only interpolates numbers; the actual scrollTo happens in computeScroll, which
        // the invalidate below triggers.
        scroller.startScroll(0, startY, 0, h, duration);
        if (opened) {
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getApplicationContext(), R.drawable.arrow_top);
            // Bounds are set by hand because setCompoundDrawables uses the drawable's existing
            // bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            openCloseBtn.setCompoundDrawables(null, drawable, null, null);
            openCloseBtn.setText(getResources().getString(R.string.click_view_order));

        } else {
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getApplicationContext(), R.drawable.arrow_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            openCloseBtn.setCompoundDrawables(null, drawable, null, null);
            openCloseBtn.setText(getResources().getString(R.string.click_view_map));
        }
        invalidate();
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        scroller = new Scroller(context);
        screenWidth = ClickUtils.getScreenWidth(context);
        screenHeight = ClickUtils.getScreenHeight(context);
        // Inflated without a parent, then added with explicit params: full width, and a height
        // taken from the content.
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_mapview_drawer, null);
        RelativeLayout.LayoutParams rl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 添加主界面view
        addView(contentView, rl);
        openCloseBtn = (Button) contentView.findViewById(R.id.btn_close);
        // Looked up after addView, so the search covers the inflated content.
        mapView = (MapView) this.findViewById(R.id.mv);
        // Fully transparent background; touch handling swaps in transparent_30 only while a finger
        // is down.
        setBackgroundColor(Color.argb(0, 0, 0, 0));

        // The listener stays registered for every layout; the laidOut flag in onGlobalLayout makes
        // it act only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    public interface OnStatusListener {
        void onOpened();

        void onClosed();
    }

    public OnStatusListener statusListener;

    /**
     * Reports the current opened flag, not whether it changed, so a release that leaves the state
     * as it was still fires a callback.
     */
    private void notifyStatusListener() {
        if (statusListener != null)
            if (opened)
                statusListener.onOpened();
            else
                statusListener.onClosed();
    }

    public void setOnStatusListener(OnStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs; each frame applies the
        // position and posts another redraw so that drawing calls computeScroll again, and the
        // loop ends when it returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            scrolling = true;
        } else {
            scrolling = false;
        }
        super.computeScroll();
    }

    @Override
    public void onGlobalLayout() {
        // Posted so heights are read after the current layout pass; while either height is zero,
        // or once laidOut is set, the runnable does nothing.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MapViewDrawer.class) {
                    if (!(contentView.getHeight() == 0 || openCloseBtn.getHeight() == 0 || laidOut)) {
                        // Example: content 1200 px high with a 120 px button gives viewHeight
                        // 1080, and scrolling to -1080 puts the panel in its closed position.
                        viewHeight = contentView.getHeight() - openCloseBtn.getHeight();

                        Log.d(tag, "view.getHeight() = " + contentView.getHeight());
                        Log.d(tag, "openCloseBtn.getHeight() = " + openCloseBtn.getHeight());
                        Log.d(tag, "viewHeight = " + viewHeight);
                        scrollTo(0, -viewHeight);
                        laidOut = true;
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off, children keep every event and this view never takes over the gesture.
        if (!slidingEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(tag, "l = " + l);
        Log.d(tag, "t = " + t);
        Log.d(tag, "r = " + r);
        Log.d(tag, "b = " + b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With sliding off the drawer neither slides nor toggles.
        if (!slidingEnabled)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                startScrollY = getScrollY();
                // Dims the background for the gesture; both UP branches and CANCEL reset it to
                // transparent.
                setBackgroundResource(R.color.transparent_30);
                Log.d(tag, "downY = " + downY);
                Log.d(tag, "this.getTop() = " + this.getTop());
                Log.d(tag, "this.getBottom() = " + this.getBottom());
                Log.d(tag, "mv.getTop() = " + mapView.getTop());
                Log.d(tag, "mv.getBottom() = " + mapView.getBottom());
                Log.d(tag, "this.getScrollY() = " + this.getScrollY());
                Log.d(tag, "offViewY = " + startScrollY);
                // Returning true from DOWN is what makes this view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) event.getRawY();
                // Positive deltaY means the finger moved down from where it started.
                deltaY = currentY - downY;
                Log.d(tag, "scrollY = " + deltaY);
                if (deltaY > 0) {
                    // 手指从上往下滑动
                    if (opened && deltaY <= viewHeight) {
                        // Assumes the open panel rests at scrollY 0, so the scroll equals minus
                        // the drag distance; drags longer than viewHeight stop moving it. Example:
                        // a 300 px downward drag scrolls to -300.
                        scrollTo(0, -deltaY);
                    }
                } else {
                    // 手指从下往上滑动
                    if (!opened && this.getScrollY() < 0) {
                        // Moves up from the position at DOWN; example: closed at -1080 and dragged
                        // up 400 px gives -680. The check on the current scroll stops further
                        // steps once it reaches zero.
                        scrollTo(0, startScrollY + Math.abs(deltaY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                upY = (int) event.getRawY();
                Log.d(tag, "upY = " + upY);

                // 如果手指没有移动 认为其是单击事件
                if (Math.abs(upY - downY) < 10) {
                    // Less than 10 px of travel counts as a tap. Like a drag, it notifies the
                    // status listener.
                    toggleDrawer();
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                    notifyStatusListener();
                } else {
                    // A drag in a direction that cannot change the state (down while closed, up
                    // while open) starts no animation.
                    if (upY > downY) {//手指从高处往低处移动
                        if (opened) {
                            // The threshold is half of viewHeight: with viewHeight 1000, releasing
                            // at -600 is past -500, so the panel closes by sliding -400 to -1000;
                            // releasing at -300 slides +300 back to 0.
                            if (this.getScrollY() <= -(viewHeight / 2)) {
                                opened = false;
                                slideTo(this.getScrollY(), -(viewHeight + this.getScrollY()), scrollDuration);
                                Log.d("isShow", "false");
                            } else {
                                opened = true;
                                slideTo(this.getScrollY(), -this.getScrollY(), scrollDuration);
                                Log.d("isShow", "true");

                            }
                        }
                    } else { //手指从低处往高处移动
                        if (!opened) {
                            Log.d(tag, "this.getScrollY() = " + this.getScrollY());

                            // An upward release that is still below the halfway mark stays closed,
                            // otherwise the panel opens; example with viewHeight 1000: releasing
                            // at -300 opens with a +300 slide.
                            if (this.getScrollY() < -(viewHeight / 2)) {
                                opened = false;
                                slideTo(this.getScrollY(), -(viewHeight + this.getScrollY()), scrollDuration);
                                Log.d("isShow", "false");
                            } else {
                                opened = true;
                                slideTo(this.getScrollY(), -this.getScrollY(), scrollDuration);
                                Log.d("isShow", "true");
                            }
                        }
                    }

                    Log.d(tag, "this.getScrollY() = " + this.getScrollY());
                    setBackgroundColor(Color.argb(0, 0, 0, 0));

                    // 发出状态切换的通知
                    notifyStatusListener();

                }
                break;
            case MotionEvent.ACTION_CANCEL: // 触摸事件取消
                setBackgroundColor(Color.argb(0, 0, 0, 0));
                // Cancel snaps back to the rest position of the current state without notifying
                // the listener.
                if (opened) {
                    slideTo(this.getScrollY(), -this.getScrollY(), scrollDuration);
                } else {
                    slideTo(this.getScrollY(), -(viewHeight + this.getScrollY()), scrollDuration);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置打开关闭按钮的颜色
     *
     * @param color 传入的颜色
     */
    public void setButtonColor(int color) {
        // The argument goes to setBackgroundResource, so it must be a resource id rather than an
        // ARGB value.
        openCloseBtn.setBackgroundResource(color);
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        // Read by both touch methods; when false, the drawer stops intercepting and its own
        // touches go straight to RelativeLayout.
        this.slidingEnabled = slidingEnabled;
    }
}

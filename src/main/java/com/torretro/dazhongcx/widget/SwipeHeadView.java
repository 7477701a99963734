/*
 * Collapses a header by changing its height as the user drags, and maps the collapsed fraction to
 * the title's scale and position, the back area's alpha and the divider. measureLayout reads the
 * sizes once, after the first layout; until then maxScroll and expandedHeight are zero.
 * onInterceptTouchEvent takes vertical moves from child views such as the web view while the
 * header can still move. onTouchEvent feeds those moves to applyDrag, which changes the height,
 * clamps it and redraws the title. On release, a velocity rule or a halfway rule picks expanded or
 * collapsed and calls settleTo.
 */
package com.torretro.dazhongcx.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.driver.util.DensityUtils;
import com.torretro.dazhongcx.utils.DisplayUtils;
import com.torretro.dazhongcx.yuez.R;

public class SwipeHeadView extends RelativeLayout {
    public static int STATE_COLLAPSED = 0; //收缩状态
    public static int STATE_EXPANDED = 1; //展开状态
    private RelativeLayout header;
    private RelativeLayout actionLeft;
    private TextView headName;
    private View dividerLine;
    /**
     * Equals expandedHeight minus minHeight; after clamping, scrollOffset stays between 0 and this
     * value.
     */
    private int maxScroll; //最大可滑动偏移
    private int scrollOffset = 0; //已经滑动的偏移
    private int expandedHeight; //head展开后的高度
    private int minHeight; //head距离最上方空隙高度，这里固定写30dp
    private int titleHeight; //标题栏高度
    private int titleWidth; //标题栏宽度
    private int titleLeftMargin; //标题栏初始距离左边的距离
    private int titleTopMargin; //标题栏初始距离上边的距离
    private int titleOffsetX; //标题栏滑动到最终距离左边的距离
    private int titleOffsetY; //标题栏滑动到最终距离上边的距离
    /**
     * Changed only when clampHeight hits an end, so it keeps its last value while the header is
     * part-way.
     */
    public int state = STATE_EXPANDED; //head初始状态为展开
    private LinearLayout webViewParent;
    private WebView webView;

    public SwipeHeadView(Context context) {
        super(context);
        initView();
    }

    public SwipeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwipeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        View root = inflate(getContext(), R.layout.layout_swipe_head, this);
        header = (RelativeLayout) root.findViewById(R.id.rl_header);
        headName = (TextView) root.findViewById(R.id.head_name);
        dividerLine = root.findViewById(R.id.view_line);
        actionLeft = (RelativeLayout) root.findViewById(R.id.action_left);
        webViewParent = (LinearLayout) root.findViewById(R.id.webView_parent);
        webView = (WebView) findViewById(R.id.wv_notes);
        // Removing the listener inside its first callback makes the measurement run once;
        // removeOnGlobalLayoutListener exists from API 16.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                measureLayout();
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setHeadName(String headName) {
        this.headName.setText(headName);
    }

    public void setBackClickListener(OnClickListener clickListener) {
        actionLeft.setOnClickListener(clickListener);
    }

    private int touchStartY; //事件首次被捕获时的Y坐标
    private int lastTouchY; //事件最后被捕获时的Y坐标
    private float progress; //折叠滑动进度
    private VelocityTracker velocityTracker;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                touchStartY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Positive when the finger moves up. lastTouchY is not updated here, so the delta
                // is measured from the DOWN point.
                int deltaY = lastTouchY - y;
                // When the header is fully collapsed and the finger moves up or stays still,
                // children keep the gesture so content can scroll.
                if (scrollOffset >= maxScroll && deltaY >= 0) {
                    return false;
                }
                // Otherwise the gesture is intercepted when the header is part-way collapsed or
                // the finger moves up; example: scrollOffset 0 and deltaY -10 returns false,
                // leaving the gesture with the child.
                return scrollOffset > 0 || deltaY > 0;
            case MotionEvent.ACTION_UP:
                return false;

        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily and recycled on UP or CANCEL, so each gesture gets a fresh
        // one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                int startY = touchStartY;
                int currentY = (int) event.getY();
                int deltaY = lastTouchY - currentY;
                // Refuses moves past either end: further up when collapsed, further down when
                // expanded.
                if ((scrollOffset >= maxScroll && deltaY > 0)) {
                    return false;
                } else if (scrollOffset <= 0 && deltaY < 0) {
                    return false;
                }
                applyDrag(deltaY);
                // Updating lastTouchY makes each delta incremental, from one event to the next.
                lastTouchY = currentY;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    // A unit of 1000 gives pixels per second; a positive velocity means the finger
                    // moves down.
                    velocityTracker.computeCurrentVelocity(1000);
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    int scrollY = 0;
                    // A fling faster than 400 px/s decides the state regardless of position: down
                    // expands, up collapses.
                    if (yVelocity > 400) {
                        settleTo(0, expandedHeight);//展开
                    } else if (yVelocity < -400) {
                        settleTo(1, minHeight);//收缩
                    } else {
                        scrollY = 0;
                        touchStartY = scrollY;
                        int offsetY = scrollOffset;
                        // A slow release picks the nearer end. Example: with maxScroll 400, a
                        // scrollOffset of 150 is at most 200 so it expands, while 250 collapses.
                        if (offsetY <= (maxScroll / 2)) {
                            int target = expandedHeight;
                            settleTo(0, target);
                        } else {
                            int target = minHeight;
                            settleTo(1, target);
                        }
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Only an accepted move returns true; other events, including DOWN, return false.
        return false;
    }

    //拖动，上拉下拉改变高度
    private void applyDrag(int dy) {
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        // Example: height 600 and dy 20 (finger up 20 px) gives 580; with expandedHeight 600 and
        // maxScroll 420, scrollOffset is 20 and progress about 0.048.
        headerParams.height -= dy;
        header.setLayoutParams(headerParams);

        scrollOffset = expandedHeight - header.getLayoutParams().height;

        progress = (float) (scrollOffset * 1.0 / maxScroll);

        // Runs after progress is computed and overrides it with exactly 0 or 1 at the ends;
        // applyProgress reads the field after that.
        clampHeight();
        header.requestLayout();
        applyProgress(progress);
    }


    //松手后停靠到目标状态，当前为空实现
    private void settleTo(final int s, final int target) {
    }

    //进度改变
    private void applyProgress(float progress) {
        // The divider shows only at exactly 1.0, which clampHeight sets when the header reaches
        // minHeight.
        dividerLine.setVisibility(progress==1.0F?VISIBLE:GONE);
        actionLeft.setAlpha((1 - progress));
        // Scale falls from 1.0 to 0.57 as progress goes from 0 to 1; at 0.5 it is 0.785.
        headName.setScaleX(1.0F - 0.43F * progress);
        headName.setScaleY(1.0F - 0.43F * progress);
        RelativeLayout.LayoutParams headerParams = (LayoutParams) headName.getLayoutParams();
        headerParams.leftMargin = (int) (titleLeftMargin + (progress * titleOffsetX));
        // The top margin shrinks by 1.1 times the offset; example: titleTopMargin 100 and
        // titleOffsetY 85 give 100 - 93.5, cast to 6, at progress 1.
        headerParams.topMargin = (int) (titleTopMargin - (progress * titleOffsetY)*1.1);
        headName.setLayoutParams(headerParams);
    }


    //测量布局
    private void measureLayout() {
        // Uses layout params, not the measured height, so the header needs a fixed pixel height;
        // MATCH_PARENT and WRAP_CONTENT are stored as negative constants.
        expandedHeight = header.getLayoutParams().height;
        minHeight = DensityUtils.dp2px(getContext(), 30.0F);
        maxScroll = expandedHeight - minHeight;
        RelativeLayout.LayoutParams headerParams = (LayoutParams) headName.getLayoutParams();
        titleHeight = headerParams.height;
        titleWidth = headerParams.width;
        titleLeftMargin = headerParams.leftMargin;
        titleTopMargin = headerParams.topMargin;
        // Horizontal shift that moves the title's center to the screen's center, which also needs
        // a fixed pixel width.
        titleOffsetX = DisplayUtils.getScreenWidth(getContext()) / 2 - titleLeftMargin - titleWidth / 2;
        // Vertical target: moving up by this amount would leave the title 5 dp from the top,
        // before the 1.1 factor in applyProgress.
        titleOffsetY = titleTopMargin - DensityUtils.dp2px(getContext(), 5.0F);
    }

    //限制高度
    private void clampHeight() {
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        // Each bound sets the height and the derived fields together, so progress, scrollOffset
        // and state agree with the end that was reached.
        if (headerParams.height < minHeight) {
            headerParams.height = minHeight;
            header.setLayoutParams(headerParams);
            progress = 1.0f;
            scrollOffset = maxScroll;
            state = STATE_COLLAPSED;
        }
        if (headerParams.height > expandedHeight) {
            headerParams.height = expandedHeight;
            header.setLayoutParams(headerParams);
            progress = 0.0f;
            scrollOffset = 0;
            state = STATE_EXPANDED;
        }
    }
}

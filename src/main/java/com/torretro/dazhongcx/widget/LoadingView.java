/*
 * Draws three dots side by side that shift through three colors as a loading animation. Each dot
 * has its own state cycling 0, 1, 2, and every onDraw paints each dot in its state's color and
 * then advances it. startAnimation begins a self-reposting task that invalidates the view every
 * intervalMillis while running is true. stopAnimation only clears the flag, so the chain ends at
 * its next run.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtarix.driver.util.DensityUtils;
import com.torretro.dazhongcx.yuez.R;

/**
 * 3个点的加载动画控件
 */
public class LoadingView extends View {

    /**
     * The starting states 0, 2, 1 are all different, and since all three advance by the same step
     * on each draw, the dots never share a color in one frame.
     */
    private int firstDotState = 0;
    private int secondDotState = 2;
    private int thirdDotState = 1;

    /**
     * Field initializers run after the superclass constructor returns, so getContext() already
     * returns the constructor's context here.
     */
    private int dotRadius = DensityUtils.dpToPx(getContext(), 3.0F);

    private int dotSpacing = DensityUtils.dpToPx(getContext(), 12.0F);

    private long intervalMillis = 250;

    private Paint paint;

    private boolean running;


    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The state advances inside the draw, so any redraw steps the colors, including redraws caused
     * by layout, not only timer ticks.
     */
    private void drawCenterDot(Canvas canvas) {
        setDotColor(secondDotState);
        secondDotState = nextState(secondDotState);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dotRadius, paint);
    }

    /**
     * EXACTLY keeps the given size. AT_MOST caps the default height at the limit. UNSPECIFIED uses
     * the default of two radii, which is 6dp with the 3dp radius.
     */
    private int measureHeight(int heightMeasureSpec) {
        int specSize;
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
          //固定写死的
        } else {
            if (specMode == View.MeasureSpec.AT_MOST) {
                specSize = Math.min(getDefaultHeight(), specSize);
            } else {
                specSize = getDefaultHeight();
            }
        }
        return specSize;
    }

    /**
     * Follows the same rule as the height, using the default width of three diameters plus two
     * spacings: 18dp + 24dp = 42dp. Under AT_MOST with a 30dp limit, the result is 30dp.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specSize;
        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
        specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
          //固定写死的
        } else {
            if (specMode == View.MeasureSpec.AT_MOST) {
                specSize = Math.min(getDefaultWidth(), specSize);
            } else {
                specSize = getDefaultWidth();
            }
        }
        return specSize;


    }

    //左边的圆点
    private void drawLeftDot(Canvas canvas) {
        setDotColor(firstDotState);
        firstDotState = nextState(firstDotState);
        canvas.drawCircle(getWidth() / 2 - dotSpacing, getHeight() / 2, dotRadius, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.loading_one));
    }

    /**
     * State 1 maps to loading_three and state 2 to loading_two, so each dot runs through the
     * colors one, three, two. Any other state keeps the paint's previous color.
     */
    private void setDotColor(int state) {
        if (state == 0) {
            paint.setColor(getResources().getColor(R.color.loading_one));
        } else if (state == 1) {
            paint.setColor(getResources().getColor(R.color.loading_three));
        } else if (state == 2) {
            paint.setColor(getResources().getColor(R.color.loading_two));
        }
    }


    //右边的点
    private void drawRightDot(Canvas canvas) {
        setDotColor(thirdDotState);
        thirdDotState = nextState(thirdDotState);
        canvas.drawCircle(getWidth() / 2 + dotSpacing, getHeight() / 2, dotRadius, paint);
    }


    private int nextState(int state) {
        int newState;
        if (state == 0) {
            newState = 1;
        } else if (state == 1) {
            newState = 2;
        } else {
            newState = 0;
        }
        return newState;

    }

    private int getDefaultHeight() {
        return dotRadius * 2;
    }

    private int getDefaultWidth() {
        return dotRadius * 2 * 3 + dotSpacing * 2;
    }

    /**
     * 开始动画
     */

    public void startAnimation() {
        // The flag stops repeated start calls from queuing extra copies of the task.
        if (!running) {
            running = true;
            refreshTask.run();
        }
    }

    /**
     * 结束动画
     */

    public void stopAnimation() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLeftDot(canvas);
        drawCenterDot(canvas);
        drawRightDot(canvas);
    }

    /**
     * Posts itself on this view. A run that happens after stopAnimation neither invalidates nor
     * reposts, which ends the loop.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                invalidate();
                postDelayed(refreshTask, intervalMillis);

            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }
}

package com.torretro.dazhongcx.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对勾动画：点击或 play() 时先画圆再画勾，结束时回调监听；finishAnimation() 停在画完的状态。
 */
public class OkTrueAnimation extends View implements View.OnClickListener {

    public interface OkAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static final long DURATION = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path drawPath = new Path();
    private float progress = 1f;
    private ValueAnimator animator;
    private OkAnimationListener okAnimationListener;

    public OkTrueAnimation(Context context) {
        this(context, null);
    }

    public OkTrueAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OkTrueAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        setOnClickListener(this);
    }

    public void setOkAnimationListener(OkAnimationListener listener) {
        this.okAnimationListener = listener;
    }

    @Override
    public void onClick(View v) {
        play();
    }

    public void play() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (okAnimationListener != null) {
                    okAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (okAnimationListener != null) {
                    okAnimationListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void finishAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        progress = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        paint.setStrokeWidth(size / 15f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - paint.getStrokeWidth();
        // 前一半画圆，后一半画勾
        float circle = Math.min(progress * 2f, 1f);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * circle, false, paint);
        if (progress > 0.5f) {
            Path tick = new Path();
            tick.moveTo(cx - r * 0.5f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.4f);
            tick.lineTo(cx + r * 0.5f, cy - r * 0.35f);
            PathMeasure measure = new PathMeasure(tick, false);
            drawPath.reset();
            measure.getSegment(0, measure.getLength() * (progress - 0.5f) * 2f, drawPath, true);
            canvas.drawPath(drawPath, paint);
        }
    }
}

/*
 * Image view that darkens the unfinished share of a progress value with a mask over the top of the
 * image, clipped to rounded corners and outlined with a thin border. progressTop is the mask's
 * bottom edge in pixels. applyProgress recomputes it from the height, while setProgress moves it
 * up step by step and redraws only the band it uncovers.
 */
package com.evtarix.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtarix.basebusiness.BaseBusinessResources;

@SuppressLint("AppCompatCustomView")
public class ProgressImageView extends ImageView{
    private int progress = -1;
    private float progressTop  = -1;
    private Path clipPath;
    private RectF clipRect;
    private Paint maskPaint;
    private Rect destRect = new Rect();
    private Bitmap progressBitmap;
    private PorterDuffXfermode xfermode;
    private float radii[] = {20.0f,20.0f,20.0f,20.0f,20.0f,20.0f,20.0f,20.0f};
    private Paint borderPaint;

    public ProgressImageView(Context context) {
        this(context,null);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_05));
        borderPaint.setColor(getContext().getResources().getColor(BaseBusinessResources.ColorRes.new_default_line));

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int radius = getContext().getResources().getDimensionPixelOffset(BaseBusinessResources.DimenRes.dp_4);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        maskPaint.setColor(Color.parseColor("#99000000"));
    }
    @Override
    public void onDraw(Canvas canvas) {
        drawProgress(canvas);
    }

    /**
     * 先使用圆角的path，裁剪掉四个角
     * 绘制前景部分
     * @param canvas 画布
     */
    @SuppressLint("WrongCall")
    private void drawProgress(Canvas canvas) {
        if (progressBitmap != null && !progressBitmap.isRecycled()) {
            progressBitmap.recycle();
            progressBitmap = null;
        }
        if (progressTop  == -1) {
            progressTop = getHeight();
        }
        // The clip path and border rectangle are built once from the size at the first draw and
        // are not rebuilt afterwards.
        if (clipPath == null) {
            clipPath = new Path();
            clipRect = new RectF(0,0,getWidth(),getHeight());
            clipPath.addRoundRect(clipRect,radii, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        // The image is drawn inside the rounded clip, which is why super.onDraw is called from
        // here.
        super.onDraw(canvas);
        int destTop = (int) progressTop;
        // Progress 100 gives a top of 0 and no mask. Values outside 0 to 100, including the
        // initial -1, also skip the mask.
        if (destTop > 0 && progress >= 0 && progress <= 100) {
            // A new bitmap for rows 0 to progressTop is made on every draw, and the next draw
            // recycles it.
            progressBitmap = Bitmap.createBitmap(getWidth(), destTop, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(progressBitmap);
            tempCanvas.drawRect(0, 0, getWidth(), (int)progressTop, maskPaint);
            destRect.set(0, 0, getWidth(), (int)progressTop);
            // SRC_ATOP puts the mask only where the canvas already has content. The mode is
            // cleared afterwards because the same paint must do a plain fill of the bitmap on the
            // next draw.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(progressBitmap, null, destRect, maskPaint);
            maskPaint.setXfermode(null);
        }
        //绘制边框
        canvas.drawRoundRect(clipRect,radii[0],radii[0],borderPaint);
    }

    /**
     * 修改进度，进度增大时只刷新变化的区域
     * @param progress 进度，[0,100]
     */
    public void setProgress(int progress) {
        // Example: height 200, going from 30 to 50. delta = 20 / 100 × 200 = 40, so progressTop
        // moves from 140 to 100 and only rows 100 to 140 are invalidated. A decrease or the first
        // call goes through applyProgress, and an equal value does nothing.
        if (this.progress != -1 && progress > this.progress) {
            float total = getHeight();
            float delta = (progress - this.progress) * 1.0f / 100 * total;
            int beforeProgressTop = (int) progressTop;
            progressTop -= delta;
            this.progress = progress;
            invalidate(0, (int) progressTop, getWidth(), beforeProgressTop);
        } else if (progress != this.progress){
            applyProgress(progress);
        }
    }
    /**
     * 直接修改进度并整体重绘
     * @param progress 进度，[0,100]
     */
    public void applyProgress(int progress) {
        this.progress = progress;
        float total = getHeight();
        // Progress 30 on a 200 px view gives (100 − 30) / 100 × 200 = 140, so the mask covers the
        // top 140 px.
        progressTop  = (100 - this.progress) / 100f * total;
        invalidate();
    }

}

/*
 * Bitmap-drawn on/off toggle that flips on a tap, or on a horizontal drag past half its travel.
 * The state lives in checked and a transient drag distance lives in dragOffset. onClick and
 * onTouchEvent update both and call invalidate. onDraw turns them into a sliding window over the
 * bottom and pressed bitmaps, drawn inside the frame and clipped by the mask in an offscreen
 * layer. Each flip is reported through OnChangeListener after checked has changed.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

public class SwitchButton extends View implements View.OnClickListener {
    //-----------------------------------------资源------------------------------------------------
    private final String className = getClass().getSimpleName();
    //底图
    private Bitmap bottomBitmap;
    //上图
    private Bitmap pressedBitmap;
    //边框
    private Bitmap frameBitmap;
    //遮罩层
    private Bitmap maskBitmap;

    //-----------------------------------------变量------------------------------------------------
    //当前的x坐标
    private float currentX = 0;
    //是否打开
    private boolean checked = true;
    //手指按下时的x坐标
    private float downX = 0;
    //滑块移动的最大值
    private int maxOffset;
    /**
     * Destination rectangle, the frame bitmap's size at the origin. It is also the bounds of the
     * offscreen layer, which keeps the DST_IN mask from touching anything drawn beneath the view.
     */
    private Rect frameRect = null;
    /**
     * Source window into the bottom and pressed bitmaps, recomputed from dragOffset and checked on
     * every onDraw.
     */
    private Rect srcRect = null;
    //当前偏移量
    private int dragOffset = 0;
    private Paint paint = null;


    //-----------------------------------------回调结构------------------------------------------------
    private SwitchButton.OnChangeListener changeListener = null;
    /**
     * Set when a move went the wrong way for the current state, so the following ACTION_UP is
     * swallowed instead of becoming a click.
     */
    private boolean dragged = false;


    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化各种资源
     */
    private void init() {
        // All four bitmaps must be decoded before maxOffset and frameRect below, which read their
        // widths and heights.
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bottom);
        pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_btn_pressed);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_frame);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_mask);
        setOnClickListener(this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every event to onTouchEvent.
                return false;
            }
        });

        //最大移动值是滑块和底图的宽度差
        this.maxOffset = this.bottomBitmap.getWidth() - this.frameBitmap.getWidth();
        //固定在带尺寸的矩形
        this.frameRect = new Rect(0, 0, this.frameBitmap.getWidth(), this.frameBitmap.getHeight());
        this.srcRect = new Rect();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setAlpha(255);
        //只保留与遮罩重叠部分的已绘制图像
        this.paint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    }

    @Override
    public void onClick(View v) {
        // Flips checked, notifies the listener with the new value and redraws. dragOffset is back
        // at 0 by the time the scheduled onDraw runs, so the picture follows checked alone.
        ClickLogger.logClick(v);
        dragOffset = checked ? maxOffset : -maxOffset;
        //状态取反
        checked = !checked;
        if (changeListener != null) {
            //运行外面的点击事件
            changeListener.onChanged(this, checked);
        }
        invalidate();
        dragOffset = 0;
    }


    /**
     * 绘制界面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A positive offset, or checked at rest, uses x from maxOffset-offset to
        // bottomWidth-offset. A negative offset, or unchecked at rest, uses -offset to
        // frameWidth-offset. Example with bottom 100 and frame 60 (maxOffset 40): checked at rest
        // shows 40..100, unchecked shows 0..60, and a 20 px drag toward the other state gives
        // 20..80 from either side.
        if (dragOffset > 0 || (dragOffset == 0 && checked)) {
            if (this.srcRect != null) {
                this.srcRect.set(this.maxOffset - this.dragOffset, 0, this.bottomBitmap.getWidth() - this.dragOffset, this.frameBitmap.getHeight());
            }
        } else if (dragOffset < 0 || (dragOffset == 0 && !checked)) {
            if (this.srcRect != null) {
                this.srcRect.set(0 - this.dragOffset, 0, this.frameBitmap.getWidth() - this.dragOffset, this.frameBitmap.getHeight());
            }
        }
        //保存临时图像,Canvas.ALL_SAVE_FLAG是一个恒定值 31
        int tempLocation = canvas.saveLayer(new RectF(frameRect), null, Canvas.ALL_SAVE_FLAG);
        //根据偏移量，绘制底图
        canvas.drawBitmap(this.bottomBitmap, this.srcRect, this.frameRect, null);
        //根据偏移量，绘制上图
        canvas.drawBitmap(this.pressedBitmap, this.srcRect, this.frameRect, null);
        //绘制框图
        canvas.drawBitmap(this.frameBitmap, 0, 0, null);
        //遮盖，仅仅在框图里面
        canvas.drawBitmap(this.maskBitmap, 0, 0, this.paint);
        //恢复临时图像
        canvas.restoreToCount(tempLocation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed to the frame bitmap whatever the parent offers, matching frameRect.
        setMeasuredDimension(this.frameBitmap.getWidth(), this.frameBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dragOffset is the signed distance from the ACTION_DOWN x, positive to the right. Only a
        // drag toward the other state is kept.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://压下
                this.downX = event.getX();
                this.dragged = false;
                break;
            case MotionEvent.ACTION_MOVE://移动
                //计算向左移动还是向右移动
                this.currentX = event.getX();
                this.dragOffset = (int) (this.currentX - this.downX);
                // A move shorter than the system touch slop counts as no drag, so a tap still
                // reaches the click path in super.onTouchEvent on ACTION_UP.
                if (Math.abs(dragOffset) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    this.dragOffset = 0;
                    invalidate();
                    return true;
                }
                //处理无效操作，向左移动并且已选中，或者向右移动且未选中
                if ((checked && dragOffset < 0) || (!checked && dragOffset > 0)) {
                    // This marks the wrong-way gesture even if the finger later returns, until the
                    // release clears it.
                    this.dragged = true;
                    //无效操作
                    this.dragOffset = 0;
                }
                //移动的极限
                if (Math.abs(dragOffset) > this.maxOffset) {
                    // Clamped to the full travel; for example, a 70 px drag with maxOffset 40
                    // becomes 40.
                    this.dragOffset = (dragOffset > 0 ? maxOffset : -maxOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP://抬起
                //回弹
                if (Math.abs(dragOffset) > 0 && Math.abs(dragOffset) < this.maxOffset / 2) {
                    this.dragOffset = 0;
                    //重绘界面
                    invalidate();
                    return true;
                }
                //手指滑动超过中线，向相反的方向合拢一格
                if (Math.abs(dragOffset) > this.maxOffset / 2 && Math.abs(dragOffset) <= this.maxOffset) {
                    this.dragOffset = (dragOffset > 0 ? maxOffset : -maxOffset);
                    checked = !checked;
                    if (changeListener != null) {
                        changeListener.onChanged(this, checked);
                    }
                    invalidate();
                    // Reset after invalidate so the scheduled redraw shows the new state at rest.
                    this.dragOffset = 0;
                    return true;
                }
                //无效拖动后松手，不进行任何操作
                if (dragOffset == 0 && this.dragged) {
                    // Consumes the release so super.onTouchEvent cannot turn it into a click, and
                    // clears the flag for the next gesture.
                    dragOffset = 0;
                    dragged = false;
                    return true;
                }
                // Reached for a plain tap with zero offset, where the framework's click handling
                // calls onClick.
                return super.onTouchEvent(event);
        }
        // Reached for ACTION_DOWN and for any unlisted action. Passing ACTION_DOWN to super lets
        // the framework track the press that a later tap completes.
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * 增加回调方法
     */
    public void setOnChangeListener(OnChangeListener listener) {
        // Holds at most one listener; a later call replaces it, and null stops notifications.
        changeListener = listener;
    }

    //-----------------------------------------定义接口------------------------------------------------
    public interface OnChangeListener {
        /**
         * Called with the new state, after checked has already been flipped, from both onClick and
         * a completed drag.
         */
        public void onChanged(SwitchButton sb, boolean checkState);
    }
}

// Stand-in for AigeStudio WheelPicker (com.aigestudio.wheelpicker.WheelPicker): not served.
// A wheel of text items drawn in code: the selected item in the middle, its neighbours above and below.
// A vertical drag moves the wheel by whole items; when it stops on a new item, OnItemSelectedListener is told.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List data = new ArrayList();
    private int selectedPosition;
    private OnItemSelectedListener listener;
    private float downY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private int itemHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    /** 新数据放不下原来的位置时选中最后一项 */
    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedPosition > this.data.size() - 1) {
            selectedPosition = Math.max(0, this.data.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** animated 为 false 时直接选中，不回调；为 true 时滚到该项，停下后回调 */
    public void setSelectedItemPosition(int position, boolean animated) {
        final int target = Math.max(0, Math.min(position, data.size() - 1));
        if (animated) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    select(target);
                }
            });
        } else {
            selectedPosition = target;
            invalidate();
        }
    }

    private void select(int position) {
        selectedPosition = position;
        invalidate();
        if (listener != null && position < data.size()) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(
                resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = selectedPosition + offset;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(index)), centerX, centerY + offset * itemHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // 手指上移，滚向后面的项
                int steps = Math.round((downY - event.getY()) / itemHeight());
                int target = Math.max(0, Math.min(selectedPosition + steps, data.size() - 1));
                if (target != selectedPosition) {
                    select(target);
                }
                return true;
            default:
                return true;
        }
    }
}

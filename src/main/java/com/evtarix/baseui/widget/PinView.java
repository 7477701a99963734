/*
 * Code-entry field that draws a fixed number of slots itself, each with an underline, one
 * character and a blinking cursor. The superclass's own drawing is skipped, and onDraw paints
 * lines, hint, text and cursor from the current text. Every draw reschedules a redraw half a
 * second later through the handler, which makes the cursor blink. Input is capped at the slot
 * count, and selection, long press and the text action menu are suppressed.
 */
package com.evtarix.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.evtarix.basebusiness.BaseBusinessResources;

@SuppressLint("AppCompatCustomView")
public class PinView extends EditText implements View.OnFocusChangeListener,
        View.OnClickListener, ActionMode.Callback, View.OnLongClickListener {

    //数字个数
    private int pinCount;
    private final int defaultPinCount = 4;

    //这边修改数字之间的间距
    private int lineSpace;
    /**
     * This fallback is raw pixels, not dp, because getDimensionPixelSize returns the default
     * unchanged.
     */
    private final int defaultLineSpace = 8;

    //用于绘制分割线和光标
    private Paint linePaint;
    private Paint cursorPaint;

    private int lineColor;
    private int activeLineColor;
    private int cursorColor;
    private int lineHeight;



    public PinView(Context context) {
        this(context, null);
    }


    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initPaints();
        //关闭原始光标，通过自己绘制实现
        setCursorVisible(false);
        setTextIsSelectable(false);
        setLongClickable(false);
        setCustomSelectionActionModeCallback(this);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private boolean cursorVisible = true;
    private Runnable cursorBlinker = new Runnable() {
        @Override
        public void run() {
            // Clearing first keeps at most one pending redraw, even though every onDraw posts this
            // runnable. The delayed message invalidates, which draws and posts again, so the
            // cursor changes every 500 ms. The loop runs whenever the view draws, with or without
            // focus.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 500);
        }
    };

    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
        }
    };

    /**
     * 解析自定义属性
     */

    private void readAttributes(AttributeSet attrs) {
        final int defaultLineColor = getContext().getResources().getColor(BaseBusinessResources.ColorRes.new_default_grey);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                BaseBusinessResources.Styleable.PinView);
        pinCount = typedArray.getInt(BaseBusinessResources.Styleable.PinView_pin_count, defaultPinCount);
        lineColor = typedArray.getColor(BaseBusinessResources.Styleable.PinView_line_color, defaultLineColor);
        activeLineColor = typedArray.getColor(BaseBusinessResources.Styleable.PinView_active_line_color, defaultLineColor);
        lineSpace = typedArray.getDimensionPixelSize(BaseBusinessResources.Styleable.PinView_line_space, defaultLineSpace);
        // The default 2 is also raw pixels, and it sets the stroke width of both the underlines
        // and the cursor.
        lineHeight = typedArray.getDimensionPixelSize(BaseBusinessResources.Styleable.PinView_line_height, 2);
        final int defaultCursorColor = getContext().getResources().getColor(BaseBusinessResources.ColorRes.color_primary_1);
        cursorColor = typedArray.getColor(BaseBusinessResources.Styleable.PinView_cursor_color, defaultCursorColor);

        // Replaces any filters from the layout, so the slot count is the only length limit;
        // isComplete relies on the text never exceeding it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinCount)});

        typedArray.recycle();
    }

    private void initPaints() {
        //分割线
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineHeight);

        //光标
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStrokeWidth(lineHeight);

        setFocusableInTouchMode(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so these four steps are the whole visible content. The
        // cursor is painted last, over the text.
        drawLines(canvas);
        drawHint(canvas);
        drawText(canvas);
        drawCursor(canvas);
        post(cursorBlinker);
    }


    /**
     * 把输入的文字绘制到canvas上
     */
    private void drawText(Canvas canvas) {
        Editable editable = getText();
        if (editable == null || editable.length() == 0) return;
        // Slot width is the content width minus the gaps, split evenly. A 400 px view with no
        // padding, lineSpace 8 and four slots gives (400 - 24) / 4 = 94, and slot i starts at i ×
        // 102.
        float itemWidth = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (pinCount - 1) * lineSpace) / (float) pinCount;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < editable.length(); i++) {
            float itemLeft = i * itemWidth + i * lineSpace;
            // Each character is centred in its slot, with the baseline placed so its descent ends
            // at the bottom padding.
            canvas.drawText(editable, i, i + 1, itemLeft + (itemWidth - textPaint.measureText(editable, i, i + 1)) / 2, getMeasuredHeight() - (textPaint.descent() - textPaint.baselineShift) - getPaddingBottom(), textPaint);
        }
    }

    /**
     * 绘制分隔下划线
     */
    private void drawLines(Canvas canvas) {
        float itemWidth = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (pinCount - 1) * lineSpace) / (float) pinCount;
        int length = getText().length();
        for (int i = 0; i < pinCount; i++) {
            float itemLeft = i * itemWidth + i * lineSpace;
            // The active color marks the next slot to fill, or the last slot once all are filled,
            // and only while focused. With two of four characters typed, slot 2 is highlighted.
            if ((length == i || (length == pinCount && i == pinCount - 1)) && isFocused())
                linePaint.setColor(activeLineColor);
            else
                linePaint.setColor(lineColor);

            // The line is centred half its width above the bottom so its stroke ends at the bottom
            // edge. Integer division drops a half pixel for odd widths.
            canvas.drawLine(itemLeft, getMeasuredHeight() - lineHeight / 2, itemLeft + itemWidth, getMeasuredHeight() - lineHeight / 2, linePaint);
        }
    }

    /**
     * 绘制光标
     */
    private void drawCursor(Canvas canvas) {
        // Returning here also skips the toggle, so the cursor resumes its current phase when focus
        // returns.
        if (!hasFocus()) return;
        if (cursorVisible) {
            float left;
            int index = getText().length();
            if (index == pinCount) index -= 1;
            float itemWidth = (float) (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (pinCount - 1) * lineSpace) / pinCount;
            // The cursor is centred in its slot. With the 94 px slots above, a 2 px stroke and two
            // characters typed, left = 2 × 102 + 47 − 1 = 250. When every slot is filled it stays
            // on the last slot and moves right by that character's width.
            left = index * (itemWidth + lineSpace) + itemWidth / 2 - cursorPaint.getStrokeWidth() / 2;
            if (getText().length() == pinCount)
                left += getPaint().measureText(getText().toString(), index, index + 1);
            cursorPaint.setColor(cursorColor);
            canvas.drawLine(left, getPaddingTop(), left, getMeasuredHeight() - getPaddingBottom(), cursorPaint);
        }
        cursorVisible = !cursorVisible;
    }

    /**
     * 绘制prompt文字
     */
    private void drawHint(Canvas canvas) {
        Editable editable = getText();
        if (editable != null && editable.length() > 0)
            return;
        CharSequence prompt = getHint();
        if (prompt == null || prompt.length() == 0)
            return;
        TextPaint textPaint = getPaint();
        textPaint.measureText(getHint().toString());
        textPaint.setColor(getCurrentHintTextColor());
        // The hint is drawn from x = 0, on the same baseline as the text, only while the text is
        // empty.
        canvas.drawText(getHint().toString(), 0, getMeasuredHeight() - (textPaint.descent() - textPaint.baselineShift) - getPaddingBottom(), textPaint);
    }


    @Override
    public void onClick(View v) {
        requestFocus();
    }

    /**
     * 判断是否是输入完成的
     */
    public boolean isComplete() {
        return getText().length() == pinCount;
    }


    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false stops the selection action mode from starting, so no cut, copy or paste
        // toolbar appears.
        return false;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consuming the long press keeps the default text selection from starting.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Moving the caret to the end on focus makes typing fill the next slot and delete
            // remove the last character.
            setSelection(getText().length());
        }
    }
}

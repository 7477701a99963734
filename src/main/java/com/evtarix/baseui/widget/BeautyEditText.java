package com.evtarix.baseui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtarix.basebusiness.BaseBusinessResources;

/**
 * 设置上下内边距的输入框
 */
@SuppressLint("AppCompatCustomView")
public class BeautyEditText extends EditText {
    /**
     * 上下内边距
     */
    private int verticalPadding = 0;

    public BeautyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Only this constructor applies the dp_8 top and bottom padding; the two-argument constructor,
     * which layout inflation uses, keeps the default padding.
     */
    public BeautyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        verticalPadding = context.getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_8);
        setPadding(0, verticalPadding, 0, verticalPadding);
        applyAttributes(attrs);
    }


    private void applyAttributes(AttributeSet attrs) {
    }
}

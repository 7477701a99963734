/*
 * Text input that always gets dp_8 top and bottom padding and no horizontal padding, whichever
 * constructor builds it.
 */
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
        // setPadding runs after the superclass has applied padding from the layout attributes.
        // Those values are overwritten, and left and right are forced to zero.
        verticalPadding = context.getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_8);
        setPadding(0, verticalPadding, 0, verticalPadding);
        applyAttributes(attrs);
    }

    /**
     * Applies the dp_8 top and bottom padding, as the two-argument constructor used by layout
     * inflation also does.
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

package com.evtarix.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带阴影图的按钮：底层为阴影图片，上层为按钮文字；布局中的text、textColor、textSize用于按钮文字
 */
public class ShadowButton extends FrameLayout {

    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private final ImageView shadowView;
    private final TextView buttonView;

    public ShadowButton(Context context) {
        this(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowView = new ImageView(context);
        shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(shadowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setDuplicateParentStateEnabled(true);
        addView(buttonView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence text = a.getText(2);
        if (text != null) {
            buttonView.setText(text);
        }
        ColorStateList color = a.getColorStateList(1);
        if (color != null) {
            buttonView.setTextColor(color);
        }
        int size = a.getDimensionPixelSize(0, 0);
        if (size > 0) {
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        a.recycle();
        setClickable(true);
    }

    public void setBtnText(CharSequence text) {
        buttonView.setText(text);
    }

    public void setBtnTextColor(int color) {
        buttonView.setTextColor(color);
    }

    public void setBtnBackground(int resId) {
        buttonView.setBackgroundResource(resId);
    }

    public void setShadowImg(int resId) {
        shadowView.setImageResource(resId);
    }

    public String getText() {
        return buttonView.getText().toString();
    }
}

/*
 * Builds a top bar from an inflated layout that has a status-bar spacer, a left slot, a title slot
 * and a right slot. The constructors read fourteen styled attributes into fields, and initViews
 * then applies them, choosing image over text in each slot and hiding both when neither is set.
 * After construction, callers can replace content with setData, setTitle or setRightTxt. They can
 * also attach click listeners to the left, right and title areas and change the background with
 * setNeedTranslucent or setTranslucent.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.resource.ResourceTable;
import com.torretro.dazhongcx.yuez.R;

public class MActionBar extends LinearLayout {
    private View container;
    private View statusBarView;
    private View leftActionView;
    private View rightActionView;
    private RelativeLayout titleLayout;
    private TextView leftTextView;
    private ImageView leftImageView;
    private TextView titleView;
    private ImageView titleImageView;
    private ImageView rightImageView;
    private TextView rightTextView;

    private int layoutMode;

    private int statusBarHeight;

    private int leftImageRes;
    private String leftText;
    private int leftTextSize;
    private int leftTextColor;
    private int titleImageRes;
    private String titleText;
    private int titleTextSize;
    private int titleTextColor;
    private int rightImageRes;
    private String rightText;
    private int rightTextSize;
    private int rightTextColor;


    /**
     * Delegates with null attrs, so no XML attribute values are read.
     */
    public MActionBar(Context context) {
        this(context, null);
    }

    /**
     * readAttributes must run first, because initViews consumes the fields it fills.
     */
    public MActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public MActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        View view = inflate(getContext(), R.layout.action_bar, this);
        container = view.findViewById(android.support.design.R.id.container);
        statusBarView = view.findViewById(R.id.v_statusbar);
        leftTextView = (TextView) view.findViewById(R.id.tv_actionbar_left);
        leftImageView = (ImageView) view.findViewById(R.id.iv_actionbar_left);
        titleView = (TextView) view.findViewById(R.id.tv_actionbar_title);
        titleImageView = (ImageView) view.findViewById(R.id.iv_actionbar_title);
        rightTextView = (TextView) view.findViewById(R.id.tv_actionbar_right);
        rightImageView = (ImageView) view.findViewById(R.id.v_actionbar_right);
        leftActionView = view.findViewById(R.id.action_left);
        rightActionView = view.findViewById(R.id.action_right);
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
        // A zero height, the default, leaves the spacer at its layout height.
        setStatusBarHeight(statusBarHeight);

        // leftImageRes falls back to the back drawable, so the left text branch runs only when the
        // attribute resolves to resource id 0.
        if (leftImageRes != 0) {
            setLeftImage(leftImageRes);
        } else if (leftText != null) {
            setLeftTxtColor(leftTextColor);
            setLeftTxt(leftText);
            // The size fields hold dimension resource ids, not pixels. getDimension converts them,
            // and the result is applied as a raw pixel size.
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(leftTextSize));
            leftTextView.setVisibility(VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
            leftImageView.setVisibility(GONE);
        }

        if (titleImageRes != 0) {
            setTitleImage(titleImageRes);
        } else if (titleText != null) {
            setTitleTxtColor(titleTextColor);
            setTitleTxt(titleText);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(titleTextSize));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
            titleImageView.setVisibility(GONE);
        }

        if (rightImageRes != 0) {
            setRightImage(rightImageRes);
        } else if (rightText != null) {
            setRightTxt(rightText);
            setRightTxtColor(rightTextColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(rightTextSize));
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
            rightImageView.setVisibility(GONE);
        }
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Values are read by position, so indices 0 to 13 must follow the order of the styleable
        // array. Shifting that order would bind sizes, colors and texts to the wrong fields.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceTable.Styleable.MActionBar);
        layoutMode = typedArray.getInteger(0, 0);
        statusBarHeight = typedArray.getDimensionPixelOffset(1, 0);

        // The left image defaults to the back drawable, while the title and right images default
        // to 0, which initViews treats as no image.
        leftImageRes = typedArray.getResourceId(2, R.drawable.back);
        leftText = typedArray.getString(3);
        // All three text sizes default to the sp_18 dimension id. Colors default to black on the
        // left and to a color resource each for the title and the right slot.
        leftTextSize = typedArray.getResourceId(4, R.dimen.sp_18);
        leftTextColor = typedArray.getColor(5, Color.BLACK);

        titleImageRes = typedArray.getResourceId(6, 0);
        titleText = typedArray.getString(7);
        titleTextSize = typedArray.getResourceId(8, R.dimen.sp_18);
        titleTextColor = typedArray.getColor(9, getResources().getColor(R.color.normal_text_black_4f4f4f));

        rightImageRes = typedArray.getResourceId(10, 0);
        rightText = typedArray.getString(11);
        rightTextSize = typedArray.getResourceId(12, R.dimen.sp_18);
        rightTextColor = typedArray.getColor(13, getResources().getColor(R.color.text_black_cc4f4f4f));
        typedArray.recycle();

    }

    private void setLeftImage(int left) {
        leftImageView.setImageResource(left);
        leftImageView.setVisibility(View.VISIBLE);
    }

    private void setLeftTxt(String left) {
        leftTextView.setText(left);
        leftTextView.setVisibility(View.VISIBLE);
    }

    private void setLeftTxtColor(int color) {
        leftTextView.setTextColor(color);
    }

    private void setRightImage(int right) {
        rightImageView.setImageResource(right);
        rightImageView.setVisibility(View.VISIBLE);
    }

    private void setRightTxtColor(int color) {
        rightTextView.setTextColor(color);
    }

    private void setTitleTxt(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }


    private void setTitleTxtColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Replaces every slot in one call, and empty strings or zero ids hide their views. Images are
     * set as backgrounds, whereas the attribute path sets the image source. A non-empty title only
     * sets the text and does not make a hidden title visible again.
     */
    public void setData(String title, int titleImage, int left, String leftTxt, int right, String rightTxt) {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        } else {
            this.titleView.setVisibility(GONE);
        }
        if (titleImage != 0) {
            this.titleImageView.setBackgroundResource(titleImage);
            this.titleImageView.setVisibility(VISIBLE);
        } else {
            titleImageView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(leftTxt)) {
            this.leftTextView.setText(leftTxt);
            this.leftTextView.setVisibility(VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(rightTxt)) {
            this.rightTextView.setText(rightTxt);
            this.rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
        if (left != 0) {
            this.leftImageView.setBackgroundResource(left);
            this.leftImageView.setVisibility(VISIBLE);
        } else {
            leftImageView.setVisibility(GONE);
        }

        if (right != 0) {
            this.rightImageView.setBackgroundResource(right);
            this.rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    /**
     * Only true has an effect, removing the container background. false leaves the background as
     * it is.
     */
    public void setNeedTranslucent(boolean needTranslucent) {
        if (needTranslucent)
            container.setBackgroundDrawable(null);
    }

    /**
     * Listeners go on the slot views action_left and action_right rather than on the inner image
     * or text views.
     */
    public void setOnLeftClickListener(OnClickListener listener) {
        leftActionView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightActionView.setOnClickListener(listener);
    }

    /**
     * Attached to the title's RelativeLayout rather than to the title text or image view.
     */
    public void setOnTitleClickListener(OnClickListener listener) {
        titleLayout.setOnClickListener(listener);
    }

    public void setRightImageVisible(final int visibility) {
        rightImageView.setVisibility(visibility);
    }

    public void setRightTextVisible(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    public void setRightTxt(String txt) {
        rightTextView.setText(txt);
        rightTextView.setVisibility(VISIBLE);
    }

    /**
     * Zero is ignored, so this cannot collapse the spacer. Any other value replaces its layout
     * height in pixels.
     */
    public void setStatusBarHeight(int height) {
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = height;
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setTitleImage(int navigationIcon) {
        titleImageView.setImageResource(navigationIcon);
        titleImageView.setVisibility(View.VISIBLE);
    }

    /**
     * alpha is expected in 0 to 255. The text views use View.setAlpha(float), so the value is
     * divided by 255, and 128 gives about 0.50. The image views use ImageView's int overload,
     * which takes the 0 to 255 value directly. The background keeps its fixed color with the same
     * alpha applied.
     */
    public void setTranslucent(int alpha) {
        container.setBackgroundColor(
                ColorUtils.setAlphaComponent(Color.parseColor("#3F51B5"), alpha));
        titleView.setAlpha(alpha / 255f);
        leftTextView.setAlpha(alpha / 255f);
        rightTextView.setAlpha(alpha / 255f);
        leftImageView.setAlpha(alpha);
        rightImageView.setAlpha(alpha);

    }
}

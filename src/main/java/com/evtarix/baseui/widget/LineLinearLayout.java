/*
 * Linear layout that paints a horizontal gradient strip, dp_3 wide, along its left edge and draws
 * its children shifted right by the same width. onSizeChanged sets the strip's size. The shader is
 * built on the first draw, and dispatchDraw paints the strip before the children.
 */
package com.evtarix.baseui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtarix.basebusiness.BaseBusinessResources;

public class LineLinearLayout extends LinearLayout {
    private int shadowWidth;
    private LinearGradient shadowGradient;
    private RectF shadowRect;
    private Paint shadowPaint;

    public LineLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public LineLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip spans the full height. Before the first size change the rectangle is empty, so
        // nothing is drawn.
        shadowRect.set(0, 0, shadowWidth, h);
    }

    /**
     * 初始化部分View
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClipToPadding(false);
        setClipChildren(false);
        shadowRect = new RectF();
        shadowWidth = context.getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_3);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
    }

    /**
     * 更新shader
     */
    private void updateShader() {
        if (shadowGradient == null) {
            int startColor = getContext().getResources().getColor(BaseBusinessResources.ColorRes.new_city_list_shadow_start);
            int endColor = getContext().getResources().getColor(BaseBusinessResources.ColorRes.new_city_list_shadow_end);
            // The gradient runs from x = shadowWidth back to 0. The start color sits at the
            // strip's right edge, next to the children, and fades to the end color at the left
            // edge. It is built once and cached.
            shadowGradient = new LinearGradient(shadowWidth, 0, 0, 0, startColor, endColor, Shader.TileMode.CLAMP);
        }
        shadowPaint.setShader(shadowGradient);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        updateShader();
        canvas.drawRect(shadowRect, shadowPaint);
        canvas.save();
        // Only drawing is offset; the children keep their laid-out bounds for measuring and touch
        // handling.
        canvas.translate(shadowWidth, 0);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

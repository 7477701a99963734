/*
 * Shows a three-step progress header. It inflates three step labels and three tip labels, then
 * draws two slanted divider lines and a bottom baseline over them. The header moves between steps
 * either at once through setStep or with animation through nextStep and previousStep. currentStep,
 * segmentLengths and stepTranslation are shared by drawing and animation. onSizeChanged must have
 * run before any step change, because it computes stepTranslation and segmentLength and fills
 * segmentLengths; before that they are zero or empty.
 */
package com.evtarix.baseui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.BaseBusinessResources;
import com.evtarix.baseui.helper.ViewFinder;

import java.util.ArrayList;

/**
 * 步骤view
 */

public class StepView extends FrameLayout {
    private final String label = "demo_user";

    /**
     * Pixel size of the dp_15 dimension, used as the extra downward shift of an inactive, shrunk
     * step label.
     */
    private int dotOffset;
    /**
     * Holds atan(1/6) ≈ 0.165. It is used as a plain multiplier on heights, not as a tangent.
     */
    private float slopeFactor;
    private float segmentLength;
    private float height;
    private float width;
    /**
     * Signed horizontal run of each slanted divider from top to bottom. Entries 0 and 1 are drawn
     * and animated; a negative value makes the line lean left at the bottom.
     */
    private ArrayList<Float> segmentLengths;
    /**
     * Horizontal shift applied to step and tip labels; for example, h = 100 and dotOffset = 40
     * give 0.165 × 60 ≈ 9.9 px.
     */
    private float stepTranslation;

    private Paint strokePaint;
    /**
     * Active step index, kept within 0..2 by nextStep and previousStep.
     */
    private int currentStep = 0;


    private TextView stepOneView;
    private TextView stepTwoView;
    private TextView stepThreeView;

    /**
     * Both lists are indexed by step number, so their orders must match (step one, two, three).
     */
    private ArrayList<TextView> stepViews;
    private ArrayList<TextView> tipViews;

    private final int maxSteps = 30;
    private final int stepCount = 3;
    /**
     * Stroke width in pixels; drawProgressLine's 4 px inset is half of it, so the baseline stays
     * inside the view.
     */
    private final int lineStroke = 8;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        tipViews = new ArrayList<>();
        segmentLengths = new ArrayList<>();
        slopeFactor = (float) Math.atan(1 / 6f);
        dotOffset = getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_15);
        stepViews = new ArrayList<>();

        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // With attachToRoot true, inflate returns this StepView itself, so the lookups below
        // search the inflated children.
        View itemView = LayoutInflater.from(getContext()).inflate(BaseBusinessResources.LayoutRes.new_include_register_step_view, this, true);

        stepOneView = (TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_step1);
        stepTwoView = (TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_step2);
        stepThreeView = (TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_step3);

        tipViews.add((TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_first_tip));
        tipViews.add((TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_second_tip));
        tipViews.add((TextView) ViewFinder.findView(itemView, BaseBusinessResources.IdRes.tv_third_tip));

        //init mTipViews
        for (int i = 1; i < tipViews.size(); i++) {
            tipViews.get(i).setAlpha(0.0f);
        }
        stepViews.add(stepOneView);
        stepViews.add(stepTwoView);
        stepViews.add(stepThreeView);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(lineStroke);
        strokePaint.setColor(0xFFDEDEDE);
        strokePaint.setShadowLayer(2, 2, 5, Color.parseColor("#11000000"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;

        // Recomputed on every size change because both values scale with the view height.
        stepTranslation = slopeFactor * (height - dotOffset);
        segmentLength = slopeFactor * height;

        // Clearing first keeps exactly three entries across repeated size changes; all start
        // positive, which is the step-0 slant.
        segmentLengths.clear();
        for (int i = 0; i < 3; i++) {
            segmentLengths.add(segmentLength);
        }

        // Lays the labels out in the step-0 arrangement: steps two and three shrunk and lowered,
        // step one and its tip shifted right by half the translation.
        positionStep(stepTwoView, tipViews.get(1), stepTranslation);
        positionStep(stepThreeView, tipViews.get(2), stepTranslation / 2);
        stepOneView.setTranslationX(stepTranslation / 2);
        tipViews.get(0).setTranslationX(stepTranslation / 2);
    }

    private void positionStep(final TextView stepView, final TextView tipView, final float step) {
        // Local measured height of the label, shadowing the view-height field.
        int height = stepView.getMeasuredHeight();

        stepView.setScaleX(0.6f);
        stepView.setScaleY(0.6f);
        // With the default centre pivot, scaling to 0.6 lifts the bottom edge by 0.2 × height.
        // This shift puts it back, then lowers the label by dotOffset.
        stepView.setTranslationY(dotOffset + height * 0.2f);
        stepView.setTranslationX(step);
        tipView.setAlpha(0.0f);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the divider and baseline strokes appear on top of the
        // labels.
        super.dispatchDraw(canvas);

        drawSegment(canvas, 1);
        drawSegment(canvas, 2);
        drawProgressLine(canvas);
    }

    private void drawProgressLine(Canvas canvas) {
        //画底部直线
        float offsetY = height - 4;
        // Same -4 inset as drawSegment, so for width 300 the first divider's foot sits at 96 +
        // segmentLengths[0].
        float everyW = width / 3 - 4;
        // The baseline is left open under the active step's region. Step 1 draws both outer
        // pieces, step 0 runs from the first divider's foot to the right edge, and step 2 runs
        // from the left edge to the second divider's foot.
        if (currentStep == 1) {
            canvas.drawLine(0, offsetY, everyW + segmentLengths.get(0), offsetY, strokePaint);
            canvas.drawLine(everyW * 2 + segmentLengths.get(1), offsetY, width, offsetY, strokePaint);
        } else if (currentStep == 0) {
            canvas.drawLine(everyW + segmentLengths.get(0), offsetY, width, offsetY, strokePaint);
        } else {
            canvas.drawLine(0, offsetY, everyW * 2 + segmentLengths.get(1), offsetY, strokePaint);
        }
    }

    private void drawSegment(Canvas canvas, final int index) {
        // index is 1 or 2, selecting entry 0 or 1 of segmentLengths.
        float segmentAnimatorVal = segmentLengths.get(index - 1);

        float everyW = width / 3;
        float startX = everyW * index - 4;
        // Runs from the top at startX down to the bottom at startX plus the signed run, so the
        // sign picks the lean direction.
        canvas.drawLine(startX, 0, startX + segmentAnimatorVal, height, strokePaint);


    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }


    /**
     * Does nothing on the last step; previousStep likewise does nothing on step 0.
     */
    public void nextStep() {
        if (currentStep < 2) animateToStep(currentStep + 1);
    }

    public void previousStep() {

        if (currentStep > 0) animateToStep(currentStep - 1);
    }


    /**
     * Jumps to a step with no animation. The view changes are posted to run later, but currentStep
     * changes at once. A value outside 0..2 matches no case and only changes currentStep.
     */
    public void setStep(int step) {
        if (step != currentStep) {
            switch (step) {
                case 0:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            positionStep(stepTwoView, tipViews.get(1), stepTranslation);
                            positionStep(stepThreeView, tipViews.get(2), stepTranslation / 2);

                            stepOneView.setScaleX(1.0f);
                            stepOneView.setScaleY(1.0f);
                            stepOneView.setTranslationX(stepTranslation / 2);
                            stepOneView.setTranslationY(0.0f);

                            tipViews.get(0).setTranslationX(stepTranslation / 2);
                            tipViews.get(0).setAlpha(1.0f);

                            // Both dividers lean outward at the bottom around the active region,
                            // which for step 0 means both entries are positive.
                            segmentLengths.set(0, segmentLength);
                            segmentLengths.set(1, segmentLength);

                        }
                    });

                    break;
                case 1:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            positionStep(stepOneView, tipViews.get(0), -stepTranslation / 2);
                            positionStep(stepThreeView, tipViews.get(2), stepTranslation / 2);

                            stepTwoView.setScaleX(1.0f);
                            stepTwoView.setScaleY(1.0f);
                            stepTwoView.setTranslationX(0);
                            stepTwoView.setTranslationY(0.0f);

                            tipViews.get(1).setTranslationX(0);
                            tipViews.get(1).setAlpha(1.0f);

                            // The first divider leans left and the second right, widening the
                            // middle region toward the bottom.
                            segmentLengths.set(0, -(segmentLength));
                            segmentLengths.set(1, (segmentLength));
                        }
                    });

                    break;
                case 2:
                    post(new Runnable() {
                        @Override
                        public void run() {
                            positionStep(stepOneView, tipViews.get(0), -stepTranslation / 2);
                            positionStep(stepTwoView, tipViews.get(1), -stepTranslation);

                            stepThreeView.setScaleX(1.0f);
                            stepThreeView.setScaleY(1.0f);
                            stepThreeView.setTranslationX(-stepTranslation / 2);
                            stepThreeView.setTranslationY(0.0f);

                            tipViews.get(2).setTranslationX(-stepTranslation / 2);
                            tipViews.get(2).setAlpha(1.0f);

                            // Both dividers lean left, so the third region widens toward the
                            // bottom.
                            segmentLengths.set(0, -(segmentLength));
                            segmentLengths.set(1, -(segmentLength));
                        }
                    });
                    break;
            }

            currentStep = step;
        }
    }


    /**
     * currentStep is set before the animators are built, so the incoming views are looked up by
     * the new index. Each case animates only the divider next to both steps: 0→1 and 1→0 move
     * divider 1, and 1→2 and 2→1 move divider 2. The target slants and translations match the end
     * states that setStep produces.
     */
    private void animateToStep(int step) {
        // begin animation
        int fromStep = currentStep;
        currentStep = step;
        ObjectAnimator outStepTranslationAnim = null, translationTipAnim = null;
        ValueAnimator toggleTipAnimator;

        View outStepView = stepViews.get(fromStep);
        View outTipView = tipViews.get(fromStep);
        View inStepView = stepViews.get(currentStep);
        View inTipView = tipViews.get(currentStep);


        // These defaults are overwritten by every reachable case, since fromStep is always 0, 1 or
        // 2 here.
        int animateSegmentIndx = 1;
        float segmentLengthEnd = segmentLength;

        switch (fromStep) {
            case 0:
                animateSegmentIndx = 1;
                segmentLengthEnd = -(segmentLength);
                outStepTranslationAnim = createTranslationAnimator(outStepView, outTipView, -stepTranslation / 2);
                translationTipAnim = createTranslationAnimator(inStepView, inTipView, 0);
                break;
            case 1:
                animateSegmentIndx = 1;
                if (currentStep == 0) {
                    segmentLengthEnd = (segmentLength);
                    outStepTranslationAnim = createTranslationAnimator(outStepView, outTipView, stepTranslation);
                    translationTipAnim = createTranslationAnimator(inStepView, inTipView, stepTranslation / 2);
                } else if (currentStep == 2) {
                    segmentLengthEnd = -(segmentLength);
                    outStepTranslationAnim = createTranslationAnimator(outStepView, outTipView, -stepTranslation);
                    translationTipAnim = createTranslationAnimator(inStepView, inTipView, -stepTranslation / 2);
                    animateSegmentIndx = 2;
                }
                break;
            case 2:
                animateSegmentIndx = 2;
                segmentLengthEnd = (segmentLength);
                outStepTranslationAnim = createTranslationAnimator(outStepView, outTipView, stepTranslation / 2);
                translationTipAnim = createTranslationAnimator(inStepView, inTipView, 0);
                break;
        }

        toggleTipAnimator = createAlphaAnimator(fromStep, currentStep);

        ValueAnimator segmentEndAnimator = createSegmentAnimator(animateSegmentIndx, segmentLengthEnd);
        playStepAnimation(outStepView, inStepView, outStepTranslationAnim, translationTipAnim, segmentEndAnimator, toggleTipAnimator);
    }

    /**
     * Given one value, ObjectAnimator animates from the view's current translationX. Each frame
     * copies that value to the tip so the tip moves with its step label.
     */
    private ObjectAnimator createTranslationAnimator(final View view, final View tipView, float end) {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationX", end);
        //实时监听
        translationAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tx = view.getTranslationX();
                tipView.setTranslationX(tx);
            }
        });
        return translationAnim;
    }


    /**
     * The outgoing label shrinks to 0.6 and drops to the same offset positionStep uses, while the
     * incoming label returns to full size at translationY 0.
     */
    private void playStepAnimation(View outStepView, View inStepView, ObjectAnimator outStepTranslationAnim,
                                   ObjectAnimator translationTipAnim, ValueAnimator segmentEndAnimator,
                                   ValueAnimator toggleTipAnimator) {
        //1.底部圆点缩小Y 2.底部圆点缩小x  3.中间大圆点x   4.中间大圆点Y  5.入场
        ObjectAnimator outStepTranslationYAnim = ObjectAnimator.ofFloat(outStepView, "translationY", dotOffset + outStepView.getMeasuredHeight() * 0.2f);
        ObjectAnimator outStepScaleXAnim = ObjectAnimator.ofFloat(outStepView, "scaleX", 0.6f);
        ObjectAnimator outStepScaleYAnim = ObjectAnimator.ofFloat(outStepView, "scaleY", 0.6f);
        // Moves the incoming step view, not a tip, back to its unshifted vertical position.
        ObjectAnimator tipTranslationYAnim = ObjectAnimator.ofFloat(inStepView, "translationY", 0);
        ObjectAnimator inStepScaleXAnim = ObjectAnimator.ofFloat(inStepView, "scaleX", 1.0f);
        ObjectAnimator inStepScaleYAnim = ObjectAnimator.ofFloat(inStepView, "scaleY", 1.0f);
        AnimatorSet shiftAnimatorSet = new AnimatorSet();
        //设置动画持续时间,默认是300ms
        shiftAnimatorSet.setDuration(300);


        //一起
        shiftAnimatorSet.playTogether(outStepTranslationYAnim, outStepTranslationAnim,
                outStepScaleXAnim, outStepScaleYAnim, tipTranslationYAnim,
                translationTipAnim, inStepScaleXAnim, inStepScaleYAnim,
                segmentEndAnimator, toggleTipAnimator);
        // The set's duration overrides each child's own, so all ten animators run in parallel for
        // 300 ms.
        shiftAnimatorSet.start();
    }


    /**
     * Starts from the entry's current value, so an animation started mid-way continues from where
     * the divider is. Each frame writes the value back into segmentLengths for drawSegment and
     * drawProgressLine.
     */
    private ValueAnimator createSegmentAnimator(final int index, float end) {
        ValueAnimator segmentAnimator = ValueAnimator.ofFloat(segmentLengths.get(index - 1), end);
        segmentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                segmentLengths.set(index - 1, (Float) animation.getAnimatedValue());
            }
        });

        return segmentAnimator;
    }


    /**
     * Cross-fades the tips: for an animated value of 0.25 the old tip is at alpha 0.75 and the new
     * one at 0.25.
     */
    private ValueAnimator createAlphaAnimator(final int indx1, final int indx2) {
        final TextView fromTip = tipViews.get(indx1);
        final TextView toTip = tipViews.get(indx2);
        ValueAnimator tipToggleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        tipToggleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                fromTip.setAlpha(1 - val);
                toTip.setAlpha(val);
            }
        });
        return tipToggleAnimator;
    }


}

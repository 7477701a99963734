/*
 * Shows a confirmation dialog with a tip text, a confirm button, an optional cancel button and an
 * OkTrueAnimation view. Callers pass "des" and "negative" through setArguments and register
 * listeners before the dialog is shown. onCreateView inflates the layout, sets up the window,
 * binds views and wires clicks in that order, because bindViews and setListeners need rootView.
 * Clicking either button runs its listener, if one is set, and then dismisses the dialog.
 * setCancelable(false) blocks cancelling with the back key or an outside touch, so the buttons are
 * the user's way out.
 */
package com.torretro.dazhongcx.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.widget.OkTrueAnimation;
import com.torretro.dazhongcx.yuez.R;

/**
 * @ClassName: ConfirmDialogFragment
 * @Description: 确认对话框
 */
public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button sureButton;
    private TextView tipsText;
    private String description;
    private boolean negativeVisible;
    private View rootView;
    private OnNegativeClickListener negativeListener;
    private OnPositiveClickListener positiveListener;
    private OkTrueAnimation okAnimation;

    //设置对话框无标题、透明背景、不可取消
    private void setupWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
    }

    //绑定视图
    private void bindViews() {
        cancelButton = (Button) rootView.findViewById(R.id.bt_instead_cancel);
        sureButton = (Button) rootView.findViewById(R.id.bt_instead_sure);
        tipsText = (TextView) rootView.findViewById(R.id.tv_instead_tips);
        okAnimation = (OkTrueAnimation) rootView.findViewById(R.id.bt_ok_animation);
        // A null description keeps whatever tip text the layout provides.
        if (description != null) {
            tipsText.setText(description);
        }
        // When "negative" is false, the cancel button keeps the visibility set in the layout.
        if (negativeVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        okAnimation.setOkAnimationListener(new OkTrueAnimation.OkAnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Calls play again each time the animation ends.
                okAnimation.play();
            }
        });
    }

    //设置监听事件
    private void setListeners() {
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    //控件点击事件
    @Override
    public void onClick(View v) {
        ClickLogger.onClick(v);
        switch (v.getId()) {
            case R.id.bt_instead_cancel:
                if (negativeListener != null) {
                    negativeListener.onNegativeClick();
                }
                break;
            case R.id.bt_instead_sure:
                if (positiveListener != null) {
                    positiveListener.onPositiveClick();
                }
                break;
            default:
                // Clicks from any other view return here and so do not dismiss the dialog.
                return;
        }
        // Reached only after one of the two buttons was clicked and its listener, if any, has
        // already run.
        dismiss();
    }

    //创建视图
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog_receive_pay, container, false);
        // The window is set up here, before the dialog's content is set, because title features
        // must be requested before content is added.
        setupWindow();
        bindViews();
        setListeners();
        // Triggers the animation view's click handling once views and listeners are bound.
        okAnimation.performClick();
        return rootView;
    }

    //读取提示文本和取消按钮状态
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Both values are read here, so setArguments must be called before the view is created for
        // them to take effect; a missing "negative" defaults to false.
        description = args.getString("des");
        negativeVisible = args.getBoolean("negative", false);
    }

    //取消点击监听接口
    public interface OnNegativeClickListener {
        public void onNegativeClick();
    }

    //确认点击监听接口
    public interface OnPositiveClickListener {
        public void onPositiveClick();
    }

    //设置取消点击监听
    public void setOnNegativeClickListener(OnNegativeClickListener listener) {
        this.negativeListener = listener;
    }

    //设置确认点击监听
    public void setOnPostiveClickListener(OnPositiveClickListener listener) {
        this.positiveListener = listener;
    }

}

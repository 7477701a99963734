/*
 * Transparent, non-cancelable dialog that plays an OkTrueAnimation when it opens and then offers
 * two buttons. The order id must arrive through setArguments, which stores it in orderId at once.
 * onCreateView sets up the window, finds the views, wires both buttons and triggers the animation.
 * The sure button opens the order detail screen for that id and calls the app manager's
 * finishActivities, then closes the dialog. The cancel button only closes it.
 */
package com.torretro.dazhongcx.fragment;

import android.app.DialogFragment;
import android.content.Intent;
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
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.widget.OkTrueAnimation;
import com.torretro.dazhongcx.yuez.R;

public class ReceivePayDialogFragment extends DialogFragment implements View.OnClickListener {
    private String orderId;
    private View rootView;
    private Button cancelButton, sureButton;
    private TextView tipsView;

    private OkTrueAnimation okAnimation;

    private void initWindow() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background means only what the layout itself draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        // Both the dialog and the fragment flag are cleared, so the back key and outside taps do
        // not close it.
        setCancelable(false);
    }

    private void initViews() {
        cancelButton = (Button) rootView.findViewById(R.id.bt_instead_cancel);
        sureButton = (Button) rootView.findViewById(R.id.bt_instead_sure);
        tipsView = (TextView) rootView.findViewById(R.id.tv_instead_tips);
        okAnimation = (OkTrueAnimation) rootView.findViewById(R.id.bt_ok_animation);

        okAnimation.setOkAnimationListener(new OkTrueAnimation.OkAnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // When the animation reports that it has ended, finishAnimation is called on the
                // same view.
                okAnimation.finishAnimation();
            }
        });
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_dialog_receive_pay, container, false);
        initWindow();
        initViews();
        bindListeners();
        // Simulates a tap on the animation view right after its listener is set, so it plays when
        // the dialog opens.
        okAnimation.performClick();
        return rootView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // getString returns null when "orderId" is absent, and that null is then put into the
        // detail intent.
        orderId = args.getString("orderId");
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            // There is no break after this case, so execution continues into the cancel case and
            // the dialog is also dismissed.
            case R.id.bt_instead_sure:
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(getActivity(), OrderDetailActivity.class);
                startActivity(intent);
                BaseApp.getBaseApplication().getAppManager().finishActivities();

            case R.id.bt_instead_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}

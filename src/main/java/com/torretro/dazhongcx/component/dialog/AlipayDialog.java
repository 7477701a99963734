/*
 * Shows a bottom sheet for paying an order. The constructor only creates the themed Dialog and
 * stores the order values. show() inflates the layout, stretches it to screen width, anchors it to
 * the bottom, displays it, and only then looks up and wires the views. Taps go to onClick: the
 * close icon dismisses the dialog, and the pay button hands payParams to PayHelper.pay while
 * leaving the dialog open.
 */
package com.torretro.dazhongcx.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.basebusiness.pay.PayHelper;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

public class AlipayDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    private TextView payButton;
    private ImageView closeButton;

    private String orderNo;
    private String payParams;
    private String amount;

    /**
     * context must be an Activity, because onClick casts it to one before paying; any other
     * Context type fails with ClassCastException on the pay tap.
     */
    public AlipayDialog(Context context, String orderNo, String payParams, String amount) {
        dialog = new Dialog(context, R.style.BottomDialog);

        this.context = context;

        this.orderNo = orderNo;
        this.payParams = payParams;
        this.amount = amount;
    }

    private void bindViews(View contentView) {
        TextView amountText = (TextView) contentView.findViewById(R.id.txt_wait_pay_money);
        closeButton = (ImageView) contentView.findViewById(R.id.img_delete_dialog);
        payButton = (TextView) contentView.findViewById(R.id.txt_wait_pay);

        // amount is shown exactly as passed, with no formatting applied here.
        amountText.setText(amount);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    public void show() {

        // Each call inflates a fresh view and binds it again, so calling show() a second time
        // replaces the content rather than reusing the earlier views.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_alipay, null);
        dialog.setContentView(contentView);

        // Read after setContentView, because a view inflated with a null root has no layout params
        // until the dialog's window attaches it.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_animation);

        dialog.show();

        bindViews(contentView);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        switch (v.getId()) {
            case R.id.img_delete_dialog:
                dialog.dismiss();
                break;
            case R.id.txt_wait_pay:
                PayHelper.pay((Activity) context, payParams);
                break;
            default:
                break;
        }
    }

}

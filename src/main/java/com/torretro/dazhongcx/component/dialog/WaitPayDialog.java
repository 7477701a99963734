/*
 * Bottom dialog that shows a loading animation while waiting for a payment. Unlike the other
 * dialogs here, the constructor inflates the layout, sizes it to full width at the bottom and
 * binds the views straight away, so setDesc, setNum and showTips work before showDialog.
 * showDialog and dismissDialog start and stop the LoadingView around showing and hiding. The close
 * icon and any key event also stop it.
 */
package com.torretro.dazhongcx.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.widget.LoadingView;
import com.torretro.dazhongcx.yuez.R;

public class WaitPayDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private LoadingView loadingView;
    private LinearLayout tipsLayout;

    private TextView descText;
    private TextView moneyText;

    private String money;

    public WaitPayDialog(Context context, String money) {
        dialog = new Dialog(context, R.style.BottomDialog);

        this.context = context;

        this.money = money;

        // Inflated once here, and the same view is reused for every showDialog call.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_wait_passenger_pay, null);

        dialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_animation);

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        contentView.findViewById(R.id.img_delete_dialog).setOnClickListener(this);

        loadingView = (LoadingView) contentView.findViewById(R.id.view_loadimg);
        descText = (TextView) contentView.findViewById(R.id.txt_wait_pay_des);
        moneyText = (TextView) contentView.findViewById(R.id.txt_wait_pay_money);
        tipsLayout = (LinearLayout) contentView.findViewById(R.id.ll_tips);

        // Started here and started again in showDialog.
        loadingView.startAnimation();

        // Fires for every key sent to the dialog, not only back. Returning false lets the dialog
        // still handle the key, so back cancels it by default.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                loadingView.stopAnimation();

                return false;
            }
        });

        // Shown as passed; setNum replaces it later.
        moneyText.setText(money);
    }

    public void showDialog() {
        dialog.show();
        if (loadingView != null) {
            loadingView.startAnimation();
        }
    }

    public void dismissDialog() {
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        // The animation is stopped first, then the dialog is closed.
        dialog.dismiss();
    }

    /**
     * The tips row is only ever made visible; nothing in this class hides it again.
     */
    public void showTips() {
        tipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        ClickLogger.onViewClick(view);
        switch (view.getId()) {
            case R.id.img_delete_dialog:
                loadingView.stopAnimation();
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void setDesc(String desc) {
        descText.setText(desc);
    }

    /**
     * Updates both the stored value and the shown text.
     */
    public void setNum(String num) {
        money = num;
        moneyText.setText(num);
    }

}

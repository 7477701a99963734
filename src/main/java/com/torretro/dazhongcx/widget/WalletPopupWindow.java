/*
 * Popup offering unbind, change and cancel actions from the popup_wallet layout. showAtBottom
 * anchors it to the bottom of the parent and dims the host activity's window to half opacity. The
 * dismiss listener registered on itself restores full opacity. The caller's listener receives the
 * unbind and change clicks and must tell them apart by view id.
 */
package com.torretro.dazhongcx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torretro.dazhongcx.yuez.R;

public class WalletPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {


    /**
     * Must be an Activity, because setAlpha casts it to reach the activity window.
     */
    private final Context context;

    public WalletPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_wallet, null);

        Button unbindButton = (Button) contentView.findViewById(R.id.btn_unbind);
        Button changeButton = (Button) contentView.findViewById(R.id.btn_change);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        unbindButton.setOnClickListener(itemsOnClick);
        changeButton.setOnClickListener(itemsOnClick);
        cancelButton.setOnClickListener(this::dismissOnCancel);

        this.setContentView(contentView);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the popup dismiss it, and that path also runs onDismiss to undo the
        // dimming.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.anim_pop_bottom);
        this.setOnDismissListener(this);
    }

    private void dismissOnCancel(View v) {
        dismiss();
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup: 0.5 while shown, 1.0 once
     * dismissed.
     */
    private void setAlpha(float alpha) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public void showAtBottom(View parent) {
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dimming is applied after showing, and onDismiss resets it to 1.0.
        setAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Registered in the constructor, so this runs for outside taps and for the cancel button
        // alike.
        setAlpha(1.0f);
    }
}

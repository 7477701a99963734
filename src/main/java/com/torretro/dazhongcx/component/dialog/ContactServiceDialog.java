/*
 * Bottom sheet offering a contact action and a cancel action. showContactDialog inflates the
 * layout, sizes it to full screen width at the bottom, shows it, and then wires both texts to
 * onClick. A contact tap passes the same view on to the caller's listener and then closes the
 * sheet; cancel only closes it.
 */
package com.torretro.dazhongcx.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

public class ContactServiceDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;

    View.OnClickListener contactListener;

    public ContactServiceDialog(Context context, View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog);

        this.context = context;

        this.contactListener = listener;
    }

    public void showContactDialog() {

        // Inflated again on every call, so the click listeners are bound only to the newest view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_contact_service, null);

        dialog.setContentView(contentView);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_animation);

        dialog.show();

        contentView.findViewById(R.id.txt_contact_us).setOnClickListener(this);
        contentView.findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        switch (v.getId()) {
            case R.id.txt_contact_us:
                // With no listener, the tap returns here and the sheet stays open; only cancel
                // closes it in that case.
                if (contactListener != null) {
                    contactListener.onClick(v);
                } else {
                    return;
                }
                // falls through to dismiss the dialog
            case R.id.txt_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}

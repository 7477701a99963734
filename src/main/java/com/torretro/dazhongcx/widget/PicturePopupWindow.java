/*
 * Popup with take-photo, album and cancel buttons inflated from a layout. The caller's listener
 * handles both picking buttons and must tell them apart by view id. Cancel, or a release above the
 * panel, dismisses the popup. The window spans the screen width, takes focus and uses a
 * semi-transparent dark background.
 */
package com.torretro.dazhongcx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.torretro.dazhongcx.yuez.R;

public class PicturePopupWindow extends PopupWindow {
    private View contentView;
    private Button takePhotoButton;
    private Button albumButton;
    private Button cancelButton;

    public PicturePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_picture_way, null);

        takePhotoButton = (Button) contentView.findViewById(R.id.bt_paizhao);
        albumButton = (Button) contentView.findViewById(R.id.bt_xiangce);
        cancelButton = (Button) contentView.findViewById(R.id.bt_rxiao);

        cancelButton.setOnClickListener(this::dismissOnCancel);
        takePhotoButton.setOnClickListener(itemsOnClick);
        albumButton.setOnClickListener(itemsOnClick);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Touches on the content view itself come here, so taps on the dimmed area outside the
        // pop_rlayout panel can close the popup.
        contentView.setOnTouchListener(this::onContentTouch);
    }

    private void dismissOnCancel(View v) {
        dismiss();
    }

    private boolean onContentTouch(View v, MotionEvent event) {
        // The panel's top, in content-view coordinates, is where the dim area ends. For example,
        // with top 300, an ACTION_UP at y=120 dismisses and one at y=400 does not.
        int height = contentView.findViewById(R.id.pop_rlayout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                dismiss();
            }
        }
        // Returning true consumes every event that reaches the content view itself.
        return true;
    }

}

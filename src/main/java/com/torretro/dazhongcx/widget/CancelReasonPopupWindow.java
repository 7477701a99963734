package com.torretro.dazhongcx.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torretro.dazhongcx.yuez.R;

/**
 * 底部取消原因选择（未见到乘客 / 车辆故障 / 交通事故），三个按钮共用调用方的监听；取消或点上方空白处关闭。
 */
public class CancelReasonPopupWindow extends PopupWindow {
    private View contentView;

    public CancelReasonPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_cancel_reason, null);
        contentView.findViewById(R.id.bt_weijian).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.bt_guzhang).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.bt_shigu).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.bt_rxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.pop_rlayout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
                    dismiss();
                }
                return true;
            }
        });
    }
}

package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.component.dialog.AppointmentDialogActivity;

/**
 * 预约单即将开始的提醒（30/15 分钟）：打开预约提醒对话框，查看推送中的订单。
 */
public class ShowDialog {

    private final Context context;
    private final JSONObject data;

    public ShowDialog(Context context, JSONObject data) {
        this.context = context;
        this.data = data;
    }

    public void Show30Minute() {
        show();
    }

    public void Show15Minute() {
        show();
    }

    private void show() {
        Intent intent = new Intent(context, AppointmentDialogActivity.class);
        intent.putExtra("orderId", data.getString("orderId"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

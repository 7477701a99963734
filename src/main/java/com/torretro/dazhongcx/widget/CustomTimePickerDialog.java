package com.torretro.dazhongcx.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 接单时段选择用的时间对话框（系统 TimePickerDialog）。
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                                  boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}

package com.torretro.dazhongcx.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * 月份选择对话框：年、月两个滚轮，范围为 minMonth..maxMonth（"yyyy-MM"），确定后回调 "yyyy-MM"。
 */
public class MonthPickerDialog {

    public interface OnMonthPickedListener {
        void onMonthPicked(String month);
    }

    private final Context context;
    private final OnMonthPickedListener listener;
    private final int minYear;
    private final int minMonth;
    private final int maxYear;
    private final int maxMonth;

    public MonthPickerDialog(Context context, OnMonthPickedListener listener, String minMonth, String maxMonth) {
        this.context = context;
        this.listener = listener;
        this.minYear = year(minMonth);
        this.minMonth = month(minMonth);
        this.maxYear = year(maxMonth);
        this.maxMonth = month(maxMonth);
    }

    /**
     * @param current 打开时选中的月份 "yyyy-MM"
     */
    public void show(String current) {
        final NumberPicker yearPicker = new NumberPicker(context);
        final NumberPicker monthPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year(current))));
        updateMonthRange(yearPicker.getValue(), monthPicker);
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), month(current))));
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange(newVal, monthPicker);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onMonthPicked(String.format(Locale.CHINA, "%04d-%02d",
                                    yearPicker.getValue(), monthPicker.getValue()));
                        }
                    }
                })
                .show();
    }

    private void updateMonthRange(int year, NumberPicker monthPicker) {
        monthPicker.setMinValue(year == minYear ? minMonth : 1);
        monthPicker.setMaxValue(year == maxYear ? maxMonth : 12);
    }

    private static int year(String yyyyMM) {
        return Integer.parseInt(yyyyMM.substring(0, 4));
    }

    private static int month(String yyyyMM) {
        return Integer.parseInt(yyyyMM.substring(5, 7));
    }
}

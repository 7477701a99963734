/*
 * Shows a drop-down with two wheels, year and month, and reports the chosen pair to an
 * OnMonthSelectListener. The choices are the six most recent months, with a 全部 entry at the end of
 * each wheel. The constructor works out the month range from the current calendar date, then fills
 * the year wheel and the current-year month wheel. Picking a year rebuilds the month wheel for
 * that year. selectedYear and selectedMonth hold the wheel labels exactly as shown. The confirm
 * button parses them back to numbers, with -1 standing for 全部, and then dismisses.
 */
package com.torretro.dazhongcx.module.wallet.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPickerPopup extends PopupWindow {
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private WheelPicker yearPicker;
    private WheelPicker monthPicker;
    private int currentYear;
    private int currentMonth;
    private TextView resetView;
    private TextView confirmView;
    private View contentView;
    /**
     * First month offered in the current year; lastYearStartMonth is the first month offered in
     * the previous year and stays -1 when the range never leaves the current year.
     */
    private int startMonth = -1;
    private OnMonthSelectListener listener;
    /**
     * Both hold raw wheel text: a year label ends in 年, a month label ends in 月, or the value is
     * 全部.
     */
    private String selectedYear = "全部";
    private String selectedMonth = "全部";
    private int lastYearStartMonth = -1;

    public interface OnMonthSelectListener {
        void onSelectMonth(int year, int month);
    }

    public MonthPickerPopup(Context context, OnMonthSelectListener listener) {
        super(context);
        this.listener = listener;

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_month_wheel_view_income, null);
        resetView = contentView.findViewById(R.id.tv_reset);
        confirmView = contentView.findViewById(R.id.tv_confirm);

        yearPicker = contentView.findViewById(R.id.wheel_year_picker);
        monthPicker = contentView.findViewById(R.id.wheel_month_picker);

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching the month labels.
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Offer the last six months; before June the range reaches back into the previous year
        if (currentMonth >= 6) {
            // Example: in month 8 this gives 3, so months 3 to 8 are offered.
            startMonth = currentMonth - 5;
        } else {
            startMonth = 1;
            // Example: in month 3 the current year offers 1 to 3 and the previous year 10 to 12,
            // six in all; in month 5 the previous year offers only 12.
            lastYearStartMonth = 7 + currentMonth;
        }
        bindButtons();

        loadYears();
        loadCurrentYearMonths();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Tapping the view_bottom area closes the popup without calling the listener.
        contentView.findViewById(R.id.view_bottom).setOnClickListener(this::onCloseClick);
    }

    private void bindButtons() {
        confirmView.setOnClickListener(this::onConfirmClick);
        resetView.setOnClickListener(this::onResetClick);
    }

    private void loadYears() {
        // Clearing first lets reset call this again without duplicate entries; the wheel is then
        // put on its last entry, 全部, so a new or reset popup starts with no year filter.
        yearList.clear();
        selectedYear = "全部";
        // Same month-6 split as the constructor: the previous year is listed only when the range
        // reaches into it.
        if (currentMonth >= 6) {
            yearList.add(currentYear + "年");
        } else {

            yearList.add((currentYear - 1) + "年");
            yearList.add((currentYear ) + "年");
        }
        yearList.add("全部");
        yearPicker.setData(yearList);
        yearPicker.setOnItemSelectedListener(this::onYearSelected);
        yearPicker.setSelectedItemPosition(yearList.size() - 1, false);
    }

    private void loadCurrentYearMonths() {
        loadMonths(startMonth, currentMonth);
    }

    private void loadLastYearMonths() {
        loadMonths(lastYearStartMonth, 12);
    }

    /**
     * Fills labels from start to end inclusive plus a trailing 全部, selects that 全部 and clears
     * selectedMonth, so any year change drops a month chosen earlier.
     */
    private void loadMonths(int start, int end) {
        monthList.clear();
        selectedMonth = "全部";
        for (int i = start; i <= end; i++) {
            monthList.add(i + "月");
        }
        monthList.add("全部");
        monthPicker.setData(monthList);
        monthPicker.setOnItemSelectedListener(this::onMonthSelected);
        monthPicker.setSelectedItemPosition(monthList.size() - 1, false);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onResetClick(View view) {
        // Reset puts both wheels back on 全部; it neither notifies the listener nor closes the
        // popup.
        loadYears();
        loadCurrentYearMonths();
    }

    private void onYearSelected(WheelPicker picker, Object data, int position) {
        selectedYear = String.valueOf(data);
        // The current year and 全部 both show the current-year months; any other label can only be
        // the previous year, which is listed only when lastYearStartMonth was set.
        if (TextUtils.equals(selectedYear, currentYear + "年")
                || TextUtils.equals(selectedYear, "全部")) {
            loadCurrentYearMonths();
        } else {
            loadLastYearMonths();
        }
    }

    private void onMonthSelected(WheelPicker picker, Object data, int position) {
        selectedMonth = String.valueOf(data);
        // While the year is 全部 no month can be picked: the wheel snaps back to its last entry and
        // selectedMonth stays 全部, so a confirmed result never has a month without a year.
        if (TextUtils.equals(selectedYear, "全部")) {
            monthPicker.setSelectedItemPosition(monthList.size() - 1, false);
            selectedMonth = "全部";
        }
    }


    private void onConfirmClick(View view) {
        int year;
        int month;
        if (!TextUtils.equals(selectedYear, "全部")) {
            // The label is a number followed by 年, so the text before 年 is parsed.
            String str = selectedYear.split("年")[0];
            year=Integer.parseInt(str);
        } else {
            year = -1;
        }
        if (!TextUtils.equals(selectedMonth, "全部")) {
            // Example: the label 3月 gives 3.
            String str = selectedMonth.split("月")[0];
            month=Integer.parseInt(str);
        } else {
            month = -1;
        }

        // -1 in either argument means no filter; the listener is called without a null check, so
        // the constructor needs a non-null one.
        listener.onSelectMonth(year, month);
        dismiss();
    }


}

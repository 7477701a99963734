/*
 * Lets the user pick a start and an end time, each as a clock time today or tomorrow, and returns
 * both to the caller as long timestamps. checkOrderStatus reads the "switch" extra and sets up two
 * 24-hour time pickers and two day pickers with two values each. Tapping the confirm layout runs
 * submitTimeRange, which checks the range, fills startTime and endTime, and calls returnResult.
 * returnResult picks the extra keys and result code from the switch value, then closes the screen.
 */
package com.torretro.dazhongcx.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.Calendar;

public class TimePickActivity extends BaseActivity {

    private TimePicker startTimePicker,endTimePicker;
    private NumberPicker startDatePicker,endDatePicker;
    private LinearLayout confirmLayout;
    
    /**
     * Written by submitTimeRange just before returnResult reads them.
     */
    private long startTime,endTime;
    /**
     * Index 0 is today and 1 is tomorrow, and the day pickers' 0..1 range maps straight into this
     * array.
     */
    private String[] dayOptions = new String[]{"今天","明天"};
    private String switchType;
    /**
     * Result code sent when the switch extra is "off"; resultCodeOn (2) goes with "on".
     */
    private int resultCodeOff = 1;
    private int resultCodeOn = 2;

    private void checkOrderStatus() {

        switchType = getIntent().getStringExtra("switch");

        startTimePicker = (TimePicker) findViewById(R.id.tp_time);
        startTimePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed in.
        startTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        endTimePicker = (TimePicker) findViewById(R.id.tp2_time);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        startDatePicker = (NumberPicker) findViewById(R.id.np_date);
        startDatePicker.setMinValue(0);
        startDatePicker.setMaxValue(1);
        startDatePicker.setValue(0);
        startDatePicker.setDisplayedValues(dayOptions);
        startDatePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        endDatePicker = (NumberPicker) findViewById(R.id.np2_date);
        endDatePicker.setMinValue(0);
        endDatePicker.setMaxValue(1);
        endDatePicker.setValue(0);
        endDatePicker.setDisplayedValues(dayOptions);
        endDatePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        confirmLayout = (LinearLayout) findViewById(R.id.ly_sure);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                submitTimeRange();
            }
        });


    }

    private void submitTimeRange() {

        Calendar calendar = Calendar.getInstance();
        String startDayStr = dayOptions[startDatePicker.getValue()];
        String endDayStr = dayOptions[endDatePicker.getValue()];

        int startHour = startTimePicker.getCurrentHour();
        int startMin = startTimePicker.getCurrentMinute();

        int endHour = endTimePicker.getCurrentHour();
        int endMin = endTimePicker.getCurrentMinute();

        // There are four day pairs. Today–today and tomorrow–tomorrow need the start clock time to
        // be no later than the end, and equal times are allowed. Today–tomorrow is always
        // accepted. Tomorrow–today is rejected with a toast and sends no result.
        if(startDayStr.equals("今天")){
            if(endDayStr.equals("今天")){
                if(startHour > endHour || (startHour == endHour && startMin > endMin)){
                    showToast("开始时间不能大于结束时间");
                    return;
                }
                // The date string is built as year/month/day hour:minute with no zero padding, so
                // 9:05 becomes 9:5. Calendar.MONTH counts from zero, hence the +1.
                startTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+startHour+":"+startMin);
                endTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+endHour+":"+endMin);
                returnResult();
            }else if(endDayStr.equals("明天")){
                startTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+startHour+":"+startMin);
                // Calendar.add rolls over month and year ends, so the end date is still right on
                // the last day of a month. For example, start today 22:30 and end tomorrow 06:00
                // gives an end timestamp on the next calendar day.
                calendar.add(Calendar.DAY_OF_MONTH,1);
                endTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+endHour+":"+endMin);
                returnResult();
            }
        }

        // Execution reaches this check after the today branches as well, but the block only runs
        // when the start day is tomorrow.
        if(startDayStr.equals("明天")){
            if(endDayStr.equals("今天")){
                showToast("开始时间不能大于结束时间");
            }else if(endDayStr.equals("明天")){
                if(startHour > endHour || (startHour == endHour && startMin > endMin)){
                    showToast("开始时间不能大于结束时间");
                    return;
                }
                // Both times share the shifted date, so tomorrow 08:00–10:00 yields two timestamps
                // on the next day.
                calendar.add(Calendar.DAY_OF_MONTH,1);
                startTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+startHour+":"+startMin);
                endTime = DateTimeUtils.parseSlashDateTime(calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DAY_OF_MONTH)+" "+endHour+":"+endMin);
                returnResult();
            }
        }

    }

    private void returnResult() {

        // The launching intent is reused as the result intent, so its existing extras go back
        // along with the times.
        Intent intent = getIntent();

        // A switch value other than "off" or "on" sets no result, yet the screen still closes.
        if(switchType.equals("off")){
            intent.putExtra("startTime_no", startTime);
            intent.putExtra("endTime_no", endTime);
            setResult(resultCodeOff, intent);
        }else if(switchType.equals("on")){
            intent.putExtra("startTime_ok", startTime);
            intent.putExtra("endTime_ok", endTime);
            setResult(resultCodeOn, intent);
        }

        AppActivityStack.getInstance().finishTopActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_pick);

        checkOrderStatus();
    }
}

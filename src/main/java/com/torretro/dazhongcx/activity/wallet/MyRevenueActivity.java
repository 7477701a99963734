/*
 * Shows revenue for one month. A balance list fragment is placed in the content frame and asked
 * for the current month's data on start, then asked again each time a month is picked from the
 * dialog. The fragment reports the total back through onBalance, which fills the money text. The
 * calendar field holds the month now on screen and drives both the title and the month the picker
 * opens at, while currentMonth stays at the month the screen was opened.
 */
package com.torretro.dazhongcx.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.fragment.BalanceListFragment2;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.MonthPickerDialog;
import com.torretro.dazhongcx.yuez.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyRevenueActivity extends BaseMvpActivity implements BalanceListFragment2.OnBalanceListener {
    @BindView(R.id.action_bar)
    MActionBar actionBar;
    @BindView(R.id.rl_month)
    RelativeLayout rlMonth;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    /**
     * The "yyyy-MM" pattern is the single month-string format sent to the fragment and the dialog
     * and parsed back from them.
     */
    private SimpleDateFormat monthFormat;
    private String currentMonth;
    private String phone;
    private BalanceListFragment2 balanceFragment;
    private Calendar calendar;

    @Override
    protected void initViews4() {
        phone = UserSession.getInstance().getPhone();
        balanceFragment = new BalanceListFragment2();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, balanceFragment)
                .commit();
        // Registering this activity means each total the fragment loads lands in onBalance and so
        // in tvMoney.
        balanceFragment.setOnBlanceListener(this);
        monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        currentMonth = monthFormat.format(new Date());
        calendar = Calendar.getInstance();
        try {
            // Formatting then parsing the current date drops the day and time, so the calendar
            // holds the first day of the month.
            calendar.setTime(monthFormat.parse(currentMonth));
            // No year is shown here because the opening month is always in the current year.
            mTvMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");
            balanceFragment.requestBalance(phone, DriverDataManager.getInstance().getCid(),
                    currentMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        actionBar.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onBalance(String balance) {
        tvMoney.setText(balance);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_revenue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick(R.id.rl_month)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_month:
                // The dialog gets onMonthPicked as its callback, the fixed start string and
                // currentMonth, and opens at the month the calendar now holds.
                MonthPickerDialog monthPickerDialog = new MonthPickerDialog(this, this::onMonthPicked, "2001-05", currentMonth);
                monthPickerDialog.show(monthFormat.format(calendar.getTime()));
        }
    }

    private void onMonthPicked(String s) {
        // The request goes out before parsing, so an unparseable string still reaches the
        // fragment, but then the calendar and title keep the previous month.
        balanceFragment.requestBalance(phone, DriverDataManager.getInstance().getCid(),
                s);
        try {
            calendar.setTime(monthFormat.parse(s));
            mTvMonth.setText(formatMonthTitle(calendar));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Shows the year only when the picked month is in an earlier year than the current one
    private String formatMonthTitle(Calendar calendar) {
        // time is the current year minus the picked year: one year back gives 1, so a picked July
        // shows the year followed by "7月"; the same year gives 0 and only "7月"; a later year gives
        // a negative value and also only the month.
        int time = Integer.valueOf(currentMonth.split("-")[0]) - calendar.get(Calendar.YEAR);
        String format;
        if (time > 0) {
            format = "" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
        } else {
            format = (calendar.get(Calendar.MONTH) + 1) + "月";
        }
        return format;
    }
}

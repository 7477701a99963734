package com.torretro.dazhongcx.module.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.utils.WalletNavigator;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M3: bills (WalletNavigator.openIncomeList) list the paid trip, filtered by month and type; the coming-amount list shows it as being credited. */
@RunWith(RobolectricTestRunner.class)
public class IncomeListActivityTest {

    @Test
    public void billsByMonthAndType() throws Exception {
        AppEnv.start().addDriver("13811110003", "123456", true);
        AppEnv.login("13811110003", "123456");
        AppEnv.paidOrder("13811110003", 30);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WalletNavigator.openIncomeList(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        IncomeListActivity bills = Robolectric.buildActivity(IncomeListActivity.class, open).setup().visible().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) bills.findViewById(R.id.fl_wallet_list)).getChildAt(0);
        AppEnv.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals("+30", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bill_price)).getText().toString());

        bills.findViewById(R.id.ll_change_month).performClick();
        View month = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        ((WheelPicker) month.findViewById(R.id.wheel_year_picker)).setSelectedItemPosition(m >= 6 ? 0 : 1, true);
        AppEnv.waitFor(() -> true, 100);
        ((WheelPicker) month.findViewById(R.id.wheel_month_picker)).setSelectedItemPosition(m >= 6 ? 5 : m - 1, true);
        AppEnv.waitFor(() -> true, 100);
        month.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-" + m, ((TextView) bills.findViewById(R.id.tv_month)).getText().toString());
        AppEnv.waitFor(() -> false, 1000);
        assertEquals(1, list.getAdapter().getItemCount());

        bills.findViewById(R.id.ll_change_status).performClick();
        PopupWindow type = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup flow = type.getContentView().findViewById(R.id.flow_layout);
        flow.getChildAt(2).performClick();
        View empty = bills.findViewById(R.id.include_empty);
        AppEnv.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, empty.getVisibility());

        ComingAmountActivity coming = Robolectric.buildActivity(ComingAmountActivity.class).setup().visible().get();
        RecyclerView comingList = (RecyclerView) ((ViewGroup) coming.findViewById(R.id.fl_wallet_list)).getChildAt(0);
        AppEnv.waitFor(() -> comingList.getAdapter().getItemCount() == 1, 10000);
        assertEquals(1, comingList.getAdapter().getItemCount());
    }
}

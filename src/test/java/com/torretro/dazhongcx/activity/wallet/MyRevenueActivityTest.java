package com.torretro.dazhongcx.activity.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M4: monthly revenue shows this month's paid trip and its sum; an earlier month picked shows none. */
@RunWith(RobolectricTestRunner.class)
public class MyRevenueActivityTest {

    @Test
    public void revenuePerMonth() throws Exception {
        AppEnv.start().addDriver("13811110004", "123456", true);
        AppEnv.login("13811110004", "123456");
        AppEnv.paidOrder("13811110004", 25.5);
        MyRevenueActivity revenue = Robolectric.buildActivity(MyRevenueActivity.class).setup().get();
        TextView money = revenue.findViewById(R.id.tv_money);
        ListView list = ((PullToRefreshListView) revenue.findViewById(R.id.lv)).getRefreshableView();
        AppEnv.waitFor(() -> "25.5".equals(money.getText().toString()), 10000);
        assertEquals("25.5", money.getText().toString());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());

        revenue.findViewById(R.id.rl_month).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) pickers.getChildAt(1)).setMaxValue(12);
        ((NumberPicker) pickers.getChildAt(1)).setValue(c.get(Calendar.MONTH) + 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppEnv.waitFor(() -> "0.0".equals(money.getText().toString()), 10000);
        assertEquals("0.0", money.getText().toString());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}

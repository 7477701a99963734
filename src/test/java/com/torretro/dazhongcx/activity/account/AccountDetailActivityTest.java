package com.torretro.dazhongcx.activity.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** M8: account transactions (the screen itself; nothing opens it) show the balance and the paid trips. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    @Test
    public void transactionsOfPaidTrips() throws Exception {
        AppEnv.start().addDriver("13811110009", "123456", true);
        AppEnv.login("13811110009", "123456");
        AppEnv.paidOrder("13811110009", 18.8);
        AppEnv.paidOrder("13811110009", 20);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv)).getRefreshableView();
        TextView balance = list.findViewById(R.id.tv_balance);
        AppEnv.waitFor(() -> "¥38.80".equals(balance.getText().toString()) && list.getAdapter().getCount() == 3, 20000);
        assertEquals("¥38.80", balance.getText().toString());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_none_data).getVisibility());
    }
}

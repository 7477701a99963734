package com.torretro.dazhongcx.activity.profile;

import android.app.Activity;
import android.content.Intent;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P4: operation data: today's figures from the server, and each card opens its list filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class OperationDataActivityTest {

    @Test
    public void figuresAndListsShown() throws Exception {
        AppEnv.start().addDriver("13900000174", "123456", true);
        AppEnv.login("13900000174", "123456");
        AppEnv.paidOrder("13900000174", 30);
        OperationDataActivity screen = Robolectric.buildActivity(OperationDataActivity.class).setup().get();
        TextView completed = screen.findViewById(R.id.rl_grab_order_rate).findViewById(R.id.tv_rate);
        AppEnv.waitFor(() -> completed.getText().toString().equals("1" + screen.getString(R.string.listings)), 10000);
        assertEquals("1" + screen.getString(R.string.listings), completed.getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_rank).getVisibility()); // not contracted
        for (int card : new int[]{R.id.rl_online_time, R.id.rl_response_order_rate, R.id.rl_grab_order_rate, R.id.rl_rank}) {
            screen.findViewById(card).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv)).getRefreshableView();
            assertTrue(next.getComponent().getShortClassName(), AppEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 10000));
        }
    }

    /** The rank card shows, with the driver's rank, only for a contracted driver (the server's isSign). */
    @Test
    public void rankShownToContractedDriver() throws Exception {
        AppEnv.start();
        AppEnv.login("13800000001", "123456"); // seeded as contracted
        OperationDataActivity screen = Robolectric.buildActivity(OperationDataActivity.class).setup().get();
        TextView rank = screen.findViewById(R.id.rl_rank).findViewById(R.id.tv_rate);
        String expected = AppEnv.call("nm/order/getCompleteOrderCountList", "phone", "13800000001").getString("currentRank");
        assertTrue(AppEnv.waitFor(() -> expected.equals(rank.getText().toString()), 10000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_rank).getVisibility());
    }
}

package com.torretro.dazhongcx.activity.balance;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.fragment.BalanceListFragment;
import com.torretro.dazhongcx.fragment.BalanceRecordFragment;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M2: balance detail from the wallet: the running list pages by 10 (pull up loads the next page), the frozen list is empty. */
@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest {

    @Test
    public void runningListPagesAndRecordListEmpty() throws Exception {
        AppEnv.start().addDriver("13811110002", "123456", true);
        AppEnv.login("13811110002", "123456");
        for (int i = 1; i <= 11; i++) AppEnv.paidOrder("13811110002", i);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.item_balance).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class, open).setup().visible().get();
        TextView balance = detail.findViewById(R.id.tv_balance_content);
        ListView running = null, record = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            PullToRefreshListView ptr = f.getView().findViewById(R.id.lv);
            if (f instanceof BalanceListFragment) running = ptr.getRefreshableView();
            if (f instanceof BalanceRecordFragment) record = ptr.getRefreshableView();
        }
        final ListView list = running;
        AppEnv.waitFor(() -> "66.00".equals(balance.getText().toString()) && list.getAdapter().getCount() - list.getHeaderViewsCount() == 10, 10000);
        assertEquals("66.00", balance.getText().toString());
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
        pullUp((PullToRefreshListView) list.getParent().getParent());
        AppEnv.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 11, 10000);
        assertEquals(11, list.getAdapter().getCount() - list.getHeaderViewsCount());
        detail.findViewById(R.id.ll_frozen).performClick();
        View empty = ((View) record.getParent().getParent().getParent()).findViewById(R.id.tv_empty);
        AppEnv.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static void pullUp(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        for (int i = 0; i < 2; i++) { // 先排版再滚到末尾, 选中才生效
            if (i == 1) lv.setSelection(lv.getCount() - 1);
            ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            ptr.layout(0, 0, 480, 800);
        }
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 700, 0));
        for (int y = 690; y >= 300; y -= 10) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - y, MotionEvent.ACTION_MOVE, 200, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 0, 0));
    }
}

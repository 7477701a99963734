package com.torretro.dazhongcx.module.order.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.fragment.OrderListFragment;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    static final String PHONE = "13900001517";

    /**
     * W17: the history lists finished orders ten a page, pulling up loads the rest; the status filter
     * "已取消" leaves only the cancelled order; tapping a finished order opens its detail.
     */
    @Test
    public void historyPagesAndFilters() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        for (int i = 0; i < 11; i++) AppEnv.paidOrder(PHONE, 20 + i);
        JSONObject spec = new JSONObject();
        spec.put("orderType", 2);
        String cancelled = server.createOrder(PHONE, spec).getString("orderId");
        AppEnv.call("m/user/order/grab", "phone", PHONE, "orderId", cancelled);
        server.cancelOrder(cancelled);

        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class, new Intent()).setup().get();
        PullToRefreshListView pull = a.findViewById(R.id.lv);
        ListView list = pull.getRefreshableView();
        assertTrue(AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 10, 15000));
        OrderListFragment f = (OrderListFragment) a.getFragmentManager().findFragmentById(R.id.fl_container);
        f.onPullUpToRefresh(pull);
        assertTrue(AppEnv.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 12, 10000));

        a.findViewById(R.id.ll_order_filter).performClick();
        RecyclerView status = a.findViewById(R.id.rv_order_list_tag_status);
        status.measure(0, 0);
        status.layout(0, 0, 1000, 400);
        for (int i = 0; i < status.getChildCount(); i++) {
            TextView tag = status.getChildAt(i).findViewById(R.id.tv_tag);
            if ("已取消".equals(tag.getText().toString())) tag.performClick();
        }
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppEnv.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1, 10000));
        assertEquals(cancelled, ((com.torretro.dazhongcx.entity.OrderListEntity.DataEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getOrderId());

        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.item_order_list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cancelled, next.getStringExtra("orderId"));
    }
}

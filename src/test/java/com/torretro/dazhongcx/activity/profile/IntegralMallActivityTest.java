package com.torretro.dazhongcx.activity.profile;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points mall: goods list, detail, exchange, my exchanges. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallActivityTest {

    /** Mall → first goods' detail (its end date and notes as the server gives them) → exchange form submitted; returns the form's screen. */
    private static WantExchangeActivity exchangeFirstGoods(IntegralMallActivity mall) throws Exception {
        ListView goods = ((PullToRefreshListView) mall.findViewById(R.id.lv)).getRefreshableView();
        assertTrue(AppEnv.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > goods.getHeaderViewsCount(), 10000));
        View row = goods.getAdapter().getView(goods.getHeaderViewsCount(), null, goods);
        row.findViewById(R.id.rl_jifen).performClick();
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, shadowOf(mall).getNextStartedActivity()).setup().get();
        JSONObject first = AppEnv.call("m/integral_mall/checkGoodsInfo", "goodsId", "1");
        String endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(first.getLongValue("endDate")));
        TextView endTime = detail.findViewById(R.id.tv_gtime);
        assertTrue(AppEnv.waitFor(() -> endDate.equals(endTime.getText().toString()), 10000));
        assertEquals(detail.getString(R.string.matters_need_attention) + first.getString("notice"),
                ((TextView) detail.findViewById(R.id.tv_shixiang)).getText().toString());
        detail.findViewById(R.id.bt_okexchange).performClick();
        WantExchangeActivity form = Robolectric.buildActivity(WantExchangeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_exname)).setText("张三");
        ((EditText) form.findViewById(R.id.et_exphone)).setText("13800000009");
        ((EditText) form.findViewById(R.id.et_exaddress)).setText("大连市中山区");
        form.findViewById(R.id.bt_exchange).performClick();
        return form;
    }

    /** P7: goods from the server, exchange of the first (200 points) → points fall to 300, the exchange is listed with the goods' description and end date. */
    @Test
    public void goodsExchanged() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000177", "123456", true);
        server.getState().driver("13900000177").put("points", 500);
        AppEnv.login("13900000177", "123456");
        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        TextView points = mall.findViewById(R.id.tv_jifen);
        assertTrue(AppEnv.waitFor(() -> "500".equals(points.getText().toString()), 10000));
        WantExchangeActivity form = exchangeFirstGoods(mall);
        assertTrue(AppEnv.waitFor(() -> form.getString(R.string.exchange_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(300, server.getState().driver("13900000177").getIntValue("points"));

        mall.findViewById(R.id.rl_exchange).performClick();
        Intent mine = shadowOf(mall).getNextStartedActivity();
        MyExchangeActivity exchanges = Robolectric.buildActivity(MyExchangeActivity.class, mine).setup().get();
        ListView rows = ((PullToRefreshListView) exchanges.findViewById(R.id.lv)).getRefreshableView();
        assertTrue(AppEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 1, 10000));
        JSONObject goods = AppEnv.call("m/integral_mall/checkGoodsInfo", "goodsId", "1");
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(goods.getString("name"), ((TextView) row.findViewById(R.id.tv_jxing)).getText().toString());
        assertEquals(goods.getString("description"), ((TextView) row.findViewById(R.id.tv_jdesc)).getText().toString());
        assertEquals(new SimpleDateFormat("M月d日 H:mm").format(new Date(goods.getLongValue("endDate"))),
                ((TextView) row.findViewById(R.id.tv_jdate)).getText().toString());
    }

    /** Too few points: the server's refusal is shown and the points stay. */
    @Test
    public void tooFewPointsRefused() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000178", "123456", true);
        server.getState().driver("13900000178").put("points", 100);
        AppEnv.login("13900000178", "123456");
        exchangeFirstGoods(Robolectric.buildActivity(IntegralMallActivity.class).setup().get());
        assertTrue(AppEnv.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(100, server.getState().driver("13900000178").getIntValue("points"));
    }
}

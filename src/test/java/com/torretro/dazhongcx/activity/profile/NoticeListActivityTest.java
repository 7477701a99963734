package com.torretro.dazhongcx.activity.profile;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtarix.pulltorefresh.library.PullToRefreshListView;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.ui.BellDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P5: notices and messages: the announcement list opens a notice's page; the message list opens a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @Test
    public void noticeAndMessageOpened() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class,
                new Intent().putExtra("msgCount", 1)).setup().get();
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.lv)).getRefreshableView();
        assertTrue(AppEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount(), 10000));
        String noticeTitle = ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
                .findViewById(R.id.tv_announcement_title)).getText().toString();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0); // 列表带下拉头部, 第一条在头部之后
        Intent detail = shadowOf(notices).getNextStartedActivity();
        String id = detail.getStringExtra("id");
        NoticeDetailActivity page = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl()) && url.endsWith(id));
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>" + noticeTitle + "</h1>")); // the page of this notice

        notices.findViewById(R.id.tv_notice).performClick();
        BellListActivity bells = Robolectric.buildActivity(BellListActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        ListView messages = ((PullToRefreshListView) bells.findViewById(R.id.lv)).getRefreshableView();
        assertTrue(AppEnv.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > messages.getHeaderViewsCount(), 10000));
        View row = messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages);
        String title = ((TextView) row.findViewById(R.id.tv_bell_title)).getText().toString();
        row.findViewById(R.id.ll_bell).performClick();
        Intent open = shadowOf(bells).getNextStartedActivity();
        assertEquals(BellDetailActivity.class.getName(), open.getComponent().getClassName());
        BellDetailActivity message = Robolectric.buildActivity(BellDetailActivity.class, open).setup().get();
        TextView shown = message.findViewById(R.id.tv_title);
        AppEnv.waitFor(() -> title.equals(shown.getText().toString()), 10000);
        assertEquals(title, shown.getText().toString());
    }
}

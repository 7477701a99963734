package com.torretro.dazhongcx.activity.profile;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.torretro.dazhongcx.activity.account.SelectAddressActivity;
import com.torretro.dazhongcx.activity.account.SelectStartCityActivity;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order-taking settings: booking time window picked, saved on the server and read back. */
@RunWith(RobolectricTestRunner.class)
public class GrabSettingActivityTest {

    private static GrabSettingActivity open() throws Exception {
        GrabSettingActivity screen = Robolectric.buildActivity(GrabSettingActivity.class).setup().get();
        assertTrue(AppEnv.waitFor(() -> screen.findViewById(R.id.along_way_button) != null, 10000)); // 设置已从服务器读入
        return screen;
    }

    /** Opens the "on duty" booking window picker and picks today from..to; returns the picker screen. */
    private static TimePickActivity pick(GrabSettingActivity screen, int fromHour, int toHour) {
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btn_drawout_book_period).getVisibility());
        screen.findViewById(R.id.btn_drawout_book_period).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        TimePickActivity picker = Robolectric.buildActivity(TimePickActivity.class, started.intent).setup().get();
        ((TimePicker) picker.findViewById(R.id.tp_time)).setHour(fromHour);
        ((TimePicker) picker.findViewById(R.id.tp_time)).setMinute(0);
        ((TimePicker) picker.findViewById(R.id.tp2_time)).setHour(toHour);
        ((TimePicker) picker.findViewById(R.id.tp2_time)).setMinute(30);
        ((NumberPicker) picker.findViewById(R.id.np_date)).setValue(0);
        ((NumberPicker) picker.findViewById(R.id.np2_date)).setValue(0);
        picker.findViewById(R.id.ly_sure).performClick();
        return picker;
    }

    /** P6: booking window 08:00-10:30 and a route destination picked and saved → stored on the server and shown when the screen opens again. */
    @Test
    public void settingsSavedAndReadBack() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000176", "123456", true);
        AppEnv.login("13900000176", "123456");
        GrabSettingActivity screen = open();
        TimePickActivity picker = pick(screen, 8, 10);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String shown = ((Button) screen.findViewById(R.id.btn_drawout_book_period)).getText().toString();
        assertTrue(shown, shown.contains("08点00分") && shown.contains("10点30分"));
        // 路线: 城市取自服务器的开通城市, 地点由搜索选出, 选过的地点留在历史里
        ((android.widget.CheckBox) screen.findViewById(R.id.along_model_way)).setChecked(true);
        screen.findViewById(R.id.along_way_button).performClick();
        ShadowActivity.IntentForResult route = shadowOf(screen).getNextStartedActivityForResult();
        PoiSearch.clearPlaces();
        PoiSearch.addPlace(new PoiItem("p1", new LatLonPoint(38.88, 121.58), "星海广场", "大连市沙河口区"));
        SelectAddressActivity address = Robolectric.buildActivity(SelectAddressActivity.class, route.intent).setup().get();
        address.findViewById(R.id.show_city_list).performClick();
        ShadowActivity.IntentForResult cityPick = shadowOf(address).getNextStartedActivityForResult();
        SelectStartCityActivity cities = Robolectric.buildActivity(SelectStartCityActivity.class, cityPick.intent).setup().get();
        assertTrue(AppEnv.waitFor(() -> ((ListView) cities.findViewById(R.id.ssca)).getAdapter() != null, 10000));
        ((ListView) cities.findViewById(R.id.ssca)).performItemClick(null, 0, 0);
        shadowOf(address).receiveResult(cityPick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("大连市", ((TextView) address.findViewById(R.id.choosen_city)).getText().toString());
        ((EditText) address.findViewById(R.id.et_address)).setText("星海");
        ListView places = address.findViewById(R.id.listview_address);
        assertTrue(AppEnv.waitFor(() -> places.getAdapter().getCount() == 1, 10000));
        places.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(route.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        PoiSearch.clearPlaces();
        SelectAddressActivity later = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        ((EditText) later.findViewById(R.id.et_address)).setText("沙河口");
        assertTrue(AppEnv.waitFor(() -> ((ListView) later.findViewById(R.id.listview_address)).getAdapter().getCount() == 1, 10000));

        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(AppEnv.waitFor(() -> screen.getString(R.string.grab_setting_save_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject stored = server.getState().driver("13900000176").getJSONObject("grabSetting");
        assertEquals(2.5 * 3600000, stored.getLongValue("yesWorkEndTime") - stored.getLongValue("yesWorkStartTime"), 0);
        assertEquals("大连市沙河口区星海广场", stored.getString("routeAddress"));
        assertEquals(1, stored.getIntValue("routeSwitch"));

        GrabSettingActivity again = open();
        assertEquals(shown, ((Button) again.findViewById(R.id.btn_drawout_book_period)).getText().toString());
        assertEquals("大连市沙河口区星海广场", ((Button) again.findViewById(R.id.along_way_button)).getText().toString());
    }

    /** A window whose end is before its start is refused with the screen's prompt and no result. */
    @Test
    public void endBeforeStartRefused() throws Exception {
        AppEnv.login("13800000001", "123456");
        TimePickActivity picker = pick(open(), 10, 8);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}

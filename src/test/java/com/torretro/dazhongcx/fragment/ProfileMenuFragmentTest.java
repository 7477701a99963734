package com.torretro.dazhongcx.fragment;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.SettingActivity;
import com.torretro.dazhongcx.activity.profile.DriverInfoActivity;
import com.torretro.dazhongcx.activity.profile.NoticeListActivity;
import com.torretro.dazhongcx.activity.profile.OperationDataActivity;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.activity.web.RentWebActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.order.activity.OrderListActivity;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2: the side menu on Home shows the driver and each entry opens its screen (wallet through WalletNavigator.openWallet). */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuFragmentTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        if (AppEnv.start().getState().driver("13900001309") == null) AppEnv.start().addDriver("13900001309", "123456", true);
        AppEnv.login("13900001309", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        TextView name = home.findViewById(R.id.tv_name);
        assertTrue(AppEnv.waitFor(() -> name.getText().length() > 0, 10000));
        while (shadowOf(home).getNextStartedActivity() != null) ;

        int[] entries = {R.id.ry_personal, R.id.ly_operation_data, R.id.ly_list, R.id.ly_wallet, R.id.ly_notice, R.id.ly_set, R.id.ll_change_type};
        Class<?>[] screens = {DriverInfoActivity.class, OperationDataActivity.class, OrderListActivity.class, MyWalletActivity.class,
                NoticeListActivity.class, SettingActivity.class, RentWebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}

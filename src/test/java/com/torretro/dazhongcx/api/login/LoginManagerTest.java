package com.torretro.dazhongcx.api.login;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.AppEnv;
import com.evtarix.basebusiness.base.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Probe of the login chain against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void loginWithSeededDriver() throws Exception {
        BaseEntity answer = AppEnv.login("13800000001", "123456");
        assertEquals(0, answer.getSuccess());
        assertEquals("13800000001", UserSession.getInstance().getPhone());
    }
}

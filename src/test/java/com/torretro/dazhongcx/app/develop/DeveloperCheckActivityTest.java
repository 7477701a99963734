package com.torretro.dazhongcx.app.develop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.HostConfig;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import sj.hello_developer.DeveloperActivity;
import sj.hello_developer.config.DeveloperConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S9: the developer panel sets the server host → stored under urlKey and handed by HostConfig to the requests built after it. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperCheckActivityTest {

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void panelSwitchesServerHost() throws Exception {
        StubServer server = AppEnv.start();
        String oldHost = server.getBaseUrl();
        StubServer other = new StubServer(new File("stubs/server-data/seed.json"), "127.0.0.1", 1).start(0);
        try {
            server.addDriver("13900000009", "123456", true);
            AppEnv.login("13900000009", "123456");
            DeveloperCheckActivity check = Robolectric.buildActivity(DeveloperCheckActivity.class).setup().get();
            confirmLatestDialog();
            confirmLatestDialog();
            Intent panelIntent = shadowOf(check).getNextStartedActivity();
            assertEquals(DeveloperActivity.class.getName(), panelIntent.getComponent().getClassName());

            DeveloperActivity panel = Robolectric.buildActivity(DeveloperActivity.class, panelIntent).setup().get();
            EditText url = find(panel.getWindow().getDecorView(), EditText.class);
            assertEquals(oldHost, url.getText().toString());
            url.setText(other.getBaseUrl());
            find(panel.getWindow().getDecorView(), Button.class).performClick();
            confirmLatestDialog();
            final Intent[] next = new Intent[1];
            AppEnv.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && LoginActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000);
            assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
            assertNull(server.getState().driver("13900000009").getString("token"));
            assertEquals(other.getBaseUrl(), DeveloperConfig.getInstance().getValue(BaseApp.getApplicationContext(), DeveloperHelper.urlKey));
            assertEquals(other.getBaseUrl(), HostConfig.getServerHost());
            assertEquals(other.getBaseUrl(), ApiUrls.getHost());
        } finally {
            HostConfig.saveServerHost(oldHost);
            other.stop();
        }
    }
}

package com.torretro.dazhongcx.activity.account;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.profile.ServiceAgreementActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P8: feedback sent from the settings screen (an empty one refused); contact, about and agreement pages shown. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static <T extends Activity> T open(SettingActivity settings, int entry, Class<T> screen) {
        settings.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void feedbackSentAndPagesShown() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FeedbackActivity feedback = open(settings, R.id.ll_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.empty_feedback), ShadowToast.getTextOfLatestToast());
        int before = server.getState().feedbacks().size();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("导航偶尔卡顿");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppEnv.waitFor(() -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject sent = server.getState().feedbacks().get(before);
        assertTrue(sent.toJSONString(), sent.toJSONString().contains("导航偶尔卡顿"));

        ContactUsActivity contact = open(settings, R.id.ll_contact_us, ContactUsActivity.class);
        assertEquals("0411-00000000", ((TextView) contact.findViewById(R.id.tv_call)).getText().toString());
        AboutUsActivity about = open(settings, R.id.ll_about_us, AboutUsActivity.class);
        assertEquals(server.getBaseUrl() + "web/about.html", shadowOf((WebView) about.findViewById(R.id.wv)).getLastLoadedUrl());
        ServiceAgreementActivity agreement = open(settings, R.id.ll_service_agreement, ServiceAgreementActivity.class);
        assertEquals(server.getBaseUrl() + "web/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}

/*
 * Shows a cached advertisement image for five seconds while a skip button counts down, then opens
 * the home screen. The timer, the href from the launching intent and the app-wide advertisement
 * bitmap are the shared state. Tapping the image opens href while the countdown keeps running.
 * Skipping and the timer finishing both go through goToHome, which cancels the timer and clears
 * the advertisement before starting the home screen.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;

public class SplashActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Five ticks of one second each. The button label starts at 5 in initViews to match.
     */
    private final long adDurationMillis = 5000L;
    private final long tickIntervalMillis = 1000L;

    private ImageView adImage;
    private Button skipButton;

    private String href;
    private CountDownTimer countDownTimer;

    private void checkOrderStatus() {
        href = getIntent().getStringExtra("href");
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_advertisement);
        skipButton = (Button) findViewById(R.id.btn_skip);

        if (BaseApp.getBaseApplication().getAdvertisement() != null) {
            adImage.setImageBitmap(BaseApp.getBaseApplication().getAdvertisement());
        }

        skipButton.setText(getString(R.string.skip) + " 5");
    }

    /**
     * Builds the timer only when none exists, then starts it. onTick shows whole seconds left by
     * integer division, so 3999 ms remaining shows 3.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            synchronized (SplashActivity1.class) {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(adDurationMillis, tickIntervalMillis) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipButton.setText(getString(R.string.skip) + " " + (millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            skipButton.setText(getString(R.string.skip) + " 0");
                            goToHome();
                        }
                    };
                }
            }
        }
        countDownTimer.start();
    }

    private void bindListeners() {
        skipButton.setOnClickListener(this);
        adImage.setOnClickListener(this);
    }

    private void openAdvertisement() {
        if (!TextUtils.isEmpty(href)) {
            // Only a non-empty href is opened, and the countdown is not stopped.
            BaseApp.getBaseApplication().getUiHelper().openUri(this, href);
        }
    }

    /**
     * The null check means a second call, such as onDestroy after goToHome, skips the cancel and
     * only clears the app's advertisement again.
     */
    private void clearAdvertisement() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        BaseApp.getBaseApplication().setAdvertisement(null);
    }

    private void goToHome() {
        clearAdvertisement();
        BaseApp.getBaseApplication().getUiHelper().startActivity(this, HomeActivity.class);
        // Called after HomeActivity has been started, so the new home screen is requested before
        // the open activities are finished.
        BaseApp.getBaseApplication().getAppManager().finishAllActivities();
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.iv_advertisement:
                openAdvertisement();
                break;

            case R.id.btn_skip:
                goToHome();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);

        checkOrderStatus();
        initViews();
        startCountDown();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAdvertisement();
        // Runs after clearAdvertisement has already set the app's advertisement to null.
        BaseApp.getBaseApplication().recycleAdvertisement();
    }
}

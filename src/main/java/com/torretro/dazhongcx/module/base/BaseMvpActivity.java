/*
 * Base activity that inflates a subclass-supplied layout, binds views with ButterKnife, registers
 * itself in the app's activity stack and then calls the subclass's view setup hook. It also keeps
 * the screen on for full-time drivers and makes the status bar translucent on KitKat and later. It
 * logs create, resume and destroy through ClickLogger before the framework callbacks run.
 */
package com.torretro.dazhongcx.module.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.push.DriverDataManager;

public abstract class BaseMvpActivity extends AppCompatActivity {

    /**
     * Set in onCreate so that onDestroy can release the bindings; it stays null if onCreate never
     * reached the binding step.
     */
    private Unbinder unbinder;

    public void handleMessage(Message msg) {

    }

    /**
     * Layout resource handed to setContentView; it must be valid before the views are bound.
     */
    protected abstract int getLayoutId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity stack is told to finish its top entry.
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ClickLogger.logCreate(this,savedInstanceState);
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, because binding looks views up in the
        // inflated layout.
        setContentView(getLayoutId());
        if (DriverDataManager.getInstance().isFullTimeDriver()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        enableTranslucentStatus(this);

        unbinder = ButterKnife.bind(this);
        AppActivityStack.getInstance().addActivity(this);
        // The subclass setup runs last, so bound views and the stack registration are already in
        // place when it starts.
        initViews4();
    }

    @Override
    protected void onDestroy() {
        ClickLogger.logDestroy(this);
        super.onDestroy();
        // Guards against an onDestroy that follows an onCreate which never completed binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        ClickLogger.logResume(this);
        super.onResume();

    }

    protected abstract void initViews4();

    private static void setTranslucentStatus(Activity activity, boolean on) {

        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only this bit changes; the OR and AND-NOT below keep every other window flag as it was.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static void enableTranslucentStatus(Activity context) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so windows on older devices are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(context, true);
        }
    }
}

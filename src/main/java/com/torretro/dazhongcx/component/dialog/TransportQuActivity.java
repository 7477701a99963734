/*
 * Runs as a small, dialog-styled activity about an order. onCreate sizes the window to its
 * content, stops outside touches from closing it, binds the two buttons, reads the "orderId" extra
 * and closes a still-showing notice. Both buttons first ask the app manager to finish its current
 * activity and then call finish(). The detail button also starts the order detail screen for
 * orderId. finish() is overridden so every close plays the popup transition.
 */
package com.torretro.dazhongcx.component.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.yuez.R;

public class TransportQuActivity extends Activity implements View.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private String orderId;
    private Button confirmButton;
    private Button detailButton;

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        detailButton = (Button) findViewById(R.id.btn_view_detail);
    }

    private void loadOrderId() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    private void gotoOrderDetail() {
        // Finishing is requested before startActivityWithExtra runs, and onClick then calls
        // finish() on this activity as well.
        BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
        BaseApp.getBaseApplication().getUiHelper()
                .startActivityWithExtra(TransportQuActivity.this,
                        OrderDetailActivity.class, "orderId", orderId);
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish(), so the popup transition replaces the default one however
        // this activity closes.
        overridePendingTransition(android.support.design.R.anim.abc_popup_enter,
                android.support.design.R.anim.abc_popup_exit);
    }

    @Override
    public void onClick(View view) {
        ClickLogger.onViewClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();

                finish();
                break;
            case R.id.btn_view_detail:
                gotoOrderDetail();

                finish();
                break;
            default:
                // Reached only for a view whose id matches neither button.
                BaseApp.getBaseApplication().setIsLook(false);
                break;
        }

    }

    @Override
    public void onCreate(Bundle icicle) {
        // Called before super.onCreate, ahead of any other setup.
        ClickLogger.onActivityCreate(this, icicle);
        super.onCreate(icicle);
        // Outside touches do not finish the activity, so only the buttons and back can close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_transport_qu);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Lookup follows setContentView, and listener binding follows lookup, so the buttons exist
        // by the time listeners are attached.
        bindViews();
        loadOrderId();
        bindListeners();

        // close a notice dialog that is still showing
        if (NoticeDialogManager.getInstance().isNoticeShowing()) {
            NoticeDialogManager.getInstance().dismissNotice();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only back triggers the app-manager finish; super.onKeyDown still runs for every key,
            // so default back handling proceeds too.
            BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}

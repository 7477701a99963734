/*
 * Hosts an alert telling the user that a new order is about to start. onCreate sets a title-less
 * layout, reads the "orderId" extra and asks the app's UiHelper to show a two-button alert wired
 * to dialogClickListener. Choosing to see the order opens the pickup screen with that id.
 * Declining finishes the top activity of the app's activity stack.
 */
package com.torretro.dazhongcx.component.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.yuez.R;

public class AppointmentDialogActivity extends BaseActivity {

    private String orderId;

    private void loadOrderId() {
        orderId = getIntent().getStringExtra("orderId");
    }

    public void checkOrderStatus() {
        orderId = getIntent().getStringExtra("orderId");

        BaseApp.getBaseApplication().getUiHelper()
                .showAlertDialog(AppointmentDialogActivity.this, null,
                        getString(R.string.new_order_to_start),
                        getString(R.string.see_order),
                        getString(R.string.not_see_order), dialogClickListener, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointmentdialog);

        loadOrderId();
        checkOrderStatus();
    }

    /**
     * Initialised as a field, so it already exists when onCreate passes it to showAlertDialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClickLogger.onDialogClick(this, dialog, which);
            switch (which) {
                // -1 equals DialogInterface.BUTTON_POSITIVE; this activity stays open after the
                // pickup screen starts.
                case -1:
                    Intent intent = new Intent(AppointmentDialogActivity.this, MPickUpPassengerActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    break;
                // -2 equals DialogInterface.BUTTON_NEGATIVE.
                case -2:
                    AppActivityStack.getInstance().finishTopActivity();
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Shows a flight-delay reminder as an alert through the app's UiHelper. checkOrderStatus reads the
 * "orderId" and "content" extras, shows content as the message and, when UiHelper holds the alert,
 * attaches a back-key handler. Every button tap first dismisses the alert. The positive button
 * then opens the pickup screen for the order and, like the negative button, finishes the top
 * activity of the app's activity stack.
 */
package com.torretro.dazhongcx.component.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.yuez.R;

public class FlightDelayDialogActivity extends BaseActivity {

    String orderId, content;

    public void checkOrderStatus() {
        orderId = getIntent().getStringExtra("orderId");
        content = getIntent().getStringExtra("content");

        BaseApp.getBaseApplication().getUiHelper()
                .showAlertDialog(this, null,
                        content,
                        getString(R.string.flight_delay_reminder_checkout),
                        getString(R.string.flight_delay_reminder_no_checkout),
                        dialogClickListener, null);

        // If UiHelper holds no alert dialog, the back-key handler is skipped and the activity
        // carries on without it.
        if (BaseApp.getBaseApplication().getUiHelper().getAlertDialog() == null) {
            return;
        }

        BaseApp.getBaseApplication().getUiHelper()
                .getAlertDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only events with repeat count 0 act, so auto-repeats while back is held are
                // ignored. Returning false leaves the key to the dialog's normal handling
                // afterwards.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    BaseApp.getBaseApplication().getUiHelper().dismissAlertDialog();

                    AppActivityStack.getInstance().finishTopActivity();
                }
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature throws once the window's content exists; any exception is printed
        // here and the alert is still shown.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        checkOrderStatus();
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClickLogger.onDialogClick(this, dialog, which);
            // Dismissed before the switch, so the alert closes for any button, including values
            // the switch ignores.
            BaseApp.getBaseApplication().getUiHelper().dismissAlertDialog();
            switch (which) {
                case -1:
                    Intent intent = new Intent(FlightDelayDialogActivity.this, MPickUpPassengerActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    // falls through: this activity is closed as well
                case -2:
                    AppActivityStack.getInstance().finishTopActivity();
                    break;
                default:
                    break;
            }
        }
    };
}

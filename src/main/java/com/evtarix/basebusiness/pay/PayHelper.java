/*
 * Holds the intent keys and request code shared with PayActivity, maps channel names to
 * PayChannel, and starts the payment screen. launch sends wxpay to the host app's
 * <package>.wxapi.WXPayEntryActivity and every other channel to PayActivity. Both go through
 * startActivityForResult with REQUEST_CODE, so the outcome reaches the caller's onActivityResult.
 * PaymentFactory turns a channel into its handler.
 */
package com.evtarix.basebusiness.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.evtarix.basebusiness.pay.alipay.AlipayHandler;
import com.evtarix.basebusiness.pay.wxpay.WxPayHandler;

import java.util.EnumSet;

public class PayHelper {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_CHANNEL = "EXTRA_CHANNEL";
    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    public static final int REQUEST_CODE = 1010;

    enum PayChannel {
        alipay,
        wxpay;
        /**
         * Matches constant names exactly and case-sensitively: "alipay" gives alipay, while
         * "Alipay" or null gives null.
         */
        public static PayChannel get(String value) {
            if (value == null) {
                return null;
            }
            EnumSet<PayChannel> set = EnumSet.allOf(PayChannel.class);
            for (PayChannel channel : set) {
                if (value.equals(channel.toString())) {
                    return channel;
                }
            }
            return null;
        }
    }

    private static void launch(Activity context, PayChannel channel, String data, Bundle extra) {
        // A null channel starts nothing and gives no result.
        if (channel == null) {
            return;
        }
        if (channel == PayChannel.wxpay) {
            String packName = context.getPackageName();
            Intent intent = new Intent();
            // The class name is built from the runtime package name, so that activity must exist
            // at exactly this path in the host app.
            intent.setComponent(new ComponentName(packName, packName + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_CHANNEL, PayChannel.wxpay.toString());
            intent.putExtra(EXTRA_DATA, data);
            intent.putExtra(EXTRA_BUNDLE, extra);
            context.startActivityForResult(intent, REQUEST_CODE);
        } else {
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra(EXTRA_CHANNEL, channel.toString());
            intent.putExtra(EXTRA_DATA, data);
            intent.putExtra(EXTRA_BUNDLE, extra);
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Always uses the alipay channel with no bundle, so EXTRA_BUNDLE in the result is null.
     */
    public static void pay(Activity activity, String serverResponse) {
        launch(activity, PayChannel.alipay, serverResponse, null);
    }

    public static class PaymentFactory {
        public static Payment create(PayActivity activity, PayChannel channel, String data) {
            // Both null and unmatched channels give null, which PayActivity.startPayment treats as
            // nothing to run.
            if (channel == null) {
                return null;
            }
            switch (channel) {
                case alipay:
                    return new AlipayHandler(activity, data);
                case wxpay:
                    return new WxPayHandler(activity, data);
                default:
                    return null;
            }
        }
    }
}

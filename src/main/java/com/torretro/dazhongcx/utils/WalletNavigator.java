/*
 * Starts wallet-related screens: the wallet home, coming amount, order detail, withdrawal, income
 * list and withdrawal process pages, passing each screen's inputs as string Intent extras. The
 * methods that take a plain Context add no FLAG_ACTIVITY_NEW_TASK, so they need an activity
 * context to start a screen.
 */
package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torretro.dazhongcx.activity.profile.WithDrawalProcessActivity;
import com.torretro.dazhongcx.activity.withdraw.WithDrawActivity;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.module.wallet.ui.ComingAmountActivity;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.yuez.R;

public class WalletNavigator {
    public static void openWallet(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, MyWalletActivity.class));
    }

    public static void openComingAmount(Context context) {
        context.startActivity(new Intent(context, ComingAmountActivity.class));
    }

    public static void openOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // Extra keys such as "orderId" are what the target screen reads, so renaming a key on only
        // one side silently loses the value.
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void openWithDraw(Context context, String bankName, String cardNum, String note, String bankNumber) {
        Intent intent = new Intent(context, WithDrawActivity.class);
        intent.putExtra("bankName", bankName);
        intent.putExtra("cardNum", cardNum);
        // The note is stored under "brokerageNote", not under its parameter name.
        intent.putExtra("brokerageNote", note);
        intent.putExtra("bankNumber", bankNumber);
        context.startActivity(intent);
    }

    public static void openIncomeList(Activity activity) {
        activity.startActivity(new Intent(activity, IncomeListActivity.class));
        // Replaces the default transition with the bottom_slide_in_20 and anim_stay animations. It
        // must come right after startActivity to apply, which is why this method takes an
        // Activity.
        activity.overridePendingTransition(R.anim.bottom_slide_in_20, R.anim.anim_stay);
    }

    public static void openWithDrawProcess(Context context, String link) {
        Intent intent = new Intent(context, WithDrawalProcessActivity.class);
        intent.putExtra("with_draw_process_link", link);
        context.startActivity(intent);
    }


}

/*
 * Shows and hides a loading dialog on the main thread in response to messages, with what 1 meaning
 * show and what 2 meaning hide. The dialog is built lazily on first show from the layout id in
 * SdkConfig, and only while the weakly held context is still an Activity. When cancelable, a user
 * cancel calls the Cancelable listener. A hide that dismisses the dialog also drops it and clears
 * the context reference, so later show messages do nothing.
 */
package com.ixdevan.module.business.core.http.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdevan.SdkConfig;
import com.ixdevan.res.StyleRes;

import java.lang.ref.WeakReference;

/**
 * 请求加载动画控制
 */
public class LoadingDialogHandler  extends Handler {

    /**
     * Held weakly so a pending message does not keep the Activity alive.
     */
    private final WeakReference<Context> contextRef;
    private Cancelable listener;

    private boolean cancelable;


    private Dialog dialog = null;

    public LoadingDialogHandler(Context ctx,Cancelable listener, boolean cancelable) {
        // Bound to the main looper so dialog work runs on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        contextRef = new WeakReference<>(ctx);
        this.listener = listener;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        if (dialog == null) {
            Context c = contextRef.get();

            if(c==null||!(c instanceof Activity)){
                //context为空或不是Activity上下文时无法显示dialog,直接跳过。
               return;
            }
            int loadingView = SdkConfig.getHttpLoadingViewLayoutId();
            // A layout id of zero or less means no loading view is configured, so no dialog is
            // created.
            if (loadingView <= 0) {
                return;
            }

            dialog = new Dialog(c, StyleRes.TransparentDialogStyle);
            View v = LayoutInflater.from(c).inflate(loadingView, null);
            if(v==null) {
                return;
            }
            // The one cancelable flag controls both back-press and outside-touch cancelling.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.getWindow().closeAllPanels();
            dialog.setContentView(v);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
            }
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        // An existing dialog is reused, and show is skipped while it is visible, so repeated show
        // messages do not stack dialogs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void show() {
        showDialog();
    }

    public void hide() {
        Context context = contextRef.get();
        if(context!=null&&context instanceof Activity) {
            // While the Activity is finishing, a showing dialog is still dismissed before returning.
            if (((Activity)context).isFinishing()) {
                // If the Activity is already destroyed, the dialog is left as it is.
                if (!((Activity)context).isDestroyed() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                    contextRef.clear();
                }
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                contextRef.clear();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                hide();
                break;
            case 1:
                show();
                break;
        }
    }
}

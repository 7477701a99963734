/*
 * Tracks one current progress dialog for the whole app through a lazily created singleton. Each
 * show variant first dismisses the dialog it holds and then builds a new one on the given context.
 * show takes its message from a string resource, showWithMessage from the caller, and showCustom
 * uses a styled dialog with a custom layout whose text view receives the message. dismiss closes
 * the current dialog if it is showing.
 */
package com.evtarix.basebusiness.session;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.evtarix.basebusiness.BaseBusinessResources;

public class LoadingDialog {
    private ProgressDialog dialog = null;

    /**
     * volatile lets the double-checked creation in getInstance see a fully built object from any
     * thread.
     */
    private static volatile LoadingDialog instance;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    private LoadingDialog() {
    }

    public void show(Context context, boolean cancelable) {
        if (dialog != null) {
            synchronized (LoadingDialog.class) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }

        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(BaseBusinessResources.StringRes.loading));
        dialog.setIndeterminate(false);
        // cancelable controls whether the back key closes the dialog; touching outside never does.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showWithMessage(final Context context, final String msg, boolean cancelable) {
        if (dialog != null) {
            synchronized (LoadingDialog.class) {
                try {
                    // Unlike show, this variant dismisses the old dialog only while it is showing,
                    // and it logs and ignores any exception from dismiss; a dialog that is not
                    // showing is simply replaced.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showCustom(Context context, String msg, boolean cancelable) {
        if (dialog != null) {
            synchronized (LoadingDialog.class) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
        dialog = new ProgressDialog(context, BaseBusinessResources.StyleRes.myProgressDialog);
        dialog.setCancelable(cancelable);
        dialog.setMessage(msg);
        dialog.show();
        // The custom layout is set after show, once the dialog has built its default view, so the
        // layout becomes the visible content; the message goes to both the dialog and the layout's
        // text view, when that view exists.
        dialog.setContentView(com.evtarix.basebusiness.BaseBusinessResources.LayoutRes.view_loading);
        TextView tv_loading_dialog = dialog.findViewById(BaseBusinessResources.IdRes.tv_load_dialog);
        if (tv_loading_dialog != null) {
            tv_loading_dialog.setText(msg);
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that was already closed
     * stays referenced until the next show replaces it.
     */
    public void dismiss() {
        if (dialog != null) {
            synchronized (LoadingDialog.class) {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}

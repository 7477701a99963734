package com.evtarix.driver.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 通用提示框：标题、图标、内容和左右两个按钮。
 * 右按钮执行创建时传入的监听，左按钮执行setNegativeEvent设置的监听（未设置时关闭对话框）；
 * singleButton为true时只显示右按钮。
 */
public class AlertDialogFragment extends DialogFragment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_ICON = "icon";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_LEFT = "left";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_SINGLE = "single";

    /**
     * 按钮事件
     */
    public interface DialogEventListener {
        void setEvent(AlertDialogFragment alertDialogFragment);
    }

    private DialogEventListener positiveEvent;
    private DialogEventListener negativeEvent;

    public static AlertDialogFragment newInstance(int type, String title, int icon, String message, String left,
                                                  String right, boolean singleButton, DialogEventListener listener) {
        return newInstanceCancelable(type, title, icon, message, left, right, singleButton, false, listener);
    }

    public static AlertDialogFragment newInstanceCancelable(int type, String title, int icon, String message,
                                                            String left, String right, boolean singleButton,
                                                            boolean cancelable, DialogEventListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_ICON, icon);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_LEFT, left);
        args.putString(KEY_RIGHT, right);
        args.putBoolean(KEY_SINGLE, singleButton);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.positiveEvent = listener;
        return fragment;
    }

    public void setNegativeEvent(DialogEventListener negativeEvent) {
        this.negativeEvent = negativeEvent;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // type 1：带标题的提示框
        String title = args.getString(KEY_TITLE);
        if (args.getInt(KEY_TYPE) == 1 || !TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (args.getInt(KEY_ICON) > 0) {
            builder.setIcon(args.getInt(KEY_ICON));
        }
        builder.setMessage(args.getString(KEY_MESSAGE));
        builder.setPositiveButton(args.getString(KEY_RIGHT), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveEvent != null) {
                    positiveEvent.setEvent(AlertDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        if (!args.getBoolean(KEY_SINGLE)) {
            builder.setNegativeButton(args.getString(KEY_LEFT), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeEvent != null) {
                        negativeEvent.setEvent(AlertDialogFragment.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        return builder.create();
    }
}

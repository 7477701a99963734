/*
 * Shows a confirmation dialog before asking the system for runtime permissions. newInstance packs
 * the message, permission list, request code and refusal text into the fragment's arguments, and
 * onCreateDialog reads them back to build an OK/Cancel alert. OK forwards the permissions to
 * ActivityCompat.requestPermissions, while Cancel shows the refusal text as a short toast.
 */
package com.torretro.dazhongcx.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class PermissionDialogFragment extends DialogFragment {
    /**
     * Values go into the arguments Bundle rather than fields so the framework keeps them when it
     * recreates the fragment. The keys here must match the ones read in onCreateDialog and the two
     * click handlers.
     */
    public static PermissionDialogFragment newInstance(String message, String[] permissions,
                                                       int requestCode, String notGrantedMessage) {
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putStringArray("permissions", permissions);
        args.putInt("request_code", requestCode);
        args.putString("not_granted_message", notGrantedMessage);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();

        return  new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> requestPermissions(args, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> showNotGrantedToast(args, dialog, which))
                .create();
    }

    private void showNotGrantedToast(Bundle args, DialogInterface dialog, int which) {
        Toast.makeText(getActivity(), args.getString("not_granted_message"), Toast.LENGTH_SHORT).show();
    }

    private void requestPermissions(Bundle args, DialogInterface dialog, int which) {
        String[] permissions = args.getStringArray("permissions");
        // A null array here means newInstance was given null permissions, and the request is never
        // sent.
        if (permissions == null) {
            throw new IllegalArgumentException();
        }

        // The grant result is delivered to the hosting activity's onRequestPermissionsResult with
        // this request code, not to this fragment.
        ActivityCompat.requestPermissions(getActivity(), permissions, args.getInt("request_code"));
    }
}

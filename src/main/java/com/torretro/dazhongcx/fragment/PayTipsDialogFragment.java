/*
 * Full-screen dialog with a single confirm button that simply closes it. Back-key and outside-tap
 * dismissal are disabled, so the user closes it with that button.
 */
package com.torretro.dazhongcx.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

public class PayTipsDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private View rootView;
    private Button confirmButton;


    private void initViews() {
        confirmButton = rootView.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Closes the dialog and does nothing else.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_dialog_pay_tips,
                container, false);

        initViews();
        bindListeners();
        // The flag is set while the view is created, before the dialog is shown, so it applies to
        // the dialog from the start.
        setCancelable(false);
        return rootView;
    }

}

package com.torretro.dazhongcx.fragment;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.yuez.R;

/**
 * Dialog offering to call either of two numbers, each shown with a name. Names and numbers come
 * from the "rideName", "ridePhone", "callName" and "callPhone" argument keys.
 */
public class NavigationPhoneDialogFragment extends DialogFragment implements View.OnClickListener {

    private Bundle extraArgs = null;

    private RelativeLayout rideLayout, callLayout;
    private TextView rideNameView, ridePhoneView, callNameView, callPhoneView;
    private ImageView closeButton;

    private void bindClickListeners() {
        rideLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * requestWindowFeature must run before the dialog gets its content. onCreateView runs before
     * that happens.
     */
    private void setupWindow(View root) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background lets the layout's own shape and margins show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initViews(View root) {
        rideLayout = root.findViewById(R.id.rl_ride);
        callLayout = root.findViewById(R.id.rl_call);
        rideNameView = root.findViewById(R.id.tv_ride_name);
        ridePhoneView = root.findViewById(R.id.tv_ride_phone);
        callNameView = root.findViewById(R.id.tv_call_name);
        callPhoneView = root.findViewById(R.id.tv_call_phone);
        closeButton = root.findViewById(R.id.iv_close);

        // Without arguments the four texts keep their layout defaults.
        if (extraArgs == null) return;

        rideNameView.setText(extraArgs.getString("rideName"));
        ridePhoneView.setText(extraArgs.getString("ridePhone"));
        callNameView.setText(extraArgs.getString("callName"));
        callPhoneView.setText(extraArgs.getString("callPhone"));
    }

    @Override
    public void onClick(View v) {
        ClickLogger.trackViewClick(v);
        // Each row dials the number stored under its key, not the text currently on screen.
        switch (v.getId()) {
            case R.id.rl_ride:
                if (extraArgs == null) break;
                BaseApp.getBaseApplication().getUiHelper().callPhone
                        (getActivity(), extraArgs.getString("ridePhone"));
                break;
            case R.id.rl_call:
                if (extraArgs == null) break;
                BaseApp.getBaseApplication().getUiHelper().callPhone
                        (getActivity(), extraArgs.getString("callPhone"));
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_navigationphone, container, false);
        setupWindow(view);
        initViews(view);
        bindClickListeners();

        return view;
    }

    /**
     * Also keeps the bundle in extraArgs, which initViews and onClick read from.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        extraArgs = bundle;
    }

}

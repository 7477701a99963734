/*
 * Shows a notice taken from the fragment arguments as a full-screen, non-cancelable dialog, reads
 * its voice text aloud, and waits for the driver to confirm. onCreateView copies noticeId, title,
 * content, action and voice out of the arguments before initViews fills the views, so those fields
 * must be loaded first. The confirm button posts a confirmation for the notice id with the session
 * phone. Only after the server returns data does the dialog close, stop the speech, and ask
 * NoticeDialogManager to show the next pending notice; until then the dialog stays on screen.
 */
package com.torretro.dazhongcx.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.ixdevan.module.business.speech.TtsManager;
import com.torretro.dazhongcx.api.service.LoginNoticeApi;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.yuez.R;

/**
 * 通告提示弹层
 */

public class NoticeDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private View rootView;
    private Button confirmButton;
    private TextView contentView;
    private TextView titleView;
    private View containerView;

    /**
     * Filled only in onCreateView. A missing key leaves the field null.
     */
    private String title;
    private String content;
    private String noticeId;
    private String voice;
    private String action;

    private void initViews() {
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        contentView = rootView.findViewById(R.id.tv_content);
        titleView = rootView.findViewById(R.id.tv_title);
        containerView = rootView.findViewById(R.id.cl_dialog_container);

        // A null or empty title hides the title row completely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        contentView.setText(content);
        // The button label comes from the "action" argument, so it changes from one notice to the
        // next.
        confirmButton.setText(action);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_pop);
        containerView.startAnimation(animation);

        // Speech starts as soon as the views are built. In this class it is stopped only in the
        // confirm success callback.
        TtsManager.getInstance().speakWithOverride(voice, true);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void confirmNotice() {
        LoginNoticeApi api = new LoginNoticeApi();
        api.confirmLoginNotice(
                UserSession.getInstance().getPhone(),
                noticeId,
                new BaseResponseCallback<BaseResponse>(getActivity()) {
                    @Override
                    protected void onData(BaseResponse response) {
                        // Order: close the dialog, silence the speech, then request the next
                        // pending notice. This chains queued notices one after another.
                        NoticeDialogFragment.this.dismiss();
                        TtsManager.getInstance().stop();
                        NoticeDialogManager.getInstance().showPendingNotice(NoticeDialogFragment.this.getActivity());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        // Only the confirm button has this listener, so a single case is handled.
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirmNotice();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
        // Because back-key and outside-tap dismissal are disabled, the confirm request is the
        // route this class gives for closing.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Called before the dialog content is set, as Android requires for window features, so no
        // title bar is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(
                R.layout.fragment_dialog_notice,
                container, false);

        // Load arguments
        Bundle bundle = getArguments();
        // Without arguments every field stays null, and the dialog shows empty text.
        if (bundle != null) {
            noticeId = bundle.getString("noticeId");
            title = bundle.getString("title");
            content = bundle.getString("content");
            action = bundle.getString("action");
            voice = bundle.getString("voice");
        }

        initViews();
        bindListeners();
        return rootView;
    }
}

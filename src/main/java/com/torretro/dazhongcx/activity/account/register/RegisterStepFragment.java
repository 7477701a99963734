/*
 * Shared base for the registration step fragments. createStep instantiates a step by index and
 * stores cid, phone, password and refuse items in the arguments, which initValues reads back into
 * fields, while the step listener is set on the instance directly. Register info arrives through
 * setRegisterInfo and is handed to onInfoLoaded, which also runs after the view is created. The
 * error helpers color an input's underline and text and can show a message, and a watcher restores
 * the default look on the next edit.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.baseui.base.fragment.BaseFragment;
import com.evtarix.baseui.bean.AuthResult;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public abstract class RegisterStepFragment extends BaseFragment {
    private AuthResult registerInfo;
    private String cid;
    private String phone;
    private String password;
    private ChangeStepListener changeStep;
    private ArrayList<String> refuseItems;

    /**
     * 工厂方法, 按序号创建注册步骤的Fragment
     */
    public static <T extends RegisterStepFragment> T createStep(int index, ChangeStepListener
            changeStep, String cid, String phone, String password, ArrayList<String> refuseItems) {
        // Index 0 is RegisterFirstStepFragment, 1 CarInfoFragment and 2 AuthPhotoFragment; any
        // other index throws inside the try and the method returns null.
        Class[] classes = {RegisterFirstStepFragment.class, CarInfoFragment.class,
                AuthPhotoFragment.class};
        RegisterStepFragment fragment = null;

        try {
            fragment = (RegisterStepFragment) classes[index].newInstance();
            Bundle bundle = new Bundle();

            bundle.putString("cid", cid);
            bundle.putString("password", password);
            bundle.putString("phone", phone);
            bundle.putStringArrayList("param_refuse_item", refuseItems);
            fragment.setArguments(bundle);

            fragment.setChangeStep(changeStep);
        } catch (Exception e) {
            // Instantiation failures are printed rather than thrown, so callers get null when a
            // step could not be created.
            e.printStackTrace();
        }

        return (T) fragment;
    }

    /**
     * 将输入框标记为错误状态, 不显示错误文字
     */
    protected void resetField(EditText editText, int focusId) {
        // An error view id of 0 skips the message, so only the underline and the text turn red.
        showError(editText, 0, focusId, null);
    }

    /**
     * 清除错误提示
     */
    protected void clearError(EditText editText, int errorViewId, int focusId) {
        TextView errorView = (TextView) findView(errorViewId);
        errorView.setVisibility(View.GONE);

        View lineView = findView(focusId);
        lineView.setBackgroundColor(getResources().getColor(R.color.new_default_line));

        editText.setTextColor(getResources().getColor(R.color.new_default_text_color));
    }

    /**
     * 显示错误提示, 再次输入后恢复默认状态
     */
    protected void showError(EditText editText, int errorViewId, int focusId, String errorMessage) {
        TextView errorView = null;

        // Ids of 0 or below mean no message view; the watcher then gets a null errorView and only
        // restores colors.
        if (errorViewId > 0) {
            errorView = (TextView) findView(errorViewId);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMessage);
        }

        View lineView = findView(focusId);
        int errorColor = getResources().getColor(R.color.new_error);
        lineView.setBackgroundColor(errorColor);

        // The first edit after this call restores the default text color and underline and hides
        // the message.
        editText.addTextChangedListener(ErrorClearWatcher.create(editText, errorColor, lineView, errorView));
    }

    public void setRegisterInfo(AuthResult registerInfo) {
        // Only the first assignment is kept; later calls are ignored while info is held. When the
        // view already exists onInfoLoaded runs now, otherwise it runs from onCreateView.
        if (this.registerInfo == null) {
            this.registerInfo = registerInfo;

            if (isViewCreated()) {
                onInfoLoaded();
            }
        }
    }

    /**************************************************
     ******************** 生命周期方法 *******************
     **************************************************
     */

    protected void onInfoLoaded() {

    }

    protected void onStepFinished() {

    }

    @Override
    public void initValues(View view) {
        super.initValues(view);

        Bundle args = getArguments();
        if (args != null) {
            cid = args.getString("cid");
            password = args.getString("password");
            phone = args.getString("phone");
            refuseItems = args.getStringArrayList("param_refuse_item");
        }
    }

    /**************************************************
     ******************** Getter & Setter ***************
     **************************************************
     */
    protected ChangeStepListener getChangeStep() {
        return changeStep;
    }

    protected String getCid() {
        return cid;
    }

    protected String getPassword() {
        return password;
    }

    protected String getPhone() {
        return phone;
    }

    public ArrayList<String> getRefuseItems() {
        return refuseItems;
    }

    public AuthResult getRegisterInfoBean() {
        return registerInfo;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View res = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base view creation, so a step sees info set before its view existed; when
        // none is set yet, getRegisterInfoBean returns null here.
        onInfoLoaded();

        return res;
    }

    public void setChangeStep(ChangeStepListener changeStep) {
        this.changeStep = changeStep;
    }

    /**
     * Restores an input's normal look after an error: the field named errorColor holds the default
     * text color supplied by create, not the error color.
     */
    private static class ErrorClearWatcher extends TextWatcherAdapter {
        private EditText editText;
        private int errorColor;
        private TextView errorView;
        private View lineView;

        public ErrorClearWatcher(EditText editText, int errorColor, View lineView, TextView
                errorView) {
            this.editText = editText;
            this.errorColor = errorColor;
            this.errorView = errorView;
            this.lineView = lineView;
        }

        public static ErrorClearWatcher create(EditText editText, int errorColor, View lineView,
                                               TextView errorView) {
            // create reads the normal color, paints the text in the error color at once and hands
            // the normal color to the watcher for restoring later.
            int normalColor = editText.getContext().getResources().getColor(R.color
                    .new_default_text_color);
            editText.setTextColor(errorColor);

            return new ErrorClearWatcher(editText, normalColor, lineView, errorView);
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            editText.setTextColor(errorColor);

            Context context = lineView.getContext();
            // The underline goes back to new_default_line, and the message view, when there is
            // one, is hidden.
            lineView.setBackgroundColor(context.getResources().getColor(R.color.new_default_line));

            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }
}

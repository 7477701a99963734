/*
 * Lets the driver bind a bank card or unbind the card already bound, switching one layout between
 * the two forms. initViews4 picks the mode from the bankNumber extra, attaches a CardBindPresenter
 * and shows the matching form. The submit button then either sends the typed number to
 * presenter.bind or asks for confirmation before presenter.unbind. The presenter reports back
 * through showError, onBindSuccess, showUnbindError and onUnbindSuccess; each redraws one form,
 * and the two success callbacks also flip mode. A text watcher gates submit on the typed length,
 * and a layout listener chooses between the large heading and the action-bar title from the submit
 * button's position.
 */
package com.torretro.dazhongcx.activity.cardbind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.driver.dialog.AlertDialogFragment;
import com.evtarix.driver.util.DensityUtils;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

public class CardBindActivity extends BaseMvpActivity implements CardBindContract.CardBindView {


    /**
     * Values for mode: bind shows the editable account field, and unbind shows the stored number
     * read-only.
     */
    public static int MODE_BIND = 1, MODE_UNBIND = 0;
    @BindView(R.id.action_left)
    RelativeLayout actionLeft;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.head_name)
    TextView headName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_submit)
    ShadowButton tvSubmit;
    @BindView(R.id.text_error)
    TextView textError;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;

    private CardBindPresenter presenter;
    private String bankNumber;
    private String accountName;
    private int mode;

    /**
     * Confirm handler for the unbind dialog: it starts the unbind request and closes the dialog.
     * The result arrives later through onUnbindSuccess or showUnbindError.
     */
    private void onUnbindConfirm(AlertDialogFragment fragment) {
        presenter.unbind();
        fragment.dismiss();
    }

    private static void onUnbindCancel(AlertDialogFragment fragment) {
        fragment.dismiss();
    }

    /**
     * location[1] is the submit button's top edge in window pixels. When it is above 300 dp
     * (converted by DensityUtils), the heading is hidden and the action-bar title shown; otherwise
     * the heading shows and the title hides.
     */
    private void updateTitleVisibility() {
        int[] location = new int[2];
        tvSubmit.getLocationInWindow(location);
        if (location[1] < DensityUtils.dip2px(this, 300.0F)) {
            headName.setVisibility(View.GONE);
            tvActionbarTitle.setVisibility(View.VISIBLE);
        } else {
            headName.setVisibility(View.VISIBLE);
            tvActionbarTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every edit: it re-evaluates the submit button and clears any error styling left
     * by showError.
     */
    private void refreshSubmitState() {
        String account = etAccount.getText().toString().trim();
        // Submit is enabled only when the trimmed text has at least 15 characters: a 14-digit
        // entry stays disabled, and a 16-digit one enables it.
        if (account.equals("") || account.length() <= 14) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
        viewLine.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        etAccount.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
    }

    private void onLayoutChanged() {
        updateTitleVisibility();
    }

    @Override
    protected void initViews4() {
        bankNumber = getIntent().getStringExtra("bankNumber");
        accountName = getIntent().getStringExtra("accountName");
        // Any non-null bankNumber, including an empty string, selects unbind mode; only a missing
        // extra selects bind mode.
        mode = bankNumber != null ? MODE_UNBIND : MODE_BIND;
        presenter = new CardBindPresenter(this);
        presenter.attachView(this);
        if (mode == MODE_BIND) {
            // In bind mode the displayed name comes from the driver profile rather than the
            // accountName extra.
            accountName = DriverDataManager.getInstance().getDriverInfoEntity().getName();
            showBindView();
        } else {
            showUnbindView();
        }
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        // Global layout callbacks fire on each layout pass, so the title choice is re-checked
        // whenever layout changes.
        tvSubmit.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutChanged);
    }

    /**
     * showBindView runs last, so its divider and submit-button settings apply after the styling
     * above; the error row, red text and message stay.
     */
    @Override
    public void showError(String msg) {
        viewLine.setVisibility(View.GONE);
        llError.setVisibility(View.VISIBLE);
        etAccount.setTextColor(getResources().getColor(R.color.text_error_red));
        textError.setText(msg);
        tvSubmit.setEnabled(false);
        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        textError.startAnimation(shakeAnim);
        showBindView();
    }

    /**
     * Switches to the read-only form: the stored number is shown in tvAccount, the edit field is
     * hidden, and submit is enabled so it can open the unbind dialog.
     */
    public void showUnbindView() {
        headName.setText("解绑银行卡");
        tvActionbarTitle.setText("解绑银行卡");
        tvSubmit.setBtnText("解绑");
        tvName.setText(accountName);
        int len = 0;
        if (bankNumber != null) {
            len = bankNumber.length();
        }
        tvAccount.setText(bankNumber);
        tvSubmit.setEnabled(true);
        etAccount.setVisibility(View.GONE);
        tvAccount.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showUnbindError(String msg) {
        ToastUtils.showToast(msg);
        showUnbindView();
    }

    public void showBindView() {
        headName.setText("绑定银行卡");
        tvActionbarTitle.setText("绑定银行卡");
        tvSubmit.setBtnText("提交");
        tvName.setText(accountName);
        tvSubmit.setEnabled(false);
        viewLine.setVisibility(View.VISIBLE);
        etAccount.setVisibility(View.VISIBLE);
        tvAccount.setVisibility(View.INVISIBLE);
    }

    /**
     * The handler given to newInstance only dismisses the dialog; the one set through
     * setNegativeEvent confirms the unbind.
     */
    public void showUnbindDialog() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance(0, "", -1, "解绑后无法提现，确认解绑？", "解绑", "取消", false, CardBindActivity::onUnbindCancel);
        fragment.setNegativeEvent(this::onUnbindConfirm);
        fragment.show(getFragmentManager(), "");
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast("绑定成功");
        showUnbindView();
        mode = MODE_UNBIND;
        AppActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onUnbindSuccess() {
        ToastUtils.showToast("解绑成功");
        // The stored number is cleared and mode reset, so the next submit binds whatever is typed.
        bankNumber = "";
        mode = MODE_BIND;
        showBindView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_bind;
    }

    @OnClick({R.id.action_left, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_left:
                onBackPressed();
                break;
            case R.id.tv_submit:
                if (mode == MODE_BIND) {
                    // bankNumber takes the trimmed typed value before the request, so it holds the
                    // number that was sent.
                    bankNumber = etAccount.getText().toString().trim();
                    presenter.bind(bankNumber);
                } else {
                    showUnbindDialog();
                }
                break;
        }
    }
}

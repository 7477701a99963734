/*
 * Drives the wallet screen: on each resume the presenter is asked to load the balance and calls
 * back into the show methods, which update the views and store the reported state in fields. The
 * click handler reads those fields (withdraw button state, bank account, Alipay account, tips
 * link) to decide which screen to open and which extras to send. The bank row opens a popup when a
 * card is bound and the card binding screen when none is. Both presenter setup and the view
 * lookups must come before any presenter callback.
 */
package com.torretro.dazhongcx.activity.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.driver.util.DensityUtils;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.activity.balance.BalanceDetailActivity;
import com.torretro.dazhongcx.activity.cardbind.CardBindActivity;
import com.torretro.dazhongcx.activity.payment.AlipayActivity;
import com.torretro.dazhongcx.activity.withdraw.WithDrawActivity;
import com.torretro.dazhongcx.activity.withdrawnotes.WithDrawNotesActivity;
import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.widget.WalletPopupWindow;
import com.torretro.dazhongcx.yuez.R;

import java.text.DecimalFormat;

/**
 * desc: 我的钱包
 * <p/>
 */

public class MyWalletActivity extends BaseMvpActivity implements WalletContract.WalletView {

    private final String tag = getClass().getSimpleName();
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.action_bar)
    MActionBar actionBar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_frozen_money)
    TextView tvFrozenMoney;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_item_text)
    TextView tvItemText;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.ll_fail_info)
    LinearLayout llFailInfo;
    @BindView(R.id.tv_withDrawNotes)
    TextView tvWithDrawNotes;
    @BindView(R.id.ll_money_info)
    LinearLayout llMoneyInfo;
    @BindView(R.id.tv_withdraw_cash)
    ShadowButton tvWithdrawCash;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    private String phone;
    private RelativeLayout balanceItem;
    private ImageView balanceIcon;
    private TextView balanceText;
    private RelativeLayout bankItem;
    private ImageView bankIcon;
    private TextView bankNameText;
    private TextView bankNoticeText;
    private ImageView bankArrow;
    private TextView bankBindText;
    private RelativeLayout aliItem;
    private ImageView aliIcon;
    private TextView aliText;
    private ImageView aliArrow;
    private TextView aliBindText;
    private String frozenMoney;
    private String money;
    private String notesUrl;
    private String failNote;
    private WalletPopupWindow walletPopup;
    /**
     * Null until the presenter first reports a button state; the withdraw click does nothing while
     * it is null.
     */
    private WalletPresenter.ButtonState withdrawState;
    /**
     * Null means no bank card is bound; the bank row and withdraw click branch on this.
     */
    private CheckBalanceEntity.BankAccountInfo bankAccount;
    /**
     * Holds the bound Alipay account, or null when none is bound, since showAliPay turns an empty
     * string into null.
     */
    private String alipayAccount;
    private WalletPresenter walletPresenter;

    @Override
    protected void initViews4() {
        initViews();
        initPresenter();
    }

    /**
     * 显示余额
     *
     * @param balance      余额
     * @param frozenMoney2 冻结金额
     */

    @Override
    public void showBalance(double balance, double frozenMoney2) {
        // "#0.00" always gives at least one integer digit and exactly two decimals, so 0.5 becomes
        // "0.50" and 1234.567 becomes "1234.57".
        DecimalFormat df = new DecimalFormat("#0.00");
        money = df.format(balance);
        frozenMoney = df.format(frozenMoney2);
        tvMoney.setText("￥" + money);
        tvFrozenMoney.setText("冻结￥" + frozenMoney);
    }

    @Override
    public void showButtonState(WalletPresenter.ButtonState buttonState) {
        withdrawState = buttonState;
        // The button's enabled state follows isClickable, and the state is kept so the click
        // handler can reuse its toast text and duration.
        tvWithdrawCash.setEnabled(withdrawState.isClickable());
    }

    /**
     * 展示银行卡
     *
     * @param bankAccountInfo 银行卡信息
     * @param bankIconId      银行卡icon id
     * @param failNote        提现失败原因
     */

    @Override
    public void showBankInfo(CheckBalanceEntity.BankAccountInfo bankAccountInfo, int bankIconId, String failNote) {
        // The same layout params object is resized in both branches: 48dp for a bank's own icon,
        // 24dp for the placeholder icon.
        ViewGroup.LayoutParams layoutParams = bankIcon.getLayoutParams();
        bankAccount = bankAccountInfo;
        this.failNote = failNote;
        if (bankAccountInfo != null) {
            bankIcon.setImageResource(bankIconId);
            // The shown name comes from the presenter's maskBankName using the bank name and card
            // number.
            bankNameText.setText(walletPresenter.maskBankName(bankAccountInfo.getBankName(), bankAccountInfo.getCardNumber()));
            layoutParams.width = DensityUtils.dp2px(this, 48);
            layoutParams.height = DensityUtils.dp2px(this, 48);
            bankIcon.setLayoutParams(layoutParams);

            bankNoticeText.setVisibility(View.VISIBLE);
            bankNoticeText.setText(bankAccountInfo.getBrokerageNote());
            bankBindText.setVisibility(View.INVISIBLE);
            bankArrow.setImageResource(R.drawable.icon_navi_right);
        } else {
            layoutParams.width = DensityUtils.dp2px(this, 24);
            layoutParams.height = DensityUtils.dp2px(this, 24);
            bankIcon.setLayoutParams(layoutParams);
            bankNameText.setText(R.string.text_bank);
            bankBindText.setVisibility(View.VISIBLE);
            bankNoticeText.setVisibility(View.GONE);
            bankIcon.setImageResource(R.drawable.icon_balance_unit);
            bankArrow.setImageResource(R.drawable.icon_navi_right_blue);
        }

        // The failure strip depends only on failNote being non-null and is handled whether or not
        // a card is bound.
        if (failNote != null) {
            tvWithDrawNotes.setText(failNote);
            llFailInfo.setVisibility(View.VISIBLE);
        } else {
            llFailInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 展示支付宝绑定信息
     */
    @Override
    public void showAliPay(String alipay) {
        // Null and empty strings both count as unbound, so the row shows the bind prompt and the
        // blue arrow.
        if (!TextUtils.isEmpty(alipay)) {
            alipayAccount = alipay;
        } else {
            alipayAccount = null;
        }
        aliIcon.setImageResource(R.drawable.alipay);
        if (alipayAccount != null) {
            aliText.setText(alipay);
            aliBindText.setVisibility(View.INVISIBLE);
            aliArrow.setImageResource(R.drawable.icon_navi_right);
        } else {
            aliText.setText(getString(R.string.alipay_pay));
            aliBindText.setVisibility(View.VISIBLE);
            aliArrow.setImageResource(R.drawable.icon_navi_right_blue);
        }
    }

    protected void initViews() {
        // The included rows reuse the same child ids (iv_left, tv_item_text, iv_bind, tv_bind_go),
        // so each child is looked up inside its own row container; a lookup from the activity
        // would return the first match in the whole tree.
        balanceItem = (RelativeLayout) findViewById(R.id.item_balance);
        balanceIcon = (ImageView) findViewById(R.id.item_balance).findViewById(R.id.iv_left);
        balanceText = (TextView) findViewById(R.id.item_balance).findViewById(R.id.tv_item_text);

        bankItem = (RelativeLayout) findViewById(R.id.item_bank_item);
        bankIcon = (ImageView) findViewById(R.id.item_bank_item).findViewById(R.id.iv_left);
        bankNameText = (TextView) findViewById(R.id.item_bank_item).findViewById(R.id.tv_item_text);
        bankNoticeText = (TextView) findViewById(R.id.item_bank_item).findViewById(R.id.tv_notice);
        bankArrow = (ImageView) findViewById(R.id.item_bank_item).findViewById(R.id.iv_bind);
        bankBindText = (TextView) findViewById(R.id.item_bank_item).findViewById(R.id.tv_bind_go);

        aliItem = (RelativeLayout) findViewById(R.id.item_ali_item);
        aliIcon = (ImageView) findViewById(R.id.item_ali_item).findViewById(R.id.iv_left);
        aliText = (TextView) findViewById(R.id.item_ali_item).findViewById(R.id.tv_item_text);
        aliArrow = (ImageView) findViewById(R.id.item_ali_item).findViewById(R.id.iv_bind);
        aliBindText = (TextView) findViewById(R.id.item_ali_item).findViewById(R.id.tv_bind_go);

        // setPadding takes raw pixels, so this left inset is 8px whatever the screen density.
        balanceText.setPadding(8, 0, 0, 0);
        balanceText.setText(getString(R.string.balance_detail));
        
        aliText.setPadding(8, 0, 0, 0);
    }

    /**
     * 记录提现说明页面地址
     */
    @Override
    public void showTipsLink(String url) {
        // Kept only for the tips row click, which passes it on as the "url" extra, null if the
        // presenter has not reported it yet.
        notesUrl = url;
    }

    protected void initPresenter() {
        walletPresenter = new WalletPresenter(this);
        // Attaching routes the presenter's callbacks to this activity's show and loading methods.
        walletPresenter.attachView(this);
        // phone is read here and used by every later loadBalance call in onResume.
        phone = UserSession.getInstance().getPhone();
    }

    @Override
    public void showLoading() {
        LoadingDialog.getInstance().showWithMessage(this, null, false);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance().dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on screens opened from here, such as
        // binding a card or Alipay or withdrawing, show once the user returns.
        walletPresenter.loadBalance(phone);
    }

    @OnClick({R.id.action_left, R.id.item_balance, R.id.rv_tips, R.id.item_bank_item, R.id.item_ali_item, R.id.ll_money_info, R.id.tv_withdraw_cash})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.action_left:
                onBackPressed();
                return;
            // The money block and the balance row open the same detail screen with the same
            // extras; each extras group is added only when its field is non-null.
            case R.id.ll_money_info:
                intent = new Intent(MyWalletActivity.this, BalanceDetailActivity.class);
                if (withdrawState != null) {
                    intent.putExtra("isClickable", withdrawState.isClickable());
                    intent.putExtra("toastMsg", withdrawState.getToastMsg());
                    intent.putExtra("duration", withdrawState.getDuration());
                }
                if (bankAccount != null) {
                    intent.putExtra("bankName", bankAccount.getBankName());
                    intent.putExtra("cardNum", bankAccount.getCardNumber());
                    intent.putExtra("brokerageNote", bankAccount.getBrokerageNote());
                    intent.putExtra("bankNumber", bankAccount.getBankNumber());
                }
                break;
            case R.id.item_balance:
                intent = new Intent(MyWalletActivity.this, BalanceDetailActivity.class);
                if (withdrawState != null) {
                    intent.putExtra("isClickable", withdrawState.isClickable());
                    intent.putExtra("toastMsg", withdrawState.getToastMsg());
                    intent.putExtra("duration", withdrawState.getDuration());
                }
                if (bankAccount != null) {
                    intent.putExtra("bankName", bankAccount.getBankName());
                    intent.putExtra("cardNum", bankAccount.getCardNumber());
                    intent.putExtra("brokerageNote", bankAccount.getBrokerageNote());
                    intent.putExtra("bankNumber", bankAccount.getBankNumber());
                }
                break;
            case R.id.rv_tips:
                intent = new Intent(MyWalletActivity.this, WithDrawNotesActivity.class);
                intent.putExtra("url", notesUrl);
                break;
            case R.id.item_bank_item:
                // With a card bound, the popup offers its own actions and no screen is started
                // here.
                if (bankAccount != null) {
                    showPopupWindow();
                    return;
                } else
                    intent = new Intent(MyWalletActivity.this, CardBindActivity.class);
                break;
            case R.id.item_ali_item:
                intent = new Intent(MyWalletActivity.this, AlipayActivity.class);
                // isBindAlipay is derived from the same null check that showAliPay uses, so the
                // flag and the "alipay" extra always agree.
                intent.putExtra("isBindAlipay", alipayAccount != null);
                intent.putExtra("alipay", alipayAccount);
                break;
            case R.id.tv_withdraw_cash:
                // Before the presenter reports a state the tap is ignored without any toast.
                if (withdrawState == null)
                    return;
                if (withdrawState.isClickable() && bankAccount != null) {
                    intent = new Intent(this, WithDrawActivity.class);
                    intent.putExtra("bankName", bankAccount.getBankName());
                    intent.putExtra("cardNum", bankAccount.getCardNumber());
                    intent.putExtra("brokerageNote", bankAccount.getBrokerageNote());
                    intent.putExtra("bankNumber", bankAccount.getBankNumber());
                    break;
                }
                // Reached when the state is not clickable or no card is bound, and shows the
                // state's own message for its own duration.
                ToastUtils.showToastWithDuration(this, withdrawState.getToastMsg(), withdrawState.getDuration());
                return;
            default:
                // Every case that reaches startActivity has assigned intent, and the others
                // return, which Java's definite-assignment rule requires.
                return;
        }
        startActivity(intent);
    }

    public void showPopupWindow() {
        // A new popup is built on each call and shown at the bottom of the root content layout.
        walletPopup = new WalletPopupWindow(this, this::onPopupItemClicked);
        walletPopup.showAtBottom(findViewById(R.id.content));
    }

    private void onPopupItemClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_unbind:
                intent = new Intent(this, CardBindActivity.class);
                // The unbind action sends the card number under the "bankNumber" key together with
                // the account name, and only when a card number exists.
                if (bankAccount != null && bankAccount.getCardNumber() != null) {
                    intent.putExtra("bankNumber", bankAccount.getCardNumber());
                    intent.putExtra("accountName", bankAccount.getAccountName());
                }
                break;
            case R.id.btn_change:
                intent = new Intent(this, CardBindActivity.class);
                break;
            default:
                // Other ids return early, so the popup stays open.
                return;
        }
        startActivity(intent);
        // Dismissal comes after the new screen is started, and only for the two handled buttons.
        walletPopup.dismiss();
    }
}

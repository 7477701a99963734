/*
 * Shows the user's balance and frozen balance as two tappable cards above a two-page ViewPager,
 * and keeps the highlighted card in step with the current page. initViews4 creates and attaches a
 * BalancePresenter, reads the phone from UserSession and requests the balance. The presenter
 * answers through showBalance, which fills both cards and re-applies the highlight. Card taps and
 * pager swipes lead into setTabSelected, and a page's refresh callback leads into loadBalance, so
 * the highlight and the figures are each updated from one place. The action bar's left button goes
 * back; its right button may forward to withdrawal before finishing the top activity.
 */
package com.torretro.dazhongcx.activity.balance;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.adapter.TabPagerAdapter;
import com.torretro.dazhongcx.activity.withdraw.WithDrawActivity;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class BalanceDetailActivity extends BaseMvpActivity implements BalanceContract.BalanceView {
    @BindView(R.id.m_action_bar)
    MActionBar mActionBar;
    @BindView(R.id.tv_balance_title)
    TextView tvBalanceTitle;
    @BindView(R.id.tv_balance_content)
    TextView tvBalanceContent;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.tv_frozen_title)
    TextView tvFrozenTitle;
    @BindView(R.id.tv_frozen_content)
    TextView tvFrozenContent;
    @BindView(R.id.ll_frozen)
    LinearLayout llFrozen;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Last position passed to setTabSelected; it starts at 1.
     */
    private int currentPage = 1;
    /**
     * Phone number read from UserSession in initViews4 and reused for every reload.
     */
    private String phone;
    private BalancePresenter presenter;

    /**
     * Right action-bar button. When the launching intent carries isClickable=true, that same
     * intent, with all its extras, is retargeted to WithDrawActivity and started. Otherwise a
     * toastMsg extra, if present, is shown for the duration extra, or 2000 ms when that extra is
     * absent. In both cases the top activity of AppActivityStack is finished afterwards.
     */
    private void onRightClick(View view) {
        if (getIntent().getBooleanExtra("isClickable", false)) {
            Intent intent = getIntent();
            intent.setClass(this, WithDrawActivity.class);
            startActivity(intent);
        } else if (getIntent().getStringExtra("toastMsg") != null) {
            ToastUtils.showToastWithDuration(this, getIntent().getStringExtra("toastMsg"), getIntent().getIntExtra("duration", 2 * 1000));
        }
        AppActivityStack.getInstance().finishTopActivity();
    }

    private void onLeftClick(View view) {
        onBackPressed();
    }

    /**
     * Reloads with the stored phone; it is handed to the pager adapter so its pages can ask for
     * fresh figures.
     */
    private void refreshData() {
        presenter.loadBalance(phone);
    }

    @Override
    protected void initViews4() {
        // The presenter must be attached before loadBalance, because its response callback writes
        // to the attached view.
        presenter = new BalancePresenter(this);
        presenter.attachView(this);
        phone = UserSession.getInstance().getPhone();
        presenter.loadBalance(phone);
        initViewPager();
        initActionBar();
    }

    /**
     * Position 0 highlights the balance card (blue background, white text) and greys the frozen
     * card. Every other position does the reverse, so 1, for example, highlights the frozen card.
     */
    public void setTabSelected(int position) {
        currentPage = position;
        if (position == 0) {
            llBalance.setBackgroundResource(R.drawable.shape_rect_blue);
            tvBalanceTitle.setTextColor(Color.WHITE);
            tvBalanceContent.setTextColor(Color.WHITE);
            llFrozen.setBackgroundResource(R.drawable.shape_bg_white);
            tvFrozenTitle.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
            tvFrozenContent.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
        } else {
            llBalance.setBackgroundResource(R.drawable.shape_bg_white);
            tvBalanceTitle.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
            tvBalanceContent.setTextColor(getResources().getColor(R.color.normal_text_black_4f4f4f));
            llFrozen.setBackgroundResource(R.drawable.shape_rect_blue);
            tvFrozenTitle.setTextColor(Color.WHITE);
            tvFrozenContent.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void showBalance(String balance, String frozenBalance) {
        tvBalanceContent.setText(balance);
        tvFrozenContent.setText(frozenBalance);
        // Every successful load re-applies the highlight for the current pager page. The pager
        // position is not changed here.
        setTabSelected(viewPager.getCurrentItem());
    }

    protected void initViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.setOnFreshCallBack(this::refreshData);
        viewPager.setAdapter(adapter);
        // Keeps the card highlight in step with swipes; scroll progress and scroll state are
        // ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void initActionBar() {
        mActionBar.setOnLeftClickListener(this::onLeftClick);
        mActionBar.setOnRightClickListener(this::onRightClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    /**
     * The ViewPager id is bound here too, but it falls through to the default branch and does
     * nothing.
     */
    @OnClick({R.id.ll_balance, R.id.ll_frozen, R.id.view_pager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_balance:
                // The direct setTabSelected call applies the highlight at once. It also covers a
                // tap on the card whose page is already current, which raises no page-selected
                // event.
                viewPager.setCurrentItem(0);
                setTabSelected(0);
                break;
            case R.id.ll_frozen:
                viewPager.setCurrentItem(1);
                setTabSelected(1);
                break;
            default:
                break;
        }
    }
}

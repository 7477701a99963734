/*
 * Hosts a two-tab pager of notices, with tab headers that switch pages and a title that opens the
 * bell list. initViews4 finds the views, builds the pager and then binds clicks, so the pager
 * exists before a click can move it. Page changes go through onPageSelected, which restyles the
 * tabs and asks the adapter to refresh that tab. The adapter reports list scrolling back through
 * onScrolled to toggle a shadow, and currentTab links the two so that only scrolling on the
 * visible tab changes the shadow.
 */
package com.torretro.dazhongcx.activity.profile;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.adapter.OrderPagerAdapter;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.yuez.R;

/**
 * 通知界面
 */
public class NoticeListActivity extends BaseMvpActivity
        implements View.OnClickListener, OrderPagerAdapter.OnScrolledListener {

    private final String TAG = getClass().getSimpleName();

    private ImageView dotImage;
    private ViewPager viewPager;

    private LinearLayout inForceLayout;
    private ImageView inForceTag;
    private TextView inForceText;

    private LinearLayout expiredLayout;
    private ImageView expiredTag;
    private TextView expiredText;

    private View shadowView;

    /**
     * Index of the selected page, 0 or 1; updateTabStyle sets it, onScrolled reads it, and it
     * starts at 0.
     */
    private int currentTab = 0;

    private TextView titleText;

    @Override
    protected void initViews4() {
        findViews();
        initViewPager();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    //返回
    public void goBack(View view) {
        // Back closes the top activity on the app's activity stack.
        AppActivityStack.getInstance().finishTopActivity();
    }

    public void initViewPager() {
        int msgCount = getIntent().getIntExtra("msgCount", 0);
        // A count of 0 leaves the dot as the layout set it; a positive count shows it and a
        // negative one hides it.
        if (msgCount != 0) {
            dotImage.setVisibility(msgCount <= 0 ? View.GONE : View.VISIBLE);
        }
        final OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        adapter.setOnScrolledListener(this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls from the tab headers, so tab
                // styling and refresh happen in one place.
                updateTabStyle(position);
                adapter.refreshTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onScrolled(int offset, int position) {
        // Ignores scroll reports from the tab that is not shown; with tab 1 selected, an offset of
        // 30 reported by tab 1 shows the shadow, while reports from tab 0 are skipped.
        if (position == currentTab) {
            shadowView.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateTabStyle(int position) {
        currentTab = position;
        switch (position) {
            // The default branch covers page 0 and any index other than 1, styling the in-force
            // header as active.
            default:
                inForceLayout.setBackgroundResource(R.drawable.shape_btn_bg_positive);
                inForceTag.setVisibility(View.VISIBLE);
                inForceText.setTextColor(Color.WHITE);
                expiredLayout.setBackgroundResource(R.drawable.shape_btn_bg_negative);
                expiredTag.setVisibility(View.GONE);
                expiredText.setTextColor(ContextCompat.getColor(this, R.color.text_994f4f4f));
                break;
            // Page 1 swaps the two headers' backgrounds, tags and text colours.
            case 1:
                inForceLayout.setBackgroundResource(R.drawable.shape_btn_bg_negative);
                inForceTag.setVisibility(View.GONE);
                inForceText.setTextColor(ContextCompat.getColor(this, R.color.text_994f4f4f));
                expiredLayout.setBackgroundResource(R.drawable.shape_btn_bg_positive);
                expiredTag.setVisibility(View.VISIBLE);
                expiredText.setTextColor(Color.WHITE);
                break;
        }
    }

    protected void bindListeners() {
        titleText.setOnClickListener(this);
        inForceLayout.setOnClickListener(this);
        expiredLayout.setOnClickListener(this);
    }

    public void findViews() {
        titleText = (TextView) findViewById(R.id.tv_notice);
        viewPager = (ViewPager) findViewById(R.id.vp_notice);
        dotImage = (ImageView) findViewById(R.id.im_notice_dot);
        inForceLayout = (LinearLayout) findViewById(R.id.ll_in_force);
        inForceTag = (ImageView) findViewById(R.id.iv_tag_in_force);
        inForceText = (TextView) findViewById(R.id.tv_in_force);
        expiredLayout = (LinearLayout) findViewById(R.id.ll_expired);
        expiredTag = (ImageView) findViewById(R.id.iv_tag_expired);
        expiredText = (TextView) findViewById(R.id.tv_expired);
        shadowView = findViewById(R.id.v_shadow);
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.tv_notice:
                // The title opens the bell list screen.
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, BellListActivity.class);
                break;
            case R.id.ll_in_force:
                // setCurrentItem reaches onPageSelected only when the page actually changes, so
                // tapping the tab that is already shown does nothing more.
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_expired:
                viewPager.setCurrentItem(1);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

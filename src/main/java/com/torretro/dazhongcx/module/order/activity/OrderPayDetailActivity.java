/*
 * Shows the fare breakdown of an order from values passed as intent extras. initContent reads the
 * extras and fills the header total and the degrade banner. It then appends one row per non-zero
 * fee to detailContainer in a fixed order: fixed-price items, distance and time text, or the
 * regular fare, followed by the pontage, parking and price-adjustment rows. Closing with the close
 * icon or the back key finishes the screen with a custom exit animation.
 */
package com.torretro.dazhongcx.module.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.widget.PayDetailItemView;
import com.torretro.dazhongcx.yuez.R;

public class OrderPayDetailActivity extends BaseMvpActivity {

    private final String tag = this.getClass().getSimpleName();

    private LinearLayout detailContainer;
    private LinearLayout titleLayout;
    private ImageView closeButton;
    private TextView degradeText;
    private TextView payMoneyText;
    private RelativeLayout degradeLayout;
    private TextView tipsMoneyText;

    private boolean isDegrade;
    private String degradeType;
    private String actualPrice;
    private double pontage;
    private double parkFee;
    private double bottomPrice;
    private double timePrice;
    private double milePrice;
    private double taxiPrice;
    private double startPrice;
    private boolean isNegotiateOrder;
    private String actualKm;
    private String actualMin;
    private double priceDiff;
    /**
     * Defaults to 1 when the extra is absent. Any other value hides the header total, and 0 also
     * replaces the fee rows with distance and time text.
     */
    private int showPriceToDriver;

    @Override
    protected void initViews4() {
        findViews();
        initContent();
        setListeners();
    }

    protected void findViews() {
        detailContainer = findViewById(R.id.ll_pay_detail_container);
        titleLayout = findViewById(R.id.ll_title);
        closeButton = findViewById(R.id.iv_new_close);
        degradeText = findViewById(R.id.tv_degrade);
        payMoneyText = findViewById(R.id.tv_new_pay_money);
        degradeLayout = findViewById(R.id.rl_degrade);
        tipsMoneyText = findViewById(R.id.tv_tips_money);
    }

    protected void initContent() {
        Intent intent = getIntent();
        if (intent != null) {
            isDegrade = intent.getBooleanExtra("isDegrade", false);
            degradeType = intent.getStringExtra("degradeType");
            actualPrice = intent.getStringExtra("actualPrice");
            // Missing numeric extras fall back to 0, which leaves their rows out below.
            pontage = intent.getDoubleExtra("pontage", 0);
            parkFee = intent.getDoubleExtra("parkFee", 0);
            bottomPrice = intent.getDoubleExtra("bottomPrice", 0);
            timePrice = intent.getDoubleExtra("timePrice", 0);
            milePrice = intent.getDoubleExtra("milePrice", 0);
            taxiPrice = intent.getDoubleExtra("taxiPrice", 0);
            startPrice = intent.getDoubleExtra("startPrice", 0);
            isNegotiateOrder = intent.getBooleanExtra("isNegotiateOrder", false);
            showPriceToDriver = intent.getIntExtra("showPriceToDriver", 1);
            actualKm = intent.getStringExtra("actualKm");
            actualMin = intent.getStringExtra("actualMin");
            priceDiff = intent.getDoubleExtra("priceDiff", 0);
        }

        if (TextUtils.isEmpty(actualPrice) || showPriceToDriver != 1) {
            titleLayout.setVisibility(View.GONE);
            tipsMoneyText.setTextSize(24);
            tipsMoneyText.setTextColor(getResources().getColor(R.color.new_order_detail_money));
        } else {
            // actualPrice must parse as a number here, or Double.valueOf throws
            // NumberFormatException.
            payMoneyText.setText(NumberFormatUtils.formatDecimal(Double.valueOf(actualPrice)));
        }

        // The banner needs both the flag and a non-null type text.
        if (isDegrade && degradeType != null) {
            degradeLayout.setVisibility(View.VISIBLE);
            degradeText.setText(degradeType);
        } else {
            degradeLayout.setVisibility(View.GONE);
        }

        // 构建费用列表
        if (isNegotiateOrder) { // 一口价
            // For a fixed-price order, lists the agreed price plus any over-distance and over-time
            // charges, each only when above 0.
            if (bottomPrice > 0) addPayItem("一口价", bottomPrice);
            if (milePrice > 0) addPayItem("超里程费", milePrice);
            if (timePrice > 0) addPayItem("超时长费", timePrice);

        } else if (showPriceToDriver == 0) { // 司机端不显示费用
            // Lists only distance and time, with units appended to the raw extras.
            addTextItem("里程", actualKm + "km");
            addTextItem("时长", actualMin + "min");

        } else {
            // The itemized fare is shown when it reaches the minimum. With start 10, time 3 and
            // mile 5, the sum of 18 against bottomPrice 15 lists three rows, while bottomPrice 20
            // lists a single base-fee row of 20. With every price at 0 the test passes but no row
            // is added.
            if ((timePrice + milePrice + startPrice) >= bottomPrice) {
                if (startPrice > 0) addPayItem("起步价", startPrice);
                if (timePrice > 0) addPayItem("时长费", timePrice);
                if (milePrice > 0) addPayItem("里程费", milePrice);
            } else {
                if (bottomPrice > 0) addPayItem("基础费", bottomPrice);
            }
        }

        // These extra charges come after the branch rows in every case, and the price adjustment
        // is added last.
        if (pontage > 0) addPayItem(getString(R.string.pontage), pontage);

        if (parkFee > 0) addPayItem(getString(R.string.order_detail_park), parkFee);

        // Negative adjustments are listed too; only zero is skipped.
        if (priceDiff != 0) addPriceItem("价格调整", priceDiff, true);

    }

    protected void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.trackClick(v);
                finish();
                OrderPayDetailActivity.this.overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_pay_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each time this screen is destroyed, it also asks the shared activity stack to finish its
        // top activity.
        AppActivityStack.getInstance().finishTopActivity();
    }

    /**
     * 添加普通费用item
     */
    private void addPayItem(String payType, double payMoney) {
        addPriceItem(payType, payMoney, false);
    }

    /**
     * 添加特殊类型item的方法
     */
    private void addPriceItem(String payType, double payMoney, boolean diff) {
        PayDetailItemView item = new PayDetailItemView(this);
        // The item view gets the signed amount and the diff flag, while the text shows the
        // absolute value, so -5 and 5 display the same number.
        item.setItemType(diff, payMoney);
        item.setPayName(payType);
        item.setPayMoney(NumberFormatUtils.formatDecimal(Math.abs(payMoney)));
        detailContainer.addView(item);
    }

    /**
     * 添加文本项
     */
    private void addTextItem(String payType, String payMoney) {
        PayDetailItemView item = new PayDetailItemView(this);
        item.setPayName(payType);
        item.setPayMoney(payMoney);
        item.setPayIcon(8);
        detailContainer.addView(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen, so auto-repeated key events do not
        // trigger it again; super still handles the key and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            OrderPayDetailActivity.this.overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}

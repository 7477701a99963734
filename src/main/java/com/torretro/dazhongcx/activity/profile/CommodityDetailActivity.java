/*
 * Shows one exchangeable item, fetched by the goodsId passed in the launching intent, and opens
 * the exchange screen for the same id when the button is tapped. onCreate reads the id and creates
 * the handler, binds the views, then starts the query; the query's callback fills the text views
 * and the image. Only the exchange button has a click listener.
 */
package com.torretro.dazhongcx.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CommodityDetailEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.yuez.R;

/**
 * 用途：兑换物品详情
 *
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String className = CommodityDetailActivity.class.getSimpleName();
    private ImageView goodsImage;
    private TextView nameView, pointsView, endTimeView, descView, ruleView, cityView, noticeView;
    private Button exchangeButton;

    private String goodsId;
    private ActivityMessageHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // Must run before loadDetail, because the query sends the goodsId read here.
        checkOrderStatus();
        findViews();
        loadDetail();
        setListeners();
    }

    private void checkOrderStatus() {
        final Intent intent = getIntent();
        // Intent.getStringExtra returns null when the extra is absent, and the value is passed
        // as-is both to the query and to the exchange screen.
        goodsId = intent.getStringExtra("goodsId");

        handler = new ActivityMessageHandler(this);
    }

    private void findViews() {
        goodsImage = (ImageView) findViewById(R.id.iv_cgoods);

        nameView = (TextView) findViewById(R.id.tv_goods);
        pointsView = (TextView) findViewById(R.id.tv_gjifen);
        endTimeView = (TextView) findViewById(R.id.tv_gtime);
        descView = (TextView) findViewById(R.id.tv_shangpin);
        ruleView = (TextView) findViewById(R.id.tv_duiguize);
        cityView = (TextView) findViewById(R.id.tv_fanwei);
        noticeView = (TextView) findViewById(R.id.tv_shixiang);

        exchangeButton = (Button) findViewById(R.id.bt_okexchange);
    }

    private void loadDetail()  {
        BaseApp
                .getBaseApplication()
                .getApiClient()
                .queryGoods(goodsId,
                        new ApiResponseCallback(this) {

                            @Override
                            public void onSuccessResponse(String response)  {
                                String showMessage;

                                CommodityDetailEntity commodityDetailEntity = CommodityDetailEntity
                                        .parse(response);

                                // A success code of 0 fills every view. Any other code only toasts
                                // the server message and leaves the layout as inflated.
                                if (commodityDetailEntity.getSuccess() == 0) {

                                    String filePath = commodityDetailEntity.getFilePath();

                                    nameView.setText(commodityDetailEntity.getName());
                                    // An int cast converts the points, so any fractional part is
                                    // dropped before display.
                                    pointsView
                                            .setText(String.valueOf((int) commodityDetailEntity
                                                    .getPoints()));
                                    // The end date is turned into a string first, because
                                    // formatDate takes a string.
                                    endTimeView.setText(DateTimeUtils.formatDate(String
                                            .valueOf(commodityDetailEntity.getEndDate())));
                                    descView.setText(commodityDetailEntity
                                            .getDescription());
                                    ruleView.setText(commodityDetailEntity
                                            .getRuleDescription());
                                    // The city and notice texts are each prefixed with a label
                                    // string from resources.
                                    cityView.setText(getString(R.string.degree_of_latitude)
                                            + commodityDetailEntity.getCity());
                                    noticeView.setText(getString(R.string.matters_need_attention)
                                            + commodityDetailEntity.getNotice());

                                    // With an empty path the default drawable is set as the view's
                                    // background instead of loading an image.
                                    if (!TextUtils.isEmpty(filePath)) {
                                        ImageLoader.loadImage(CommodityDetailActivity.this,
                                                filePath, goodsImage);
                                    } else {
                                        goodsImage.setBackgroundResource(R.drawable.commodity_default);
                                    }

                                } else {
                                    showMessage = commodityDetailEntity
                                            .getMsg();
                                    showToast(showMessage);
                                }
                            }
                        });
    }

    private void setListeners() {
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.bt_okexchange:
                // Opens the exchange screen with the same goodsId and plays a slide-in from the
                // bottom.
                BaseApp.getBaseApplication().getUiHelper()
                        .startActivityWithExtra(CommodityDetailActivity.this, WantExchangeActivity.class, "goodsId", goodsId);
                overridePendingTransition(R.anim.bottom_slide_in,
                        R.anim.bottom_slide_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any messages still queued on this activity's handler.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Collects a receiver name, phone and address for redeeming one item and submits the exchange
 * request. onCreate binds the views, then initData reads the goods id from the intent and the
 * account phone from UserSession, then the click listeners are set. The submit button runs
 * submitExchange, which checks the input and calls the API client, while the exit icon just closes
 * the screen. A successful response shows a success message and closes the screen; otherwise the
 * server's message is shown.
 */
package com.torretro.dazhongcx.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.ExchangeCommodityEntity;
import com.torretro.dazhongcx.yuez.R;

public class WantExchangeActivity extends BaseActivity implements View.OnClickListener {
    private final String className = WantExchangeActivity.class.getSimpleName();

    private EditText nameEdit, phoneEdit, addressEdit;
    private Button submitButton;
    private ImageView exitButton;

    private ActivityMessageHandler requestHandler;
    private String goodsId;
    /**
     * Phone of the logged-in account, sent separately from the receiver phone typed into the form.
     */
    private String phone;

    private void checkOrderStatus() {
        nameEdit = (EditText) findViewById(R.id.et_exname);
        phoneEdit = (EditText) findViewById(R.id.et_exphone);
        addressEdit = (EditText) findViewById(R.id.et_exaddress);
        submitButton = (Button) findViewById(R.id.bt_exchange);
        exitButton = (ImageView) findViewById(R.id.iv_exit);
    }

    private void initData() {
        goodsId = getIntent().getStringExtra("goodsId");
        phone = UserSession.getInstance().getPhone();
        requestHandler = new ActivityMessageHandler(this);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    private void submitExchange() {
        // Trimming first means input made only of spaces counts as empty.
        String receiverName = nameEdit.getText().toString().trim(),
                receiverPhone = phoneEdit.getText().toString().trim(),
                receiverAddress = addressEdit.getText().toString().trim();

        // Fields are checked in form order, and only the first empty one is reported before
        // returning.
        if (TextUtils.isEmpty(receiverName)) {
            showToast(getString(R.string.please_input_receiver_name));
            return;
        }
        if (TextUtils.isEmpty(receiverPhone)) {
            showToast(getString(R.string.please_input_receiver_phone));
            return;
        }
        if (TextUtils.isEmpty(receiverAddress)) {
            showToast(getString(R.string.please_input_receiver_address));
            return;
        }

        // Arguments go in this order: goods id, account phone, receiver name, receiver phone,
        // receiver address, then the literal 1.
        BaseApp.getBaseApplication().getApiClient().exchangeGoods(goodsId, phone, receiverName, receiverPhone, receiverAddress, 1,
                new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String responseContent) {
                        ExchangeCommodityEntity exchangeCommodityEntity = ExchangeCommodityEntity.parse(responseContent);
                        // A success value of 0 means the exchange went through; any other value
                        // shows the message text from the parsed response.
                        if (exchangeCommodityEntity.getSuccess() == 0) {
                            WantExchangeActivity.this.showToast(WantExchangeActivity.this.getString(R.string.exchange_success));
                            BaseApp.getBaseApplication().getAppManager().finishTopActivity();
                        } else {
                            WantExchangeActivity.this.showToast(exchangeCommodityEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        ClickLogger.logClick(view);
        switch (view.getId()) {
            case R.id.bt_exchange:
                submitExchange();
                break;
            case R.id.iv_exit:
                BaseApp.getBaseApplication().getAppManager().finishTopActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_exchange);
        checkOrderStatus();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token makes the Handler drop every pending callback and message, so none of them
        // run after the activity is gone.
        requestHandler.removeCallbacksAndMessages(null);
    }
}

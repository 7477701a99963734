/*
 * Lets a driver take a transit-card payment for one order through a Bluetooth printer service. On
 * start it registers a receiver for the service's "action_printer_response" broadcast and loads
 * the order detail, storing fare, times and distances as strings. The card-pay button locks both
 * buttons, joins those strings into one underscore-separated record and starts
 * BluetoothPrinterService with it. A success broadcast saves a local trade record marked not
 * uploaded, then uploads the trade; an accepted upload marks the record uploaded and a payment
 * dialog fragment is shown. The isPaying flag, cleared on failure or after the upload response,
 * blocks a second payment or a switch to cash meanwhile.
 */
package com.torretro.dazhongcx.activity.payment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.db.CardTradeDao;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.bean.CardTradeBean;
import com.torretro.dazhongcx.entity.bean.UploadCardTradeInfo;
import com.torretro.dazhongcx.fragment.ReceivePayDialogFragment;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.service.BluetoothPrinterService;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardPayActivity extends BaseActivity implements View.OnClickListener
{

    private TextView orderIdView, fareView, orderStatusView, payStatusView;

    private Button cashPayButton, cardPayButton;

    /**
     * Ten zeros are substituted in readIntentParams when the driver info has no car or license
     * number, so these are never empty once read.
     */
    private String orderId, carNumber = "", licenseNumber = "";

    private String TAG = getClass().getSimpleName();

    /**
     * Filled by loadOrderDetail; payType, discount and tollFee keep their defaults until then, and
     * payType and discount are sent unchanged in the printer record.
     */
    private String startTime = "", endTime = "", chargeDistance = "", actualKm = "", payType = "0", orderStatus = "", discount = "0.0", totalPrice = "", tollFee = "0.0";

    private String phone;

    /**
     * Set when card payment starts and cleared on a failed broadcast or after the upload response;
     * both buttons check it.
     */
    private boolean isPaying = false;

    private ActivityMessageHandler handler;
    private CardTradeDao cardTradeDao;

    /**
     * Maps order status codes 0 to 14 to display labels; any other code yields an empty string.
     */
    private String statusToText(int status)
    {

        String orderStatus = "";
        switch (status)
        {
            case 0:
                orderStatus = "创建";
                break;
            case 1:
                orderStatus = "已接单";
                break;
            case 2:
                orderStatus = "已完成";
                break;
            case 3:
                orderStatus = "取消";
                break;
            case 4:
                orderStatus = "放空";
                break;
            case 5:
                orderStatus = "无供";
                break;
            case 6:
                orderStatus = "超时";
                break;
            case 7:
                orderStatus = "强制派单中";
                break;
            case 8:
                orderStatus = "待支付";
                break;
            case 9:
                orderStatus = "到达目的，未支付";
                break;
            case 10:
                orderStatus = "取消(车主取消)";
                break;
            case 11:
                orderStatus = "开始计价";
                break;
            case 12:
                orderStatus = "计价完成";
                break;
            case 13:
                orderStatus = "强派拒绝";
                break;
            case 14:
                orderStatus = "到达出发地";
                break;
            default:
                break;
        }
        return orderStatus;
    }

    /**
     * Formats milliseconds in the default time zone as yyyyMMddHHmmss, then keeps the first 12
     * characters and appends "00", so the seconds are always zeroed: a time ending in 13:45:27
     * becomes …134500, always 14 characters.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time)
    {
        String sdf = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
        return sdf.substring(0, 12) + "00";

    }

    private void initViews()
    {
        orderIdView = (TextView) findViewById(R.id.tv_order);
        fareView = (TextView) findViewById(R.id.tv_fare);
        orderStatusView = (TextView) findViewById(R.id.tv_orderstatus);
        payStatusView = (TextView) findViewById(R.id.tv_paystatus);

        cashPayButton = (Button) findViewById(R.id.btn_change_cash_pay);
        cardPayButton = (Button) findViewById(R.id.btn_order_card_pay);
    }

    /**
     * Reads the driver info from DriverDataManager, which must already hold it; phone and orderId
     * set here are needed by loadOrderDetail, so this runs before it in onCreate.
     */
    private void readIntentParams()
    {
        orderId = getIntent().getStringExtra("orderId");
        carNumber = TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getCarNumber()) ? "0000000000" : DriverDataManager.getInstance().getDriverInfoEntity().getCarNumber();
        licenseNumber = TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getPermissionLicenseNumber()) ? "0000000000" : DriverDataManager.getInstance().getDriverInfoEntity().getPermissionLicenseNumber();

        phone = UserSession.getInstance().getPhone();
        handler = new ActivityMessageHandler(this);
        cardTradeDao = new CardTradeDao(this);
    }

    private void bindClickListeners()
    {

        cashPayButton.setOnClickListener(this);
        cardPayButton.setOnClickListener(this);
    }

    private void loadOrderDetail()
    {
        // The loading dialog is not cancelable and is dismissed only in the success callback.
        LoadingDialog.getInstance().showWithMessage(CardPayActivity.this, getString(R.string.loading), false);

        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();

                OrderDetailEntity result = BaseEntity.parse(response, OrderDetailEntity.class);
                if (result.getSuccess() == 0) {
                    long tranportStartDate = result.getTranportStartDate();
                    startTime = formatTime(tranportStartDate);
                    long tranportEndDate = result.getTranportEndDate();
                    endTime = formatTime(tranportEndDate);
                    // The value read here is the total price despite the local name; totalPrice
                    // stays empty until this succeeds, which the card-pay click checks.
                    float distance = result.getTotalPrice();
                    totalPrice = String.valueOf(distance);
                    float actualDistance = result.getActualKm();
                    actualKm = String.valueOf(actualDistance);
                    tollFee = String.valueOf(result.getTollFee());
                    // chargeDistance is the actual km when it is at least 1.0, otherwise the total
                    // price value: actual 0.6 with total 15.0 gives "15.0", actual 3.2 gives
                    // "3.2".
                    float beyondMile = !(actualDistance < 1.0F) ? actualDistance : distance;
                    chargeDistance = String.valueOf(beyondMile);
                    orderStatus = statusToText(result.getStatus());
                    orderIdView.setText(orderId);
                    fareView.setText(totalPrice);
                    orderStatusView.setText(orderStatus);
                    payStatusView.setText("等待支付");

                } else {
                    showToast(result.getMsg());
                }

            }
        });

    }

    /**
     * 通过蓝牙打印机发起刷卡消费
     */
    public void checkOrderStatus()
    {
        // Shows a non-cancelable loading dialog that the receiver dismisses when the printer
        // service answers.
        Log.i(TAG, "---新打印机---消费命令----");
        payStatusView.setText("支付中...");
        LoadingDialog.getInstance().showWithMessage(CardPayActivity.this, "支付中...", false);

        String plate = carNumber;
        if (!TextUtils.isEmpty(plate)) {
            // Drops the first character of the car number before sending; the ten-zero fallback
            // thus becomes nine zeros.
            plate = plate.substring(1, plate.length());
        }
        // Truncates the fare to one decimal without rounding: "23.47" gives 234.7, cast to 234,
        // divided back to "23.4". Double.valueOf would throw on an empty string, which the click
        // handler rules out.
        totalPrice = (int) (Double.valueOf(totalPrice) * 10) / 10.0 + "";
        // Field order is fixed: plate, license, end time, start time, charge distance, actual km,
        // pay type, fare, discount, toll, with the end time placed before the start time.
        String data = plate + "_" + licenseNumber + "_" + endTime + "_" + startTime + "_" + chargeDistance + "_" + actualKm + "_" + payType + "_" + totalPrice + "_" + discount + "_" + tollFee;

        Bundle bundle = new Bundle();
        bundle.putInt("printerType", 1);
        bundle.putInt("printFrequency", 2);
        bundle.putString("data", data);
        bundle.putString("orderId", orderId);
        bundle.putString("action", "com.torretro.dazhongcx.service.ACTION_CUSTOMER_TRANSACTION");
        // The action string tells the service which operation to run; its reply arrives as the
        // "action_printer_response" broadcast handled by MyReceriver.
        ActivityLauncher.getInstance().startServiceWithBundle(CardPayActivity.this, BluetoothPrinterService.class, bundle);
    }

    @Override
    public void onClick(View view)
    {
        ClickLogger.logClick(view);
        switch (view.getId())
        {

            // Switching to cash is refused while a card payment is in progress; otherwise goBack
            // leaves this screen.
            case R.id.btn_change_cash_pay:

                if (isPaying) {
                    showToast("正在支付，不能修改支付方式");
                    return;
                }
                goBack(view);
                break;
            case R.id.btn_order_card_pay:
                if (isPaying) {
                    showToast("正在支付，不能重复支付");
                    return;
                }
                if (TextUtils.isEmpty(totalPrice)) {
                    showToast("订单信息未加载完成");
                    return;
                }
                // Both buttons are made unclickable and isPaying is set before the service starts;
                // they are restored only by a failed broadcast or the upload response.
                cardPayButton.setClickable(false);
                cashPayButton.setClickable(false);
                isPaying = true;
                checkOrderStatus();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardpay);

        // The receiver is registered before any payment can start; on API 33 and above it is
        // marked not exported, so broadcasts from other apps are not delivered to it.
        IntentFilter intentFilter = new IntentFilter("action_printer_response");
        receiver = new MyReceriver();
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(receiver, intentFilter);
        }

        initViews();
        readIntentParams();
        bindClickListeners();
        loadOrderDetail();
    }

    public class MyReceriver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {

            // Any broadcast on this action first dismisses the loading dialog; only the result
            // type "交易成功" counts as success, and any other value is shown as the toast text.
            if (intent.getAction().equals("action_printer_response"))
            {

                LoadingDialog.getInstance().dismiss();
                String excuteStatus = intent.getStringExtra("resultType");

                if ("交易成功".equals(excuteStatus))
                {
                    // The serialized resultInfo is stored locally with isUpload 0 before the
                    // upload, so a trade the server never receives still has a local record to
                    // retry from.
                    UploadCardTradeInfo customerInfo = (UploadCardTradeInfo) intent.getSerializableExtra("resultInfo");

                    payStatusView.setText("支付成功");
                    showToast("支付成功");

                    CardTradeBean cardTradeBean = new CardTradeBean();
                    cardTradeBean.setOrderId(customerInfo.getOrderId());
                    cardTradeBean.setCardId(customerInfo.getCardId());
                    cardTradeBean.setYktTradeInfo(customerInfo.getYktTradeInfo());
                    cardTradeBean.setIsUpload(0);
                    cardTradeDao.insert(cardTradeBean);

                    uploadPayInfo(customerInfo);

                }
                else
                {
                    payStatusView.setText(getString(R.string.ykt_card_pay_errro));
                    showToast(excuteStatus);
                    // On failure both buttons and isPaying are restored, so the driver can retry
                    // or switch to cash.
                    cardPayButton.setClickable(true);
                    cashPayButton.setClickable(true);
                    isPaying = false;
                }

            }
        }
    }

    /**
     * Created in onCreate and unregistered in onDestroy before the base teardown.
     */
    MyReceriver receiver;

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Sends order id, trade info, card id and POS id as one JSON request; a null trade info skips
     * the upload and leaves the buttons locked.
     */
    private void uploadPayInfo(final UploadCardTradeInfo customerInfo)
    {
        if (customerInfo == null)
        {
            return;
        }
        Log.i(TAG, "customerInfo：" + customerInfo);
        JSONObject params = new JSONObject();
        params.put("orderId", customerInfo.getOrderId());
        params.put("yktTradeInfo", customerInfo.getYktTradeInfo());
        params.put("cardId", customerInfo.getCardId());
        params.put("posId", customerInfo.getPosId());
        Log.i(TAG, "params：" + params);
        BaseApp.getBaseApplication().getApiClient().submitJsonRequest(params, new ApiResponseCallback(this)
        {
            @Override
            public void onSuccessResponse(String response)
            {

                // Buttons are released as soon as any response arrives, whatever its success code.
                cardPayButton.setClickable(true);
                cashPayButton.setClickable(true);
                isPaying = false;
                JSONObject resp = JSONObject.parseObject(response);
                int success = resp.getIntValue("success");
                String msg = resp.getString("msg");
                // Both 0 and 3 count as uploaded and flip the local record to isUpload 1; any
                // other code only shows the message and leaves the record at 0.
                if (success == 0 || success == 3)
                {
                    Logger.log(TAG, "---上传支付信息成功---");
                    CardTradeBean cardTradeBean = new CardTradeBean();
                    cardTradeBean.setOrderId(customerInfo.getOrderId());
                    cardTradeBean.setCardId(customerInfo.getCardId());
                    cardTradeBean.setYktTradeInfo(customerInfo.getYktTradeInfo());
                    cardTradeBean.setIsUpload(1);
                    cardTradeDao.update(cardTradeBean);
                }
                else
                {
                    showToast(msg);
                }

                // The payment dialog for this order is shown after every response, whether or not
                // the upload was accepted.
                ReceivePayDialogFragment receivePayDialogFragment = new ReceivePayDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                receivePayDialogFragment.setArguments(bundle);
                receivePayDialogFragment.show(getFragmentManager(), "dialogFragment");
            }
        });
    }

}

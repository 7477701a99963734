/*
 * Lets a user pay an order's fee through the Alipay SDK and, after a successful payment, starts
 * invoice printing and opens the order detail page. onCreate reads the fee, the Alipay order
 * string and the order ID from the launching Intent, reads the user's phone from the yuezu_data
 * preferences, and shows the fee. onStart fetches the customer's avatar and name for that order
 * and binds the radio group and the confirm button. Confirming with Alipay selected runs the
 * blocking payment call on a new thread and posts its result map to mHandler, which handles it on
 * the main thread. A 9000 status chains two server requests, order detail and then print info,
 * before the printer service is started.
 */
package com.torretro.dazhongcx.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import java.util.Map;
import com.evtarix.basebusiness.pay.alipay.PayResult;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;

/**
 * @Class 选择支付活动
 *
 */
public class ChoosePaymentActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 打印标记
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Message codes that tell mHandler what msg.obj holds: SDK_PAY_FLAG carries the payment result
     * map and SDK_CHECK_FLAG carries the Alipay presence boolean.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * @Fields fee 支付费用总额
     */
    private int fee;

    /**
     * @Fields payInfo 支付宝支付所需参数
     */
    private String payInfo;

    /**
     * 声明用户头像
     */
    private RoundImageView headPicRiv;

    /**
     * 声明客户昵称
     */
    private TextView customerNameTv;

    /**
     * 声明支付费用
     */
    private TextView payTv;

    /**
     * 声明支付方式
     */
    private RadioGroup choosePaymentRg;

    /**
     * @Fields checkId 被选中的单选按钮Id
     */
    private int checkId;

    /**
     * 声明确认支付
     */
    private Button confirmPayBtn;

    /**
     * @Fields phone 当前会话用户手机号码
     */
    private String phone;

    /**
     * @Fields orderId 当前订单ID
     */
    private String orderId;

    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * Looper of the thread that creates the activity, which is the main thread. This lets the
     * payment and check threads hand their results back for UI work such as toasts and starting
     * activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the Map returned by payV2. The unchecked cast relies on tryAlipay
                // being the only code in this class that sends SDK_PAY_FLAG.
                case SDK_PAY_FLAG: {
                    // 返回一个PayResult对象
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 同步返回需要验证的信息
                    payResult.getResult();

                    // 支付结果
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 显示支付成功
                        showToast("支付成功!");
                        // 自动连接蓝牙设备并且打印发票
                        autoBluetoothPrint();
                        // The other pages are closed first, and then the detail page is opened for
                        // the same order, with orderId passed in a Bundle under the key orderId.
                        AppActivityStack.getInstance()
                                .finishAllWithoutHomeActivity();// 销毁除了主页外的所有页面
                        // 跳转到订单详情页
                        Intent intent = new Intent(ChoosePaymentActivity.this,
                                OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 8000 is treated as pending rather than failed, so the user is told
                            // to wait instead of retry. Neither non-success path navigates
                            // anywhere, so the user stays on this page and can pay again.
                            showToast("支付结果确认中...");
                        } else {
                            showToast("支付失败，请重试!");
                        }
                    }
                    break;
                }
                // Handles the result of check(). msg.obj is a Boolean, so the toast reads true
                // when a launch intent for the Alipay app was found and false otherwise.
                case SDK_CHECK_FLAG: {
                    showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);

        // The Intent extras must be read before initView, because initView formats fee into the
        // amount label.
        initDeliverData();
        initLocalData();
        initView();
    }

    /**
     * 初始化接收数据
     * 包含费用总额、支付参数
     */
    private void initDeliverData() {
        // fee is a whole number of yuan and defaults to 0 when the extra is absent. payInfo and
        // orderId are null if they are not supplied; loadData reports a missing orderId, and
        // tryAlipay passes payInfo to the SDK unchanged.
        fee = getIntent().getIntExtra("fee", 0);
        payInfo = getIntent().getStringExtra("payInfo");
        orderId = getIntent().getStringExtra("orderId");
    }

    /**
     * 初始化本地数据
     * 包含手机号码
     */
    private void initLocalData() {
        SharedPreferences sp = getSharedPreferences("yuezu_data",
                Context.MODE_PRIVATE);
        // phone is null when no number was saved. It is used only as a request field in loadData.
        phone = sp.getString("phone", null);

        // 默认被选中的是支付宝支付
        checkId = R.id.rb_alipay;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        headPicRiv = (RoundImageView) findViewById(R.id.riv_headpic);
        customerNameTv = (TextView) findViewById(R.id.tv_customer_name);
        payTv = (TextView) findViewById(R.id.tv_pay);
        choosePaymentRg = (RadioGroup) findViewById(R.id.rg_choose_payment);
        confirmPayBtn = (Button) findViewById(R.id.btn_confirm_pay);

        // Shows the amount in whole yuan, so a fee extra of 25 becomes 25元. There is no decimal
        // part because fee is an int.
        payTv.setText(new StringBuilder().append(fee).append("元").toString());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity returns to the foreground, so the customer info
        // request is repeated and the listeners are set again. event() must run after initView,
        // which assigns the views it binds.
        loadData();
        event();
    }

    /**
     * 加载数据
     * 通过当前订单号 获取订单详情
     */
    private void loadData() {
        // Without an order ID, no request is made and only a toast is shown. onStart still binds
        // the listeners after this returns.
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(BaseApp.getApplicationContext(), "订单详情获取异常", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The response must be a JSON object whose success field is 0 on success; head_pic and
        // name then fill the avatar and the nickname. Any other success value shows the server's
        // msg, and an empty response shows a generic failure. With fastjson's getIntValue, a
        // missing success key reads as 0.
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    @Override
                    public void onResponseResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSONObject.parseObject(result);
                            int success = json.getIntValue("success");
                            String msg = json.getString("msg");
                            if (success == 0) {
                                String headPicUrl = json.getString("head_pic");
                                String name = json.getString("name");
                                // 设置用户头像
                                ImageLoader.loadImageAsync(headPicUrl, headPicRiv);
                                // 设置客户昵称
                                customerNameTv.setText(name);
                            } else {
                                showToast(msg);
                            }
                        } else {
                            showToast("获取订单详情失败!");
                        }
                    }
                });
        // The request body carries the stored phone and the order ID. autoBluetoothPrint sends the
        // same body shape to the same endpoint.
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("orderId", orderId);
        dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/appointlist",
                json.toJSONString());
    }

    /**
     * 事件绑定
     */
    private void event() {
        choosePaymentRg.setOnCheckedChangeListener(this);
        confirmPayBtn.setOnClickListener(this);
    }

    /**
     * Records the selection so that onClick can branch on it. Until the selection changes, checkId
     * holds the Alipay default set in initLocalData.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 将被选中的单选按钮id赋予当前被选中id
        checkId = checkedId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_pay:

                // 处理事件发生
                switch (checkId) {
                    // The Alipay choice starts the SDK flow, the WeChat choice only shows a
                    // not-yet-available toast, and any other id does nothing.
                    case R.id.rb_alipay:
                        tryAlipay();
                        break;
                    case R.id.rb_wechat:
                        tryWechat();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 尝试支付宝支付
     */
    private void tryAlipay() {
        // payV2 blocks until the Alipay flow ends, so it runs on a fresh thread. The second
        // argument, true, asks the SDK to show its loading indicator. The result map is not
        // handled here; it is posted to mHandler, because the toasts and navigation must run on
        // the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask对象
                PayTask alipay = new PayTask(ChoosePaymentActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 查询终端设备是否存在支付宝账户
     */
    @SuppressWarnings("unused")
    public void check(View v) {
        // Checks for the Alipay app by asking the package manager for a launch intent for its
        // package name; a non-null intent means it can be launched. The answer is posted as a
        // Boolean with SDK_CHECK_FLAG.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(ChoosePaymentActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone") != null;

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

    /**
     * 获取SDK版本号
     */
    @SuppressWarnings("unused")
    public void getSDKVersion() {
        // Shows the version string of the bundled Alipay SDK in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        showToast(version);
    }

    /**
     * 尝试微信支付
     */
    private void tryWechat() {
        showToast("该功能尚未开通，敬请期待!");
    }

    /**
     * 自动连接蓝牙设备并且打印发票
     * 此方法放置在【确认支付】逻辑之后
     */
    private void autoBluetoothPrint() {
        // Requests the order detail again only to learn the invoice status, and autoPrint then
        // decides whether to print. The phone is re-read from preferences here instead of taken
        // from the phone field, but both come from the same yuezu_data key.
        Log.v(TAG, "初始化订单详情，且启动服务连接蓝牙设备自动打印发票");
        SharedPreferences sp = getSharedPreferences("yuezu_data",
                Context.MODE_PRIVATE);

        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
                new OnResponseResultListener() {
                    @Override
                    public void onResponseResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSONObject.parseObject(result);
                            int success = json.getIntValue("success");
                            String msg = json.getString("msg");
                            // A success response passes isInvoice to autoPrint. With fastjson's
                            // getIntValue, a missing isInvoice reads as 0, so the order counts as
                            // not yet printed.
                            if (success == 0) {
                                // 是否已打印发票，2 表示已打印
                                int isInvoice = json.getIntValue("isInvoice");

                                // 调用自动打印发票方法
                                autoPrint(isInvoice);
                            } else {
                                showToast(msg);
                            }
                        } else {
                            showToast("订单详情获取失败，请重试!");
                        }
                    }
                });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", sp.getString("phone", null));
        jsonObject.put("orderId", orderId);
        dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/appointlist",
                jsonObject.toJSONString());
    }

    /**
     * 自动打印发票
     * 此方法放置在【自动连接蓝牙设备并且打印发票】方法之后
     *
     * @param isInvoice 是否已打印发票，2 表示已打印
     */
    private void autoPrint(int isInvoice) {
        Log.v(TAG, "初始化基础数据并启动服务连接蓝牙设备自动打印发票");
        if (isInvoice == 2) {
            Log.v(TAG, "该订单已手动打印发票，不能再手动打印");
        } else {
            // Fetches the print fields for the order and, on success, builds the receipt text with
            // one value per line in a fixed order: plate, short order number, confirm date,
            // boarding time, alighting time, unit price, distance with km, wait minutes and total.
            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
                    new OnResponseResultListener() {
                        @Override
                        public void onResponseResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject json = JSONObject.parseObject(result);
                                int success = json.getIntValue("success");
                                String msg = json.getString("msg");
                                if (success == 0) {
                                    // 车牌号
                                    String carNumber = json
                                            .getString("carNumber");

                                    // 包车确认时间
                                    String transportStartDate = DateTimeUtils
                                            .formatDate(json
                                                    .getString("transportStartDate"));

                                    // 上车时间
                                    String getIncarTime = json
                                            .getString("getIncarTime");

                                    // 下车时间
                                    String getOffTime = json
                                            .getString("getOffTime");

                                    // 行使公里
                                    float acuralKm = json
                                            .getFloatValue("acuralKm");

                                    // 等待时间
                                    int waitMinute = json
                                            .getIntValue("waitMinute");

                                    // 消费小计
                                    double printSumMoney = json
                                            .getDoubleValue("printSumMoney");

                                    // 单价
                                    String unitPrice = json
                                            .getString("unitPrice");

                                    // The plate loses its first character through substring(1),
                                    // and only the last ten characters of the order ID are kept.
                                    // For an 18-character ID, length - 10 is 8, so characters 8
                                    // through 17 are printed; both values must be at least that
                                    // long. A float distance of 12.5 prints as 12.5km, and a total
                                    // of 30.0 prints as 30.0.
                                    StringBuilder data = new StringBuilder();
                                    int length = orderId.length();
                                    data.append(carNumber.substring(1))
                                            .append("\n")
                                            .append(orderId.substring(
                                                    length - 10, length))
                                            .append("\n")
                                            .append(transportStartDate)
                                            .append("\n").append(getIncarTime)
                                            .append("\n").append(getOffTime)
                                            .append("\n").append(unitPrice)
                                            .append("\n").append(acuralKm)
                                            .append("km").append("\n")
                                            .append(waitMinute).append("\n")
                                            .append(printSumMoney).append("\n");
                                    Log.v(TAG, "------启动蓝牙打印服务------");
                                    // The printer service is reached through an implicit action
                                    // that setPackage limits to this app's package. It receives
                                    // the receipt text, the full order ID and a print count of 1.
                                    Intent intent = new Intent();
                                    intent.setAction("com.torretro.dazhongcx.service.ACTION_PRINTER");
                                    intent.setPackage(getPackageName());
                                    intent.putExtra("data", data.toString());
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("printFrequency", 1);
                                    startService(intent);
                                } else {
                                    showToast(msg);
                                }
                            } else {
                                showToast("获取打印信息失败，请重试!");
                            }
                        }
                    });
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId", orderId);
            dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/checkPrintInfo",
                    jsonObject.toJSONString());
        }
    }
}

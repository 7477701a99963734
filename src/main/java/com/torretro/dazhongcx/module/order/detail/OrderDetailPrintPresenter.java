/*
 * Runs the order detail screen for a driver. loadOrderDetail fetches the order, stores its invoice
 * status, charges, type, distance and duration, and sends them to the attached view, while
 * loadDegradeLevel picks a lower car type from the basic-data dictionary. That stored state feeds
 * the later actions: openPayDetail opens the fare breakdown, submitEvaluation sends a rating, and
 * onManualPrintClick fetches print data and starts BluetoothPrinterService with an
 * underscore-joined or newline-joined receipt string. attachView must come before any callback
 * uses the view, and loadOrderDetail must run first because it sets the orderId that the rating,
 * print-query and print-invoice requests send.
 */
package com.torretro.dazhongcx.module.order.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.ActivityLauncher;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CheckPrintInfoEntity;
import com.torretro.dazhongcx.entity.EvaluateCustomerEntity;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.PrintInvoiceEntity;
import com.torretro.dazhongcx.module.order.activity.OrderPayDetailActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.service.BluetoothPrinterService;
import com.torretro.dazhongcx.utils.ActivityNavigator;
import com.torretro.dazhongcx.utils.sort.MapValueComparator;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailPrintPresenter implements OrderDetailContract.Presenter<OrderDetailContract.View2> {
    private final String tag = getClass().getSimpleName();
    private String orderId;
    private Context context;
    /**
     * Invoice flag copied from the loaded order. onManualPrintClick treats 2 as already printed
     * and -1 as invalid. It stays 0 until loadOrderDetail succeeds.
     */
    private int invoiceStatus;
    /**
     * Level of the driver's own car type, set by loadDegradeLevel. Only dictionary types with a
     * strictly smaller level become degrade candidates. It stays 0 when no entry's carType
     * matches.
     */
    private double level;
    /**
     * Driver's car type as a string, compared with dictionary carType values and with the order's
     * car type. It is null if driver info was missing at construction.
     */
    private String carType;
    /**
     * Filled from the first entry of the sorted lower-level list. It is null until then and is
     * passed unchanged to the pay detail screen.
     */
    private String degradeType; //降级类型
    private OrderDetailEntity.ChargeDetail chargeDetail; //费用明细
    private int orderType;
    private float actualKm;
    private int showPriceToDriver;
    /**
     * Whole minutes between transport start and end, filled by loadOrderDetail and formatted for
     * the pay detail screen.
     */
    private long actualDurationMinutes;
    /**
     * Stays false until an order is loaded, so openPayDetail before that reports the order as not
     * degraded.
     */
    private boolean isDegrade = false;


    private OrderDetailContract.View2 view;
    /**
     * Receipt defaults used when the print data carries no car number. Both stay empty strings if
     * the constructor returns early.
     */
    String carNumber = "";
    String permitLicenseNumber = "";

    /**
     * Reads the driver profile once. If the profile is missing, a toast is shown and the method
     * returns early, leaving carType null and the receipt fields empty.
     */
    public OrderDetailPrintPresenter(Context context) {
        this.context = context;
        if (DriverDataManager.getInstance().getDriverInfoEntity() == null) {
            ToastUtils.showToast("信息数据异常！");
            return;
        }
        carType = String.valueOf(DriverDataManager.getInstance().getDriverInfoEntity().getCarType());
        // substring(1) drops the plate's first character, so a 7-character plate prints as 6
        // characters. An empty plate becomes ten zeros.
        carNumber = !TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getCarNumber()) ? DriverDataManager.getInstance().getDriverInfoEntity().getCarNumber().substring(1) : "0000000000";
        permitLicenseNumber = DriverDataManager.getInstance().getDriverInfoEntity() == null || TextUtils.isEmpty(DriverDataManager.getInstance().getDriverInfoEntity().getPermissionLicenseNumber()) ? "0000000000" : DriverDataManager.getInstance().getDriverInfoEntity().getPermissionLicenseNumber();
    }

    /**
     * Formats as yyyyMMddHHmmss, then keeps the first 12 characters and appends "00", which zeroes
     * the seconds. A value ending in 143547 becomes one ending in 143500.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date(time));
        return date.substring(0, 12) + "00";
    }


    /**
     * 打印细联机发票
     */
    private void printSerialReceipt(CheckPrintInfoEntity sumMoncyEntity) {
        if (sumMoncyEntity == null) {
            ToastUtils.showToast(context.getString(R.string.query_print_money_error));
            return;
        }
        long tranportStartTime = sumMoncyEntity.getTransportStartDate();
        long tranportEndTime = sumMoncyEntity.getTransportEndDate();
        String startTime = formatTime(tranportStartTime);
        String endTime = formatTime(tranportEndTime);
        String unitPrice = sumMoncyEntity.getUnitPrice();
        String kiloMeters = String.valueOf(sumMoncyEntity.getAcuralKm());
        String waitMinutes = String.valueOf(sumMoncyEntity.getWaitMinute());
        String money1 = String.valueOf(sumMoncyEntity.getPrintSumMoney());
        String priceYB = String.valueOf(sumMoncyEntity.getIncreasePrice());
        String kouLu = String.valueOf(sumMoncyEntity.getTollFee());
        // The raw kilometre value is divided by 10 before printing, e.g. 125 becomes "12.5".
        String km = String.valueOf(Double.parseDouble(kiloMeters) / 10);
        orderId.length();
        // Fields are joined with underscores in a fixed order: car, permit, end time before start
        // time, unit price, km, wait minutes, total, increase price, toll. The receiving service
        // depends on this order.
        String orderNum = carNumber + "_" + permitLicenseNumber + "_" + endTime + "_" + startTime + "_" + unitPrice + "_" + (km) + "_" + waitMinutes + "_" + money1 + "_" + (priceYB) + "_" + kouLu;
        Logger.info(tag, "printSumMoney=" + sumMoncyEntity.getPrintSumMoney() + "元");
        Logger.info(tag, "------启动蓝牙打印服务------");
        Bundle bundle = new Bundle();
        bundle.putString("data", orderNum);
        bundle.putString("orderId", orderId);
        // printerType 1 marks this underscore format. The text receipt sends 0 with the same
        // frequency of 2.
        bundle.putInt("printFrequency", 2);
        bundle.putInt("printerType", 1);
        ActivityLauncher.getInstance().startServiceWithBundle(context, BluetoothPrinterService.class, bundle);
    }


    private void printTextReceipt(CheckPrintInfoEntity sumMoneyEntity) {
        if (sumMoneyEntity == null) {
            ToastUtils.showToast(context.getString(R.string.query_print_money_error));
            return;
        }
        // The car number from the print data wins, with its first character removed. The
        // constructor's value is used only when it is empty.
        String carNumber = sumMoneyEntity.getCarNumber();
        String startTime = DateTimeUtils.formatShortDate(String.valueOf(sumMoneyEntity.getTransportStartDate()));
        String tranportStartTime = sumMoneyEntity.getGetIncarTime();
        String tranportEndTime = sumMoneyEntity.getGetOffTime();
        float kiloMeters = sumMoneyEntity.getAcuralKm();
        int waitMinutes = (int) sumMoneyEntity.getWaitMinute();
        double money1 = sumMoneyEntity.getPrintSumMoney();
        String unitPrice = sumMoneyEntity.getUnitPrice();
        carNumber = TextUtils.isEmpty(carNumber) ? this.carNumber : carNumber.substring(1);
        String permitLicenseNumber = this.permitLicenseNumber;
        // Newline-separated lines: car, permit, start date, boarding time, drop-off time, unit
        // price, distance with a "km" suffix (not divided by 10), whole wait minutes and total.
        String orderNum = carNumber + "\n" + permitLicenseNumber + "\n" + (startTime) + "\n" + tranportStartTime + "\n" + tranportEndTime + "\n" + unitPrice + "\n" + kiloMeters + "km\n" + waitMinutes + "\n" + money1 + "\n";
        Logger.info(tag, "printSumMoney=" + money1 + "元");
        Logger.info(tag, "------启动蓝牙打印服务------");
        Bundle bundle = new Bundle();
        bundle.putString("data", orderNum);
        bundle.putString("orderId", orderId);
        bundle.putInt("printFrequency", 2);
        bundle.putInt("printerType", 0);
        ActivityLauncher.getInstance().startServiceWithBundle(context, BluetoothPrinterService.class, bundle);
    }


    /**
     * Works only from cached basic data and makes no request. It records each car type's level,
     * finds the driver's own level, and keeps the lowest-sorted type whose level is below it. The
     * result is stored in degradeType for openPayDetail.
     */
    public void loadDegradeLevel() {
        HashMap<String, Integer> levelMap = new HashMap<>(); //降级类型
        HashMap<String, Object> degradeMap = new HashMap<>(); //降级列表
        if (DriverDataManager.getInstance().getBasicDataEntity() == null || DriverDataManager.getInstance().getBasicDataEntity().getData() == null) {
            ToastUtils.showToast(context.getString(R.string.logout_get_basic_data));
            return;
        }
        for (int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++) {
            // Only dictionary entries of the car-type kind are read. Their dictValue is a JSON
            // object with type, level and carType keys.
            if (DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictType().equals("车型")) {
                JSONObject jsonObject = JSONObject.parseObject(DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictValue());
                // If a type repeats, the later entry's level replaces the earlier one in levelMap.
                levelMap.put(jsonObject.getString("type"), jsonObject.getIntValue("level"));
                if (carType != null && carType.equals(jsonObject.getString("carType"))) {
                    level = jsonObject.getIntValue("level");
                    Logger.info(tag, "level=" + level);
                }
            }
        }

        for (Map.Entry<String, Integer> entry : levelMap.entrySet()) {
            // The comparison is strict. With driver level 3 and types A=1, B=2, C=3, only A and B
            // are kept.
            if (entry.getValue() < level) {
                Logger.info(tag, "entry.getValue()=" + entry.getValue());
                degradeMap.put(entry.getKey(), entry.getValue());
            }
        }

        List<Map.Entry<String, Object>> levelList = new ArrayList<>(degradeMap.entrySet());

        // Whatever MapValueComparator places first becomes degradeType.
        Collections.sort(levelList, new MapValueComparator());

        for (int i = 0; i < levelList.size(); i++) {
            Logger.info(tag, "levelList=" + levelList.get(i).getKey().toString());
        }

        // When no type is lower, degradeType keeps its previous value, which is null on first use.
        if (levelList.size() > 0) {
            degradeType = levelList.get(0).getKey(); //降级车型类型 升序排序
        }


        levelMap.clear();
        degradeMap.clear();
    }

    /**
     * Shows a non-cancelable loading dialog, then submits the rating for the current orderId. The
     * dialog is dismissed in the success callback.
     */
    public void submitEvaluation(final float score) {
        LoadingDialog.getInstance().showWithMessage(context, null, false);
        BaseApp.getBaseApplication().getApiClient()
                .submitOrderGrade(orderId, score, new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        LoadingDialog.getInstance().dismiss();
                        EvaluateCustomerEntity result = EvaluateCustomerEntity.parse(response, EvaluateCustomerEntity.class);
                        if (result.getSuccess() == 0) {
                            ToastUtils.showToast("提交评价成功");
                            // The float score is cast to int, so 4.5 is shown as 4.
                            view.setEvaluationState((int) score);
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void attachView(OrderDetailContract.View2 view) {
        this.view = view;
    }

    /**
     * Stores orderId before the request, so later actions use this id even if the response reports
     * failure.
     */
    public void loadOrderDetail(String driverId, final String orderId) {
        this.orderId = orderId;
        LoadingDialog.getInstance().show(context, false);
        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(driverId, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                OrderDetailEntity orderDetailEntity = BaseEntity.parse(response, OrderDetailEntity.class);
                if (orderDetailEntity.getSuccess() == 0) {
                    int orderStatus = orderDetailEntity.getStatus();

                    invoiceStatus = orderDetailEntity.getIsInvoice();  //发票状态
                    orderType = orderDetailEntity.getOrderType();             //订单类型
                    chargeDetail = orderDetailEntity.getChargeDetail();     //价格明细
                    orderType = orderDetailEntity.getOrderType();
                    actualKm = orderDetailEntity.getActualKm();
                    showPriceToDriver = orderDetailEntity.getShowPriceToDriver();//显示价格给司机，0不显示，1显示
                    // Integer division truncates, e.g. 150000 ms between start and end gives 2
                    // minutes.
                    actualDurationMinutes = (orderDetailEntity.getTranportEndDate() - orderDetailEntity.getTranportStartDate()) / 1000 / 60; //行程时间，单位分


                    view.showTags(orderDetailEntity.getOrderTags());

                    // The actual price is formatted only when showPriceToDriver is 1. Otherwise an
                    // empty string is shown.
                    view.showOrderInfo(orderDetailEntity.getHead_pic(),
                            orderDetailEntity.getCustomerName(), orderDetailEntity.getCustomerPhone(),
                            orderDetailEntity.getShowPriceToDriver()==1 ? NumberFormatUtils.formatMoney(orderDetailEntity.getActualPrice()) : "",
                            DateTimeUtils.formatMonthDayTime(orderDetailEntity.getOrderStartDate()),
                            orderDetailEntity.getStartPlace(),
                            orderDetailEntity.getEndPlace());
                    // Status 2 enables rating, print and signature controls. Statuses 3 and 10
                    // show the cancelled state, and any other status updates only tags and basic
                    // info.
                    if (orderStatus == 2) {
                        view.setEvaluationState(orderDetailEntity.getCustomerGrade());
                        view.updatePrintButton(orderDetailEntity.getIsInvoice() == 1, orderStatus, orderDetailEntity.getSettlementMode());
                        view.setSignState(orderDetailEntity.getNeedSign() == 1, orderDetailEntity.getCustomerSignPhoto());
                    } else if (orderStatus == 3 || orderStatus == 10) {
                        view.showCustomerCancelled(true);
                    }

                    OrderDetailEntity.InvoicePhotoInfo invoicePhotoInfo = orderDetailEntity.getInvoicePhotoInfo();
                    // Invoice photo state is updated only when the order carries photo info.
                    if (invoicePhotoInfo != null) {
                        view.setInvoiceState(invoicePhotoInfo.getUploadComplete() == 1,
                                invoicePhotoInfo.getUploadInvoicePhotoLink(),
                                invoicePhotoInfo.getBroadcast());
                    }

                    // This is an exact match: the order counts as degraded only when the
                    // driver's carType string does not equal the order's car type.
                    if (carType != null && carType.equals(String.valueOf(orderDetailEntity.getCarType()))) {  //车型等级判断出租车降级使用
                        isDegrade = false;
                    } else {
                        isDegrade = true;
                    }
                } else {
                    ToastUtils.showToast(orderDetailEntity.getMsg());
                }
            }
        });
    }

    /**
     * 检查人工打印发票
     */
    public void queryPrintInfo() {
        // Needs orderId from loadOrderDetail. On a zero success code, printing is handed to a new
        // thread so the receipt is built and the service started outside the callback.
        BaseApp.getBaseApplication().getApiClient().queryOrderById(orderId, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                final CheckPrintInfoEntity sumMoncyEntity = CheckPrintInfoEntity.parse(response, CheckPrintInfoEntity.class);
                if (sumMoncyEntity.getSuccess() == 0) {
                    new Thread(() -> printReceipt(sumMoncyEntity)).start();
                } else {
                    ToastUtils.showToast(sumMoncyEntity.getMsg());
                }
            }
        });
    }

    /**
     * When the stored printType preference is true, the underscore-joined serial format is used.
     * Otherwise the newline text format is used.
     */
    private void printReceipt(CheckPrintInfoEntity sumMoncyEntity) {
        if (BaseApp.getBaseApplication().getSharePreferencesManager().getBoolean(context, "printType")) {
            printSerialReceipt(sumMoncyEntity);
        } else {
            printTextReceipt(sumMoncyEntity);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Decides from the invoiceStatus cached by loadOrderDetail. Only statuses other than 2 and -1
     * reach the print-info request.
     */
    public void onManualPrintClick() {
        Logger.info(tag, "初始化查询打印发票信息，并启动服务连接蓝牙设备手动打印发票");
        if (invoiceStatus == 2) {
            ToastUtils.showToast("该订单已手动打印发票，不能再手动打印");
            // Resets the view's print switch with printed true, status 2 and settlement mode 0
            // after refusing a second manual print.
            view.updatePrintButton(true, 2, 0);  //将手动打印反开关置关闭
        } else if (invoiceStatus == -1) {
            ToastUtils.showToast("订单信息异常");
        } else {
            queryPrintInfo();
        }
    }

    /**
     * Needs chargeDetail from loadOrderDetail and uses degradeType from loadDegradeLevel. Without
     * charge details it only shows a toast.
     */
    public void openPayDetail() {
        if (chargeDetail == null) {
            ToastUtils.showToast("订单明细数据异常");
            return;
        }
        Intent intent = new Intent(context, OrderPayDetailActivity.class);
        intent.putExtra("isDegrade", isDegrade);
        intent.putExtra("degradeType", degradeType);
        // The total price is passed through roundDecimal to 2 places, then sent as a string.
        intent.putExtra("actualPrice", String.valueOf(ActivityNavigator.roundDecimal(chargeDetail.getTotalPrice(), 2)));
        intent.putExtra("pontage", chargeDetail.getRoadBridgeFee());
        intent.putExtra("parkFee", chargeDetail.getParkingFee());
        intent.putExtra("bottomPrice", chargeDetail.getBottomPrice());
        intent.putExtra("timePrice", chargeDetail.getTimePrice());
        intent.putExtra("startPrice", chargeDetail.getStartPrice());
        intent.putExtra("taxiPrice", chargeDetail.getTaximeterPrice());
        intent.putExtra("milePrice", chargeDetail.getMileagePrice());
        // Order type 4 is flagged to the detail screen as a negotiated order.
        intent.putExtra("isNegotiateOrder", orderType == 4);
        intent.putExtra("showPriceToDriver", showPriceToDriver);
        intent.putExtra("actualKm", actualKm + "");
        // The whole-minute duration goes through formatMoney before being sent as the minutes
        // extra.
        intent.putExtra("actualMin", NumberFormatUtils.formatMoney(actualDurationMinutes));
        intent.putExtra("priceDiff", chargeDetail.getPriceShowsDifference());
        context.startActivity(intent);
    }

    /**
     * Sends a print request for the current orderId with flag 1. Success is silent, and a message
     * is shown only when a parsed response has a non-zero success code.
     */
    public void requestPrintInvoice() {
        BaseApp.getBaseApplication().getApiClient()
                .printOrder(orderId, 1, new ApiResponseCallback(context) {
                    @Override
                    public void onSuccessResponse(String response) {
                        PrintInvoiceEntity result = PrintInvoiceEntity.parse(response, PrintInvoiceEntity.class);
                        if (result != null && result.getSuccess() != 0) {
                            ToastUtils.showToast(result.getMsg());
                        }
                    }
                });
    }

}

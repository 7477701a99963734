package com.torretro.dazhongcx.ui;

/**
 * 乘客支付成功后的订单提示（extra "orderId"）：与订单取消提示同一对话框，确定或查看订单详情
 */
public class TransportActivity extends com.torretro.dazhongcx.component.dialog.TransportQuActivity {
}

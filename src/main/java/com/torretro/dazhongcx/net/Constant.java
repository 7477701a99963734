/*
 * Holds the server base address and every endpoint address the app calls, each built by appending
 * a path to HTTP_URL, plus a JSON failure reply. Every field is a public static final String and
 * the class has no methods, so it carries no state beyond these values. Each address joins
 * compile-time constants, which makes it a constant itself. Any class that reads one gets the text
 * copied in when that class is built, so changing HTTP_URL means rebuilding every user, not only
 * this file.
 */
package com.torretro.dazhongcx.net;

/**
 * Every path sits under app_cz followed by either nm or m; these segments are kept exactly as
 * written and must match the server's routes.
 */
public class Constant {

    /**
     * Base for every address below: it ends in a slash and each path starts without one, so plain
     * concatenation yields exactly one separator. For example, CHECK_PRINT_INFO_URL becomes this
     * text followed directly by app_cz/m/user/order/checkPrintInfo. Editing the host or port here
     * moves all endpoints together.
     */
    public final static String HTTP_URL = "http://app-server.example:12015/";

    // 登录接口地址
    public final static String LOGIN_URL = HTTP_URL +
            "app_cz/nm/regist/yzc_logon";
    // 注册发送验证码地址
    public final static String GET_CODE_URL = HTTP_URL +
            "app_cz/nm/sCode/get";

    // 注册第一步地址
    public final static String NEXT_STEP_URL = HTTP_URL +
            "app_cz/nm/regist/regist1";
    // 注册第二步地址
    public final static String REGISTER_STEP_URL = HTTP_URL +
            "app_cz/nm/regist/regist2";
    // 上传 图片服务器 地址
    public final static String UPLOAD_URL = HTTP_URL +
            "app_cz/m/file/upload?";
    // 激活地址
    public final static String ACTIVE_URL = HTTP_URL +
            "app_cz/nm/regist/active";
    // 登出地址
    public final static String LOGOUT_URL = HTTP_URL +
            "app_cz/m/regist/logout";
    // 推送极光ID
    public final static String JG_ID_URL = HTTP_URL +
            "app_cz/m/regist/sub_channel_id";
    // 检查新信息地址
    public final static String CHECK_NEWMESSAGE_URL = HTTP_URL +
            "app_cz/m/czapp/checkInfo";
    // 个人中心 进行身份认证 获取认证信息地址
    public final static String AUTHINFO_URL = HTTP_URL +
            "app_cz/nm/user/authinfo";
    // 个人中心 进行身份认证 提交地址
    public final static String AUTHSUBMIT_URL = HTTP_URL +
            "app_cz/nm/user/authsubmit";
    // 意见反馈 提交地址
    public final static String FEEDBACK_URL = HTTP_URL +
            "app_cz/m/user/feedBack";
    // 通知公告 地址
    public final static String NOTICE_URL = HTTP_URL +
            "app_cz/nm/sys/notice/data2";
    // 获取 消息 地址
    public static final String MSG_URL = HTTP_URL +
            "app_cz/nm/sys/msg/data";
    // 获取指派单 消息 地址
    public static final String MSG_APPOINT_URL = HTTP_URL +
            "app_cz/nm/sys/msg/data/appoint";
    // 获取 主页地址
    public static final String HOME_URL = HTTP_URL +
            "app_cz/m/czapp/index";
    // 注册 获取 公司列表
    public final static String COMPANY_LIST_URL = HTTP_URL +
            "app_cz/nm/sys/company/list";
    // 修改密码
    public static final String UPDATE_PASSWORD_URL = HTTP_URL +
            "app_cz/nm/regist/updatepassword";
    // 忘记密码
    public static final String FORGET_PASSWORD_URL = HTTP_URL +
            "app_cz/nm/regist/forget";
    // 登录时 基本信息同步
    public static final String BASIC_DATA_SYNCHRONIZED_URL = HTTP_URL +
            "app_cz/nm/sys/data";
    // 详情 到达上车点
    public static final String DRIVER_ARRIVE_URL = HTTP_URL +
            "app_cz/m/user/order/to_pick_customer";
    // 取消订单
    public static final String CANCEL_LIST_URL = HTTP_URL +
            "app_cz/m/user/order/cancel";
    // 历史订单 列表
    public static final String ORDER_LIST_URL = HTTP_URL +
            "app_cz/m/user/order/list";
    // 常用名称 再次预约列表
    public static final String ORDER_APPOINT_URL = HTTP_URL +
            "app_cz/m/user/order/appointlist";
    // 抢单 点击抢单地址
    public static final String QIANG_GRAB_URL = HTTP_URL +
            "app_cz/m/user/order/grab";
    // 订单 结算订单
    public static final String ORDER_FINISH_URL = HTTP_URL +
            "app_cz/m/user/order/orderFinish";
    // 订单 乘客评价
    public static final String ORDER_JUDGE_URL = HTTP_URL +
            "app_cz/m/user/order/orderJudgement";
    // 乘客 评价 地址
    public static final String ORDER_JUDGEMENT_URL = HTTP_URL +
            "app_cz/m/user/order/orderJudgement";
    // 城市 列表地址
    public static final String CITY_LIST_URL = HTTP_URL +
            "app_cz/nm/sys/area/citylist";
    // 充值 地址
    public static final String CASH_URL = HTTP_URL +
            "app_cz/m/user/account/cash";
    // 运营详情 地址
    public static final String RUNNINGLISTINFO_URL = HTTP_URL +
            "app_cz/m/user/account/runningListInfo";
    // GPS 上传 上传
    public static final String GPS_URL = HTTP_URL +
            "app_cz/m/gps/uploadGpsInfo";
    // 删除 GPS 地址
    public static final String REMOVE_GPS_URL = HTTP_URL +
            "app_cz/m/gps/removeinfo";
    // 检查 获取滴滴绑定余额地址
    public static final String CHECK_BALANCE_URL = HTTP_URL +
            "app_cz/m/user/account/checkBalance";
    // 出行 开始计价地址
    public static final String START_VALUATION_URL = HTTP_URL +
            "app_cz/m/user/order/yzc_startTaximeter";
    // 出行 发送短信地址
    public static final String SEND_MESSAGE_URL = HTTP_URL +
            "app_cz/m/user/order/sendMessage";
    // 帮助号码 地址
    public static final String HELP_NUMBER_URL = HTTP_URL +
            "app_cz/nm/sys/company/helpNumber";
    // 点击 结束计价
    public static final String FINISH_VALUATION_URL = HTTP_URL +
            "app_cz/m/user/order/yzc_endTaximeter";
    // 在线支付 地址
    public static final String ONLINE_PAY_URL = HTTP_URL +
            "app_cz/m/user/order/yzc_pay_driver_with_app";
    // 现金支付 地址
    public static final String CASH_PAY_URL = HTTP_URL +
            "app_cz/m/user/order/yzc_pay_driver_with_cash";
    // 检查 订单是否已经支付
    public static final String ORDER_ISPAY_URL = HTTP_URL +
            "app_cz/m/user/order/yzc_checkOrderPayed";
    // 绑定 滴滴地址
    public static final String BINDING_URL = HTTP_URL +
            "app_cz/m/user/account/binding";
    // 解绑定 滴滴地址
    public static final String UNBINDING_URL = HTTP_URL +
            "app_cz/m/user/account/unbinding";
    // 评价 提交评价地址
    public static final String EVALUATE_URL = HTTP_URL +
            "app_cz/m/user/order/evaluate";
    // 投诉 查看投诉订单支付信息
    public static final String ORDER_PAYINFO_URL = HTTP_URL +
            "app_cz/m/user/order/checkComplaintInfo";
    // 短信 发送投诉发票短信
    public static final String PRINT_INVOICE_URL = HTTP_URL +
            "app_cz/m/user/order/printInvoice";
    // 查询打印信息 接口
    public static final String CHECK_PRINT_INFO_URL = HTTP_URL +
            "app_cz/m/user/order/checkPrintInfo";
    // 检查 电话号码是否正确地址
    public static final String CHECK_PHONE_URL = HTTP_URL + "app_cz/nm/regist/checkPhone";

    /**
     * A ready-made reply carrying the success and msg fields that the print callback in MyReceiver
     * reads, with success as the string -1 and a message asking the user to check the network.
     * fastjson's getIntValue turns that string into -1, so code that accepts only success 0, such
     * as that callback, takes its failure branch and logs msg.
     */
    public final static String FAILURE_JSON = "{\"success\":\"-1\",\"msg\":\"连接失败，请检查您的网络\"}";
}

/*
 * Holds the server endpoint addresses as string constants, each built by appending a relative path
 * to a host from HostConfig. Every built constant uses getHost except the vehicle GPS upload,
 * which uses getGpsHost. As static final fields they are computed once, when the class is
 * initialized, so they keep the host HostConfig returned at that moment, while getHost and
 * getGpsHost read HostConfig on every call. The final group mostly reuses earlier constants under
 * second names instead of building new strings.
 */
package com.torretro.dazhongcx.api;

import com.torretro.dazhongcx.utils.HostConfig;

/**
 * Api各个环境的地址管理
 */
public class ApiUrls {
    /**
     * Unlike the constants below, this returns whatever HostConfig holds at call time.
     */
    public static String getHost() {
        return HostConfig.getServerHost();
    }

    /**
     * Only VEHICLE_UPLOAD_GPS_URL in this class is built on this host; every other built endpoint
     * uses getHost.
     */
    public static String getGpsHost(){
        return HostConfig.getGpsHost();
    }

    /**
     * Paths carry no leading slash, so the host string must end with its own separator for the
     * joined value to be a valid address.
     */
    public final static String CHECK_PHONE_URL = getHost() + "dzcx_cz/nm/regist/checkPhone"; //判断手机号是否可用
    /**
     * These registration endpoints put their version at the end as a trailing v1, while others
     * such as REGISTER_STEP1_URL place v1 before the rest of the path.
     */
    public final static String FILLED_INFO_URL = getHost() + "dzcx_cz/premier/app/register/getFilledInfo/v1"; //获取注册信息
    public final static String SMS_CODE_URL = getHost() + "dzcx_cz/nm/sCode/get"; //获取验证吗
    public final static String REGISTER_STEP1_URL = getHost() + "dzcx_cz/nm/v1/regist/regist1"; //注册第一步判断
    public final static String CITY_LIST_URL = getHost() + "dzcx_cz/nm/sys/area/citylist"; //获取所有城市列表
    public final static String REGISTER_STEP2_URL = getHost() + "dzcx_cz/nm/v1/regist/yz_regist2"; //注册第二步 验证验证码
    public final static String REGISTER_ACCOUNT_URL = getHost() + "dzcx_cz/premier/app/register/registerAccount/v1";// 填写账号信息
    public final static String SUBMIT_BASIC_INFO_URL = getHost() + "dzcx_cz/premier/app/register/submitBasicInfo/v1"; //填写个人基本信息
    public final static String SUBMIT_AUTH_INFO_URL = getHost() + "dzcx_cz/premier/app/register/submitAuthInfo/v1"; //填写核查信息
    public final static String SUBMIT_CAR_INFO_URL = getHost() + "dzcx_cz/premier/app/register/submitCarInfo/v1"; //填写绑车信息
    public final static String LOGOUT_URL = getHost() + "dzcx_cz/m/regist/logout"; //登出
    public final static String SYS_DATA_URL = getHost() + "dzcx_cz/nm/sys/data"; //获取公用数据 -
    public final static String FORGET_PASSWORD_URL = getHost() + "dzcx_cz/nm/regist/forget"; //忘记密码和修改密码 -
    public final static String COMPANY_LIST2_URL = getHost() + "dzcx_cz/nm/sys/company/list2"; //获取公司类型列表 -
    public final static String COMPANY_LIST_URL = getHost() + "dzcx_cz/nm/sys/company/list"; //获取公司列表 -
    public final static String CAR_BRAND_LIST_URL = getHost() + "dzcx_cz/nm/v1/sys/carBrand/list"; //获取品牌列表 -
    /**
     * Resolves to exactly the same path as CAR_BRAND_LIST_URL, so both names reach one endpoint.
     */
    public final static String CAR_BRAND_LIST_2_URL = getHost() + "dzcx_cz/nm/v1/sys/carBrand/list"; //获取品牌列表2
    public final static String ACTIVATE_URL = getHost() + "dzcx_cz/nm/regist/active"; //正式开通账户 -
    public final static String CZAPP_INDEX_URL = getHost() + "dzcx_cz/m/czapp/index"; //获取首页数据 -
    public final static String ORDER_JUDGEMENT_URL = getHost() + "dzcx_cz/m/user/order/orderJudgement"; //接单之前的校验 -
    /**
     * Built on getGpsHost, so a different main host from getHost does not move this endpoint.
     */
    public final static String VEHICLE_UPLOAD_GPS_URL = getGpsHost() + "lbs-server/m/v1/gps/vehicleUploadGps"; //车辆上传GPS信息 -
    /**
     * Goes to the main host, unlike VEHICLE_UPLOAD_GPS_URL just above.
     */
    public final static String UPLOAD_GPS_INFO_URL = getHost() + "dzcx_cz/m/v1/gps/uploadGpsInfoV1"; //上传GPS数据至我们自己的服务器 -缺少轨迹点
    /**
     * PHONE_LOCATION_URL below is an alias of this constant.
     */
    public final static String REMOVE_GPS_INFO_URL = getHost() + "dzcx_cz/m/gps/removeinfo"; //删除不符合速度的GPS点  -
    public final static String GRAB_ORDER_URL = getHost() + "dzcx_cz/m/user/order/grab"; //抢单，接单 - url要注意
    public final static String ORDER_FINISH_URL = getHost() + "dzcx_cz/m/user/order/orderFinish"; //结束该订单 -
    public final static String ORDER_LIST_URL = getHost() + "dzcx_cz/m/user/order/list"; //获取待接订单
    public final static String ORDER_CONFIRM_URL = getHost() + "dzcx_cz/m/user/order/confirm"; //订单确认
    public final static String APPOINT_LIST_URL = getHost() + "dzcx_cz/m/user/order/appointlist";//预约列表
    public final static String DAY_RENT_PAY_DETAIL_URL = getHost() + "dzcx_cz/m/dayRent/getPayDetail";//时租返费
    public final static String MSG_DATA_URL = getHost() + "dzcx_cz/nm/sys/msg/data";//获取信息
    public final static String NOTICE_DATA_URL = getHost() + "dzcx_cz/nm/sys/notice/data2";//获取通知
    /**
     * Same path as FILE_UPLOAD_URL plus a trailing question mark, so any text appended to it
     * becomes the query string.
     */
    public final static String FILE_UPLOAD_QUERY_URL = getHost() + "dzcx_cz/m/file/upload?";//文件上传
    public final static String FILE_UPLOAD_URL = getHost() + "dzcx_cz/m/file/upload";//文件上传
    public final static String AUTH_SUBMIT_URL = getHost() + "dzcx_cz/nm/user/authsubmit";//资料审核提交
    public final static String AUTH_INFO_URL = getHost() + "dzcx_cz/nm/user/authinfo";//获取审核资料

    public final static String FEEDBACK_URL = getHost() + "dzcx_cz/m/user/feedBack";// 意见反馈
    public final static String ACCOUNT_BINDING_URL = getHost() + "dzcx_cz/m/user/account/binding";//绑定支付宝
    public final static String ACCOUNT_UNBINDING_URL = getHost() + "dzcx_cz/m/user/account/unbinding";//解除绑定支付宝
    public final static String CHECK_BALANCE_URL = getHost() + "dzcx_cz/m/user/account/checkBalance";//余额核对信息
    public final static String CASH_WITHDRAW_URL = getHost() + "dzcx_cz/m/user/account/cash";//提现申请
    public final static String RUNNING_LIST_INFO_URL = getHost() + "dzcx_cz/m/user/account/runningListInfo";// 流水账单列表
    public final static String FULL_TIME_ACCOUNT_INFO_URL = getHost() + "dzcx_cz/m/user/account/fullTimeDriverAccountInfo";//全职司机钱包信息
    public final static String EVALUATE_URL = getHost() + "dzcx_cz/m/user/order/evaluate";//订单评价
    /**
     * MODIFY_PASSWORD_URL below aliases this constant, so both names resolve to one endpoint.
     */
    public final static String UPDATE_PASSWORD_URL = getHost() + "dzcx_cz/nm/regist/updatepassword"; //更改密码
    public final static String START_TAXIMETER_URL = getHost() + "dzcx_cz/m/user/order/yzc_startTaximeter"; // 开启计价器

    /**
     * V1_END_TAXIMETER_URL further down is a separate endpoint whose path differs from this one
     * only by an added v1 segment.
     */
    public final static String END_TAXIMETER_URL = getHost() + "dzcx_cz/m/user/order/yzc_endTaximeter"; // 结束计价器
    public final static String PAY_DRIVER_CASH_URL = getHost() + "dzcx_cz/m/user/order/yzc_pay_driver_with_cash"; // 现金付款司机
    public final static String COLLECT_CASH_URL = getHost() + "dzcx_cz/m/user/order/collectCash"; //线下收款
    /**
     * PAY_BY_STYLE_URL below is an alias of this constant.
     */
    public final static String CALL_OTHER_ALIPAY_SIGN_URL = getHost() + "dzcx_cz/m/v1/user/order/callForOtherAlipaySign"; //他人叫车司机申请绑定支付宝（对应线下收款）
    /**
     * ORDER_PHONE_SUBMIT_URL below is an alias of this constant.
     */
    public final static String PAY_DRIVER_APP_URL = getHost() + "dzcx_cz/m/user/order/yzc_pay_driver_with_app"; // app付款给司机
    public final static String ROAD_BRIDGE_PARK_COST_URL = getHost() + "dzcx_cz/m/user/order/setupRoadBridgeParkCost"; //添加高速 停车费
    public final static String TO_PICK_CUSTOMER_URL = getHost() + "dzcx_cz/m/user/order/to_pick_customer"; //司机已到达上车地点
    public final static String CHECK_SERVER_TIME_URL = getHost() + "dzcx_cz/m/regist/checkServerTime"; //校验时间
    public final static String CZAPP_CHECK_INFO_URL = getHost() + "dzcx_cz/m/czapp/checkInfo"; //获取司机当天状态
    public final static String PRINT_INVOICE_URL = getHost() + "dzcx_cz/m/user/order/printInvoice";//开发票/补发票
    /**
     * ORDER_QUERY_URL below is an alias of this constant.
     */
    public final static String CHECK_PRINT_INFO_URL = getHost() + "dzcx_cz/m/user/order/checkPrintInfo";//打票信息校验


    public final static String COMPANY_HELP_NUMBER_URL = getHost() + "dzcx_cz/nm/sys/company/helpNumber"; //	获取技术支持
    public final static String REGIST_AUTH_LIST_URL = getHost() + "dzcx_cz/nm/v1/user/yzRegistAuthList"; //	获取审核资料列表
    public final static String REGIST_AUTH_SUBMIT_URL = getHost() + "dzcx_cz/nm/v1/user/yzRegistAuthSubmit"; //注册提交审核资料
    public final static String ALIPAY_BINDING_SIGN_URL = getHost() + "dzcx_cz/nm/pay/bindingAlpaySign"; //申请绑定支付宝
    public final static String ALIPAY_VERIFY_RESULT_URL = getHost() + "dzcx_cz/nm/pay/reciveVerificationResult"; //1	查询支付宝绑定结果
    public final static String FORGET_CODE_URL = getHost() + "dzcx_cz/nm/regist/forgetCode"; //修改密码时，获取验证码
    /**
     * This is one of several distinct code-request paths, alongside SMS_CODE_URL, FORGET_CODE_URL
     * and VALIDATE_CODE_URL; they are not interchangeable.
     */
    public final static String CASH_CODE_URL = getHost() + "dzcx_cz/m/v1/user/account/cash_code"; //司机提现手机验证码
    //	1	获取司机积分
    public final static String INTEGRAL_URL = getHost() + "dzcx_cz/m/regist/integral";
    //	1	获取积分商城列表
    public final static String INTEGRAL_MALL_LIST_URL = getHost() + "dzcx_cz/m/integral_mall/list";
    //	1	校验司机能否兑换此商品
    public final static String INTEGRAL_GOODS_CHECK_URL = getHost() + "dzcx_cz/m/integral_mall/checkGoodsInfo";
    ///1	司机兑换商品
    public final static String INTEGRAL_EXCHANGE_URL = getHost() + "dzcx_cz/m/integral_mall/exchange";
    ///1	查
    public final static String INTEGRAL_EXCHANGE_LIST_CHECK_URL = getHost() + "dzcx_cz/m/integral_mall/checkExchangeList";
    ///1	获取广告页信息
    public final static String ADVERTISEMENT_INFO_URL = getHost() + "dzcx_cz/nm/sys/Advertisement/getAdvertisementInfo";
    ///1	校验上一次收车状态
    public final static String CHECK_WORK_SETTING_URL = getHost() + "dzcx_cz/m/v1/regist/check_workSeting";
    ///1	大连第一次验车后设置维保到期时间，年检到期时间
    public final static String WORK_SETTING_URL = getHost() + "dzcx_cz/m/v1/regist/workSeting";



    /**
     * Manual and automatic login differ only by the _auto suffix on the same path.
     */
    public final static String LOGON_URL = getHost() + "dzcx_cz/nm/regist/yzc_logon2"; //登录页面
    public final static String AUTO_LOGON_URL = getHost() + "dzcx_cz/nm/regist/yzc_logon2_auto"; //自动登录
    public final static String TO_WORK_URL = getHost() + "dzcx_cz/m/user/order/toWork"; //工作模式
    /**
     * SUBMIT_ORDER_JSON_URL below is an alias of this constant.
     */
    public final static String PENDING_INFO_URL = getHost() + "dzcx_cz/m/user/order/getPendingInfo"; //获取待处理订单信息（司机出车 少人审后）
    public final static String PROCEED_ORDER_URL = getHost() + "dzcx_cz/m/user/order/proceedOrder"; //开始行程
    public final static String REJECT_ORDER_URL = getHost() + "dzcx_cz/m/user/order/reject"; //拒绝接单
    /**
     * This is a different path from GRAB_ORDER_URL above, so the two constants reach separate
     * endpoints.
     */
    public final static String GRAB_ORDER_RESULT_URL = getHost() + "dzcx_cz/m/user/order/checkedGrapOrderResult"; //抢单
    public final static String FREEZE_FLOW_LIST_URL = getHost() + "dzcx_cz/m/user/account/freezeFlowList"; //获取车辆暂停营运金额流水列表
    public final static String ORDER_COMPLETE_RANK_URL = getHost() + "dzcx_cz/nm/order/getOrderCompleteRankInfo"; //司机历史与未来一周排名
    public final static String WORK_TIME_LIST_URL = getHost() + "dzcx_cz/nm/order/getWorkTimeList"; //获取工时列表
    public final static String ACCEPT_ORDER_RANK_URL = getHost() + "dzcx_cz/nm/order/getAcceptOrderRankList"; //获取接单率列表
    public final static String COMPLETE_ORDER_COUNT_URL = getHost() + "dzcx_cz/nm/order/getCompleteOrderCountList"; //获取完成订单数/取消订单数/投诉订单数计总
    public final static String FIXED_ORDER_FINISH_URL = getHost() + "dzcx_cz/m/user/order/yzcFixedOrderFinish"; //固定价格行程结束
    public final static String CAR_USER_ORDER_RATE_RANK_URL = getHost() + "dzcx_cz/nm/order/getCarUserOrderRateRank";
    public final static String REGIST_CAR_TYPE_DATA_URL = getHost() + "dzcx_cz/nm/sys/registCarTypeData";//检测司机车型是否启用
    public final static String YKT_APP_BLACK_LIST_URL = getHost() + "dzcx_cz/nm/pay/yktAppBlackList"; //判断该乘客是否需要刷脸支付
    public final static String YKT_APP_REQUEST_URL = getHost() + "dzcx_cz/nm/pay/ykt_app_request"; //支付判断接口
    public final static String CZAPP_VALIDATE_URL = getHost() + "dzcx_cz/m/czapp/validate"; //检查指定效验码的状态
    public final static String ACCEPT_CHANGE_URL = getHost() + "dzcx_cz/m/v1/czapp/accept_change"; //收车
    public final static String CHECK_PIC_URL = getHost() + "dzcx_cz/nm/user/checkPic"; //校验图片
    public final static String VALIDATE_CODE_URL = getHost() + "dzcx_cz/m/czapp/getValidateCode"; //获取短信验证码
    public final static String SHOUQI_SETTLEMENT_URL = getHost() + "dzcx_cz/m/user/order/shouQiOrderSettlement";
    public final static String FLIGHT_INFO_URL = getHost() + "dzcx_cz/m/flight/getFlightInfo"; //查询航班号
    public final static String TAG_REGISTER_URL = getHost() + "dzcx_cz/m/regist/tagRegister"; //开启专线车
    public final static String TAG_CANCEL_URL = getHost() + "dzcx_cz/m/regist/tagCancel"; //取消专线车
    public final static String ORDER_PAY_CALLBACK_URL = getHost() + "dzcx_cz/nm/pay/orderPaycallBackAuto";// 订单支付回调
    public final static String VALIDATE_PAY_CALLBACK_URL = getHost() + "dzcx_cz/nm/pay/validatePayCallBackAuto";// 专线车支付宝认证回调
    /**
     * Both withdrawal endpoints sit under the v1 account path, apart from CASH_WITHDRAW_URL and
     * BANK_CARD_WITHDRAWAL_URL, which use their own unversioned paths.
     */
    public final static String QUERY_WITHDRAWABLE_AMOUNT_URL = getHost() + "dzcx_cz/m/v1/user/account/queryWithdrawableAmount"; // 查询可提现金额（包含可提现余额，账户异常，提现时间）
    public final static String CZ_WITHDRAWALS_URL = getHost() + "dzcx_cz/m/v1/user/account/czWithdrawals"; // 发起提现
    public final static String CALL_OTHER_SPECIAL_URL = getHost() + "dzcx_cz/m/v1/user/order/callForOtherSpecial"; // 是否往返单，上下班
    public final static String CALL_OTHER_QUERY_ALIPAY_URL = getHost() + "dzcx_cz/nm/pay/v1/callForOtherQueryAlipay"; // 查询他人叫车
    public final static String CHARGE_STANDARD_URL = getHost() + "dzcx_cz/nm/sys/getChargeStandard";// 收费标准
    public final static String VALUATION_PARAM_URL = getHost() + "dzcx_cz/m/user/order/getValuationParam";// 计价器参数
    public final static String VALUATION_DATA_URL = getHost() + "dzcx_cz/m/user/order/getValuationData";// 计价器数据
    /**
     * Differs from END_TAXIMETER_URL only by the v1 segment; END_VALUATION_URL just below is yet
     * another path.
     */
    public final static String V1_END_TAXIMETER_URL = getHost() + "dzcx_cz/m/v1/user/order/yzc_endTaximeter";//结束计价器行程
    public final static String END_VALUATION_URL = getHost() + "dzcx_cz/m/user/order/endValuation";// 结束计价器
    public final static String SUBMIT_DISTANCE_URL = getHost() + "dzcx_cz/m/v1/user/order/submitDistance";// 高德提交距离

    public final static String BIND_BANK_CARD_URL = getHost() + "dzcx_cz/m/user/account/bindBankCard";//绑定银行卡
    public final static String UNBIND_BANK_CARD_URL = getHost() + "dzcx_cz/m/user/account/unBindBankCard";//解绑银行卡
    public final static String BANK_CARD_WITHDRAWAL_URL = getHost() + "dzcx_cz/m/user/account/bankCardWithdrawal";//银行卡提现
    public final static String MATCH_BANK_URL = getHost() + "dzcx_cz/m/user/account/matchBank";// 查询用户能否通过

    public final static String FACE_DETECT_URL = getHost() + "dzcx_cz/nm/user/face/detect";// 支付前检测刷脸信息是否过期
    public final static String NOTIFY_PASSENGER_PAY_URL = getHost() + "dzcx_cz/m/user/order/notifyPassengerNeedPay";// 司机未刷脸支付

    public final static String ENTERPRISE_ORDER_FINISH_URL = getHost() + "dzcx_cz/m/user/order/enterpriseOrderFinish";// 外租司机远程强制结束行程

    public final static String IN_TRIP_COUNT_URL = getHost() + "dzcx_cz/m/user/order/inTripCount"; // 查询司机行程中订单数量
    public final static String MQTT_CONN_INFO_URL = getHost() + "dzcx_cz/v1/getMqttConnInfo"; // 获取mqtt连接信息

    /**
     * Each name from here except the last holds the very same string as an earlier constant, so
     * changing the target's path changes both. They must stay below their targets, because reading
     * a static field by simple name before its declaration is an illegal forward reference in
     * Java.
     */
    public final static String MODIFY_PASSWORD_URL = UPDATE_PASSWORD_URL; // 修改密码
    public final static String PHONE_CITY_URL = CHECK_WORK_SETTING_URL; // 查询听单设置
    public final static String PHONE_LOCATION_URL = REMOVE_GPS_INFO_URL; // 退出登录前清除位置信息
    public final static String SUBMIT_ORDER_JSON_URL = PENDING_INFO_URL; // 推送订单详情
    public final static String ORDER_QUERY_URL = CHECK_PRINT_INFO_URL; // 订单打印信息
    public final static String PAY_BY_STYLE_URL = CALL_OTHER_ALIPAY_SIGN_URL; // 代叫车支付宝支付签名
    public final static String ORDER_PHONE_SUBMIT_URL = PAY_DRIVER_APP_URL; // 请乘客在App内确认支付
    /**
     * The only constant in this final group that builds a new address from getHost instead of
     * reusing an earlier one.
     */
    public final static String CAR_USER_RANK_SUB_URL = getHost() + "dzcx_cz/nm/order/getCarUserRankSub"; // 完单数列表
}

/*
 * Models an order list response: a count, a total amount and a list of DataEntity records. Each
 * record holds one order's prices, distances, timestamps, status codes, payment figures and tags.
 * parse builds the whole tree from JSON through FastJsonParser in one call, and the rest of the
 * code only reads and writes fields through plain accessors. No method derives one field from
 * another, so orderCount need not equal data.size() and totalAmount is not summed from the
 * records.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.List;

public class OrderListEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    /**
     * Held apart from data, so orderCount 20 can sit alongside a data list of 10 items; nothing
     * here checks one against the other.
     */
    private int orderCount;
    /**
     * A float keeps about seven significant digits, so a total such as 123456.78 is stored only
     * approximately and may not compare equal to the same amount computed elsewhere.
     */
    private float totalAmount;
    private List<DataEntity> data;


    /**
     * A null result from the parser throws NullPointerException at getSuccess, so callers get an
     * entity or an exception, never null.
     */
    public static OrderListEntity parse(String json) {
        OrderListEntity entity = FastJsonParser.parseObject(json, OrderListEntity.class);
        int success = entity.getSuccess();
        return entity;
    }

    /**
     * Returns the live list, not a copy; it is null until set.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Prints each DataEntity through its own toString, which shows only part of each record's
     * fields.
     */
    @Override
    public String toString() {
        return "OrderListEntity [orderCount=" + orderCount + ", totalAmount=" + totalAmount + ", data=" + data + "]";
    }


    /**
     * One order record. Primitive fields default to 0 and object fields to null when never set, so
     * a 0 flag or status can mean either an explicit 0 or a value that was never filled in.
     */
    public static class DataEntity {

        private int businessType;
        private int orderSource;
        private String orderId;
        private int orderType;
        /**
         * Distances and these three prices are floats, while increasePrice, payedFee, totalFee and
         * unPayFee are doubles. Mixing them in arithmetic widens the floats to double, and their
         * rounding error carries over.
         */
        private float expectedKm;
        private float actualKm;
        private float totalPrice;
        private float expectedPrice;
        private float actualPrice;
        /**
         * The three dates are raw longs with no unit or time zone attached here; any conversion to
         * a calendar date happens outside this class.
         */
        private long callDate;
        private long bookDate;
        private long orderStartDate;
        private int customerGrade;
        private int status;
        /**
         * isTips and isFare are int flags, not booleans, so any value other than the expected ones
         * passes through unchecked.
         */
        private int isTips;
        private int isFare;
        private double increasePrice;
        private String carType;//车辆类型
        private String arriveTips;
        private String startPlace;
        private String endPlace;
        private int forPeopleCallCar;
        private int isRoadbridgeSeted;
        private int orderProperty;// 订单属性 1 当日预约 2 中长期预约
        private int isFullTime;//顺风车全时段接单 1 开启 0 关闭

        public int getOrderProperty() {
            return orderProperty;
        }

        public void setOrderProperty(int orderProperty) {
            this.orderProperty = orderProperty;
        }

        public int getForPeopleCallCar() {
            return forPeopleCallCar;
        }

        public void setForPeopleCallCar(int forPeopleCallCar) {
            this.forPeopleCallCar = forPeopleCallCar;
        }

        public String getStartPlace() {
            return startPlace;
        }

        public void setStartPlace(String startPlace) {
            this.startPlace = startPlace;
        }

        public String getEndPlace() {
            return endPlace;
        }

        public void setEndPlace(String endPlace) {
            this.endPlace = endPlace;
        }

        public String getArriveTips() {
            return arriveTips;
        }

        public float getExpectedKm() {
            return expectedKm;
        }

        public float getActualKm() {
            return actualKm;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public float getExpectedPrice() {
            return expectedPrice;
        }

        public float getActualPrice() {
            return actualPrice;
        }

        public long getCallDate() {
            return callDate;
        }

        public long getBookDate() {
            return bookDate;
        }

        public long getOrderStartDate() {
            return orderStartDate;
        }

        public int getCustomerGrade() {
            return customerGrade;
        }

        public int getStatus() {
            return status;
        }

        public int getIsTips() {
            return isTips;
        }

        public int getIsFare() {
            return isFare;
        }

        public double getIncreasePrice() {
            return increasePrice;
        }

        public void setExpectedKm(float expectedKm) {
            this.expectedKm = expectedKm;
        }

        public void setActualKm(float actualKm) {
            this.actualKm = actualKm;
        }

        public void setTotalPrice(float totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setExpectedPrice(float expectedPrice) {
            this.expectedPrice = expectedPrice;
        }

        public void setActualPrice(float actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCallDate(long callDate) {
            this.callDate = callDate;
        }

        public void setBookDate(long bookDate) {
            this.bookDate = bookDate;
        }

        public void setOrderStartDate(long orderStartDate) {
            this.orderStartDate = orderStartDate;
        }

        public void setCustomerGrade(int customerGrade) {
            this.customerGrade = customerGrade;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setIsTips(int isTips) {
            this.isTips = isTips;
        }

        public void setIsFare(int isFare) {
            this.isFare = isFare;
        }

        public void setIncreasePrice(double increasePrice) {
            this.increasePrice = increasePrice;
        }

        public int getIsAssignmentOrder() {
            return isAssignmentOrder;
        }

        public void setIsAssignmentOrder(int isAssignmentOrder) {
            this.isAssignmentOrder = isAssignmentOrder;
        }

        private int isAssignmentOrder;//是否是指派单 0 否 1 是

        public int getOrderSource() {
            return orderSource;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderSource(int orderSource) {
            this.orderSource = orderSource;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getIsRoadbridgeSeted() {
            return isRoadbridgeSeted;
        }

        public void setIsRoadbridgeSeted(int isRoadbridgeSeted) {
            this.isRoadbridgeSeted = isRoadbridgeSeted;
        }
        /**
         * These flags hold the codes from their comments as ints; nothing here rejects other
         * values such as 2.
         */
        private int isEnterprise;    //是否是企业订单    0:否   1:是

        private int isEnough;        //是否到点接驾    0:否   1:是

        private int preChargeStatus;//是否支付了预付款0=否，1=是

        public int getDegradedType() {
            return degradedType;
        }

        public void setDegradedType(int degradedType) {
            this.degradedType = degradedType;
        }

        /**
         * This flag has three codes, so a test like degradedType != 0 matches both 1 and 2, the
         * degraded case and the cancelled-degradation case alike.
         */
        private int degradedType;   //顺风车转表订单标识,是否是降级订单(1:降级订单 2：取消降级订单 0：正常订单)

        public int getIsEnough() {
            return isEnough;
        }

        public void setIsEnough(int isEnough) {
            this.isEnough = isEnough;
        }

        public int getPreChargeStatus() {
            return preChargeStatus;
        }

        public void setPreChargeStatus(int preChargeStatus) {
            this.preChargeStatus = preChargeStatus;
        }

        /**
         * Stored as a String though its codes are numbers, so a match must be written against "8":
         * equals(8) returns false even when the value is "8".
         */
        private String sqOrderType;     //1：送女生 2 接送机 3 同城订单标志位; 8一口价；9 表前价
        private int driverConfirmed;    //是否显示实时订单接驾按钮 1:前往目的地  2:确认接驾；3:前往目的地 待确认收款
        private double payedFee;        //已支付金额，单位分
        /**
         * Public as well as having accessors, so reading or writing it directly has the same
         * effect as going through getPayMethod or setPayMethod.
         */
        public int payMethod;           //支付方式

        public String getSqOrderType() {
            return sqOrderType;
        }

        public void setSqOrderType(String sqOrderType) {
            this.sqOrderType = sqOrderType;
        }

        public int getDriverConfirmed() {
            return driverConfirmed;
        }

        public void setDriverConfirmed(int driverConfirmed) {
            this.driverConfirmed = driverConfirmed;
        }

        public double getPayedFee() {
            return payedFee;
        }

        public void setPayedFee(double payedFee) {
            this.payedFee = payedFee;
        }

        public int getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(int payMethod) {
            this.payMethod = payMethod;
        }

        public int getIsEnterprise() {
            return isEnterprise;
        }
        public void setIsEnterprise(int isEnterprise) {
            this.isEnterprise = isEnterprise;
        }


        /**
         * Returns a boxed Integer that starts at 0 but becomes null after setNeedSign(null);
         * unboxing that null into an int throws NullPointerException.
         */
        public Integer getNeedSign() {
            return needSign;
        }

        public void setNeedSign(Integer needSign) {
            this.needSign = needSign;
        }
        /**
         * Follows the same boxing rule as getNeedSign, but its starting value is 1 rather than 0.
         */
        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer payType) {
            this.payType = payType;
        }

        public int getIsFullTime() {
            return isFullTime;
        }

        public void setIsFullTime(int isFullTime) {
            this.isFullTime = isFullTime;
        }

        /**
         * These initializers run when the object is constructed, so an instance whose values are
         * never set reports needSign 0 and payType 1, while the primitive int fields report 0.
         */
        private Integer needSign = 0;// 0不需要添加标记，1需要添加标记
        private Integer payType = 1;

        /**
         * Covers the eighteen fields declared from businessType to carType. The rest, such as
         * startPlace, endPlace, orderTags, payedFee, totalFee and the flags declared further down,
         * do not appear in the text.
         */
        @Override
        public String toString() {
            return "DataEntity [businessType=" + businessType + ", orderSource=" + orderSource + ", orderId=" + orderId
                    + ", orderType=" + orderType + ", expectedKm=" + expectedKm + ", actualKm=" + actualKm
                    + ", totalPrice=" + totalPrice + ", expectedPrice=" + expectedPrice + ", actualPrice=" + actualPrice
                    + ", callDate=" + callDate + ", bookDate=" + bookDate + ", orderStartDate=" + orderStartDate
                    + ", customerGrade=" + customerGrade + ", status=" + status + ", isTips=" + isTips + ", isFare="
                    + isFare + ", increasePrice=" + increasePrice + ", carType=" + carType + "]";
        }

        /**
         * Stored and returned as the same list object with no copy; null until set.
         */
        private List<TagBean> orderTags;

        public List<TagBean> getOrderTags() {
            return orderTags;
        }

        public void setOrderTags(List<TagBean> orderTags) {
            this.orderTags = orderTags;
        }

        public double getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(double totalFee) {
            this.totalFee = totalFee;
        }

        public double getUnPayFee() {
            return unPayFee;
        }

        public void setUnPayFee(double unPayFee) {
            this.unPayFee = unPayFee;
        }

        /**
         * The comment calls totalFee paid plus unpaid, but no code here computes or checks it.
         * With payedFee 500 and unPayFee 300, totalFee stays whatever was set, not necessarily
         * 800.
         */
        private double totalFee; //总费用（已支付+未支付）
        private double unPayFee; //未支付
        /**
         * Public like payMethod, so it can be changed without going through setInitiateYmf.
         */
        public int initiateYmf ;//1:初始化状态,0:非初始化状态

        public int getInitiateYmf() {
            return initiateYmf;
        }

        public void setInitiateYmf(int initiateYmf) {
            this.initiateYmf = initiateYmf;
        }
    }

}

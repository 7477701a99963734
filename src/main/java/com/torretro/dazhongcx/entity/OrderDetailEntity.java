/*
 * Holds the full detail of one order as a plain data object, built from JSON text by the static
 * parse method and then read and changed through its accessors. parse hands the text to
 * FastJsonParser.parseObject with this class as the target type and returns the object it gets
 * back, so each field's value comes from that parser or from later setter calls. Three non-static
 * inner classes group nested data: a charge breakdown, flight information, and invoice photo
 * information that itself nests a list of photo records. Apart from toString, every instance
 * method reads or writes exactly one field, and none derives one value from another.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

import java.util.Date;
import java.util.List;

/**
 * Fields are declared in two places: one block near the top, and more declared between the
 * accessors further down (settlementMode, isRoadbridgeSeted, isEnterprise, degradedType, needSign
 * and others). Search the whole class before adding or renaming one. Primitive fields start at 0
 * when nothing sets them, and that cannot be told apart from a real zero. The boxed Integer and
 * Long fields start at null unless they have an initializer.
 */
public class OrderDetailEntity extends BaseEntity {
    /**
     * Final constant, so getSerialVersionUID can only ever report this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static accessor, so a caller needs no instance; it returns 1 on every call because the field
     * it reads is final.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Delegates all decoding to FastJsonParser.parseObject, passing OrderDetailEntity.class as the
     * target type, and returns that same object. Which fields end up filled depends on the parser
     * and on the keys present in the text. A field the parser never sets keeps the initial value
     * declared in this class, for example payType 1 and needSign 0.
     */
    public static OrderDetailEntity parse(String data) {
        // The next line dereferences this result, so parse depends on parseObject returning a
        // non-null object for the given text.
        OrderDetailEntity orderDetailEntity = FastJsonParser.parseObject(data, OrderDetailEntity.class);
        orderDetailEntity.getSuccess();
        return orderDetailEntity;
    }

    /**
     * The underscore names are kept in the accessors (getHead_pic, getNick_name), so by JavaBeans
     * naming the property names are head_pic and nick_name, not camel case.
     */
    private String name;
    private String head_pic;
    private String nick_name;
    /**
     * The order id is held as text, so its format is not checked here.
     */
    private String orderId;
    /**
     * These int codes are stored and returned as given; no method in this class compares them
     * against a fixed set of values. An unset code reads as 0.
     */
    private int businessType;
    private int delType;
    private int isInvoice;
    private int orderSource;
    private int orderType;
    /**
     * carType is a String while carNumber beside it is an int, so the two are read and compared
     * differently.
     */
    private String carType;
    private int carNumber;
    /**
     * The place names and GPS values are kept as raw strings; nothing here splits them into
     * coordinates or checks their format.
     */
    private String startPlace;
    private String startGps;
    private String endPlace;
    private String endGps;
    /**
     * Distances and the first group of prices are float, while most later money fields are double.
     * Mixing them in arithmetic widens the float to double, which can show float rounding such as
     * 12.3f becoming 12.300000190734863.
     */
    private float expectedKm;
    private float actualKm;
    private float totalPrice;
    private float expectedPrice;
    private float actualPrice;
    private double lowSpeedTimes;
    /**
     * Five numbered extra-charge slots follow. Each pairs a float amount with a description String
     * of the same number, for example otherPrice3 with otherPriceDescription3. Nothing here totals
     * the slots or requires a description when an amount is set.
     */
    private float otherPrice;
    private String otherPriceDescription;
    private float otherPrice2;
    private String otherPriceDescription2;
    private float otherPrice3;
    private String otherPriceDescription3;
    private float otherPrice4;
    private String otherPriceDescription4;
    private float otherPrice5;
    private String otherPriceDescription5;
    /**
     * The customer, car user and rider name and phone fields are plain strings, and toString
     * prints all of them.
     */
    private String customerPhone;
    private String customerName;
    private String carUserPhone;
    private String carUserName;
    /**
     * The six order timestamps are primitive long, so an unset one reads as 0 rather than null.
     * Callers have to treat 0 as "not set" themselves.
     */
    private long callDate;
    private long bookDate;
    private long tranportStartDate;
    private long orderStartDate;
    private long tranportEndDate;
    private long finishDate;
    private int customerGrade;
    private int carUserGrade;
    /**
     * A float read and written only through getVirtual and setVirtual and printed by toString.
     */
    private float virtual;
    /**
     * Two free-form strings, bakstr1 and bakstr2, with no logic attached to them in this class.
     */
    private String bakstr1;
    private String bakstr2;
    private double tollFee;
    /**
     * serverTime is kept as text, not as a number like the other timestamps, so it has to be
     * parsed before it can be compared with them.
     */
    private String serverTime;
    private double tipsMoney;
    private double increasePrice;
    private int status;
    /**
     * unPayAmount is a String, while unPayFee further down is a double. The two are separate
     * fields, and code that needs arithmetic on unPayAmount must convert it first.
     */
    private String unPayAmount;
    private String flightNo;
    /**
     * Boxed Long, so it can be null. Assigning getFlightDate() to a primitive long unboxes it and
     * throws NullPointerException when it is null.
     */
    private Long flightDate;
    /**
     * A FlightInfo has its own flightNo field, separate from the flightNo above. Nothing keeps the
     * two equal.
     */
    private FlightInfo flightInfo;
    private int flightShuttle;
    private int chargeType;
    private double planMoney;
    /**
     * sqOrderType is a String, unlike the int orderType, so the two cannot be compared directly.
     */
    private String sqOrderType;
    private int isVip;
    private String vipUserDescription;
    private String vipMoneyDescription;
    /**
     * roadBridgeFee and parkingFee also exist inside ChargeDetail under the same names. The copies
     * are independent, and setting one never changes the other.
     */
    private double roadBridgeFee;
    private double parkingFee;
    private String rideManName;
    private String rideManPhone;
    private int payMethod;
    private int forPeopleCallCar;
    /**
     * preCharge is likewise repeated in ChargeDetail as a separate field. preChargeStatus sits
     * beside it as an int code.
     */
    private double preCharge;
    private int isRealOrBook;
    private double onlinePayMoney;
    private double offlinePayMoney;
    private int preChargeStatus;
    private int entPayMethod;
    private double callManPayAmount;
    private double rideManPayAmount;
    /**
     * Starts as null. setOrderTags stores the caller's list reference and getOrderTags hands back
     * that same reference, so changes made to the list elsewhere are visible here.
     */
    private List<TagBean> orderTags;//TAG

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(int entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    /**
     * The setter for isRealOrBook is declared here, while its getter is declared further down
     * among the lowSpeedTimes accessors.
     */
    public void setIsRealOrBook(int isRealOrBook) {
        this.isRealOrBook = isRealOrBook;
    }

    public int getPreChargeStatus() {
        return preChargeStatus;
    }

    public void setPreChargeStatus(int preChargeStatus) {
        this.preChargeStatus = preChargeStatus;
    }

    public double getCallManPayAmount() {
        return callManPayAmount;
    }

    public void setCallManPayAmount(double callManPayAmount) {
        this.callManPayAmount = callManPayAmount;
    }

    public double getRideManPayAmount() {
        return rideManPayAmount;
    }

    public void setRideManPayAmount(double rideManPayAmount) {
        this.rideManPayAmount = rideManPayAmount;
    }

    public double getPreCharge() {
        return preCharge;
    }

    public void setPreCharge(double preCharge) {
        this.preCharge = preCharge;
    }

    /**
     * Reads a field declared below this method. Java allows that because field declarations are
     * visible to all methods of the class.
     */
    public int getSettlementMode() {
        return settlementMode;
    }

    public void setSettlementMode(int settlementMode) {
        this.settlementMode = settlementMode;
    }

    private int settlementMode;

    /**
     * The accessors for this field are named getRoadbridgeSeted and setRoadbridgeSeted, without
     * the is prefix. By JavaBeans naming the property is therefore roadbridgeSeted, while the
     * field is isRoadbridgeSeted.
     */
    private int isRoadbridgeSeted;

    private int isEnterprise;

    /**
     * Boxed Long like flightDate, so null means never set, and unboxing it then throws
     * NullPointerException.
     */
    private Long pickUpDate;

    private int showPriceToDriver;

    /**
     * Three fee totals held as double. Nothing here checks that totalFee equals payedFee plus
     * unPayFee, so each holds whatever was last set.
     */
    private double unPayFee;
    private double totalFee;
    private double payedFee;

    /**
     * The initializer runs for every instance made through the default constructor. For example,
     * new OrderDetailEntity().getPayType() returns 1 while getDegradedType() returns null.
     * setPayType(null) is accepted, and unboxing afterwards would then throw.
     */
    private Integer payType = 1;

    /**
     * Both hold instances of non-static inner classes, and each such instance keeps a reference to
     * the OrderDetailEntity it was created with.
     */
    private InvoicePhotoInfo invoicePhotoInfo;

    private ChargeDetail chargeDetail;

    public InvoicePhotoInfo getInvoicePhotoInfo() {
        return invoicePhotoInfo;
    }

    public void setInvoicePhotoInfo(InvoicePhotoInfo invoicePhotoInfo) {
        this.invoicePhotoInfo = invoicePhotoInfo;
    }

    public ChargeDetail getChargeDetail() {
        return chargeDetail;
    }

    public void setChargeDetail(ChargeDetail chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    /**
     * Returns Integer, not int, so a caller unboxing it must handle null if setPayType(null) was
     * called.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public Long getPickUpDate() {
        return pickUpDate;
    }

    public void setPickUpDate(Long pickUpDate) {
        this.pickUpDate = pickUpDate;
    }

    public int getShowPriceToDriver() {
        return showPriceToDriver;
    }

    public void setShowPriceToDriver(int showPriceToDriver) {
        this.showPriceToDriver = showPriceToDriver;
    }

    public double getUnPayFee() {
        return unPayFee;
    }

    public void setUnPayFee(double unPayFee) {
        this.unPayFee = unPayFee;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public double getPayedFee() {
        return payedFee;
    }

    public void setPayedFee(double payedFee) {
        this.payedFee = payedFee;
    }

    /**
     * Keeps the underscore field name in the method name, as the getters for name and nick_name
     * nearby do not.
     */
    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getOrderType() {
        return orderType;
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

    public int getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(int carNumber) {
        this.carNumber = carNumber;
    }

    public String getStartPlace() {

        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getEndGps() {
        return endGps;
    }

    public void setEndGps(String endGps) {
        this.endGps = endGps;
    }

    public float getExpectedKm() {
        return expectedKm;
    }

    public void setExpectedKm(float expectedKm) {
        this.expectedKm = expectedKm;
    }

    public float getActualKm() {
        return actualKm;
    }

    public void setActualKm(float actualKm) {
        this.actualKm = actualKm;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(float expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getLowSpeedTimes() {
        return lowSpeedTimes;
    }

    /**
     * The getter for isRealOrBook, declared apart from its setter near the top of the class.
     */
    public int getIsRealOrBook() {
        return isRealOrBook;
    }

    public void setLowSpeedTimes(double lowSpeedTimes) {
        this.lowSpeedTimes = lowSpeedTimes;
    }

    public float getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(float otherPrice) {
        this.otherPrice = otherPrice;
    }

    public String getOtherPriceDescription() {
        return otherPriceDescription;
    }

    public void setOtherPriceDescription(String otherPriceDescription) {
        this.otherPriceDescription = otherPriceDescription;
    }

    public float getOtherPrice2() {
        return otherPrice2;
    }

    public void setOtherPrice2(float otherPrice2) {
        this.otherPrice2 = otherPrice2;
    }

    public String getOtherPriceDescription2() {
        return otherPriceDescription2;
    }

    public void setOtherPriceDescription2(String otherPriceDescription2) {
        this.otherPriceDescription2 = otherPriceDescription2;
    }

    public float getOtherPrice3() {
        return otherPrice3;
    }

    public void setOtherPrice3(float otherPrice3) {
        this.otherPrice3 = otherPrice3;
    }

    public String getOtherPriceDescription3() {
        return otherPriceDescription3;
    }

    public void setOtherPriceDescription3(String otherPriceDescription3) {
        this.otherPriceDescription3 = otherPriceDescription3;
    }

    public float getOtherPrice4() {
        return otherPrice4;
    }

    public void setOtherPrice4(float otherPrice4) {
        this.otherPrice4 = otherPrice4;
    }

    public String getOtherPriceDescription4() {
        return otherPriceDescription4;
    }

    public void setOtherPriceDescription4(String otherPriceDescription4) {
        this.otherPriceDescription4 = otherPriceDescription4;
    }

    public float getOtherPrice5() {
        return otherPrice5;
    }

    public void setOtherPrice5(float otherPrice5) {
        this.otherPrice5 = otherPrice5;
    }

    public String getOtherPriceDescription5() {
        return otherPriceDescription5;
    }

    public void setOtherPriceDescription5(String otherPriceDescription5) {
        this.otherPriceDescription5 = otherPriceDescription5;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCarUserPhone() {
        return carUserPhone;
    }

    public void setCarUserPhone(String carUserPhone) {
        this.carUserPhone = carUserPhone;
    }

    public String getCarUserName() {
        return carUserName;
    }

    public void setCarUserName(String carUserName) {
        this.carUserName = carUserName;
    }

    public long getCallDate() {
        return callDate;
    }

    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public long getBookDate() {
        return bookDate;
    }

    public void setBookDate(long bookDate) {
        this.bookDate = bookDate;
    }

    public long getTranportStartDate() {
        return tranportStartDate;
    }

    public void setTranportStartDate(long tranportStartDate) {
        this.tranportStartDate = tranportStartDate;
    }

    public long getOrderStartDate() {
        return orderStartDate;
    }

    public void setOrderStartDate(long orderStartDate) {
        this.orderStartDate = orderStartDate;
    }

    public long getTranportEndDate() {
        return tranportEndDate;
    }

    public void setTranportEndDate(long tranportEndDate) {
        this.tranportEndDate = tranportEndDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public int getCustomerGrade() {
        return customerGrade;
    }

    public void setCustomerGrade(int customerGrade) {
        this.customerGrade = customerGrade;
    }

    public int getCarUserGrade() {
        return carUserGrade;
    }

    public void setCarUserGrade(int carUserGrade) {
        this.carUserGrade = carUserGrade;
    }

    public float getVirtual() {
        return virtual;
    }

    public void setVirtual(float virtual) {
        this.virtual = virtual;
    }

    public String getBakstr1() {
        return bakstr1;
    }

    public void setBakstr1(String bakstr1) {
        this.bakstr1 = bakstr1;
    }

    public String getBakstr2() {
        return bakstr2;
    }

    public void setBakstr2(String bakstr2) {
        this.bakstr2 = bakstr2;
    }

    public double getTollFee() {
        return tollFee;
    }

    public void setTollFee(double tollFee) {
        this.tollFee = tollFee;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public double getTipsMoney() {
        return tipsMoney;
    }

    public void setTipsMoney(double tipsMoney) {
        this.tipsMoney = tipsMoney;
    }

    public double getIncreasePrice() {
        return increasePrice;
    }

    public void setIncreasePrice(double increasePrice) {
        this.increasePrice = increasePrice;
    }

    /**
     * status is stored and returned as given; no method here validates it or moves it from one
     * value to another.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Returns the String form of the unpaid amount, which may be null, while getUnPayFee returns a
     * double that defaults to 0.
     */
    public String getUnPayAmount() {
        return unPayAmount;
    }

    public void setUnPayAmount(String unPayAmount) {
        this.unPayAmount = unPayAmount;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Long getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Long flightDate) {
        this.flightDate = flightDate;
    }

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }

    public int getFlightShuttle() {
        return flightShuttle;
    }

    public void setFlightShuttle(int flightShuttle) {
        this.flightShuttle = flightShuttle;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public double getPlanMoney() {
        return planMoney;
    }

    public void setPlanMoney(double planMoney) {
        this.planMoney = planMoney;
    }

    public String getSqOrderType() {
        return sqOrderType;
    }

    public void setSqOrderType(String sqOrderType) {
        this.sqOrderType = sqOrderType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipUserDescription() {
        return vipUserDescription;
    }

    public void setVipUserDescription(String vipUserDescription) {
        this.vipUserDescription = vipUserDescription;
    }

    public String getVipMoneyDescription() {
        return vipMoneyDescription;
    }

    public void setVipMoneyDescription(String vipMoneyDescription) {
        this.vipMoneyDescription = vipMoneyDescription;
    }

    public double getRoadBridgeFee() {
        return roadBridgeFee;
    }

    public void setRoadBridgeFee(double roadBridgeFee) {
        this.roadBridgeFee = roadBridgeFee;
    }

    public double getParkingFee() {
        return parkingFee;
    }

    public void setParkingFee(double parkingFee) {
        this.parkingFee = parkingFee;
    }

    public String getRideManName() {
        return rideManName;
    }

    public void setRideManName(String rideManName) {
        this.rideManName = rideManName;
    }

    public String getRideManPhone() {
        return rideManPhone;
    }

    public void setRideManPhone(String rideManPhone) {
        this.rideManPhone = rideManPhone;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public void setForPeopleCallCar(int forPeopleCallCar) {
        this.forPeopleCallCar = forPeopleCallCar;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing OrderDetailEntity, and
     * outside code must create one as order.new ChargeDetail(). It holds twelve double amounts.
     * Nothing here adds the parts up, so totalPrice stays whatever was set, even if it differs
     * from the sum of startPrice, mileagePrice, timePrice and the fees.
     */
    public class ChargeDetail {
        private double bottomPrice;
        private double mileagePrice;
        private double parkingFee;
        private double payedPrice;
        private double preCharge;
        private double roadBridgeFee;
        private double startPrice;
        private double taximeterPrice;
        private double timePrice;
        /**
         * double here, while the outer class's totalPrice is a float. They are separate fields
         * that happen to share a name.
         */
        private double totalPrice;
        private double unPayPrice;
        /**
         * priceShowsDifference is stored and returned as given; no method here calculates it.
         */
        private double priceShowsDifference;

        public double getBottomPrice() {
            return bottomPrice;
        }

        public void setBottomPrice(double bottomPrice) {
            this.bottomPrice = bottomPrice;
        }

        public double getMileagePrice() {
            return mileagePrice;
        }

        public void setMileagePrice(double mileagePrice) {
            this.mileagePrice = mileagePrice;
        }

        public double getParkingFee() {
            return parkingFee;
        }

        public void setParkingFee(double parkingFee) {
            this.parkingFee = parkingFee;
        }

        public double getPayedPrice() {
            return payedPrice;
        }

        public void setPayedPrice(double payedPrice) {
            this.payedPrice = payedPrice;
        }

        public double getPreCharge() {
            return preCharge;
        }

        public void setPreCharge(double preCharge) {
            this.preCharge = preCharge;
        }

        public double getRoadBridgeFee() {
            return roadBridgeFee;
        }

        public void setRoadBridgeFee(double roadBridgeFee) {
            this.roadBridgeFee = roadBridgeFee;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public double getTaximeterPrice() {
            return taximeterPrice;
        }

        public void setTaximeterPrice(double taximeterPrice) {
            this.taximeterPrice = taximeterPrice;
        }

        public double getTimePrice() {
            return timePrice;
        }

        public void setTimePrice(double timePrice) {
            this.timePrice = timePrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getUnPayPrice() {
            return unPayPrice;
        }

        public void setUnPayPrice(double unPayPrice) {
            this.unPayPrice = unPayPrice;
        }

        public double getPriceShowsDifference() {
            return priceShowsDifference;
        }

        public void setPriceShowsDifference(double priceShowsDifference) {
            this.priceShowsDifference = priceShowsDifference;
        }
    }

    /**
     * onlinePayMoney and offlinePayMoney are independent doubles, and nothing requires them to add
     * up to any total.
     */
    public double getOnlinePayMoney() {
        return onlinePayMoney;
    }

    public void setOnlinePayMoney(double onlinePayMoney) {
        this.onlinePayMoney = onlinePayMoney;
    }

    public double getOfflinePayMoney() {
        return offlinePayMoney;
    }

    public void setOfflinePayMoney(double offlinePayMoney) {
        this.offlinePayMoney = offlinePayMoney;
    }


    /**
     * Reads a boxed Integer declared just below, so it returns null until setDegradedType is
     * called with a value.
     */
    public Integer getDegradedType() {
        return degradedType;
    }

    public void setDegradedType(Integer degradedType) {
        this.degradedType = degradedType;
    }

    private Integer degradedType;

    /**
     * isFullTime is a primitive int, so unlike degradedType it reads as 0 when never set.
     */
    private int isFullTime;

    /**
     * needSign starts at 0 through its initializer, while customerSignPhoto starts as null.
     */
    private Integer needSign = 0;
    private String customerSignPhoto;

    public String getArriveTips() {
        return arriveTips;
    }

    public void setArriveTips(String arriveTips) {
        this.arriveTips = arriveTips;
    }

    /**
     * arriveTips is plain text, stored and returned unchanged.
     */
    private String arriveTips;

    public String getCustomerSignPhoto() {
        return customerSignPhoto;
    }

    public void setCustomerSignPhoto(String customerSignPhoto) {
        this.customerSignPhoto = customerSignPhoto;
    }

    /**
     * Returns the boxed value, which is 0 from the initializer unless it was changed.
     * setNeedSign(null) makes it null.
     */
    public Integer getNeedSign() {
        return needSign;
    }

    public void setNeedSign(Integer needSign) {
        this.needSign = needSign;
    }

    public int getIsFullTime() {
        return isFullTime;
    }

    public void setIsFullTime(int isFullTime) {
        this.isFullTime = isFullTime;
    }

    /**
     * Prints fields in declaration order, from name through orderTags, but leaves out entPayMethod
     * and flightInfo. Fields declared after orderTags are also left out, such as settlementMode,
     * the fee totals, payType, chargeDetail, invoicePhotoInfo, needSign and arriveTips. A new
     * field appears in this output only if a term for it is added here. The output includes the
     * names and phone numbers held in the contact fields.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. A null String
        // prints as the text null inside the quotes, so an object with only name set to A begins
        // OrderDetailEntity{name='A', head_pic='null'. flightShuttle is an int but is printed
        // inside quotes, and orderTags is printed with the list's own toString.
        return "OrderDetailEntity{" +
                "name='" + name + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", orderId='" + orderId + '\'' +
                ", businessType=" + businessType +
                ", delType=" + delType +
                ", isInvoice=" + isInvoice +
                ", orderSource=" + orderSource +
                ", orderType=" + orderType +
                ", carType='" + carType + '\'' +
                ", carNumber=" + carNumber +
                ", startPlace='" + startPlace + '\'' +
                ", startGps='" + startGps + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", endGps='" + endGps + '\'' +
                ", expectedKm=" + expectedKm +
                ", actualKm=" + actualKm +
                ", totalPrice=" + totalPrice +
                ", expectedPrice=" + expectedPrice +
                ", actualPrice=" + actualPrice +
                ", lowSpeedTimes=" + lowSpeedTimes +
                ", otherPrice=" + otherPrice +
                ", otherPriceDescription='" + otherPriceDescription + '\'' +
                ", otherPrice2=" + otherPrice2 +
                ", otherPriceDescription2='" + otherPriceDescription2 + '\'' +
                ", otherPrice3=" + otherPrice3 +
                ", otherPriceDescription3='" + otherPriceDescription3 + '\'' +
                ", otherPrice4=" + otherPrice4 +
                ", otherPriceDescription4='" + otherPriceDescription4 + '\'' +
                ", otherPrice5=" + otherPrice5 +
                ", otherPriceDescription5='" + otherPriceDescription5 + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", customerName='" + customerName + '\'' +
                ", carUserPhone='" + carUserPhone + '\'' +
                ", carUserName='" + carUserName + '\'' +
                ", callDate=" + callDate +
                ", bookDate=" + bookDate +
                ", tranportStartDate=" + tranportStartDate +
                ", orderStartDate=" + orderStartDate +
                ", tranportEndDate=" + tranportEndDate +
                ", finishDate=" + finishDate +
                ", customerGrade=" + customerGrade +
                ", carUserGrade=" + carUserGrade +
                ", virtual=" + virtual +
                ", bakstr1='" + bakstr1 + '\'' +
                ", bakstr2='" + bakstr2 + '\'' +
                ", tollFee=" + tollFee +
                ", serverTime='" + serverTime + '\'' +
                ", tipsMoney=" + tipsMoney +
                ", increasePrice=" + increasePrice +
                ", status=" + status +
                ", unPayAmount='" + unPayAmount + '\'' +
                ", flightNo='" + flightNo + '\'' +
                ", flightDate=" + flightDate +
                ", flightShuttle='" + flightShuttle + '\'' +
                ", chargeType=" + chargeType +
                ", planMoney=" + planMoney +
                ", sqOrderType='" + sqOrderType + '\'' +
                ", isVip=" + isVip +
                ", vipUserDescription='" + vipUserDescription + '\'' +
                ", vipMoneyDescription='" + vipMoneyDescription + '\'' +
                ", roadBridgeFee=" + roadBridgeFee +
                ", parkingFee=" + parkingFee +
                ", rideManName='" + rideManName + '\'' +
                ", rideManPhone='" + rideManPhone + '\'' +
                ", payMethod=" + payMethod +
                ", forPeopleCallCar=" + forPeopleCallCar +
                ", preCharge=" + preCharge +
                ", isRealOrBook=" + isRealOrBook +
                ", onlinePayMoney=" + onlinePayMoney +
                ", offlinePayMoney=" + offlinePayMoney +
                ", preChargeStatus=" + preChargeStatus +
                ", callManPayAmount=" + callManPayAmount +
                ", rideManPayAmount=" + rideManPayAmount +
                ", orderTags=" + orderTags +
                '}';
    }

    /**
     * Returns the stored list reference, or null if setOrderTags was never called.
     */
    public List<TagBean> getOrderTags() {
        return orderTags;
    }

    public void setOrderTags(List<TagBean> orderTags) {
        this.orderTags = orderTags;
    }

    /**
     * Exposes isRoadbridgeSeted under the shorter property name roadbridgeSeted. Code that looks
     * the value up by field name and code that uses the accessors see different names.
     */
    public int getRoadbridgeSeted() {
        return isRoadbridgeSeted;
    }

    public void setRoadbridgeSeted(int isRoadbridgeSeted) {
        this.isRoadbridgeSeted = isRoadbridgeSeted;
    }

    /**
     * The accessors for isInvoice, a field declared in the top block, sit here far from it.
     */
    public int getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    /**
     * Non-static inner class with twenty-two String fields, so instances need an enclosing
     * OrderDetailEntity, as in order.new FlightInfo(). Times, codes and flags are all kept as
     * text, so nothing here parses, orders or validates them.
     */
    public class FlightInfo {
        private String fcategory;
        private String flightArr;
        private String flightArrAirport;
        private String flightArrcode;
        /**
         * Three arrival time strings follow: actual, planned and ready. Comparing them means
         * parsing them first, since string order need not match time order.
         */
        private String flightArrtimeDate;
        private String flightArrtimePlanDate;
        private String flightArrtimeReadyDate;
        private String flightCompany;
        private String flightDep;
        private String flightDepAirport;
        private String flightDepcode;
        /**
         * Three departure time strings follow, mirroring the arrival ones, and they too are only
         * stored and returned.
         */
        private String flightDeptimeDate;
        private String flightDeptimePlanDate;
        private String flightDeptimeReadyDate;
        private String flightHTerminal;
        /**
         * A flight number separate from OrderDetailEntity.flightNo. Setting one does not change
         * the other.
         */
        private String flightNo;
        private String flightState;
        private String flightTerminal;
        private String pickingCardQrCode;
        /**
         * shareFlag and stopFlag are Strings rather than booleans, so callers must compare their
         * text to tell them apart.
         */
        private String shareFlag;
        private String shareFlightNo;
        private String stopFlag;

        public String getFcategory() {
            return fcategory;
        }

        public void setFcategory(String fcategory) {
            this.fcategory = fcategory;
        }

        public String getFlightArr() {
            return flightArr;
        }

        public void setFlightArr(String flightArr) {
            this.flightArr = flightArr;
        }

        public String getFlightArrAirport() {
            return flightArrAirport;
        }

        public void setFlightArrAirport(String flightArrAirport) {
            this.flightArrAirport = flightArrAirport;
        }

        public String getFlightArrcode() {
            return flightArrcode;
        }

        public void setFlightArrcode(String flightArrcode) {
            this.flightArrcode = flightArrcode;
        }

        public String getFlightArrtimeDate() {
            return flightArrtimeDate;
        }

        public void setFlightArrtimeDate(String flightArrtimeDate) {
            this.flightArrtimeDate = flightArrtimeDate;
        }

        public String getFlightArrtimePlanDate() {
            return flightArrtimePlanDate;
        }

        public void setFlightArrtimePlanDate(String flightArrtimePlanDate) {
            this.flightArrtimePlanDate = flightArrtimePlanDate;
        }

        public String getFlightArrtimeReadyDate() {
            return flightArrtimeReadyDate;
        }

        public void setFlightArrtimeReadyDate(String flightArrtimeReadyDate) {
            this.flightArrtimeReadyDate = flightArrtimeReadyDate;
        }

        public String getFlightCompany() {
            return flightCompany;
        }

        public void setFlightCompany(String flightCompany) {
            this.flightCompany = flightCompany;
        }

        public String getFlightDep() {
            return flightDep;
        }

        public void setFlightDep(String flightDep) {
            this.flightDep = flightDep;
        }

        public String getFlightDepAirport() {
            return flightDepAirport;
        }

        public void setFlightDepAirport(String flightDepAirport) {
            this.flightDepAirport = flightDepAirport;
        }

        public String getFlightDepcode() {
            return flightDepcode;
        }

        public void setFlightDepcode(String flightDepcode) {
            this.flightDepcode = flightDepcode;
        }

        public String getFlightDeptimeDate() {
            return flightDeptimeDate;
        }

        public void setFlightDeptimeDate(String flightDeptimeDate) {
            this.flightDeptimeDate = flightDeptimeDate;
        }

        public String getFlightDeptimePlanDate() {
            return flightDeptimePlanDate;
        }

        public void setFlightDeptimePlanDate(String flightDeptimePlanDate) {
            this.flightDeptimePlanDate = flightDeptimePlanDate;
        }

        public String getFlightDeptimeReadyDate() {
            return flightDeptimeReadyDate;
        }

        public void setFlightDeptimeReadyDate(String flightDeptimeReadyDate) {
            this.flightDeptimeReadyDate = flightDeptimeReadyDate;
        }

        public String getFlightHTerminal() {
            return flightHTerminal;
        }

        public void setFlightHTerminal(String flightHTerminal) {
            this.flightHTerminal = flightHTerminal;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getFlightState() {
            return flightState;
        }

        public void setFlightState(String flightState) {
            this.flightState = flightState;
        }

        public String getFlightTerminal() {
            return flightTerminal;
        }

        public void setFlightTerminal(String flightTerminal) {
            this.flightTerminal = flightTerminal;
        }

        public String getPickingCardQrCode() {
            return pickingCardQrCode;
        }

        public void setPickingCardQrCode(String pickingCardQrCode) {
            this.pickingCardQrCode = pickingCardQrCode;
        }

        public String getShareFlag() {
            return shareFlag;
        }

        public void setShareFlag(String shareFlag) {
            this.shareFlag = shareFlag;
        }

        public String getShareFlightNo() {
            return shareFlightNo;
        }

        public void setShareFlightNo(String shareFlightNo) {
            this.shareFlightNo = shareFlightNo;
        }

        public String getStopFlag() {
            return stopFlag;
        }

        public void setStopFlag(String stopFlag) {
            this.stopFlag = stopFlag;
        }
    }


    /**
     * Non-static inner class grouping invoice photo data: a list of photo records plus a link,
     * broadcast text, QR code text and an int upload flag. It is created through an enclosing
     * order, as order.new InvoicePhotoInfo().
     */
    public class InvoicePhotoInfo {
        private List<InvoicePhotoRespDto> invoicePhotos;
        private String uploadInvoicePhotoLink;
        private String broadcast;
        private String uploadInvoicePhotoQrCode;
        /**
         * A primitive int, so it reads as 0 until set.
         */
        private int uploadComplete;

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public int getUploadComplete() {
            return uploadComplete;
        }

        public void setUploadComplete(int uploadComplete) {
            this.uploadComplete = uploadComplete;
        }

        /**
         * Returns the stored list reference or null. Changes made through the returned list are
         * visible on this object.
         */
        public List<InvoicePhotoRespDto> getInvoicePhotos() {
            return invoicePhotos;
        }

        /**
         * Stores the given list reference as is, not a copy.
         */
        public void setInvoicePhotos(List<InvoicePhotoRespDto> invoicePhotos) {
            this.invoicePhotos = invoicePhotos;
        }

        public String getUploadInvoicePhotoLink() {
            return uploadInvoicePhotoLink;
        }

        public void setUploadInvoicePhotoLink(String uploadInvoicePhotoLink) {
            this.uploadInvoicePhotoLink = uploadInvoicePhotoLink;
        }

        public String getUploadInvoicePhotoQrCode() {
            return uploadInvoicePhotoQrCode;
        }

        public void setUploadInvoicePhotoQrCode(String uploadInvoicePhotoQrCode) {
            this.uploadInvoicePhotoQrCode = uploadInvoicePhotoQrCode;
        }

        /**
         * Nested inside InvoicePhotoInfo, which is itself an inner class, so building one takes an
         * order, then order.new InvoicePhotoInfo(), then info.new InvoicePhotoRespDto().
         */
        public class InvoicePhotoRespDto {

            private String imageUrl;
            /**
             * invoiceType is a boxed Integer, so it is null until set.
             */
            private Integer invoiceType;
            /**
             * java.util.Date is mutable and is held by reference. A caller that changes the Date
             * returned by getUploadTime changes this record's upload time too.
             */
            private Date uploadTime;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public Integer getInvoiceType() {
                return invoiceType;
            }

            public void setInvoiceType(Integer invoiceType) {
                this.invoiceType = invoiceType;
            }

            public Date getUploadTime() {
                return uploadTime;
            }

            /**
             * Keeps the caller's Date object itself, so changing it later also changes the value
             * stored here.
             */
            public void setUploadTime(Date uploadTime) {
                this.uploadTime = uploadTime;
            }
        }
    }
}

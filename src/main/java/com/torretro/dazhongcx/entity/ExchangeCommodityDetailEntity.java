/*
 * Represents one points-redemption record parsed from JSON: the goods, points spent, quantity,
 * recipient and delivery details, express shipment data and a redemption status. parse passes the
 * JSON text to FastJsonParser, calls getSuccess on the result and returns it. The getters and
 * setters only store and read values with no checks. toString concatenates every declared field
 * into one line for logging.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class ExchangeCommodityDetailEntity extends BaseEntity {

    /**
     * Fixed serialization version; changing it breaks deserialization of instances serialized
     * under the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The result of parseObject is dereferenced without a check, so a null from the parser
     * surfaces here as a NullPointerException.
     */
    public static ExchangeCommodityDetailEntity parse(String jsonStr) {
        ExchangeCommodityDetailEntity obj = FastJsonParser.parseObject(jsonStr,
                ExchangeCommodityDetailEntity.class);
        obj.getSuccess();

        return obj;
    }

    private String name;

    private String filePath;

    /**
     * orderId and goodsId are int ids that stay 0 when the JSON omits them.
     */
    private int orderId;

    private int goodsId;

    private String payUser;

    // 使用积分
    private float points;

    private int num;

    private String receiver;

    private String receiverPhone;

    private String receiverAddress;

    private String receiverDescription;

    private String expressNumber;

    private String expressCompany;

    private String sendUser;

    /**
     * sendDate and createDate are longs that stay 0 when absent, so a 0 here cannot be told apart
     * from a value sent as 0.
     */
    private long sendDate;

    // 兑换状态('0-待兑换', '1-已兑换')
    private int status;

    private long createDate;

    private String goodsDescription;

    public long getCreateDate() {
        return createDate;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getPayUser() {
        return payUser;
    }

    public float getPoints() {
        return points;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverDescription() {
        return receiverDescription;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public long getSendDate() {
        return sendDate;
    }

    public String getSendUser() {
        return sendUser;
    }

    /**
     * Returns 0, which is the pending code, also when status was never set, so a missing status
     * reads as pending.
     */
    public int getStatus() {
        return status;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPayUser(String payUser) {
        this.payUser = payUser;
    }

    /**
     * A float holds about seven significant digits. For example, 12345678 is stored exactly, but
     * 123456789 becomes 123456792, because float values in that range are spaced 8 apart.
     */
    public void setPoints(float points) {
        this.points = points;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverDescription(String receiverDescription) {
        this.receiverDescription = receiverDescription;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The output is labelled ExchangeCommdityInfoEntity rather than with the class name, so log
     * searches must use that label.
     */
    @Override
    public String toString() {
        return "ExchangeCommdityInfoEntity [name=" + name + ", filePath=" + filePath + ", orderId="
                + orderId + ", goodsId=" + goodsId + ", payUser=" + payUser + ", points=" + points
                + ", num=" + num + ", receiver=" + receiver + ", receiverPhone=" + receiverPhone
                + ", receiverAddress=" + receiverAddress + ", receiverDescription="
                + receiverDescription + ", expressNumber=" + expressNumber + ", expressCompany="
                + expressCompany + ", sendUser=" + sendUser + ", sendDate=" + sendDate + ", status="
                + status + ", createDate=" + createDate + ", goodsDescription=" + goodsDescription
                + "]";
    }

}

/*
 * Carries the details of one goods item, read from JSON by parse, which delegates to
 * FastJsonParser and then calls getSuccess on the result. Fields map one to one onto JSON keys
 * through the setters. A missing number stays at its Java default (0 or 0.0) and missing text
 * stays null. Nothing here ties fields together, such as startDate to endDate or validNum to sum.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * 物品详情<br>
 *
 */
public class CommodityDetailEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public static CommodityDetailEntity parse(String s) {
        CommodityDetailEntity entity = FastJsonParser.parseObject(s, CommodityDetailEntity.class);
        entity.getSuccess();
        return entity;
    }

    private int goodsId;
    private String name;
    private String filePath;
    private String description;
    /**
     * A float keeps only about seven significant digits, so large point values with a fraction
     * lose their last digits.
     */
    private float points;
    /**
     * rule is an int code and ruleDescription is its text; this class never checks that the two
     * agree.
     */
    private int rule;
    private String ruleDescription;
    /**
     * Both dates are raw longs copied from the JSON, with no unit conversion or range check here.
     */
    private long startDate;
    private long endDate;
    private String city;
    private String process;
    private String notice;
    /**
     * sum and validNum are independent ints; nothing here clamps validNum to sum.
     */
    private int sum;
    private int validNum;

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    public float getPoints() {
        return points;
    }

    public String getProcess() {
        return process;
    }

    public int getRule() {
        return rule;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getSum() {
        return sum;
    }

    public int getValidNum() {
        return validNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setValidNum(int validNum) {
        this.validNum = validNum;
    }

    @Override
    public String toString() {
        // Fields print unquoted, so a null string and the text "null" look the same in logs.
        return "CommodityDetailEntity [goodsId=" + goodsId + ", name="
                + name + ", filePath=" + filePath + ", description="
                + description + ", points=" + points + ", rule=" + rule
                + ", ruleDescription=" + ruleDescription + ", startDate="
                + startDate + ", endDate=" + endDate + ", city=" + city
                + ", process=" + process + ", notice=" + notice + ", sum="
                + sum + ", validNum=" + validNum + "]";
    }

}

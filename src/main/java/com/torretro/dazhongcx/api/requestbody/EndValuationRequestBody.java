/*
 * Holds the figures for ending an order's valuation: distances, times and prices split into
 * normal, peak, long-distance and package parts, totals, and the order id, phone and cid. A nested
 * RectifyData bean carries rates and distances about a corrected trip distance. Callers fill the
 * object through its setters and then call toRequestBody, which converts the whole object,
 * RectifyData included, into a JSON body through fastjson's bean conversion, so the getters decide
 * which keys are sent.
 */
package com.torretro.dazhongcx.api.requestbody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;

import okhttp3.RequestBody;

public class EndValuationRequestBody {

    /**
     * actualKm, actualPrice, basicPrice and startPrice are strings while the other amounts are
     * doubles, so these four go into the JSON as string values rather than numbers.
     */
    private String actualKm;
    private String actualPrice;
    private String basicPrice;
    /**
     * Numeric fields left unset are sent as 0, since a primitive cannot be absent from the
     * converted object.
     */
    private int cid;
    private double longDistance;
    private double longDistancePrice;
    private double normalMileage;
    private double normalMileagePrice;
    /**
     * Times are held as ints while mileages and prices are doubles, so fractional times cannot be
     * expressed.
     */
    private int normalTime;
    private double normalTimePrice;
    private String orderId;
    private double packageMileage;
    private int packageTime;
    private double peakMileage;
    private double peakMileagePrice;
    private int peakTime;
    private double peakTimePrice;
    private String phone;
    /**
     * Converted into a nested JSON object under the key rectifyData by toRequestBody.
     */
    private RectifyData rectifyData;
    private String startPrice;
    private double totalMileagePrice;
    private int totalTime;
    private double totalTimePrice;

    /**
     * The getters below are what the JSON conversion reads; renaming or removing one changes or
     * drops its key in the body.
     */
    public String getActualKm() {
        return actualKm;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getBasicPrice() {
        return basicPrice;
    }

    public int getCid() {
        return cid;
    }

    public double getLongDistance() {
        return longDistance;
    }

    public double getLongDistancePrice() {
        return longDistancePrice;
    }

    public double getNormalMileage() {
        return normalMileage;
    }

    public double getNormalMileagePrice() {
        return normalMileagePrice;
    }

    public int getNormalTime() {
        return normalTime;
    }

    public double getNormalTimePrice() {
        return normalTimePrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPackageMileage() {
        return packageMileage;
    }

    public int getPackageTime() {
        return packageTime;
    }

    public double getPeakMileage() {
        return peakMileage;
    }

    public double getPeakMileagePrice() {
        return peakMileagePrice;
    }

    public int getPeakTime() {
        return peakTime;
    }

    public double getPeakTimePrice() {
        return peakTimePrice;
    }

    public String getPhone() {
        return phone;
    }

    public RectifyData getRectifyData() {
        return rectifyData;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public double getTotalMileagePrice() {
        return totalMileagePrice;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public double getTotalTimePrice() {
        return totalTimePrice;
    }

    /**
     * Setters store values as given with no checks or rounding.
     */
    public void setActualKm(String actualKm) {
        this.actualKm = actualKm;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setBasicPrice(String basicPrice) {
        this.basicPrice = basicPrice;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setLongDistance(double longDistance) {
        this.longDistance = longDistance;
    }

    public void setLongDistancePrice(double longDistancePrice) {
        this.longDistancePrice = longDistancePrice;
    }

    public void setNormalMileage(double normalMileage) {
        this.normalMileage = normalMileage;
    }

    public void setNormalMileagePrice(double normalMileagePrice) {
        this.normalMileagePrice = normalMileagePrice;
    }

    public void setNormalTime(int normalTime) {
        this.normalTime = normalTime;
    }

    public void setNormalTimePrice(double normalTimePrice) {
        this.normalTimePrice = normalTimePrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPackageMileage(double packageMileage) {
        this.packageMileage = packageMileage;
    }

    public void setPackageTime(int packageTime) {
        this.packageTime = packageTime;
    }

    public void setPeakMileage(double peakMileage) {
        this.peakMileage = peakMileage;
    }

    public void setPeakMileagePrice(double peakMileagePrice) {
        this.peakMileagePrice = peakMileagePrice;
    }

    public void setPeakTime(int peakTime) {
        this.peakTime = peakTime;
    }

    public void setPeakTimePrice(double peakTimePrice) {
        this.peakTimePrice = peakTimePrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRectifyData(RectifyData rectifyData) {
        this.rectifyData = rectifyData;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setTotalMileagePrice(double totalMileagePrice) {
        this.totalMileagePrice = totalMileagePrice;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalTimePrice(double totalTimePrice) {
        this.totalTimePrice = totalTimePrice;
    }


    /**
     * Plain bean for the distance correction figures; its fields are package-private, so code
     * outside this package reaches them only through the accessors, which the JSON conversion also
     * uses.
     */
    public static class RectifyData {
        float aliveTimeRate;
        float distanceDeviationRate;
        double distanceOrigin;
        float gpsRate;
        double originFee;
        /**
         * Exposed through isRectified, which bean-style serialization maps to the key rectified.
         */
        boolean rectified;
        double rectifiedDistance;

        public float getAliveTimeRate() {
            return aliveTimeRate;
        }

        public float getDistanceDeviationRate() {
            return distanceDeviationRate;
        }

        public double getDistanceOrigin() {
            return distanceOrigin;
        }

        public float getGpsRate() {
            return gpsRate;
        }

        public double getOriginFee() {
            return originFee;
        }

        public double getRectifiedDistance() {
            return rectifiedDistance;
        }

        public boolean isRectified() {
            return rectified;
        }

        public void setAliveTimeRate(float aliveTimeRate) {
            this.aliveTimeRate = aliveTimeRate;
        }

        public void setDistanceDeviationRate(float distanceDeviationRate) {
            this.distanceDeviationRate = distanceDeviationRate;
        }

        public void setDistanceOrigin(double distanceOrigin) {
            this.distanceOrigin = distanceOrigin;
        }

        public void setGpsRate(float gpsRate) {
            this.gpsRate = gpsRate;
        }

        public void setOriginFee(double originFee) {
            this.originFee = originFee;
        }

        public void setRectified(boolean rectified) {
            this.rectified = rectified;
        }

        public void setRectifiedDistance(double rectifiedDistance) {
            this.rectifiedDistance = rectifiedDistance;
        }
    }


    /**
     * Converts this bean into a fastjson JSONObject, a cast that holds for a bean with getters,
     * and passes it to RequestBodyBuilder.json to build the OkHttp body.
     */
    public RequestBody toRequestBody() {
        JSONObject object = (JSONObject) JSON.toJSON(this);
        return new RequestBodyBuilder().json(object).build();
    }

}

/*
 * Holds one trip's metering outcome: fees, distances and times split into normal, peak and
 * long-distance parts, plus the trace-rectification outcome and two data-quality rates. It moves
 * this across Android Parcel boundaries. writeToParcel and the Parcel constructor handle the
 * fields in one fixed sequence of 21 doubles, one byte for the boolean, then four floats, and
 * CREATOR rebuilds instances through that constructor. Within these files, DistanceRectifier fills
 * only rectifyDistance, rectifySuccess, the two deviation fields, originTotalDistance and the two
 * rates. Every other field stays 0 unless its setter is called.
 */
package com.torretro.dazhongcx.business.meter.analysis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is mutable through setters, so a parceled copy is a snapshot and later changes to
 * the original do not reach it.
 */
public class MeterResult implements Parcelable {
    /**
     * 原始总金额
     */
    private double originFee;
    /**
     * 低速计费
     */
    private double normalTimePrice;
    /**
     * 高速计费
     */
    private double peakTimePrice;
    /**
     * 低速里程计费
     */
    private double normalDistancePrice;
    /**
     * 高速里程计费
     */
    private double peakDistancePrice;
    /**
     * 长途里程计费
     */
    private double longDistancePrice;
    /**
     * 时间费用
     */
    private double totalTimePrice;
    /**
     * 总里程费用
     */
    private double totalDistancePrice;

    /**
     * 原始低速里程
     */
    private double originNormalDistance;
    /**
     * 原始高速里程
     */
    private double originPeakDistance;
    /**
     * 原始长途里程
     */
    private double originLongDistance;
    /**
     * 原始总里程
     */
    private double originTotalDistance;

    /**
     * 等待时间
     */
    private double totalTime;
    /**
     * 乘车里程
     */
    private double totalDistance;
    /**
     * 低速等待时间
     */
    private double normalTime;
    /**
     * 高速等待时间
     */
    private double peakTime;
    /**
     * 低速乘车里程
     */
    private double normalDistance;
    /**
     * 高速乘车里程
     */
    private double peakDistance;
    /**
     * 长途乘车里程
     */
    private double longDistance;

    /**
     * 总车费
     */
    private double totalFee;

    /**
     * 校正里程
     */
    private double rectifyDistance;

    /**
     * After DistanceRectifier finishes, this is true only when the rectified distance passed the
     * endpoint checks and was closer to the expected distance than the meter total.
     */
    public boolean isRectifySuccess() {
        return rectifySuccess;
    }

    /**
     * 校正是否成功
     */
    private boolean rectifySuccess;

    /**
     * 里程偏差： 实际总里程 - 校正后的里程
     */
    private float distanceDeviation;

    /**
     * 里程偏差率，即偏差 / 计费器里程
     */
    private float distanceDeviationRate;

    /**
     * GPS点率
     */
    private float gpsRate;

    /**
     * 计时工作率
     */
    private float aliveTimeRate;

    /**
     * All numbers start at 0 and rectifySuccess at false. DistanceRectifier makes a fresh instance
     * per analyze, so nothing carries over between trips.
     */
    public MeterResult() {
    }

    /**
     * A Parcel stores values without names, so the reads must follow writeToParcel exactly.
     * Swapping or skipping one would shift every later value into the wrong field.
     */
    protected MeterResult(Parcel in) {
        originFee = in.readDouble();
        normalTimePrice = in.readDouble();
        peakTimePrice = in.readDouble();
        normalDistancePrice = in.readDouble();
        peakDistancePrice = in.readDouble();
        longDistancePrice = in.readDouble();
        totalTimePrice = in.readDouble();
        totalDistancePrice = in.readDouble();
        originNormalDistance = in.readDouble();
        originPeakDistance = in.readDouble();
        originLongDistance = in.readDouble();
        originTotalDistance = in.readDouble();
        totalTime = in.readDouble();
        totalDistance = in.readDouble();
        normalTime = in.readDouble();
        peakTime = in.readDouble();
        normalDistance = in.readDouble();
        peakDistance = in.readDouble();
        longDistance = in.readDouble();
        totalFee = in.readDouble();
        rectifyDistance = in.readDouble();
        // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0.
        rectifySuccess = in.readByte() != 0;
        // The four floats come last. Reading them with readDouble would consume eight bytes each
        // and misalign the rest.
        distanceDeviation = in.readFloat();
        distanceDeviationRate = in.readFloat();
        gpsRate = in.readFloat();
        aliveTimeRate = in.readFloat();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Timing ratio to 3 decimals, for example 0.9 when 60 of 600 time units were lost. It stays 0
     * when the order had no points or the division failed.
     */
    public float getAliveTimeRate() {
        return aliveTimeRate;
    }

    /**
     * Meter mileage minus rectified mileage in kilometres. It is set only when the rectified
     * distance was accepted and stays 0 otherwise.
     */
    public float getDistanceDeviation() {
        return distanceDeviation;
    }

    /**
     * Deviation divided by the meter mileage, for example 1.7 / 12.5 = 0.136. It is set under the
     * same condition as the deviation.
     */
    public float getDistanceDeviationRate() {
        return distanceDeviationRate;
    }

    /**
     * Share of stored points whose locationType is 1, to 3 decimals. For example, 45 of 50 points
     * gives 0.9.
     */
    public float getGpsRate() {
        return gpsRate;
    }

    public double getLongDistance() {
        return longDistance;
    }

    public double getLongDistancePrice() {
        return longDistancePrice;
    }

    public double getNormalDistance() {
        return normalDistance;
    }

    public double getNormalDistancePrice() {
        return normalDistancePrice;
    }

    public double getNormalTime() {
        return normalTime;
    }

    public double getNormalTimePrice() {
        return normalTimePrice;
    }

    public double getOriginFee() {
        return originFee;
    }

    public double getOriginLongDistance() {
        return originLongDistance;
    }

    public double getOriginNormalDistance() {
        return originNormalDistance;
    }

    public double getOriginPeakDistance() {
        return originPeakDistance;
    }

    /**
     * DistanceRectifier copies the last stored point's totalMile here only on an accepted
     * rectification, so 0 can mean either not accepted or not set.
     */
    public double getOriginTotalDistance() {
        return originTotalDistance;
    }

    public double getPeakDistance() {
        return peakDistance;
    }

    public double getPeakDistancePrice() {
        return peakDistancePrice;
    }

    public double getPeakTime() {
        return peakTime;
    }

    public double getPeakTimePrice() {
        return peakTimePrice;
    }

    /**
     * Kilometres at 4 decimals, converted from the service's metres. It is 0 after a failed
     * request but keeps its value when the distance is rejected, so check isRectifySuccess before
     * using it.
     */
    public double getRectifyDistance() {
        return rectifyDistance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalDistancePrice() {
        return totalDistancePrice;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public double getTotalTimePrice() {
        return totalTimePrice;
    }

    /**
     * Takes a float, so callers holding a double ratio must narrow it, as DistanceRectifier does
     * with its cast.
     */
    public void setAliveTimeRate(float aliveTimeRate) {
        this.aliveTimeRate = aliveTimeRate;
    }

    /**
     * Called only on the accepted path, together with the rate and originTotalDistance setters.
     */
    public void setDistanceDeviation(float distanceDeviation) {
        this.distanceDeviation = distanceDeviation;
    }

    public void setDistanceDeviationRate(float distanceDeviationRate) {
        this.distanceDeviationRate = distanceDeviationRate;
    }

    public void setGpsRate(float gpsRate) {
        this.gpsRate = gpsRate;
    }

    public void setLongDistance(double longDistance) {
        this.longDistance = longDistance;
    }

    public void setLongDistancePrice(double longDistancePrice) {
        this.longDistancePrice = longDistancePrice;
    }

    public void setNormalDistance(double normalDistance) {
        this.normalDistance = normalDistance;
    }

    public void setNormalDistancePrice(double normalDistancePrice) {
        this.normalDistancePrice = normalDistancePrice;
    }

    public void setNormalTime(double normalTime) {
        this.normalTime = normalTime;
    }

    public void setNormalTimePrice(double normalTimePrice) {
        this.normalTimePrice = normalTimePrice;
    }

    public void setOriginFee(double originFee) {
        this.originFee = originFee;
    }

    public void setOriginLongDistance(double originLongDistance) {
        this.originLongDistance = originLongDistance;
    }

    public void setOriginNormalDistance(double originNormalDistance) {
        this.originNormalDistance = originNormalDistance;
    }

    public void setOriginPeakDistance(double originPeakDistance) {
        this.originPeakDistance = originPeakDistance;
    }

    public void setOriginTotalDistance(double originTotalDistance) {
        this.originTotalDistance = originTotalDistance;
    }

    public void setPeakDistance(double peakDistance) {
        this.peakDistance = peakDistance;
    }

    public void setPeakDistancePrice(double peakDistancePrice) {
        this.peakDistancePrice = peakDistancePrice;
    }

    public void setPeakTime(double peakTime) {
        this.peakTime = peakTime;
    }

    public void setPeakTimePrice(double peakTimePrice) {
        this.peakTimePrice = peakTimePrice;
    }

    /**
     * Both listener callbacks in DistanceRectifier set this before setting the success flag.
     */
    public void setRectifyDistance(double rectifyDistance) {
        this.rectifyDistance = rectifyDistance;
    }

    /**
     * A true written here can be overwritten with false by DistanceRectifier when the distance
     * fails its checks.
     */
    public void setRectifySuccess(boolean rectifySuccess) {
        this.rectifySuccess = rectifySuccess;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalDistancePrice(double totalDistancePrice) {
        this.totalDistancePrice = totalDistancePrice;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalTimePrice(double totalTimePrice) {
        this.totalTimePrice = totalTimePrice;
    }

    @Override
    public String toString() {
        // Lists all 26 fields in declaration order. DistanceRectifier logs this string once the
        // result has been handed to its callback. The boolean is labelled isRectifySuccess, not by
        // its field name.
        return "MeterResult{" +
                "originFee=" + originFee +
                ", normalTimePrice=" + normalTimePrice +
                ", peakTimePrice=" + peakTimePrice +
                ", normalDistancePrice=" + normalDistancePrice +
                ", peakDistancePrice=" + peakDistancePrice +
                ", longDistancePrice=" + longDistancePrice +
                ", totalTimePrice=" + totalTimePrice +
                ", totalDistancePrice=" + totalDistancePrice +
                ", originNormalDistance=" + originNormalDistance +
                ", originPeakDistance=" + originPeakDistance +
                ", originLongDistance=" + originLongDistance +
                ", originTotalDistance=" + originTotalDistance +
                ", totalTime=" + totalTime +
                ", totalDistance=" + totalDistance +
                ", normalTime=" + normalTime +
                ", peakTime=" + peakTime +
                ", normalDistance=" + normalDistance +
                ", peakDistance=" + peakDistance +
                ", longDistance=" + longDistance +
                ", totalFee=" + totalFee +
                ", rectifyDistance=" + rectifyDistance +
                ", isRectifySuccess=" + rectifySuccess +
                ", distanceDeviation=" + distanceDeviation +
                ", distanceDeviationRate=" + distanceDeviationRate +
                ", gpsRate=" + gpsRate +
                ", aliveTimeRate=" + aliveTimeRate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads. A new field must be added at the
        // matching position in both methods, and in toString if it should be logged. The flags
        // argument is not consulted.
        dest.writeDouble(originFee);
        dest.writeDouble(normalTimePrice);
        dest.writeDouble(peakTimePrice);
        dest.writeDouble(normalDistancePrice);
        dest.writeDouble(peakDistancePrice);
        dest.writeDouble(longDistancePrice);
        dest.writeDouble(totalTimePrice);
        dest.writeDouble(totalDistancePrice);
        dest.writeDouble(originNormalDistance);
        dest.writeDouble(originPeakDistance);
        dest.writeDouble(originLongDistance);
        dest.writeDouble(originTotalDistance);
        dest.writeDouble(totalTime);
        dest.writeDouble(totalDistance);
        dest.writeDouble(normalTime);
        dest.writeDouble(peakTime);
        dest.writeDouble(normalDistance);
        dest.writeDouble(peakDistance);
        dest.writeDouble(longDistance);
        dest.writeDouble(totalFee);
        dest.writeDouble(rectifyDistance);
        // The boolean is stored as one byte, 1 or 0, and restored by the nonzero test in the
        // constructor.
        dest.writeByte((byte) (rectifySuccess ? 1 : 0));
        dest.writeFloat(distanceDeviation);
        dest.writeFloat(distanceDeviationRate);
        dest.writeFloat(gpsRate);
        dest.writeFloat(aliveTimeRate);
    }

    /**
     * Android finds this through the public static field named CREATOR when unparceling.
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<MeterResult> CREATOR = new Creator<MeterResult>() {
        @Override
        public MeterResult createFromParcel(Parcel in) {
            return new MeterResult(in);
        }

        @Override
        public MeterResult[] newArray(int size) {
            // Returns an array of nulls, which the framework fills element by element.
            return new MeterResult[size];
        }
    };
}

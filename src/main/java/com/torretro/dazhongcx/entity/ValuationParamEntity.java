/*
 * Holds a server reply made of a message, a success code and a nested ValuationParam of price,
 * distance and time parameters. It is built from JSON through FastJsonParser and passed between
 * Android components as a Parcelable. When parcelled, the outer object writes the nested
 * ValuationParam, and that block writes its twenty fields in a fixed order that its Parcel
 * constructor reads back in the same order.
 */
package com.torretro.dazhongcx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class ValuationParamEntity implements Parcelable {

    private String msg;
    private int success;
    private ValuationParam data;

    /**
     * Rebuilds from a parcel written by writeToParcel below. readParcelable reads the stored class
     * name and uses ValuationParam's class loader to find its CREATOR; if null was written, data
     * comes back null.
     */
    protected ValuationParamEntity(Parcel in) {
        data = in.readParcelable(ValuationParam.class.getClassLoader());
    }

    /**
     * Leaves msg null, success 0 and data null until the setters or parse fill them.
     */
    protected ValuationParamEntity() {

    }

    /**
     * Android finds this public static final field by its exact name when unparcelling, so it must
     * stay named CREATOR.
     */
    public static final Creator<ValuationParamEntity> CREATOR = new Creator<ValuationParamEntity>() {
        @Override
        public ValuationParamEntity createFromParcel(Parcel in) {
            return new ValuationParamEntity(in);
        }

        @Override
        public ValuationParamEntity[] newArray(int size) {
            return new ValuationParamEntity[size];
        }
    };


    /**
     * Hands the whole JSON-to-object mapping to FastJsonParser; the result for empty or malformed
     * input depends on that parser.
     */
    public static ValuationParamEntity parse(String string) {
        return FastJsonParser.parseObject(string, ValuationParamEntity.class);
    }

    public ValuationParam getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }

    public void setData(ValuationParam data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Parcels itself field by field, so it can be written on its own or inside the outer entity
     * through writeParcelable.
     */
    public static class ValuationParam implements Parcelable {

        private double backMileage;
        private double backMileageExtraUnitPrice;
        private double bottomPrice;
        private int freeWaitTime;
        private double mileageUnitPrice;
        /**
         * The night and peak window bounds are kept as Strings with no parsing or format check
         * here; null is allowed and survives a parcel round trip through writeString and
         * readString.
         */
        private String nightEndTime;


        private double nightMileageExtraUnitPrice;
        private String nightStartTime;
        private double nightTimeExtraUnitPrice;


        private int overTime;
        private double overTimeExtraUnitPrice;
        private double packageMileage;
        private double packagePrice;

        private int packageTime;


        private String peakEndTime;
        private String peakEndTime2;
        private String peakStartTime;
        private String peakStartTime2;


        private double peakTimeExtraUnitPrice;
        private double timeUnitPrice;


        protected ValuationParam() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores raw
         * values without names, so adding, removing or moving a line on only one side shifts every
         * later value. For example, swapping the freeWaitTime and mileageUnitPrice reads would
         * read an int where a double was written and misread everything after it. The three int
         * fields (freeWaitTime, overTime, packageTime) must keep readInt, because each value must
         * be read with the same Parcel method that wrote it.
         */
        protected ValuationParam(Parcel in) {

            backMileage = in.readDouble();
            backMileageExtraUnitPrice = in.readDouble();
            bottomPrice = in.readDouble();
            freeWaitTime = in.readInt();
            mileageUnitPrice = in.readDouble();
            nightEndTime = in.readString();
            nightMileageExtraUnitPrice = in.readDouble();
            nightStartTime = in.readString();
            nightTimeExtraUnitPrice = in.readDouble();
            overTime = in.readInt();
            overTimeExtraUnitPrice = in.readDouble();
            packageMileage = in.readDouble();
            packagePrice = in.readDouble();
            packageTime = in.readInt();
            peakEndTime = in.readString();
            peakEndTime2 = in.readString();
            peakStartTime = in.readString();
            peakStartTime2 = in.readString();
            peakTimeExtraUnitPrice = in.readDouble();
            timeUnitPrice = in.readDouble();
        }

        /**
         * Required under this exact name for the outer class's readParcelable call to rebuild the
         * nested block.
         */
        public static final Creator<ValuationParam> CREATOR = new Creator<ValuationParam>() {
            @Override
            public ValuationParam createFromParcel(Parcel in) {
                return new ValuationParam(in);
            }

            @Override
            public ValuationParam[] newArray(int size) {
                return new ValuationParam[size];
            }
        };



        public double getBackMileage() {
            return backMileage;
        }

        public double getBackMileageExtraUnitPrice() {
            return backMileageExtraUnitPrice;
        }

        public double getBottomPrice() {
            return bottomPrice;
        }

        public int getFreeWaitTime() {
            return freeWaitTime;
        }

        public double getMileageUnitPrice() {
            return mileageUnitPrice;
        }

        public String getNightEndTime() {
            return nightEndTime;
        }

        public double getNightMileageExtraUnitPrice() {
            return nightMileageExtraUnitPrice;
        }

        public String getNightStartTime() {
            return nightStartTime;
        }

        public double getNightTimeExtraUnitPrice() {
            return nightTimeExtraUnitPrice;
        }

        public int getOverTime() {
            return overTime;
        }

        public double getOverTimeExtraUnitPrice() {
            return overTimeExtraUnitPrice;
        }

        public double getPackageMileage() {
            return packageMileage;
        }

        public double getPackagePrice() {
            return packagePrice;
        }

        public int getPackageTime() {
            return packageTime;
        }

        public String getPeakEndTime() {
            return peakEndTime;
        }

        public String getPeakEndTime2() {
            return peakEndTime2;
        }

        public String getPeakStartTime() {
            return peakStartTime;
        }

        public String getPeakStartTime2() {
            return peakStartTime2;
        }

        public double getPeakTimeExtraUnitPrice() {
            return peakTimeExtraUnitPrice;
        }

        public double getTimeUnitPrice() {
            return timeUnitPrice;
        }

        public void setBackMileage(double backMileage) {
            this.backMileage = backMileage;
        }

        public void setBackMileageExtraUnitPrice(double backMileageExtraUnitPrice) {
            this.backMileageExtraUnitPrice = backMileageExtraUnitPrice;
        }

        public void setBottomPrice(double bottomPrice) {
            this.bottomPrice = bottomPrice;
        }

        public void setFreeWaitTime(int freeWaitTime) {
            this.freeWaitTime = freeWaitTime;
        }

        public void setMileageUnitPrice(double mileageUnitPrice) {
            this.mileageUnitPrice = mileageUnitPrice;
        }

        public void setNightEndTime(String nightEndTime) {
            this.nightEndTime = nightEndTime;
        }

        public void setNightMileageExtraUnitPrice(double nightMileageExtraUnitPrice) {
            this.nightMileageExtraUnitPrice = nightMileageExtraUnitPrice;
        }

        public void setNightStartTime(String nightStartTime) {
            this.nightStartTime = nightStartTime;
        }

        public void setNightTimeExtraUnitPrice(double nightTimeExtraUnitPrice) {
            this.nightTimeExtraUnitPrice = nightTimeExtraUnitPrice;
        }

        public void setOverTime(int overTime) {
            this.overTime = overTime;
        }

        public void setOverTimeExtraUnitPrice(double overTimeExtraUnitPrice) {
            this.overTimeExtraUnitPrice = overTimeExtraUnitPrice;
        }

        public void setPackageMileage(double packageMileage) {
            this.packageMileage = packageMileage;
        }

        public void setPackagePrice(double packagePrice) {
            this.packagePrice = packagePrice;
        }

        public void setPackageTime(int packageTime) {
            this.packageTime = packageTime;
        }

        public void setPeakEndTime(String peakEndTime) {
            this.peakEndTime = peakEndTime;
        }

        public void setPeakEndTime2(String peakEndTime2) {
            this.peakEndTime2 = peakEndTime2;
        }

        public void setPeakStartTime(String peakStartTime) {
            this.peakStartTime = peakStartTime;
        }

        public void setPeakStartTime2(String peakStartTime2) {
            this.peakStartTime2 = peakStartTime2;
        }

        public void setPeakTimeExtraUnitPrice(double peakTimeExtraUnitPrice) {
            this.peakTimeExtraUnitPrice = peakTimeExtraUnitPrice;
        }

        public void setTimeUnitPrice(double timeUnitPrice) {
            this.timeUnitPrice = timeUnitPrice;
        }


        /**
         * 0 means the written contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must mirror the read order in ValuationParam(Parcel) one for one. flags goes unused
         * because no field here is itself a Parcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(backMileage);
            dest.writeDouble(backMileageExtraUnitPrice);
            dest.writeDouble(bottomPrice);
            dest.writeInt(freeWaitTime);
            dest.writeDouble(mileageUnitPrice);
            dest.writeString(nightEndTime);
            dest.writeDouble(nightMileageExtraUnitPrice);
            dest.writeString(nightStartTime);
            dest.writeDouble(nightTimeExtraUnitPrice);
            dest.writeInt(overTime);
            dest.writeDouble(overTimeExtraUnitPrice);
            dest.writeDouble(packageMileage);
            dest.writeDouble(packagePrice);
            dest.writeInt(packageTime);
            dest.writeString(peakEndTime);
            dest.writeString(peakEndTime2);
            dest.writeString(peakStartTime);
            dest.writeString(peakStartTime2);
            dest.writeDouble(peakTimeExtraUnitPrice);
            dest.writeDouble(timeUnitPrice);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name of data and then its fields, passing flags on. msg and success are
        // not written, so an object rebuilt by the Parcel constructor has msg null and success 0.
        dest.writeParcelable(data, flags);
    }
}

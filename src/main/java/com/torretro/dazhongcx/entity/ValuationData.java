/*
 * Holds a fare schedule made of base, start and long-distance figures, an included mileage and
 * time, and a list of DurationBean time windows. Each window carries its own per-kilometre and
 * per-minute rates and a peak flag. Getters and setters only store and return values, and no fare
 * is computed here. Both classes implement Parcelable so a schedule can be passed between Android
 * components. writeToParcel flattens the scalars and then the list, and the protected Parcel
 * constructor, reached through CREATOR, rebuilds them in that same order.
 */
package com.torretro.dazhongcx.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ValuationData implements Parcelable {


    /**
     * basicPrice : 0
     * durations : [{"endTime":"7:00","isPeak":0,"longDistanceUnitPrice":0,"mileageUnitPrice":0,"startTime":"0:00","timeUnitPrice":0}]
     * longDistance : 0
     * packageMileage : 0
     * packageTime : 0
     * startPrice : 0
     */

    private double basicPrice;
    private double longDistance;
    private double packageMileage; //线上含公里数
    /**
     * packageTime is the only int among the top-level figures, so it is written and read with
     * writeInt while the other four use writeDouble.
     */
    private int packageTime;
    private double startPrice;
    /**
     * Each element describes one time window; the windows are neither sorted nor checked for
     * overlap or gaps here.
     */
    private List<DurationBean> durations;

    public void setBasicPrice(double basicPrice) {
        this.basicPrice = basicPrice;
    }

    public void setDurations(List<DurationBean> durations) {
        this.durations = durations;
    }

    public void setLongDistance(double longDistance) {
        this.longDistance = longDistance;
    }

    public void setPackageMileage(double packageMileage) {
        this.packageMileage = packageMileage;
    }

    public void setPackageTime(int packageTime) {
        this.packageTime = packageTime;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getLongDistance() {
        return longDistance;
    }

    public double getPackageMileage() {
        return packageMileage;
    }

    public int getPackageTime() {
        return packageTime;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public List<DurationBean> getDurations() {
        return durations;
    }

    public double getBasicPrice() {
        return basicPrice;
    }

    /**
     * Static nested, so CREATOR can build instances without a ValuationData. Its start and end
     * times stay strings that this class never parses or compares.
     */
    public static class DurationBean implements Parcelable {
        /**
         * 结束时间
         */
        private String endTime;
        /**
         * 是否高峰期
         */
        private int isPeak;

        /**
         * 超过{最大公里数}公里的每公里加价
         */
        private double longDistanceUnitPrice;

        /**
         * {起步公里数}-{最大公里数}公里的每公里加价
         */
        private double mileageUnitPrice;
        /**
         * 开始行驶时间
         */
        private String startTime;
        /**
         * 等候或低速行驶时间每分钟价格
         */
        private double timeUnitPrice;


        public String getEndTime() {
            return endTime;
        }

        public int getIsPeak() {
            return isPeak;
        }

        public double getLongDistanceUnitPrice() {
            return longDistanceUnitPrice;
        }

        public double getMileageUnitPrice() {
            return mileageUnitPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public double getTimeUnitPrice() {
            return timeUnitPrice;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsPeak(int isPeak) {
            this.isPeak = isPeak;
        }

        public void setLongDistanceUnitPrice(double longDistanceUnitPrice) {
            this.longDistanceUnitPrice = longDistanceUnitPrice;
        }

        public void setMileageUnitPrice(double mileageUnitPrice) {
            this.mileageUnitPrice = mileageUnitPrice;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTimeUnitPrice(double timeUnitPrice) {
            this.timeUnitPrice = timeUnitPrice;
        }

        /**
         * Leaves every field at its default: null times, and zero for the rates and the peak flag.
         */
        public DurationBean() {
        }

        @Override
        public String toString() {
            return "DurationBean{" +
                    "endTime='" + endTime + '\'' +
                    ", isPeak=" + isPeak +
                    ", longDistanceUnitPrice=" + longDistanceUnitPrice +
                    ", mileageUnitPrice=" + mileageUnitPrice +
                    ", startTime='" + startTime + '\'' +
                    ", timeUnitPrice=" + timeUnitPrice +
                    '}';
        }

        /**
         * Zero declares that the parcelled contents include no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel stores no field names, so this order must match the Parcel constructor exactly.
         * Swapping the two middle writeDouble calls would silently exchange longDistanceUnitPrice
         * and mileageUnitPrice on the receiving side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.endTime);
            dest.writeInt(this.isPeak);
            dest.writeDouble(this.longDistanceUnitPrice);
            dest.writeDouble(this.mileageUnitPrice);
            dest.writeString(this.startTime);
            dest.writeDouble(this.timeUnitPrice);
        }

        /**
         * Reads in the order writeToParcel wrote: string, int, double, double, string, double.
         */
        protected DurationBean(Parcel in) {
            this.endTime = in.readString();
            this.isPeak = in.readInt();
            this.longDistanceUnitPrice = in.readDouble();
            this.mileageUnitPrice = in.readDouble();
            this.startTime = in.readString();
            this.timeUnitPrice = in.readDouble();
        }

        /**
         * Android looks up this public static CREATOR to rebuild DurationBean objects; newArray
         * returns an array of nulls for the platform to fill.
         */
        public static final Parcelable.Creator<DurationBean> CREATOR = new Parcelable.Creator<DurationBean>() {
            @Override
            public DurationBean createFromParcel(Parcel source) {
                return new DurationBean(source);
            }

            @Override
            public DurationBean[] newArray(int size) {
                return new DurationBean[size];
            }
        };
    }

    /**
     * Beans are joined with no separator, so two windows print as
     * durations=DurationBean{...}DurationBean{...}.
     */
    @Override
    public String toString() {
        String string = "";
        // A null or empty durations list prints "durations=" with nothing after it.
        if (durations != null) {
            for (DurationBean bean : durations) {
                string += bean.toString();
            }
        }
        return "ValuationEntity{" +
                "basicPrice=" + basicPrice +
                ", longDistance=" + longDistance +
                ", packageMileage=" + packageMileage +
                ", packageTime=" + packageTime +
                ", startPrice=" + startPrice +
                ", durations=" + string +
                '}';
    }

    /**
     * Leaves durations null and every numeric figure at zero.
     */
    public ValuationData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The five scalars must stay in the same order as the reads in the Parcel constructor, because
     * a mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.basicPrice);
        dest.writeDouble(this.longDistance);
        dest.writeDouble(this.packageMileage);
        dest.writeInt(this.packageTime);
        dest.writeDouble(this.startPrice);
        // writeList writes the list size and then each element tagged with its type, so every
        // DurationBean goes through its own writeToParcel. A null list is written as a negative
        // size and read back as null.
        dest.writeList(this.durations);
    }

    /**
     * Reads in writeToParcel's order: four doubles around one int, then the list. Being protected,
     * it is reached from outside this package and its subclasses only through CREATOR.
     */
    protected ValuationData(Parcel in) {
        this.basicPrice = in.readDouble();
        this.longDistance = in.readDouble();
        this.packageMileage = in.readDouble();
        this.packageTime = in.readInt();
        this.startPrice = in.readDouble();
        // The DurationBean class loader lets the parcel find DurationBean's CREATOR for each
        // element. The result is always an ArrayList, whatever List type was written.
        this.durations = in.readArrayList(DurationBean.class.getClassLoader());
    }

    /**
     * Mirrors DurationBean's CREATOR: createFromParcel runs the protected constructor, and
     * newArray yields an array of nulls.
     */
    public static final Parcelable.Creator<ValuationData> CREATOR = new Parcelable.Creator<ValuationData>() {
        @Override
        public ValuationData createFromParcel(Parcel source) {
            return new ValuationData(source);
        }

        @Override
        public ValuationData[] newArray(int size) {
            return new ValuationData[size];
        }
    };
}

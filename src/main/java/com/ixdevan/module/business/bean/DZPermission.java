/*
 * Holds two int flags, one for storage and one for location, each 0 by default, and carries them
 * across Android Parcels. writeToParcel writes storage then location. The Parcel constructor and
 * readFromParcel read them back in that same order, so all three must change together.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储及位置权限的开启状态
 */
public class DZPermission implements Parcelable {
    private int enableStorage = 0;

    public DZPermission() {
    }

    public DZPermission(int i) {
        this.enableStorage = i;
    }

    /**
     * Android calls this to rebuild an instance from a Parcel through the private Parcel
     * constructor, and to size arrays when unparcelling.
     */
    public static final Creator<DZPermission> CREATOR = new Creator<DZPermission>() {
        @Override
        public DZPermission createFromParcel(Parcel in) {
            return new DZPermission(in);
        }

        @Override
        public DZPermission[] newArray(int size) {
            return new DZPermission[size];
        }
    };

    private DZPermission(Parcel in) {
        enableStorage = in.readInt();
        // enableLocation is declared further down, but all field initializers run before this
        // body, so its default 0 is replaced here and not the other way round.
        enableLocation = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 开启位置权限
     */
    private int enableLocation = 0;

    /**
     * 开启位置权限
     */
    public int getEnableLocation() {
        return this.enableLocation;
    }

    public int getEnableStorage() {
        return this.enableStorage;
    }

    public void setEnableLocation(int i) {
        this.enableLocation = i;
    }

    public void setEnableStorage(int i) {
        this.enableStorage = i;
    }

    @Override
    public String toString() {
        return "DZPermission{" +
                "enableStorage=" + enableStorage +
                ", enableLocation=" + enableLocation +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enableStorage);
        dest.writeInt(enableLocation);
    }

    /**
     * Refills this existing instance in place, reading in the same order writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        enableStorage = source.readInt();
        enableLocation = source.readInt();
    }
}

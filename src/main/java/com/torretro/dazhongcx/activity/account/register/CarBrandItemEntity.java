/*
 * Parcelable holder for a car brand and its CarTypeEntity list, so the pair can travel in Intents
 * and be listed by ItemPicker.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One car brand together with its car types. Inside ItemPicker the brand is the display name.
 */
public class CarBrandItemEntity implements Parcelable, ItemPicker.NamedItem {
    private String              carBrand;
    private ArrayList<CarTypeEntity> carTypes;

    public CarBrandItemEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, brand then list; changing
     * one side without the other corrupts the data.
     */
    protected CarBrandItemEntity(Parcel in) {
        carBrand = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        carTypes = in.createTypedArrayList(CarTypeEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carBrand);
        dest.writeTypedList(carTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public ArrayList<CarTypeEntity> getCarTypes() {
        return carTypes;
    }

    public void setCarTypes(ArrayList<CarTypeEntity> carTypes) {
        this.carTypes = carTypes;
    }

    @Override
    public String toString() {
        return "CarBrandItemEntity{" +
            "carBrand='" + carBrand + '\'' +
            ", carTypes=" + carTypes +
            '}';
    }

    @Override
    public String getName() {
        return carBrand;
    }

    /**
     * Parcel readers use this to rebuild instances through the protected Parcel constructor and to
     * size arrays of them.
     */
    public static final Creator<CarBrandItemEntity> CREATOR = new Creator<CarBrandItemEntity>() {
        @Override
        public CarBrandItemEntity createFromParcel(Parcel in) {
            return new CarBrandItemEntity(in);
        }

        @Override
        public CarBrandItemEntity[] newArray(int size) {
            return new CarBrandItemEntity[size];
        }
    };
}

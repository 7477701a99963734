/*
 * Holds a car type's name and type strings as a SelectItem so that it can be listed in a picker
 * and passed between activities as a Parcelable, including as the result of SelectItemActivity.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtarix.baseui.bean.SelectItem;

public class CarTypeEntity implements SelectItem {

    private String name;
    private String type;

    @Override
    public String toString() {
        return "CarTypeEntity{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CarTypeEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the writes is the wire format. name is written first and type second, and the
     * Parcel constructor must read them back in that same order, or the two values come back
     * swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    protected CarTypeEntity(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
    }

    /**
     * Android uses this creator to rebuild entries from intent extras. For example,
     * getParcelableArrayListExtra in SelectItemActivity recreates each item through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CarTypeEntity> CREATOR = new Parcelable.Creator<CarTypeEntity>() {
        @Override
        public CarTypeEntity createFromParcel(Parcel source) {
            return new CarTypeEntity(source);
        }

        @Override
        public CarTypeEntity[] newArray(int size) {
            return new CarTypeEntity[size];
        }
    };
}

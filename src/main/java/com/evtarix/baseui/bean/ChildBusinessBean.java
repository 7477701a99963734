/*
 * One sub company, with an id, a name and an int property type. It is Parcelable through
 * SelectItem, so it can be passed between components. The Parcel constructor and writeToParcel
 * both use the order int, string, int, and getName returns companyName.
 */
package com.evtarix.baseui.bean;

import android.os.Parcel;

public class ChildBusinessBean implements SelectItem {

    private int companyId;

    private String companyName;

    private int propertyType;

    /**
     * Must read in the same order that writeToParcel writes: companyId, companyName, propertyType.
     * BusinessItemBean relies on this through CREATOR when it rebuilds its sub company list.
     */
    protected ChildBusinessBean(Parcel in) {
        companyId = in.readInt();
        companyName = in.readString();
        propertyType = in.readInt();
    }

    public ChildBusinessBean() {
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(companyId);
        dest.writeString(companyName);
        dest.writeInt(propertyType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by BusinessItemBean's createTypedArrayList to rebuild each child from the parcel.
     */
    public static final Creator<ChildBusinessBean> CREATOR = new Creator<ChildBusinessBean>() {
        @Override
        public ChildBusinessBean createFromParcel(Parcel in) {
            return new ChildBusinessBean(in);
        }

        @Override
        public ChildBusinessBean[] newArray(int size) {
            return new ChildBusinessBean[size];
        }
    };

    @Override
    public String getName() {
        return companyName;
    }
}

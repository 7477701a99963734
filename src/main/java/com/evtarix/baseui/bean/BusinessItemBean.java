/*
 * A super company and its list of ChildBusinessBean sub companies, made Parcelable so it can
 * travel in a Bundle or Intent. The Parcel constructor reads fields in the order writeToParcel
 * writes them. The nested list is flattened through each child's own writeToParcel and rebuilt
 * through ChildBusinessBean.CREATOR.
 */
package com.evtarix.baseui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BusinessItemBean implements Parcelable {

    private String superCompanyId;

    private String superCompanyName;

    private ArrayList<ChildBusinessBean> subCompany;

    /**
     * Reads must mirror writeToParcel: two strings, then the typed list. Changing the order in
     * only one of the two methods corrupts every later field.
     */
    protected BusinessItemBean(Parcel in) {
        superCompanyId = in.readString();
        superCompanyName = in.readString();
        subCompany = in.createTypedArrayList(ChildBusinessBean.CREATOR);
    }

    public BusinessItemBean() {
    }

    public String getSuperCompanyId() {
        return superCompanyId;
    }

    public void setSuperCompanyId(String superCompanyId) {
        this.superCompanyId = superCompanyId;
    }

    public String getSuperCompanyName() {
        return superCompanyName;
    }

    public void setSuperCompanyName(String superCompanyName) {
        this.superCompanyName = superCompanyName;
    }

    public ArrayList<ChildBusinessBean> getSubCompany() {
        return subCompany;
    }

    public void setSubCompany(ArrayList<ChildBusinessBean> subCompany) {
        this.subCompany = subCompany;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(superCompanyId);
        dest.writeString(superCompanyName);
        // A null list is written as a marker and comes back as null rather than as an empty list.
        dest.writeTypedList(subCompany);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessItemBean> CREATOR = new Creator<BusinessItemBean>() {
        @Override
        public BusinessItemBean createFromParcel(Parcel in) {
            return new BusinessItemBean(in);
        }

        @Override
        public BusinessItemBean[] newArray(int size) {
            return new BusinessItemBean[size];
        }
    };
}

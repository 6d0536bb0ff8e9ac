/*
 * Holds one level as four strings and a pay-type list, and implements Parcelable so instances can
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order. The framework calls CREATOR to rebuild an instance.
 */
package com.zaltatia.yjy.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OpenMerchantLevel implements Parcelable{
    private String integral,proxy_pay_money,lfid,name;
    private ArrayList<OpenMerchantPayType> payType;

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getProxy_pay_money() {
        return proxy_pay_money;
    }

    public void setProxy_pay_money(String proxy_pay_money) {
        this.proxy_pay_money = proxy_pay_money;
    }

    public ArrayList<OpenMerchantPayType> getPayType() {
        return payType;
    }

    public void setPayType(ArrayList<OpenMerchantPayType> payType) {
        this.payType = payType;
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling; createFromParcel hands off
     * to the protected constructor.
     */
    public static final Creator<OpenMerchantLevel> CREATOR = new Creator<OpenMerchantLevel>() {
        @Override
        public OpenMerchantLevel createFromParcel(Parcel source) {
            return new OpenMerchantLevel(source);
        }

        @Override
        public OpenMerchantLevel[] newArray(int size) {
            return new OpenMerchantLevel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lfid);
        dest.writeString(this.name);
        dest.writeString(this.integral);
        dest.writeString(this.proxy_pay_money);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null.
        dest.writeTypedList(this.payType);
    }

    /**
     * This is the only declared constructor, so the class has no implicit no-arg constructor.
     */
    protected OpenMerchantLevel(Parcel in) {
        this.lfid = in.readString();
        this.name = in.readString();
        this.integral = in.readString();
        this.proxy_pay_money = in.readString();
        this.payType = in.createTypedArrayList(OpenMerchantPayType.CREATOR);
    }
}

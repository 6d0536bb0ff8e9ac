/*
 * Writes its three fields into an Android Parcel and reads them back; writeToParcel and the Parcel
 * constructor must keep the same order: flag, type, integral.
 */
package com.zaltatia.yjy.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to pay for opening a merchant. It travels inside OpenMerchantLevel, so it is
 * Parcelable; select is the list state and is written with the rest.
 */
public class OpenMerchantPayType implements Parcelable {
    private boolean select;
    private int type;
    private String integral;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getIntegral() {
        return integral;
    }

    /**
     * Android calls CREATOR to rebuild instances; newArray only makes an empty array of the given
     * size.
     */
    public static final Creator<OpenMerchantPayType> CREATOR = new Creator<OpenMerchantPayType>() {
        @Override
        public OpenMerchantPayType createFromParcel(Parcel source) {
            return new OpenMerchantPayType(source);
        }

        @Override
        public OpenMerchantPayType[] newArray(int size) {
            return new OpenMerchantPayType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 or 0, and the constructor reads any non-zero byte as
        // true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.integral);
    }

    /**
     * A field added to one method must go at the same place in the other.
     */
    protected OpenMerchantPayType(Parcel in) {
        this.select = in.readByte() != 0;
        this.type = in.readInt();
        this.integral = in.readString();
    }
}

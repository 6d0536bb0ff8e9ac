/*
 * Carries a gpid and a num string between Android components by flattening them into a Parcel and
 * rebuilding them through CREATOR.
 */
package com.zaltatia.yjy.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CombinationDetailsParams implements Parcelable {

    private String gpid;
    private String num;

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Android uses this static field to rebuild instances; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<CombinationDetailsParams> CREATOR = new Creator<CombinationDetailsParams>() {

        public CombinationDetailsParams createFromParcel(Parcel source) {

            CombinationDetailsParams p = new CombinationDetailsParams();

            // Reads must follow the order writeToParcel used, gpid then num; swapping them would
            // put each value into the other field.
            p.gpid = source.readString();
            p.num = source.readString();

            return p;
        }

        public CombinationDetailsParams[] newArray(int size) {
            return new CombinationDetailsParams[size];
        }


    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gpid);
        dest.writeString(num);
    }
}

/*
 * Holds one bank card's details and implements Parcelable so a card can be written into an Android
 * Parcel and rebuilt from it. writeToParcel writes the twelve fields in a fixed order and CREATOR
 * reads them back in that same order into an instance made by the no-argument constructor, so the
 * two lists must stay aligned. The rest is getters and setters with no checks.
 */
package com.zaltatia.yjy.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCard implements Parcelable {


    private String icon;
    private String bank_name;
    private String card_info;
    /**
     * The only int field, so it reads 0 when unset while every string field reads null; it is
     * written with writeInt and read with readInt.
     */
    private int is_default;
    private String id;
    private String card_no;
    private String card_name;
    private String type_desc;
    private String card_type;
    private String card_expiretime;
    private String card_mobile;
    private String desc;

    public String getCard_mobile() {
        return card_mobile;
    }
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCard_mobile(String card_mobile) {
        this.card_mobile = card_mobile;
    }

    public String getCard_expiretime() {
        return card_expiretime;
    }

    public void setCard_expiretime(String card_expiretime) {
        this.card_expiretime = card_expiretime;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: createFromParcel reads in exactly this sequence, so
        // adding or moving a field means changing both places. If a string were inserted after
        // bank_name only here, card_info would receive that string on read and every later field
        // would shift by one.
        dest.writeString(icon);
        dest.writeString(bank_name);
        dest.writeString(card_info);
        dest.writeInt(is_default);
        dest.writeString(id);
        dest.writeString(card_no);
        dest.writeString(card_name);
        dest.writeString(type_desc);
        dest.writeString(card_type);
        dest.writeString(card_expiretime);
        dest.writeString(card_mobile);
        dest.writeString(desc);

    }

    /**
     * Android finds this public static final field by the name CREATOR to rebuild instances;
     * renaming it stops unparceling.
     */
    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {

        @Override
        public BankCard[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new BankCard[size];
        }

        @Override
        public BankCard createFromParcel(Parcel source) {
            // Fields are assigned directly because the nested class can reach private members; the
            // read order mirrors writeToParcel.
            BankCard member = new BankCard();
            member.icon = source.readString();
            member.bank_name = source.readString();
            member.card_info = source.readString();
            member.is_default = source.readInt();
            member.id = source.readString();
            member.card_no = source.readString();
            member.card_name = source.readString();
            member.type_desc = source.readString();
            member.card_type = source.readString();
            member.card_expiretime = source.readString();
            member.card_mobile = source.readString();
            member.desc = source.readString();
            return member;
        }

    };

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_info() {
        return card_info;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}

/*
 * Holds a user's profile and shop details and can be passed between Android components as a
 * Parcel. writeToParcel writes thirteen strings and one int in a fixed order, and the Parcel
 * constructor reads them back in that same order, which differs from the order the fields are
 * declared in; CREATOR is the entry point the platform uses to rebuild an instance.
 */
package com.zaltatia.yjy.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class User_profile implements Parcelable {

    private String status_shop;
    private String headpic;
    private String shop_logo;
    private String shop_name;
    private String name;
    private int child_count;
    private String idcard;
    private String is_agent;
    private String nickname;
    private String photo_idcard_hand;
    private String state;
    private String bank_no;
    private String bank_id;
    private String shop_status;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    /**
     * The only declared constructor. Each read must line up with the write at the same position in
     * writeToParcel, so swapping two reads here, or adding a field to one method but not the
     * other, shifts every later value, for example putting the bank_id string into name.
     */
    protected User_profile(Parcel in) {
        status_shop = in.readString();
        headpic = in.readString();
        shop_logo = in.readString();
        shop_name = in.readString();
        // child_count is read with readInt as the fifth value because writeToParcel writes it with
        // writeInt at the same slot; reading it as a string would throw off every value after it.
        child_count = in.readInt();
        idcard = in.readString();
        is_agent = in.readString();
        nickname = in.readString();
        photo_idcard_hand = in.readString();
        state = in.readString();
        bank_id = in.readString();
        name = in.readString();
        bank_no = in.readString();
        shop_status = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getStatus_shop() {
        return status_shop;
    }

    public void setStatus_shop(String status_shop) {
        this.status_shop = status_shop;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(String is_agent) {
        this.is_agent = is_agent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_idcard_hand() {
        return photo_idcard_hand;
    }

    public void setPhoto_idcard_hand(String photo_idcard_hand) {
        this.photo_idcard_hand = photo_idcard_hand;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; every field is written, null strings included, in the order the
     * constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status_shop);
        dest.writeString(headpic);
        dest.writeString(shop_logo);
        dest.writeString(shop_name);
        dest.writeInt(child_count);
        dest.writeString(idcard);
        dest.writeString(is_agent);
        dest.writeString(nickname);
        dest.writeString(photo_idcard_hand);
        dest.writeString(state);
        dest.writeString(bank_id);
        dest.writeString(name);
        dest.writeString(bank_no);
        dest.writeString(shop_status);
    }

    /**
     * Android looks up this static field by name to unparcel the class, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<User_profile> CREATOR = new Parcelable.Creator<User_profile>() {
        @Override
        public User_profile createFromParcel(Parcel in) {
            return new User_profile(in);
        }

        // newArray only allocates the array; every slot starts null.
        @Override
        public User_profile[] newArray(int size) {
            return new User_profile[size];
        }
    };
}

/*
 * Carries one area entry and a selection flag for the list screen, and can be passed between
 * Android components as a Parcelable. writeToParcel writes eight strings in a fixed order. The
 * Parcel constructor, which CREATOR calls, reads them back in that same order, so the two lists
 * must change together and stay the same length.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Areas implements Parcelable {

    //开通免费服务县域列表 .area

    private String area;
    private String area_code;
    private String position;
    private String intro;
    private String intro_url;
    private String address;
    private String tel;
    private String photo;
    /** Chosen in the area list; not part of the Parcel. */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }


    /**
     * Parcel strings carry no names and are read by position, so if one read were swapped with its
     * neighbour, area would receive area_code's value. A rebuilt object always has check false,
     * because the flag is never read here.
     */
    public Areas(Parcel in) {
        area = in.readString();
        area_code = in.readString();
        position = in.readString();
        intro = in.readString();
        intro_url = in.readString();
        address = in.readString();
        tel = in.readString();
        photo = in.readString();
    }

    public String getAddress() {
        return address;
    }

    //地方名称
    public String getArea() {
        return area;
    }

    //地方编码
    public String getArea_code() {
        return area_code;
    }

    //介绍
    public String getIntro() {
        return intro;
    }

    //介绍地址
    public String getIntro_url() {
        return intro_url;
    }

    //地方图片地址
    public String getPhoto() {
        return photo;
    }

    //定位 经纬度
    public String getPosition() {
        // Kept as one string; nothing here splits it into its two coordinates or checks its
        // format.
        return position;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which fits because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset fields survive the
        // round trip as null rather than failing.
        dest.writeString(area);
        dest.writeString(area_code);
        dest.writeString(position);
        dest.writeString(intro);
        dest.writeString(intro_url);
        dest.writeString(address);
        dest.writeString(tel);
        dest.writeString(photo);

    }

    /**
     * Android uses CREATOR to rebuild Areas objects and arrays from a Parcel; newArray only
     * allocates, leaving every slot null for the caller to fill.
     */
    public static final Creator<Areas> CREATOR = new Creator<Areas>() {
        @Override
        public Areas createFromParcel(Parcel in) {
            return new Areas(in);
        }

        @Override
        public Areas[] newArray(int size) {
            return new Areas[size];
        }
    };
}

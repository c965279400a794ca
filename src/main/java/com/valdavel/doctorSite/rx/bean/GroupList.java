/*
 * Patient group shown as an outermost, expandable row in a list adapter, carrying an id, name,
 * hos_code, two counts and the member list, and able to travel through a Parcel. Members are
 * NewPatientList.ListBean items, written and rebuilt through that type's CREATOR. The only
 * constructor reads from a Parcel, and other values arrive through setters.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GroupList extends AbstractExpandableItem<NewPatientList.ListBean> implements MultiItemEntity, Parcelable {

    private String id; //群id
    private String group_name;//群名称
    private String hos_code;
    /**
     * size and not_over are stored as given, and neither is computed from group_member.
     */
    private int size; // 总数
    private int not_over;//进行中
    private List<NewPatientList.ListBean> group_member;

    public GroupList(Parcel in) {
        id = in.readString();
        group_name = in.readString();
        hos_code = in.readString();
        size = in.readInt();
        not_over = in.readInt();
        // When writeTypedList was given a null list, this returns null rather than an empty list,
        // so readers of group_member must allow for null.
        group_member = in.createTypedArrayList(NewPatientList.ListBean.CREATOR);
    }

    public static final Creator<GroupList> CREATOR = new Creator<GroupList>() {
        @Override
        public GroupList createFromParcel(Parcel in) {
            return new GroupList(in);
        }

        @Override
        public GroupList[] newArray(int size) {
            return new GroupList[size];
        }
    };

    public List<NewPatientList.ListBean> getGroup_member() {
        return group_member;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getId() {
        return id;
    }

    public int getNot_over() {
        return not_over;
    }

    public int getSize() {
        return size;
    }

    public void setGroup_member(List<NewPatientList.ListBean> group_member) {
        this.group_member = group_member;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNot_over(int not_over) {
        this.not_over = not_over;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format and must match the Parcel constructor field for
        // field. Only these six fields are written, and nothing inherited from
        // AbstractExpandableItem goes into the parcel.
        dest.writeString(id);
        dest.writeString(group_name);
        dest.writeString(hos_code);
        dest.writeInt(size);
        dest.writeInt(not_over);
        dest.writeTypedList(group_member);
    }


    /**
     * Every group reports item type 0 and, below, level 0, so all groups share one view type at
     * the outermost level.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

}

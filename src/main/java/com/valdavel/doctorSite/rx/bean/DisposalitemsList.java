/*
 * Holds one item record made of many string fields, a nullable Double price and a nested list of
 * DeptBean entries, and moves it between Android components as a Parcel. writeToParcel writes
 * every field in an order unrelated to the declarations, and the Parcel constructor reads them
 * back in that same order; CREATOR hands parcels to that constructor. The nested DeptBean follows
 * the same pattern for its own two strings, and the outer class writes dept_list through
 * writeList, which parcels each DeptBean in turn. A public no-argument constructor also lets the
 * object be built empty and filled through setters.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DisposalitemsList implements Parcelable {
    /**
     * 门诊费用分类：smzfyfl_dm     mzfyfl_cmc
     * 住院费用类别：szyfylb_cmc      zyfylb_cmc
     * 收据单位：sjldw_dm          jldw_cmc
     * 医保项目特殊分类：sylxmlcfl_dm      ylxmlcfl_cmc
     */

    private String dcjl;
    private String clin_diag;
    private String total_fee;
    private String yzpl_mc;
    private String yzpl_bm;
    private String count;
    /**
     * A separate field from smzfyfl_dm, and likewise for the other pairs that differ only by the
     * underscore. Each is parcelled on its own, and each setter assigns only its own field, so a
     * value set through one is never visible through the other.
     */
    private String s_mzfyfl_dm;
    private String s_zyfylb_cmc;
    private String s_jldw_dm;
    private String s_mzfyfl_cmc;
    private String id;
    private String s_ylxmlcfl_dm;
    private String s_ylxmlcfl_cmc;
    private String spec_name;
    private String price_code;
    private String create_date;
    private String state;
    private String timestamp;
    private String his_diag_id;
    private String s_jldw_cmc;
    /**
     * Boxed so that it can be null. writeDouble needs a primitive, and unboxing null would throw a
     * NullPointerException, so writeToParcel records presence with a flag byte first.
     */
    private Double unit_price;
    private String diag_item_cname;
    private String smzfyfl_cmc;
    private String szyfylb_cmc;
    private String sjldw_dm;
    private String sjldw_cmc;
    private String sylxmlcfl_dm;
    private String smzfyfl_dm;
    private String sylxmlcfl_cmc;
    /**
     * The outer object's own pair, separate from the identically named fields inside each
     * DeptBean. Both are parcelled, with the outer pair written last, after dept_list.
     */
    private String exec_dept_id;
    private String exec_dept_name;
    private String dept_name;
    private String dept_id;
    private String pinyin_mnemonic_code;
    /**
     * Null when the object is built through the no-argument constructor and never set. After
     * construction from a Parcel it is always a non-null ArrayList.
     */
    private List<DeptBean> dept_list;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public List<DeptBean> getDept_list() {
        return dept_list;
    }

    public void setDept_list(List<DeptBean> dept_list) {
        this.dept_list = dept_list;
    }

    public String getPinyin_mnemonic_code() {
        return pinyin_mnemonic_code;
    }

    public void setPinyin_mnemonic_code(String pinyin_mnemonic_code) {
        this.pinyin_mnemonic_code = pinyin_mnemonic_code;
    }

    public String getDcjl() {
        return dcjl;
    }

    public void setDcjl(String dcjl) {
        this.dcjl = dcjl;
    }

    public String getClin_diag() {
        return clin_diag;
    }

    public void setClin_diag(String clin_diag) {
        this.clin_diag = clin_diag;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getYzpl_mc() {
        return yzpl_mc;
    }

    public void setYzpl_mc(String yzpl_mc) {
        this.yzpl_mc = yzpl_mc;
    }

    public String getYzpl_bm() {
        return yzpl_bm;
    }

    public void setYzpl_bm(String yzpl_bm) {
        this.yzpl_bm = yzpl_bm;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getS_mzfyfl_dm() {
        return s_mzfyfl_dm;
    }

    public void setS_mzfyfl_dm(String s_mzfyfl_dm) {
        this.s_mzfyfl_dm = s_mzfyfl_dm;
    }

    public String getS_zyfylb_cmc() {
        return s_zyfylb_cmc;
    }

    public void setS_zyfylb_cmc(String s_zyfylb_cmc) {
        this.s_zyfylb_cmc = s_zyfylb_cmc;
    }

    public String getS_jldw_dm() {
        return s_jldw_dm;
    }

    public void setS_jldw_dm(String s_jldw_dm) {
        this.s_jldw_dm = s_jldw_dm;
    }

    public String getS_mzfyfl_cmc() {
        return s_mzfyfl_cmc;
    }

    public void setS_mzfyfl_cmc(String s_mzfyfl_cmc) {
        this.s_mzfyfl_cmc = s_mzfyfl_cmc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getS_ylxmlcfl_dm() {
        return s_ylxmlcfl_dm;
    }

    public void setS_ylxmlcfl_dm(String s_ylxmlcfl_dm) {
        this.s_ylxmlcfl_dm = s_ylxmlcfl_dm;
    }

    public String getS_ylxmlcfl_cmc() {
        return s_ylxmlcfl_cmc;
    }

    public void setS_ylxmlcfl_cmc(String s_ylxmlcfl_cmc) {
        this.s_ylxmlcfl_cmc = s_ylxmlcfl_cmc;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getPrice_code() {
        return price_code;
    }

    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHis_diag_id() {
        return his_diag_id;
    }

    public void setHis_diag_id(String his_diag_id) {
        this.his_diag_id = his_diag_id;
    }

    public String getS_jldw_cmc() {
        return s_jldw_cmc;
    }

    public void setS_jldw_cmc(String s_jldw_cmc) {
        this.s_jldw_cmc = s_jldw_cmc;
    }

    public Double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(Double unit_price) {
        this.unit_price = unit_price;
    }

    public String getDiag_item_cname() {
        return diag_item_cname;
    }

    public void setDiag_item_cname(String diag_item_cname) {
        this.diag_item_cname = diag_item_cname;
    }

    public String getSmzfyfl_cmc() {
        return smzfyfl_cmc;
    }

    public void setSmzfyfl_cmc(String smzfyfl_cmc) {
        this.smzfyfl_cmc = smzfyfl_cmc;
    }

    public String getSzyfylb_cmc() {
        return szyfylb_cmc;
    }

    public void setSzyfylb_cmc(String szyfylb_cmc) {
        this.szyfylb_cmc = szyfylb_cmc;
    }

    public String getSjldw_dm() {
        return sjldw_dm;
    }

    public void setSjldw_dm(String sjldw_dm) {
        this.sjldw_dm = sjldw_dm;
    }

    public String getSjldw_cmc() {
        return sjldw_cmc;
    }

    public void setSjldw_cmc(String sjldw_cmc) {
        this.sjldw_cmc = sjldw_cmc;
    }

    public String getSylxmlcfl_dm() {
        return sylxmlcfl_dm;
    }

    public void setSylxmlcfl_dm(String sylxmlcfl_dm) {
        this.sylxmlcfl_dm = sylxmlcfl_dm;
    }

    public String getSmzfyfl_dm() {
        return smzfyfl_dm;
    }

    public void setSmzfyfl_dm(String smzfyfl_dm) {
        this.smzfyfl_dm = smzfyfl_dm;
    }

    public String getSylxmlcfl_cmc() {
        return sylxmlcfl_cmc;
    }

    public void setSylxmlcfl_cmc(String sylxmlcfl_cmc) {
        this.sylxmlcfl_cmc = sylxmlcfl_cmc;
    }

    /**
     * Leaves every field at its default, so dept_list and unit_price start null. A caller that
     * iterates getDept_list() or unboxes getUnit_price() before setting them gets a
     * NullPointerException.
     */
    public DisposalitemsList() {

    }

    public String getExec_dept_id() {
        return exec_dept_id;
    }

    public void setExec_dept_id(String exec_dept_id) {
        this.exec_dept_id = exec_dept_id;
    }

    public String getExec_dept_name() {
        return exec_dept_name;
    }

    public void setExec_dept_name(String exec_dept_name) {
        this.exec_dept_name = exec_dept_name;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.smzfyfl_cmc);
        dest.writeString(this.szyfylb_cmc);
        dest.writeString(this.sjldw_dm);
        dest.writeString(this.sjldw_cmc);
        dest.writeString(this.sylxmlcfl_dm);
        dest.writeString(this.smzfyfl_dm);
        dest.writeString(this.sylxmlcfl_cmc);
        dest.writeString(this.diag_item_cname);
        dest.writeString(this.s_jldw_cmc);
        // A flag byte of 0 means null and nothing follows it; 1 is followed by the double. For a
        // price of 12.5 this writes byte 1 and then 12.5; for null it writes only byte 0.
        if (this.unit_price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.unit_price);
        }
        dest.writeString(this.pinyin_mnemonic_code);
        dest.writeString(this.s_mzfyfl_cmc);
        dest.writeString(this.s_zyfylb_cmc);
        dest.writeString(this.s_jldw_dm);
        dest.writeString(this.s_mzfyfl_dm);
        dest.writeString(this.id);
        dest.writeString(this.s_ylxmlcfl_dm);
        dest.writeString(this.s_ylxmlcfl_cmc);
        dest.writeString(this.spec_name);
        dest.writeString(this.price_code);
        dest.writeString(this.yzpl_bm);
        dest.writeString(this.count);
        dest.writeString(this.dcjl);
        dest.writeString(this.clin_diag);
        dest.writeString(this.total_fee);
        dest.writeString(this.yzpl_mc);
        dest.writeString(this.create_date);
        dest.writeString(this.state);
        dest.writeString(this.timestamp);
        dest.writeString(this.his_diag_id);
        dest.writeString(this.dept_name);
        dest.writeString(this.dept_id);
        // Each element goes through DeptBean's own writeToParcel, so the two strings written there
        // are all that travel for each department.
        dest.writeList(this.dept_list);
        dest.writeString(this.exec_dept_id);
        dest.writeString(this.exec_dept_name);
    }

    /**
     * Mirrors writeToParcel with one read per write. The flag byte for unit_price is read just
     * before the double, and reading it at any other position would misalign every following
     * field.
     */
    public DisposalitemsList(Parcel in) {
        this.smzfyfl_cmc = in.readString();
        this.szyfylb_cmc = in.readString();
        this.sjldw_dm = in.readString();
        this.sjldw_cmc = in.readString();
        this.sylxmlcfl_dm = in.readString();
        this.smzfyfl_dm = in.readString();
        this.sylxmlcfl_cmc = in.readString();
        this.diag_item_cname = in.readString();
        this.s_jldw_cmc = in.readString();
        // Only 0 maps back to null; any other byte is taken as present, which covers the 0 and 1
        // that writeToParcel writes.
        if (in.readByte() == 0) {
            this.unit_price = null;
        } else {
            this.unit_price = in.readDouble();
        }
        this.pinyin_mnemonic_code = in.readString();
        this.s_mzfyfl_cmc = in.readString();
        this.s_zyfylb_cmc = in.readString();
        this.s_jldw_dm = in.readString();
        this.s_mzfyfl_dm = in.readString();
        this.id = in.readString();
        this.s_ylxmlcfl_dm = in.readString();
        this.s_ylxmlcfl_cmc = in.readString();
        this.spec_name = in.readString();
        this.price_code = in.readString();
        this.yzpl_bm = in.readString();
        this.count = in.readString();
        this.dcjl = in.readString();
        this.clin_diag = in.readString();
        this.total_fee = in.readString();
        this.yzpl_mc = in.readString();
        this.create_date = in.readString();
        this.state = in.readString();
        this.timestamp = in.readString();
        this.his_diag_id = in.readString();
        this.dept_name = in.readString();
        this.dept_id = in.readString();
        // readList fills the list it is given instead of returning one, so a fresh list is created
        // first; this also means dept_list is never null after this constructor.
        this.dept_list = new ArrayList<DeptBean>();
        // Passing DeptBean's class loader lets the reader find the DeptBean class when rebuilding
        // each element.
        in.readList(this.dept_list, DeptBean.class.getClassLoader());
        this.exec_dept_id = in.readString();
        this.exec_dept_name = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, which matches the content: only strings, a
        // byte, a double and a list of DeptBean.
        return 0;
    }

    /**
     * Found by the name CREATOR when this class is unparcelled, so it must stay public, static and
     * keep this name.
     */
    public static final Creator<DisposalitemsList> CREATOR = new Creator<DisposalitemsList>() {
        @Override
        public DisposalitemsList createFromParcel(Parcel in) {
            return new DisposalitemsList(in);
        }

        @Override
        public DisposalitemsList[] newArray(int size) {
            return new DisposalitemsList[size];
        }
    };

    /**
     * One department entry inside dept_list. A DeptBean rebuilt from a Parcel always has isCheck
     * false, so an entry that was checked before parcelling arrives unchecked.
     */
    public static class DeptBean implements Parcelable {

        private String exec_dept_id;
        private String exec_dept_name;
        // UI selection state, not written to the parcel
        private boolean isCheck;

        public String getExec_dept_id() {
            return exec_dept_id;
        }

        public void setExec_dept_id(String exec_dept_id) {
            this.exec_dept_id = exec_dept_id;
        }

        public String getExec_dept_name() {
            return exec_dept_name;
        }

        public void setExec_dept_name(String exec_dept_name) {
            this.exec_dept_name = exec_dept_name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order that DeptBean(Parcel) reads them: the id first, then the
            // name.
            dest.writeString(this.exec_dept_id);
            dest.writeString(this.exec_dept_name);
        }

        /**
         * Leaves both strings null and isCheck false; used when entries are built in code rather
         * than read from a Parcel.
         */
        public DeptBean() {
        }

        public DeptBean(Parcel in) {
            this.exec_dept_id = in.readString();
            this.exec_dept_name = in.readString();
        }

        /**
         * Found by name when readList in the outer constructor rebuilds each element, so it must
         * stay public and static and keep the name CREATOR.
         */
        public static final Creator<DeptBean> CREATOR = new Creator<DeptBean>() {
            @Override
            public DeptBean createFromParcel(Parcel source) {
                return new DeptBean(source);
            }

            @Override
            public DeptBean[] newArray(int size) {
                return new DeptBean[size];
            }
        };
    }

}

/*
 * Holds one drug record as a flat set of public fields and lets it be persisted through the
 * methods inherited from DBFlow's BaseModel, passed between Android components as a Parcelable,
 * and shown as a row in a multi-item RecyclerView adapter. Each field has a getter and setter pair
 * that reads or assigns it directly, except add_time, which has none. Parceling is a two-sided
 * contract: writeToParcel writes the fields in a fixed sequence and the Parcel constructor reads
 * them back in that same sequence with matching types. CREATOR is the hook Android uses to rebuild
 * an instance from a parcel. getItemType always returns 1.
 */
package com.valdavel.doctorSite.rx.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 药品历史数据表
 */
public class DrugHistoryTable extends BaseModel implements Parcelable, MultiItemEntity  {
    /**
     * Boxed Long, so it can hold null. It has no getter or setter and is left out of both toString
     * and the parcel. An instance rebuilt through CREATOR therefore always has add_time null,
     * whatever the sender held.
     */
    public Long add_time;
    public String id;	//医嘱笔ID
    public String drug_code;//药品编码
    public String drug_common_name;//药品通用名称

    /**
     * Every accessor from here down returns or assigns the same-named public field directly, with
     * no validation, copying or null handling. Code that writes a field and code that calls its
     * setter change the same state, and either route reaches writeToParcel and toString.
     */
    public String getApp_drug_type() {
        return app_drug_type;
    }

    public void setApp_drug_type(String app_drug_type) {
        this.app_drug_type = app_drug_type;
    }

    public String getDrug_code() {
        return drug_code;
    }

    public void setDrug_code(String drug_code) {
        this.drug_code = drug_code;
    }

    public String getDrug_common_name() {
        return drug_common_name;
    }

    public void setDrug_common_name(String drug_common_name) {
        this.drug_common_name = drug_common_name;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    /**
     * A double, parcelled with writeDouble and readDouble. Any value passes the setter unchanged,
     * including negatives or NaN, because nothing here checks the range.
     */
    public double getDrug_price() {
        return drug_price;
    }

    public void setDrug_price(double drug_price) {
        this.drug_price = drug_price;
    }

    public String getDrug_type_code() {
        return drug_type_code;
    }

    public void setDrug_type_code(String drug_type_code) {
        this.drug_type_code = drug_type_code;
    }

    public String getDrug_type_code_name() {
        return drug_type_code_name;
    }

    public void setDrug_type_code_name(String drug_type_code_name) {
        this.drug_type_code_name = drug_type_code_name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHis_syzpl_dm() {
        return his_syzpl_dm;
    }

    public void setHis_syzpl_dm(String his_syzpl_dm) {
        this.his_syzpl_dm = his_syzpl_dm;
    }

    public String getHos_code() {
        return hos_code;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    /**
     * id is the first value written to the parcel and the first read back, so it anchors the field
     * order.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJzff() {
        return jzff;
    }

    public void setJzff(String jzff) {
        this.jzff = jzff;
    }

    public String getNoNum() {
        return noNum;
    }

    public void setNoNum(String noNum) {
        this.noNum = noNum;
    }

    public String getOp_min_unit_name() {
        return op_min_unit_name;
    }

    public void setOp_min_unit_name(String op_min_unit_name) {
        this.op_min_unit_name = op_min_unit_name;
    }

    public String getOrder_text() {
        return order_text;
    }

    public void setOrder_text(String order_text) {
        this.order_text = order_text;
    }

    public String getPharmacy_unit() {
        return pharmacy_unit;
    }

    public void setPharmacy_unit(String pharmacy_unit) {
        this.pharmacy_unit = pharmacy_unit;
    }

    public String getPinyin_mnemonic_code() {
        return pinyin_mnemonic_code;
    }

    public void setPinyin_mnemonic_code(String pinyin_mnemonic_code) {
        this.pinyin_mnemonic_code = pinyin_mnemonic_code;
    }

    public String getPrescribed_drug_flag() {
        return prescribed_drug_flag;
    }

    public void setPrescribed_drug_flag(String prescribed_drug_flag) {
        this.prescribed_drug_flag = prescribed_drug_flag;
    }

    public String getPrescribed_drug_flag_name() {
        return prescribed_drug_flag_name;
    }

    public void setPrescribed_drug_flag_name(String prescribed_drug_flag_name) {
        this.prescribed_drug_flag_name = prescribed_drug_flag_name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRepo_pharmacy_scalce() {
        return repo_pharmacy_scalce;
    }

    public void setRepo_pharmacy_scalce(String repo_pharmacy_scalce) {
        this.repo_pharmacy_scalce = repo_pharmacy_scalce;
    }

    public String getRepository_unit_name() {
        return repository_unit_name;
    }

    public void setRepository_unit_name(String repository_unit_name) {
        this.repository_unit_name = repository_unit_name;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRoute_name() {
        return route_name;
    }

    public void setRoute_name(String route_name) {
        this.route_name = route_name;
    }

    public String getRxdetailid() {
        return rxdetailid;
    }

    public void setRxdetailid(String rxdetailid) {
        this.rxdetailid = rxdetailid;
    }

    public String getS_yzp() {
        return s_yzp;
    }

    public void setS_yzp(String s_yzp) {
        this.s_yzp = s_yzp;
    }

    /**
     * A primitive double, so a new instance starts at 0.0 rather than null. It is parcelled as a
     * double between s_yzp and duration.
     */
    public double getSingle_dose() {
        return single_dose;
    }

    public void setSingle_dose(double single_dose) {
        this.single_dose = single_dose;
    }

    public String getSingle_dose_specification() {
        return single_dose_specification;
    }

    public void setSingle_dose_specification(String single_dose_specification) {
        this.single_dose_specification = single_dose_specification;
    }

    public String getSingle_dose_unit() {
        return single_dose_unit;
    }

    public void setSingle_dose_unit(String single_dose_unit) {
        this.single_dose_unit = single_dose_unit;
    }

    public String getSingle_dose_unit_name() {
        return single_dose_unit_name;
    }

    public void setSingle_dose_unit_name(String single_dose_unit_name) {
        this.single_dose_unit_name = single_dose_unit_name;
    }

    public String getSingle_maxdose() {
        return single_maxdose;
    }

    public void setSingle_maxdose(String single_maxdose) {
        this.single_maxdose = single_maxdose;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSyzpl_dm() {
        return syzpl_dm;
    }

    public void setSyzpl_dm(String syzpl_dm) {
        this.syzpl_dm = syzpl_dm;
    }

    public String getTaboo_flag() {
        return taboo_flag;
    }

    public void setTaboo_flag(String taboo_flag) {
        this.taboo_flag = taboo_flag;
    }

    public String getTaboo_flag_name() {
        return taboo_flag_name;
    }

    public void setTaboo_flag_name(String taboo_flag_name) {
        this.taboo_flag_name = taboo_flag_name;
    }

    /**
     * A primitive int, so a new instance reports 0 until it is set. It is parcelled with writeInt,
     * so the reader must use readInt at the same position or every later field shifts.
     */
    public int getTotal_qty() {
        return total_qty;
    }

    public void setTotal_qty(int total_qty) {
        this.total_qty = total_qty;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUse_way() {
        return use_way;
    }

    public void setUse_way(String use_way) {
        this.use_way = use_way;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getZysycs() {
        return zysycs;
    }

    public void setZysycs(String zysycs) {
        this.zysycs = zysycs;
    }

    @Override
    public String toString() {
        return "DrugHistoryTable{" +
                "id='" + id + '\'' +
                ", drug_code='" + drug_code + '\'' +
                ", drug_common_name='" + drug_common_name + '\'' +
                ", specification='" + specification + '\'' +
                ", pinyin_mnemonic_code='" + pinyin_mnemonic_code + '\'' +
                ", pharmacy_unit='" + pharmacy_unit + '\'' +
                ", single_dose_unit='" + single_dose_unit + '\'' +
                ", op_min_unit_name='" + op_min_unit_name + '\'' +
                ", prescribed_drug_flag='" + prescribed_drug_flag + '\'' +
                ", taboo_flag='" + taboo_flag + '\'' +
                ", drug_name='" + drug_name + '\'' +
                ", status='" + status + '\'' +
                ", update_time='" + update_time + '\'' +
                ", hos_code='" + hos_code + '\'' +
                ", drug_price=" + drug_price +
                ", route='" + route + '\'' +
                ", drug_type_code='" + drug_type_code + '\'' +
                ", single_dose_specification='" + single_dose_specification + '\'' +
                ", single_dose_unit_name='" + single_dose_unit_name + '\'' +
                ", prescribed_drug_flag_name='" + prescribed_drug_flag_name + '\'' +
                ", taboo_flag_name='" + taboo_flag_name + '\'' +
                ", route_name='" + route_name + '\'' +
                ", drug_type_code_name='" + drug_type_code_name + '\'' +
                ", warehouse_code='" + warehouse_code + '\'' +
                ", warehouse_name='" + warehouse_name + '\'' +
                ", app_drug_type='" + app_drug_type + '\'' +
                ", noNum='" + noNum + '\'' +
                ", use_way='" + use_way + '\'' +
                ", syzpl_dm='" + syzpl_dm + '\'' +
                ", his_syzpl_dm='" + his_syzpl_dm + '\'' +
                ", way='" + way + '\'' +
                ", s_yzp='" + s_yzp + '\'' +
                ", single_dose=" + single_dose +
                ", duration='" + duration + '\'' +
                ", total_qty=" + total_qty +
                ", rxdetailid='" + rxdetailid + '\'' +
                ", jzff='" + jzff + '\'' +
                ", zysycs='" + zysycs + '\'' +
                ", reason='" + reason + '\'' +
                ", stock='" + stock + '\'' +
                ", repo_pharmacy_scalce='" + repo_pharmacy_scalce + '\'' +
                '}';
    }

    /**
     * From here to repo_pharmacy_scalce, fields are declared in the same order in which the parcel
     * carries them, right after id, drug_code and drug_common_name. On a new instance the String
     * fields are null and the numeric fields are zero.
     */
    public String specification;	//药品规格
    public String pinyin_mnemonic_code;	//拼音助记码
    public String pharmacy_unit;	//药房单位
    public String single_dose_unit;	//单次剂量单位
    public String op_min_unit_name;
    public String prescribed_drug_flag;
    public String taboo_flag;
    public String drug_name;
    public String status;
    public String update_time;
    public String hos_code;	//医院代码
    /**
     * The first non-String value in the parcel sequence, which is why the reader switches to
     * readDouble at this position.
     */
    public double drug_price;
    public String route;	//给药途径
    public String drug_type_code;
    public String single_dose_specification;
    public String single_dose_unit_name;
    public String prescribed_drug_flag_name;
    public String taboo_flag_name;
    public String route_name;
    public String drug_type_code_name;
    public String warehouse_code;
    public String warehouse_name;
    public String app_drug_type;
    /**
     * A String rather than a boolean. Whatever values it takes are carried through unchanged by
     * the parcel and the accessors.
     */
    public String noNum; //不自动显示用药天数
    public String use_way;
    public String syzpl_dm;	//使用频率 1日2次
    public String his_syzpl_dm;
    public String way;
    public String s_yzp;
    public double single_dose;
    public String duration; //用药天数
    /**
     * One of only three primitive fields, with drug_price and single_dose. Every other field is a
     * String or the boxed add_time.
     */
    public int total_qty;	//医嘱总数量
    public String rxdetailid; //已开药品ID
    public String jzff; //静脉药品
    public String zysycs;
    public String reason;
    public String stock;
    public String repo_pharmacy_scalce;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
     * keeps plain new DrugHistoryTable() available. It leaves every field at its Java default.
     */
    public DrugHistoryTable() {
    }

    /**
     * The adapter reads this value to pick a layout for the row. Each instance reports 1, so every
     * DrugHistoryTable row maps to the same view type.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    // read order must match writeToParcel
    public DrugHistoryTable(Parcel in) {
        // Each read takes the next value from the parcel's current position, and nothing is looked
        // up by name. Reordering, adding or removing a line here without the same change in
        // writeToParcel shifts every later field. For example, reading hos_code after drug_price
        // would make readDouble consume hos_code's string data instead.
        id = in.readString();
        drug_code = in.readString();
        drug_common_name = in.readString();
        specification = in.readString();
        pinyin_mnemonic_code = in.readString();
        pharmacy_unit = in.readString();
        single_dose_unit = in.readString();
        op_min_unit_name = in.readString();
        prescribed_drug_flag = in.readString();
        taboo_flag = in.readString();
        drug_name = in.readString();
        status = in.readString();
        update_time = in.readString();
        hos_code = in.readString();
        // Must stay readDouble, to match writeDouble(drug_price) at the same position in the
        // sequence.
        drug_price = in.readDouble();
        route = in.readString();
        drug_type_code = in.readString();
        single_dose_specification = in.readString();
        single_dose_unit_name = in.readString();
        prescribed_drug_flag_name = in.readString();
        taboo_flag_name = in.readString();
        route_name = in.readString();
        drug_type_code_name = in.readString();
        warehouse_code = in.readString();
        warehouse_name = in.readString();
        app_drug_type = in.readString();
        noNum = in.readString();
        use_way = in.readString();
        syzpl_dm = in.readString();
        his_syzpl_dm = in.readString();
        way = in.readString();
        s_yzp = in.readString();
        // A double again, matching writeDouble(single_dose). The fields around it are Strings.
        single_dose = in.readDouble();
        duration = in.readString();
        // readInt pairs with writeInt(total_qty). Changing the type of either call desynchronises
        // everything after it.
        total_qty = in.readInt();
        rxdetailid = in.readString();
        jzff = in.readString();
        zysycs = in.readString();
        reason = in.readString();
        stock = in.readString();
        repo_pharmacy_scalce = in.readString();
        // These last three fields are declared at the bottom of the class but still sit at the end
        // of the parcel. The parcel order follows these calls, not the order of the declarations.
        repository_unit_name = in.readString();
        order_text = in.readString();
        single_maxdose = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns null for it, so null String fields
        // survive a round trip. Whatever order these writes follow is the order the constructor
        // must read.
        dest.writeString(id);
        dest.writeString(drug_code);
        dest.writeString(drug_common_name);
        dest.writeString(specification);
        dest.writeString(pinyin_mnemonic_code);
        dest.writeString(pharmacy_unit);
        dest.writeString(single_dose_unit);
        dest.writeString(op_min_unit_name);
        dest.writeString(prescribed_drug_flag);
        dest.writeString(taboo_flag);
        dest.writeString(drug_name);
        dest.writeString(status);
        dest.writeString(update_time);
        dest.writeString(hos_code);
        // writeDouble keeps the full double, so the price comes back bit-for-bit identical.
        dest.writeDouble(drug_price);
        dest.writeString(route);
        dest.writeString(drug_type_code);
        dest.writeString(single_dose_specification);
        dest.writeString(single_dose_unit_name);
        dest.writeString(prescribed_drug_flag_name);
        dest.writeString(taboo_flag_name);
        dest.writeString(route_name);
        dest.writeString(drug_type_code_name);
        dest.writeString(warehouse_code);
        dest.writeString(warehouse_name);
        dest.writeString(app_drug_type);
        dest.writeString(noNum);
        dest.writeString(use_way);
        dest.writeString(syzpl_dm);
        dest.writeString(his_syzpl_dm);
        dest.writeString(way);
        dest.writeString(s_yzp);
        dest.writeDouble(single_dose);
        dest.writeString(duration);
        // The only int in the sequence. It sits between duration and rxdetailid, the same place
        // the reader calls readInt.
        dest.writeInt(total_qty);
        dest.writeString(rxdetailid);
        dest.writeString(jzff);
        dest.writeString(zysycs);
        dest.writeString(reason);
        dest.writeString(stock);
        dest.writeString(repo_pharmacy_scalce);
        // Written last, in the order repository_unit_name, order_text, single_maxdose. The reader
        // ends with the same three reads in the same order.
        dest.writeString(repository_unit_name);
        dest.writeString(order_text);
        dest.writeString(single_maxdose);

    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and numbers are written and no file descriptors are
        // written, so the parcel needs no special handling flag.
        return 0;
    }

    /**
     * Android finds this static field by the exact name CREATOR when it unparcels the object.
     * Without it, or under another name, an instance cannot be read back from a parcel.
     */
    public static final Creator<DrugHistoryTable> CREATOR = new Creator<DrugHistoryTable>() {
        @Override
        public DrugHistoryTable createFromParcel(Parcel in) {
            // Hands the parcel to the constructor, which reads every field in the order
            // writeToParcel used.
            return new DrugHistoryTable(in);
        }

        @Override
        public DrugHistoryTable[] newArray(int size) {
            // Returns an array of the requested length with every slot null. Android fills the
            // slots itself when it unparcels arrays or lists of this type.
            return new DrugHistoryTable[size];
        }
    };

    /**
     * Declared after CREATOR but parcelled at the end of the sequence, after repo_pharmacy_scalce.
     * Like repository_unit_name below, these fields are not included in toString.
     */
    public String order_text;
    public String single_maxdose;

    /**
     * Its accessor pair sits with the others, but it is the last field the constructor reads from
     * the parcel.
     */
    public String repository_unit_name;
}

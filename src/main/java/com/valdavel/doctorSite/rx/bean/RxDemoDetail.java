/*
 * Carries a template record (name, type, creator, assorted codes and their display names) together
 * with its list of drug item rows, and lets both travel between Android components as Parcelables.
 * The template's fields are written and read back in one fixed order. The item list is embedded in
 * that stream through the nested row type's own CREATOR, so the row type's order is part of the
 * template's layout too. Both types implement MultiItemEntity for the
 * BaseRecyclerViewAdapterHelper library: the template reports view type 0 at level 0 as an
 * expandable parent, and each row reports view type 1.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RxDemoDetail extends AbstractExpandableItem<RxDemoDetail.RmcPrescTemplateItemsBean>
        implements MultiItemEntity, Parcelable {
    /**
     * Android finds this public static CREATOR field when rebuilding instances from a Parcel. Its
     * createFromParcel only delegates to the Parcel constructor, so the reading order is defined
     * in that constructor alone.
     */
    public static final Creator<RxDemoDetail> CREATOR = new Creator<RxDemoDetail>() {
        @Override
        public RxDemoDetail createFromParcel(Parcel source) {
            return new RxDemoDetail(source);
        }

        // Returns an array of the requested size with every slot null; the Parcel machinery fills
        // the slots afterwards.
        @Override
        public RxDemoDetail[] newArray(int size) {
            return new RxDemoDetail[size];
        }
    };
    private String id;
    private String hos_code;
    private String template_name;
    /**
     * template_type and is_oral_paste are the only int fields of the template, so they go through
     * writeInt/readInt. An unset value is 0 rather than null.
     */
    private int template_type;
    private String belongs;
    private String state;
    private String creat_time;
    private String creator;
    private String creat_name;
    private String scflb_dm;
    private String presc_type;
    private String szylxzd_dm;
    private String szyjzff_dm;
    private String syytj_dm;
    private String copy_number;
    private String szylxzd_dm_name;
    private String szyjzff_dm_name;
    private String syytj_dm_name;
    private String is_entrust;
    /**
     * is_oral_paste is an int while is_entrust beside it is a String. The Parcel code pairs each
     * with readInt or readString accordingly, so changing either type means changing both its read
     * and its write.
     */
    private int is_oral_paste;
    private String syzpl_dm_name;
    private String syzpl_dm;
    private String type;
    /**
     * Item rows of the template. This list is separate from the child list that
     * AbstractExpandableItem keeps for expand and collapse; the rows an expandable adapter shows
     * come from the base class, not from this field.
     */
    private List<RmcPrescTemplateItemsBean> rmc_presc_template_items;
    /**
     * :-:用药数量
     */
    private String tcm_usenum;

    /**
     * Reads the values in exactly the sequence writeToParcel writes them: strings with readString,
     * the two ints with readInt, then the typed list, then tcm_usenum. Parcel data carries no
     * field names, so adding, removing or reordering a line on only one side shifts every later
     * value. For example, reading tcm_usenum before the list would make each of those two reads
     * pick up the other's bytes.
     */
    public RxDemoDetail(Parcel parcel) {
        id = parcel.readString();
        hos_code = parcel.readString();
        template_name = parcel.readString();
        template_type = parcel.readInt();
        belongs = parcel.readString();
        state = parcel.readString();
        creat_time = parcel.readString();
        creator = parcel.readString();
        creat_name = parcel.readString();
        scflb_dm = parcel.readString();
        presc_type = parcel.readString();
        szylxzd_dm = parcel.readString();
        szyjzff_dm = parcel.readString();
        syytj_dm = parcel.readString();
        copy_number = parcel.readString();
        szylxzd_dm_name = parcel.readString();
        szyjzff_dm_name = parcel.readString();
        syytj_dm_name = parcel.readString();
        is_entrust = parcel.readString();
        // This is the twentieth value in the stream and the second int. It must stay between
        // is_entrust and syzpl_dm_name to line up with writeToParcel.
        is_oral_paste = parcel.readInt();
        syzpl_dm_name = parcel.readString();
        syzpl_dm = parcel.readString();
        type = parcel.readString();
        // createTypedArrayList reads a count and then builds each element with
        // RmcPrescTemplateItemsBean.CREATOR. A count of -1, which writeTypedList emits for a null
        // list, yields null, so a null list comes back as null rather than as an empty list.
        rmc_presc_template_items = parcel.createTypedArrayList(RmcPrescTemplateItemsBean.CREATOR);
        // tcm_usenum comes after the list on both sides, so it is read only once every item row
        // has been consumed.
        tcm_usenum = parcel.readString();
    }

    public String getBelongs() {
        return belongs;
    }

    public String getCopy_number() {
        return copy_number;
    }

    public String getCreat_name() {
        return creat_name;
    }

    public String getCreat_time() {
        return creat_time;
    }

    public String getCreator() {
        return creator;
    }

    public String getHos_code() {
        return hos_code;
    }

    public String getId() {
        return id;
    }

    public String getIs_entrust() {
        return is_entrust;
    }

    public int getIs_oral_paste() {
        return is_oral_paste;
    }

    public String getPresc_type() {
        return presc_type;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object and in its next parcel write.
     */
    public List<RmcPrescTemplateItemsBean> getRmc_presc_template_items() {
        return rmc_presc_template_items;
    }

    public String getScflb_dm() {
        return scflb_dm;
    }

    public String getState() {
        return state;
    }

    public String getSyytj_dm() {
        return syytj_dm;
    }

    public String getSyytj_dm_name() {
        return syytj_dm_name;
    }

    public String getSyzpl_dm() {
        return syzpl_dm;
    }

    public String getSyzpl_dm_name() {
        return syzpl_dm_name;
    }

    public String getSzyjzff_dm() {
        return szyjzff_dm;
    }

    public String getSzyjzff_dm_name() {
        return szyjzff_dm_name;
    }

    public String getSzylxzd_dm() {
        return szylxzd_dm;
    }

    public String getSzylxzd_dm_name() {
        return szylxzd_dm_name;
    }

    public String getTcm_usenum() {
        return tcm_usenum;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public int getTemplate_type() {
        return template_type;
    }

    public String getType() {
        return type;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    public void setCopy_number(String copy_number) {
        this.copy_number = copy_number;
    }

    public void setCreat_name(String creat_name) {
        this.creat_name = creat_name;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setHos_code(String hos_code) {
        this.hos_code = hos_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_entrust(String is_entrust) {
        this.is_entrust = is_entrust;
    }

    public void setIs_oral_paste(int is_oral_paste) {
        this.is_oral_paste = is_oral_paste;
    }

    public void setPresc_type(String presc_type) {
        this.presc_type = presc_type;
    }

    /**
     * Stores the caller's list by reference. Null is accepted and is then parcelled as an absent
     * list.
     */
    public void setRmc_presc_template_items(List<RmcPrescTemplateItemsBean> rmc_presc_template_items) {
        this.rmc_presc_template_items = rmc_presc_template_items;
    }

    public void setScflb_dm(String scflb_dm) {
        this.scflb_dm = scflb_dm;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSyytj_dm(String syytj_dm) {
        this.syytj_dm = syytj_dm;
    }

    public void setSyytj_dm_name(String syytj_dm_name) {
        this.syytj_dm_name = syytj_dm_name;
    }

    public void setSyzpl_dm(String syzpl_dm) {
        this.syzpl_dm = syzpl_dm;
    }

    public void setSyzpl_dm_name(String syzpl_dm_name) {
        this.syzpl_dm_name = syzpl_dm_name;
    }

    public void setSzyjzff_dm(String szyjzff_dm) {
        this.szyjzff_dm = szyjzff_dm;
    }

    public void setSzyjzff_dm_name(String szyjzff_dm_name) {
        this.szyjzff_dm_name = szyjzff_dm_name;
    }

    public void setSzylxzd_dm(String szylxzd_dm) {
        this.szylxzd_dm = szylxzd_dm;
    }

    public void setSzylxzd_dm_name(String szylxzd_dm_name) {
        this.szylxzd_dm_name = szylxzd_dm_name;
    }

    public void setTcm_usenum(String tcm_usenum) {
        this.tcm_usenum = tcm_usenum;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public void setTemplate_type(int template_type) {
        this.template_type = template_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints most fields for debugging but leaves out is_entrust, syzpl_dm_name, syzpl_dm, type
     * and tcm_usenum, and places is_oral_paste right after presc_type. The item list is printed
     * through each row's default Object toString, since the row type does not override it.
     */
    @Override
    public String toString() {
        return "RxDemoDetail{" +
                "id='" + id + '\'' +
                ", hos_code='" + hos_code + '\'' +
                ", template_name='" + template_name + '\'' +
                ", template_type=" + template_type +
                ", belongs='" + belongs + '\'' +
                ", state='" + state + '\'' +
                ", creat_time='" + creat_time + '\'' +
                ", creator='" + creator + '\'' +
                ", creat_name='" + creat_name + '\'' +
                ", scflb_dm='" + scflb_dm + '\'' +
                ", presc_type='" + presc_type + '\'' +
                ", is_oral_paste=" + is_oral_paste +
                ", szylxzd_dm='" + szylxzd_dm + '\'' +
                ", szyjzff_dm='" + szyjzff_dm + '\'' +
                ", syytj_dm='" + syytj_dm + '\'' +
                ", copy_number='" + copy_number + '\'' +
                ", szylxzd_dm_name='" + szylxzd_dm_name + '\'' +
                ", szyjzff_dm_name='" + szyjzff_dm_name + '\'' +
                ", syytj_dm_name='" + syytj_dm_name + '\'' +
                ", rmc_presc_template_items=" + rmc_presc_template_items +
                '}';
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values (23 scalars, the item list, then tcm_usenum) in the same order the Parcel
     * constructor reads them; flags is not consulted. A new field has to be added at the same
     * position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.hos_code);
        dest.writeString(this.template_name);
        dest.writeInt(this.template_type);
        dest.writeString(this.belongs);
        dest.writeString(this.state);
        dest.writeString(this.creat_time);
        dest.writeString(this.creator);
        dest.writeString(this.creat_name);
        dest.writeString(this.scflb_dm);
        dest.writeString(this.presc_type);
        dest.writeString(this.szylxzd_dm);
        dest.writeString(this.szyjzff_dm);
        dest.writeString(this.syytj_dm);
        dest.writeString(this.copy_number);
        dest.writeString(this.szylxzd_dm_name);
        dest.writeString(this.szyjzff_dm_name);
        dest.writeString(this.syytj_dm_name);
        dest.writeString(this.is_entrust);
        dest.writeInt(this.is_oral_paste);
        dest.writeString(this.syzpl_dm_name);
        dest.writeString(this.syzpl_dm);
        dest.writeString(this.type);
        // writeTypedList writes the list size and then calls each row's writeToParcel in list
        // order. For a null list it writes only -1.
        dest.writeTypedList(this.rmc_presc_template_items);
        dest.writeString(this.tcm_usenum);
    }

    /**
     * View type 0 marks this object as a template row in a multi-type adapter. Item rows return 1,
     * so an adapter that switches on the type sees 0 for templates and 1 for drug rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places the template at the top of the expand/collapse tree.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * One drug row of a template, parcelled field by field as 32 values in a fixed order. It
     * implements MultiItemEntity but does not extend AbstractExpandableItem, so it can appear as a
     * child row but cannot itself expand.
     */
    public static class RmcPrescTemplateItemsBean implements MultiItemEntity, Parcelable {
        /**
         * Same pattern as the outer CREATOR: createFromParcel hands off to the Parcel constructor,
         * and newArray returns an array of nulls for the Parcel machinery to fill.
         */
        public static final Creator<RmcPrescTemplateItemsBean> CREATOR = new Creator<RmcPrescTemplateItemsBean>() {
            @Override
            public RmcPrescTemplateItemsBean createFromParcel(Parcel source) {
                return new RmcPrescTemplateItemsBean(source);
            }

            @Override
            public RmcPrescTemplateItemsBean[] newArray(int size) {
                return new RmcPrescTemplateItemsBean[size];
            }
        };
        private String id;
        private String drug_presc_tmp_id;
        private String drug_id;
        private String drug_name;
        private String specification;
        private String single_dose_unit;
        /**
         * single_dose and total_amt are doubles that parcel through writeDouble/readDouble, and
         * total_qty and recipe_num are ints. Every other property, drug_price and stock included,
         * is a string and is not parsed here.
         */
        private double single_dose;
        private String use_way;
        private int total_qty;
        private double total_amt;
        private String single_dose_unit_name;
        private String use_way_name;
        private int recipe_num;
        private String drug_price;
        /**
         * syzpl_dm, syzpl_dm_name and tcm_usenum also exist on the outer template. The two levels
         * store them independently, and nothing here copies one level into the other.
         */
        private String syzpl_dm;
        private String syzpl_dm_name;
        private String drug_type_code;
        private String drug_type_code_name;
        private String app_drug_type;
        private String duration;
        private String op_min_unit_name;
        private String tcm_usenum;
        private String reason;
        private String value_mnemonic_code;
        private String warehouse_code;
        private String warehouse_name;
        private String stock;
        private String repo_pharmacy_scalce;
        private String on_line;
        private String order_text;
        private String drug_code;
        private String single_maxdose;

        /**
         * Leaves every string null and every number 0, for code that builds a row and then fills
         * it through the setters.
         */
        public RmcPrescTemplateItemsBean() {
        }

        /**
         * Reads the 32 values in the order writeToParcel writes them. The numeric reads sit at
         * positions 7 (double), 9 (int), 10 (double) and 13 (int), and a type mismatch at any of
         * them misaligns every later field.
         */
        public RmcPrescTemplateItemsBean(Parcel parcel) {
            id = parcel.readString();
            drug_presc_tmp_id = parcel.readString();
            drug_id = parcel.readString();
            drug_name = parcel.readString();
            specification = parcel.readString();
            single_dose_unit = parcel.readString();
            single_dose = parcel.readDouble();
            use_way = parcel.readString();
            total_qty = parcel.readInt();
            total_amt = parcel.readDouble();
            single_dose_unit_name = parcel.readString();
            use_way_name = parcel.readString();
            recipe_num = parcel.readInt();
            drug_price = parcel.readString();
            syzpl_dm = parcel.readString();
            syzpl_dm_name = parcel.readString();
            drug_type_code = parcel.readString();
            drug_type_code_name = parcel.readString();
            app_drug_type = parcel.readString();
            duration = parcel.readString();
            op_min_unit_name = parcel.readString();
            tcm_usenum = parcel.readString();
            reason = parcel.readString();
            value_mnemonic_code = parcel.readString();
            warehouse_code = parcel.readString();
            warehouse_name = parcel.readString();
            stock = parcel.readString();
            repo_pharmacy_scalce = parcel.readString();
            on_line = parcel.readString();
            order_text = parcel.readString();
            drug_code = parcel.readString();
            single_maxdose = parcel.readString();
        }

        public String getApp_drug_type() {
            return app_drug_type;
        }

        public String getDrug_code() {
            return drug_code;
        }

        public String getDrug_id() {
            return drug_id;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public String getDrug_presc_tmp_id() {
            return drug_presc_tmp_id;
        }

        public String getDrug_price() {
            return drug_price;
        }

        public String getDrug_type_code() {
            return drug_type_code;
        }

        public String getDrug_type_code_name() {
            return drug_type_code_name;
        }

        public String getDuration() {
            return duration;
        }

        public String getId() {
            return id;
        }

        public String getOn_line() {
            return on_line;
        }

        public String getOp_min_unit_name() {
            return op_min_unit_name;
        }

        public String getOrder_text() {
            return order_text;
        }

        public String getReason() {
            return reason;
        }

        public int getRecipe_num() {
            return recipe_num;
        }

        public String getRepo_pharmacy_scalce() {
            return repo_pharmacy_scalce;
        }

        public double getSingle_dose() {
            return single_dose;
        }

        public String getSingle_dose_unit() {
            return single_dose_unit;
        }

        public String getSingle_dose_unit_name() {
            return single_dose_unit_name;
        }

        public String getSingle_maxdose() {
            return single_maxdose;
        }

        public String getSpecification() {
            return specification;
        }

        public String getStock() {
            return stock;
        }

        public String getSyzpl_dm() {
            return syzpl_dm;
        }

        public String getSyzpl_dm_name() {
            return syzpl_dm_name;
        }

        public String getTcm_usenum() {
            return tcm_usenum;
        }

        public double getTotal_amt() {
            return total_amt;
        }

        public int getTotal_qty() {
            return total_qty;
        }

        public String getUse_way() {
            return use_way;
        }

        public String getUse_way_name() {
            return use_way_name;
        }

        public String getValue_mnemonic_code() {
            return value_mnemonic_code;
        }

        public String getWarehouse_code() {
            return warehouse_code;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setApp_drug_type(String app_drug_type) {
            this.app_drug_type = app_drug_type;
        }

        public void setDrug_code(String drug_code) {
            this.drug_code = drug_code;
        }

        public void setDrug_id(String drug_id) {
            this.drug_id = drug_id;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public void setDrug_presc_tmp_id(String drug_presc_tmp_id) {
            this.drug_presc_tmp_id = drug_presc_tmp_id;
        }

        public void setDrug_price(String drug_price) {
            this.drug_price = drug_price;
        }

        public void setDrug_type_code(String drug_type_code) {
            this.drug_type_code = drug_type_code;
        }

        public void setDrug_type_code_name(String drug_type_code_name) {
            this.drug_type_code_name = drug_type_code_name;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOn_line(String on_line) {
            this.on_line = on_line;
        }

        public void setOp_min_unit_name(String op_min_unit_name) {
            this.op_min_unit_name = op_min_unit_name;
        }

        public void setOrder_text(String order_text) {
            this.order_text = order_text;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRecipe_num(int recipe_num) {
            this.recipe_num = recipe_num;
        }

        public void setRepo_pharmacy_scalce(String repo_pharmacy_scalce) {
            this.repo_pharmacy_scalce = repo_pharmacy_scalce;
        }

        public void setSingle_dose(double single_dose) {
            this.single_dose = single_dose;
        }

        public void setSingle_dose_unit(String single_dose_unit) {
            this.single_dose_unit = single_dose_unit;
        }

        public void setSingle_dose_unit_name(String single_dose_unit_name) {
            this.single_dose_unit_name = single_dose_unit_name;
        }

        public void setSingle_maxdose(String single_maxdose) {
            this.single_maxdose = single_maxdose;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setSyzpl_dm(String syzpl_dm) {
            this.syzpl_dm = syzpl_dm;
        }

        public void setSyzpl_dm_name(String syzpl_dm_name) {
            this.syzpl_dm_name = syzpl_dm_name;
        }

        public void setTcm_usenum(String tcm_usenum) {
            this.tcm_usenum = tcm_usenum;
        }

        public void setTotal_amt(double total_amt) {
            this.total_amt = total_amt;
        }

        public void setTotal_qty(int total_qty) {
            this.total_qty = total_qty;
        }

        public void setUse_way(String use_way) {
            this.use_way = use_way;
        }

        public void setUse_way_name(String use_way_name) {
            this.use_way_name = use_way_name;
        }

        public void setValue_mnemonic_code(String value_mnemonic_code) {
            this.value_mnemonic_code = value_mnemonic_code;
        }

        public void setWarehouse_code(String warehouse_code) {
            this.warehouse_code = warehouse_code;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns 1 so a multi-type adapter can tell drug rows apart from template rows, which
         * return 0.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        /**
         * Mirrors the Parcel constructor field for field, with single_maxdose last on both sides.
         * The outer writeToParcel embeds these rows, so changing this order also changes the
         * layout of every parcelled template.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.drug_presc_tmp_id);
            dest.writeString(this.drug_id);
            dest.writeString(this.drug_name);
            dest.writeString(this.specification);
            dest.writeString(this.single_dose_unit);
            dest.writeDouble(this.single_dose);
            dest.writeString(this.use_way);
            dest.writeInt(this.total_qty);
            dest.writeDouble(this.total_amt);
            dest.writeString(this.single_dose_unit_name);
            dest.writeString(this.use_way_name);
            dest.writeInt(this.recipe_num);
            dest.writeString(this.drug_price);
            dest.writeString(this.syzpl_dm);
            dest.writeString(this.syzpl_dm_name);
            dest.writeString(this.drug_type_code);
            dest.writeString(this.drug_type_code_name);
            dest.writeString(this.app_drug_type);
            dest.writeString(this.duration);
            dest.writeString(this.op_min_unit_name);
            dest.writeString(this.tcm_usenum);
            dest.writeString(this.reason);
            dest.writeString(this.value_mnemonic_code);
            dest.writeString(this.warehouse_code);
            dest.writeString(this.warehouse_name);
            dest.writeString(this.stock);
            dest.writeString(this.repo_pharmacy_scalce);
            dest.writeString(this.on_line);
            dest.writeString(this.order_text);
            dest.writeString(this.drug_code);
            dest.writeString(this.single_maxdose);
        }
    }


}

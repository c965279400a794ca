/*
 * Holds one page of drug catalogue rows plus a flag telling whether another page exists. The outer
 * page is a plain holder, while each row, ListBean, implements Parcelable so a single drug can be
 * placed in an Intent or Bundle and rebuilt on the other side. A row is written field by field in
 * writeToParcel and rebuilt by the Parcel constructor, reached through CREATOR. The two must
 * handle the same fields in the same order, because the Parcel carries values only and no field
 * names.
 */
package com.valdavel.doctorSite.rx.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of the drug catalogue (rmc_drug_info/list).
 */
public class DrugListBean {
    /**
     * Holds whatever reference setList was given, with no copy made; it stays null until set.
     */
    private List<ListBean> list;
    /**
     * Primitive, so it reads false when never set, which looks the same as a last page.
     */
    private boolean has_next_page;

    /**
     * Returns the stored list itself, so adding or removing rows through it changes this page as
     * well.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * The getter keeps the is prefix on the snake_case field name as it stands.
     */
    public boolean isHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }


    /**
     * One drug row. Every field but stock is a String kept as given, and every field starts null
     * after the no-arg constructor. Unlike the outer page, it can be written to a Parcel, and that
     * write is a strict, order-bound copy of all 33 fields.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String hos_code;
        private String drug_code;
        private String drug_name;
        private String drug_common_name;
        private String app_drug_type;
        private String dose;
        /**
         * Kept as text; nothing here parses it as a number, so any formatting or rounding is left
         * to whoever reads it.
         */
        private String drug_price;
        private String drug_type_code;
        private String drug_type_code_name;
        private String jm_drug;
        private String manufacturer;
        private String op_min_unit_name;
        private String pharmacy_unit;
        private String pharmacy_unit_name;
        private String pinyin_mnemonic_code;
        /**
         * The flag and its _name text are separate fields; setting one never updates the other.
         */
        private String prescribed_drug_flag;
        private String prescribed_drug_flag_name;
        private String repo_pharmacy_scalce;
        private String repository_unit_name;
        private String route_name;
        private String single_dose_specification;
        private String single_dose_unit;
        private String single_dose_unit_name;
        private String single_maxdose;
        private String specification;
        private String status;
        /**
         * A boxed Double, so an absent stock stays null and is not confused with a real 0.0.
         * writeValue and readValue carry that null through a Parcel unchanged.
         */
        private Double stock;
        /**
         * As with the prescribed flag, taboo_flag and taboo_flag_name are stored independently.
         */
        private String taboo_flag;
        private String taboo_flag_name;
        private String update_time;
        private String warehouse_code;
        private String warehouse_name;

        /**
         * Leaves all fields null, so each must be filled through its setter before use.
         */
        public ListBean() {
        }

        /**
         * The getters and setters below store and return values unchanged, with no trimming,
         * validation or conversion.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHos_code() {
            return hos_code;
        }

        public void setHos_code(String hos_code) {
            this.hos_code = hos_code;
        }

        public String getDrug_code() {
            return drug_code;
        }

        public void setDrug_code(String drug_code) {
            this.drug_code = drug_code;
        }

        public String getDrug_name() {
            return drug_name;
        }

        public void setDrug_name(String drug_name) {
            this.drug_name = drug_name;
        }

        public String getDrug_common_name() {
            return drug_common_name;
        }

        public void setDrug_common_name(String drug_common_name) {
            this.drug_common_name = drug_common_name;
        }

        public String getApp_drug_type() {
            return app_drug_type;
        }

        public void setApp_drug_type(String app_drug_type) {
            this.app_drug_type = app_drug_type;
        }

        public String getDose() {
            return dose;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public String getDrug_price() {
            return drug_price;
        }

        public void setDrug_price(String drug_price) {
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

        public String getJm_drug() {
            return jm_drug;
        }

        public void setJm_drug(String jm_drug) {
            this.jm_drug = jm_drug;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getOp_min_unit_name() {
            return op_min_unit_name;
        }

        public void setOp_min_unit_name(String op_min_unit_name) {
            this.op_min_unit_name = op_min_unit_name;
        }

        public String getPharmacy_unit() {
            return pharmacy_unit;
        }

        public void setPharmacy_unit(String pharmacy_unit) {
            this.pharmacy_unit = pharmacy_unit;
        }

        public String getPharmacy_unit_name() {
            return pharmacy_unit_name;
        }

        public void setPharmacy_unit_name(String pharmacy_unit_name) {
            this.pharmacy_unit_name = pharmacy_unit_name;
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

        public String getRoute_name() {
            return route_name;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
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

        /**
         * May return null. Assigning it to a primitive double auto-unboxes it and throws a
         * NullPointerException when no stock was set.
         */
        public Double getStock() {
            return stock;
        }

        /**
         * Accepts null, which the Parcel round trip preserves.
         */
        public void setStock(Double stock) {
            this.stock = stock;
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

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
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

        /**
         * Rebuilds a row from a Parcel written by writeToParcel, reading the fields in exactly the
         * order they were written. Each readValue reads a type tag and then the value, so a
         * written null comes back as null. The class loader matters only for Parcelable or
         * Serializable values, not for the Strings and Double read here.
         */
        @SuppressWarnings("unchecked")
        protected ListBean(Parcel in) {
            // The first read must match the first write; a mismatch shifts every following field
            // by one position.
            id = (String) in.readValue(ListBean.class.getClassLoader());
            hos_code = (String) in.readValue(ListBean.class.getClassLoader());
            drug_code = (String) in.readValue(ListBean.class.getClassLoader());
            drug_name = (String) in.readValue(ListBean.class.getClassLoader());
            drug_common_name = (String) in.readValue(ListBean.class.getClassLoader());
            app_drug_type = (String) in.readValue(ListBean.class.getClassLoader());
            dose = (String) in.readValue(ListBean.class.getClassLoader());
            drug_price = (String) in.readValue(ListBean.class.getClassLoader());
            drug_type_code = (String) in.readValue(ListBean.class.getClassLoader());
            drug_type_code_name = (String) in.readValue(ListBean.class.getClassLoader());
            jm_drug = (String) in.readValue(ListBean.class.getClassLoader());
            manufacturer = (String) in.readValue(ListBean.class.getClassLoader());
            op_min_unit_name = (String) in.readValue(ListBean.class.getClassLoader());
            pharmacy_unit = (String) in.readValue(ListBean.class.getClassLoader());
            pharmacy_unit_name = (String) in.readValue(ListBean.class.getClassLoader());
            pinyin_mnemonic_code = (String) in.readValue(ListBean.class.getClassLoader());
            prescribed_drug_flag = (String) in.readValue(ListBean.class.getClassLoader());
            prescribed_drug_flag_name = (String) in.readValue(ListBean.class.getClassLoader());
            repo_pharmacy_scalce = (String) in.readValue(ListBean.class.getClassLoader());
            repository_unit_name = (String) in.readValue(ListBean.class.getClassLoader());
            route_name = (String) in.readValue(ListBean.class.getClassLoader());
            single_dose_specification = (String) in.readValue(ListBean.class.getClassLoader());
            single_dose_unit = (String) in.readValue(ListBean.class.getClassLoader());
            single_dose_unit_name = (String) in.readValue(ListBean.class.getClassLoader());
            single_maxdose = (String) in.readValue(ListBean.class.getClassLoader());
            specification = (String) in.readValue(ListBean.class.getClassLoader());
            status = (String) in.readValue(ListBean.class.getClassLoader());
            // The cast to Double matches writeValue of a Double on the write side. If either side
            // changed the field's type, this cast would throw a ClassCastException.
            stock = (Double) in.readValue(ListBean.class.getClassLoader());
            taboo_flag = (String) in.readValue(ListBean.class.getClassLoader());
            taboo_flag_name = (String) in.readValue(ListBean.class.getClassLoader());
            update_time = (String) in.readValue(ListBean.class.getClassLoader());
            warehouse_code = (String) in.readValue(ListBean.class.getClassLoader());
            // The last read pairs with the last write; a field appended to one method must be
            // appended to the other too.
            warehouse_name = (String) in.readValue(ListBean.class.getClassLoader());
        }

        /**
         * Writes every field as a tagged value in declaration order, and flags is not used. For
         * example, adding a field between dose and drug_price needs a writeValue here and a
         * readValue in the Parcel constructor at that same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(hos_code);
            dest.writeValue(drug_code);
            dest.writeValue(drug_name);
            dest.writeValue(drug_common_name);
            dest.writeValue(app_drug_type);
            dest.writeValue(dose);
            dest.writeValue(drug_price);
            dest.writeValue(drug_type_code);
            dest.writeValue(drug_type_code_name);
            dest.writeValue(jm_drug);
            dest.writeValue(manufacturer);
            dest.writeValue(op_min_unit_name);
            dest.writeValue(pharmacy_unit);
            dest.writeValue(pharmacy_unit_name);
            dest.writeValue(pinyin_mnemonic_code);
            dest.writeValue(prescribed_drug_flag);
            dest.writeValue(prescribed_drug_flag_name);
            dest.writeValue(repo_pharmacy_scalce);
            dest.writeValue(repository_unit_name);
            dest.writeValue(route_name);
            dest.writeValue(single_dose_specification);
            dest.writeValue(single_dose_unit);
            dest.writeValue(single_dose_unit_name);
            dest.writeValue(single_maxdose);
            dest.writeValue(specification);
            dest.writeValue(status);
            // Written as a Double value, or as a null tag when stock is null.
            dest.writeValue(stock);
            dest.writeValue(taboo_flag);
            dest.writeValue(taboo_flag_name);
            dest.writeValue(update_time);
            dest.writeValue(warehouse_code);
            dest.writeValue(warehouse_name);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel, Intent and Bundle code rebuild a ListBean. It must stay public static final
         * and be named CREATOR for Android to find it.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                // Delegates to the Parcel constructor, which reads the fields back in write order.
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; Parcel fills it
                // when it reads typed arrays.
                return new ListBean[size];
            }
        };
    }
}

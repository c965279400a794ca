/*
 * Models a two-level expandable list entry for a BaseRecyclerViewAdapterHelper adapter. The outer
 * object is a level-0 group with item type 0, and DzblListBean children report item type 1. The
 * base class keeps its own sub-item list, apart from the dzbl_list field, and nothing in this
 * class copies dzbl_list into it. SingleDataBean has the same five fields as DzblListBean but
 * implements no adapter interface.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The type argument makes DzblListBean the child type held by the base class's sub-item list.
 */
public class S_30050Result extends AbstractExpandableItem<S_30050Result.DzblListBean> implements MultiItemEntity {


    private String is_emr_new;
    private String father_id;
    private String father_dzbl_name;
    private String doc_topic;
    /**
     * dzbl_list and single_data_list are plain data lists; getItemType, getLevel and the base
     * class do not read them here.
     */
    private List<DzblListBean> dzbl_list;
    private List<SingleDataBean> single_data_list;

    public String getDoc_topic() {
        return doc_topic;
    }

    public List<DzblListBean> getDzbl_list() {
        return dzbl_list;
    }

    public String getFather_dzbl_name() {
        return father_dzbl_name;
    }

    public String getFather_id() {
        return father_id;
    }

    public String getIs_emr_new() {
        return is_emr_new;
    }

    public List<SingleDataBean> getSingle_data_list() {
        return single_data_list;
    }

    public void setDoc_topic(String doc_topic) {
        this.doc_topic = doc_topic;
    }

    public void setDzbl_list(List<DzblListBean> dzbl_list) {
        this.dzbl_list = dzbl_list;
    }

    public void setFather_dzbl_name(String father_dzbl_name) {
        this.father_dzbl_name = father_dzbl_name;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public void setIs_emr_new(String is_emr_new) {
        this.is_emr_new = is_emr_new;
    }

    public void setSingle_data_list(List<SingleDataBean> single_data_list) {
        this.single_data_list = single_data_list;
    }

    /**
     * Group rows report type 0, which differs from the child's 1, so a multi-type adapter can tell
     * the two row kinds apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places the group at the top of the expansion tree; children declare no level because
     * they are not expandable.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public static class DzblListBean implements MultiItemEntity {

        private String dzbl_name;
        private String id;
        private String ipi_reg_id;
        private String is_emr_new;
        private String doc_topic;


        public String getDoc_topic() {
            return doc_topic;
        }

        public String getDzbl_name() {
            return dzbl_name;
        }

        public String getId() {
            return id;
        }

        public String getIpi_reg_id() {
            return ipi_reg_id;
        }

        public String getIs_emr_new() {
            return is_emr_new;
        }


        public void setDoc_topic(String doc_topic) {
            this.doc_topic = doc_topic;
        }

        public void setDzbl_name(String dzbl_name) {
            this.dzbl_name = dzbl_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIpi_reg_id(String ipi_reg_id) {
            this.ipi_reg_id = ipi_reg_id;
        }

        public void setIs_emr_new(String is_emr_new) {
            this.is_emr_new = is_emr_new;
        }

        /**
         * Child rows report 1 to separate them from the group's 0; if either value changes, the
         * adapter's type-to-layout mapping has to change with it.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Has the same five string fields as DzblListBean but no item type, so instances carry data
     * only and are not adapter rows as they stand.
     */
    public static class SingleDataBean {

        private String dzbl_name;
        private String id;
        private String ipi_reg_id;
        private String is_emr_new;
        private String doc_topic;

        public String getDoc_topic() {
            return doc_topic;
        }

        public String getDzbl_name() {
            return dzbl_name;
        }

        public String getId() {
            return id;
        }

        public String getIpi_reg_id() {
            return ipi_reg_id;
        }

        public String getIs_emr_new() {
            return is_emr_new;
        }

        public void setDoc_topic(String doc_topic) {
            this.doc_topic = doc_topic;
        }

        public void setDzbl_name(String dzbl_name) {
            this.dzbl_name = dzbl_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIpi_reg_id(String ipi_reg_id) {
            this.ipi_reg_id = ipi_reg_id;
        }

        public void setIs_emr_new(String is_emr_new) {
            this.is_emr_new = is_emr_new;
        }
    }
}

/*
 * Holds one page of prescription templates and whether a next page exists. The rows are plain
 * holders with only String fields and are not Parcelable.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * One page of prescription templates (list_prescr_template).
 */
public class RxDemoList {
    /**
     * Stored and returned as the same reference, with no copy made; it stays null until set.
     */
    private List<ListBean> list;
    /**
     * Primitive, so it reads false when never set, the same as a last page.
     */
    private boolean has_next_page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }


    /**
     * One template row. Every field starts null and is kept exactly as given.
     */
    public static class ListBean {
        private String id;
        private String template_name;
        private String presc_type;
        private String type;
        /**
         * order is a String, so any numeric meaning must be parsed by whoever reads it.
         */
        private String order;
        private String creat_name;
        private String warehouse_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        public String getPresc_type() {
            return presc_type;
        }

        public void setPresc_type(String presc_type) {
            this.presc_type = presc_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getCreat_name() {
            return creat_name;
        }

        public void setCreat_name(String creat_name) {
            this.creat_name = creat_name;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

    }
}

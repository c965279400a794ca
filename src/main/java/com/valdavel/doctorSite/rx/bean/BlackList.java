/*
 * Holds one page of black-list records: pagination counters and flags, a list of ListBean rows and
 * a list of page numbers, all exposed through plain getters and setters. Unlike AuditerList it has
 * no Parcel code, so it cannot be passed as a Parcelable, and the order of its fields carries no
 * meaning. No constructor is declared, so a new instance starts with every int at 0, every boolean
 * false and both lists null until a setter assigns them. No method derives one field from another
 * or cross-checks them.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * 黑名单
 */
public class BlackList {

    /**
     * Each counter and flag is stored exactly as set. For example, setPages(0) together with
     * setTotal(5) is kept without complaint, because nothing here relates the two.
     */
    private int page_num;
    private int page_size;
    private int size;
    private int start_row;
    private int end_row;
    private int pages;
    private int pre_page;
    private int next_page;
    private boolean is_first_page;
    private boolean is_last_page;
    private boolean has_previous_page;
    private boolean has_next_page;
    private int navigate_pages;
    private int navigate_first_page;
    private int navigate_last_page;
    /**
     * Stays null until setList is called, so getList() on a fresh instance returns null, not an
     * empty list.
     */
    private List<ListBean> list;
    private int total;
    /**
     * Like list, this is null until setNavigatepage_nums assigns it, and the numbers in it are not
     * checked against pages or the navigate fields.
     */
    private List<Integer> navigatepage_nums;

    public int getEnd_row() {
        return end_row;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getNavigate_first_page() {
        return navigate_first_page;
    }

    public int getNavigate_last_page() {
        return navigate_last_page;
    }

    public int getNavigate_pages() {
        return navigate_pages;
    }

    public List<Integer> getNavigatepage_nums() {
        return navigatepage_nums;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getPages() {
        return pages;
    }

    public int getPre_page() {
        return pre_page;
    }

    public int getSize() {
        return size;
    }

    public int getStart_row() {
        return start_row;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public boolean isHas_previous_page() {
        return has_previous_page;
    }

    public boolean isIs_first_page() {
        return is_first_page;
    }

    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setEnd_row(int end_row) {
        this.end_row = end_row;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }

    public void setHas_previous_page(boolean has_previous_page) {
        this.has_previous_page = has_previous_page;
    }

    public void setIs_first_page(boolean is_first_page) {
        this.is_first_page = is_first_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setNavigate_first_page(int navigate_first_page) {
        this.navigate_first_page = navigate_first_page;
    }

    public void setNavigate_last_page(int navigate_last_page) {
        this.navigate_last_page = navigate_last_page;
    }

    public void setNavigate_pages(int navigate_pages) {
        this.navigate_pages = navigate_pages;
    }

    public void setNavigatepage_nums(List<Integer> navigatepage_nums) {
        this.navigatepage_nums = navigatepage_nums;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPre_page(int pre_page) {
        this.pre_page = pre_page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart_row(int start_row) {
        this.start_row = start_row;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One record of the list: an id, two identity strings and two name strings in black_ and
     * blacked_ pairs, two dates, a remark and a status. All are plain strings with no parsing. The
     * class declares no constructor, so every field starts null.
     */
    public static class ListBean {

        private String id;
        /**
         * black_identity and blacked_identity are separate fields, as are black_name and
         * blacked_name. Setting one field of a pair never touches the other.
         */
        private String black_identity;
        private String blacked_identity;
        private String black_name;
        private String blacked_name;
        private String create_date;
        private String remark;
        /**
         * status and the two dates are Strings, so no format or value range is enforced here.
         */
        private String status;
        private String update_date;

        public String getBlack_identity() {
            return black_identity;
        }

        public String getBlack_name() {
            return black_name;
        }

        public String getBlacked_identity() {
            return blacked_identity;
        }

        public String getBlacked_name() {
            return blacked_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getId() {
            return id;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public void setBlack_identity(String black_identity) {
            this.black_identity = black_identity;
        }

        public void setBlack_name(String black_name) {
            this.black_name = black_name;
        }

        public void setBlacked_identity(String blacked_identity) {
            this.blacked_identity = blacked_identity;
        }

        public void setBlacked_name(String blacked_name) {
            this.blacked_name = blacked_name;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdate_date(String update_date) {
            this.update_date = update_date;
        }
    }
}

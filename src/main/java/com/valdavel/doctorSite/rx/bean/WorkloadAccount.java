/*
 * Holds one page of workload rows together with its paging details: row range, page numbers,
 * navigation range and first, last, next and previous flags. Every value is only stored and
 * returned. Nothing here derives one paging field from another, so the flags can disagree with
 * page_num and pages if the setters are given inconsistent values. The rows are ListBean entries
 * with string counts, dates and doctor details.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class WorkloadAccount {
    /**
     * end_row and start_row are plain ints defaulting to 0. An object that was never filled
     * therefore reports rows 0 to 0, the same as a filled page that starts at row 0.
     */
    private int end_row;
    /**
     * The four flags are primitives and read false until set. An unfilled object therefore reports
     * neither a next nor a previous page and is neither first nor last.
     */
    private boolean has_next_page;
    private boolean has_previous_page;
    private boolean is_first_page;
    private boolean is_last_page;
    private List<ListBean> list;
    private int navigate_first_page;
    private int navigate_last_page;
    private int navigate_pages;
    /**
     * The element type is left open as List<?>, so callers must cast each element themselves.
     * Nothing but null can be added through this reference.
     */
    private List<?> navigatepage_nums;
    private int next_page;
    /**
     * page_num, page_size and pages are independent ints. pages is not recomputed from total and
     * page_size: 45 rows at 10 per page give 5 pages only if the setter is given 5.
     */
    private int page_num;
    private int page_size;
    private int pages;
    private int pre_page;
    private int size;
    private int start_row;
    private int total;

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

    public List<?> getNavigatepage_nums() {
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

    /**
     * The getters keep the field names, so they read isIs_first_page and isIs_last_page.
     */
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

    public void setNavigatepage_nums(List<?> navigatepage_nums) {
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
     * One workload row; every field, count included, is a String.
     */
    public static class ListBean {
        /**
         * count is text, so totals need parsing: joining "3" and "4" as strings gives "34", not 7.
         */
        private String count;
        private String review_time;
        /**
         * The three date fields are unparsed strings. Sorting them as text matches date order only
         * if they share one fixed-width format.
         */
        private String ordered_date;
        private String doctor_id;
        private String doctor_name;
        private String create_date;

        public String getCount() {
            return count;
        }

        public String getReview_time() {
            return review_time;
        }

        public String getOrdered_date() {
            return ordered_date;
        }

        public String getDoctor_id() {
            return doctor_id;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public void setOrdered_date(String ordered_date) {
            this.ordered_date = ordered_date;
        }

        public void setDoctor_id(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
    }
}

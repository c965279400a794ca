/*
 * Holds one page of message history: the EmMessageHistory entries plus the paging figures that
 * came with them, such as total rows, page count, current page and neighbour pages. Every field is
 * private and is read and written only through plain getters and setters with no checks. No value
 * is derived from another, so keeping total, page_size, pages and the first, last and has-next
 * flags consistent is up to whoever fills the object.
 */
package com.valdavel.doctorSite.hx.model;

import com.valdavel.doctorSite.hx.helper.EmMessageHistory;

import java.util.List;

public class MessageRecordList {


    private int total;
    private int pages;
    /**
     * The entries of this page; getList returns this very reference, not a copy, so changes
     * through it show here, and it is null until setList runs.
     */
    private List<EmMessageHistory> list;
    private int next_page;
    private int pre_page;
    private int start_row;
    private int end_row;
    private int navigate_pages;
    /**
     * The element type is left open, so callers must cast each element themselves.
     */
    private List<?> navigatepage_nums;
    private int navigate_first_page;
    private int navigate_last_page;
    /**
     * Boolean getters add an is prefix to the field name, giving isHas_previous_page and
     * isIs_first_page.
     */
    private boolean has_previous_page;
    private boolean has_next_page;
    private boolean is_first_page;
    private boolean is_last_page;
    /**
     * Stored as given: setting total to 45 and page_size to 10 does not make pages 5 or set
     * has_next_page; each must be set separately.
     */
    private int page_num;
    private int page_size;
    /**
     * A separate count from page_size and total; nothing ties it to the length of list.
     */
    private int size;


    public int getEnd_row() {
        return end_row;
    }

    public List<EmMessageHistory> getList() {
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

    public void setList(List<EmMessageHistory> list) {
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
}

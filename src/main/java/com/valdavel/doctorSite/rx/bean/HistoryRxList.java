/*
 * Holds one page of earlier prescriptions. The rows live in the data_list field inherited from
 * BaseResult, and c_page and total_pages are boxed, so either can be null.
 */
package com.valdavel.doctorSite.rx.bean;

import com.valdavel.doctorSite.rx.basehttp.BaseResult;

import java.util.List;

/**
 * One page of a patient's earlier prescriptions (get_historical), the list in data_list.
 */
public class HistoryRxList extends BaseResult<List<RxDetailOO>> {
    private Integer c_page;
    private Integer total_pages;

    /**
     * Returns the inherited data_list directly, with no copy, typed by the BaseResult parameter.
     */
    public List<RxDetailOO> getData_list() {
        return data_list;
    }

    public Integer getC_page() {
        return c_page;
    }

    public void setC_page(Integer c_page) {
        this.c_page = c_page;
    }

    public Integer getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(Integer total_pages) {
        this.total_pages = total_pages;
    }

}

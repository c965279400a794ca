/*
 * Wraps a BaseParams query with page_size and page_num, both 0 unless set.
 */
package com.valdavel.doctorSite.rx.params;

public class DrugList {
    public BaseParams data;
    public int page_size;
    public int page_num;
}

/*
 * Submits disposal items for one hospital as a list of DataList rows tagged with msg_tag.
 */
package com.valdavel.doctorSite.rx.params;

import java.util.List;

/**
 * 医嘱接口---提交处置项目入参
 */
public class SubmitDisposalitems {

    public String hos_code;
    public List<DataList> data_list;
    public String msg_tag;

    /**
     * One item row; quantities and the amount are strings, so nothing here checks they are
     * numeric.
     */
    public static class DataList {
        public String diag_id;
        public String yzpl;
        public String total_amt;
        public String exec_dept_id;
        public String exec_dept_name;
        public String total_qty;
        public String sgl_qty;
    }
}

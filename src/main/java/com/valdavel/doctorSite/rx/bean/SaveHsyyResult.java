/*
 * Wraps a list of MtwLabHListBean entries, each carrying three string identifiers. The outer
 * object only stores and returns the list reference it is given, so callers share that same list.
 * The list is null until set.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class SaveHsyyResult {
    private List<MtwLabHListBean> mtw_LabH_list;

    public List<MtwLabHListBean> getMtw_LabH_list() {
        return mtw_LabH_list;
    }

    public void setMtw_LabH_list(List<MtwLabHListBean> mtw_LabH_list) {
        this.mtw_LabH_list = mtw_LabH_list;
    }

    /**
     * Static nested class, so it can be created without an outer SaveHsyyResult instance. Its
     * three fields stay null until their setters run.
     */
    public static class MtwLabHListBean {
        private String appliction_no;
        private String lab_h_id;
        private String opc_registration_id;

        public String getAppliction_no() {
            return appliction_no;
        }

        public String getLab_h_id() {
            return lab_h_id;
        }

        public String getOpc_registration_id() {
            return opc_registration_id;
        }

        public void setAppliction_no(String appliction_no) {
            this.appliction_no = appliction_no;
        }

        public void setLab_h_id(String lab_h_id) {
            this.lab_h_id = lab_h_id;
        }

        public void setOpc_registration_id(String opc_registration_id) {
            this.opc_registration_id = opc_registration_id;
        }
    }
}

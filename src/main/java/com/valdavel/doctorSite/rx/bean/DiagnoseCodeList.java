/*
 * Groups six lists of diagnosis code tables plus a type string. Each typed list holds a small
 * nested bean made of a code string, a name string and, in most cases, a pinyin abbreviation. The
 * outer class only stores and returns the lists; it never checks, merges or copies them, so any
 * list may be null when nothing set it. Getters hand back the stored list object itself, so
 * changes made through a returned list show up in this object.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

/**
 * 诊断模糊查询
 */
public class DiagnoseCodeList {
    /**
     * Sample data for this list shows a two-digit category code such as 01.
     */
    private List<PubJbzdlbListBean> pub_jbzdlb_list;
    private List<PubYszdbzListBean> pub_yszdbz_list;
    private List<PubZdyjListBean> pub_zdyj_list;
    /**
     * Declared with a wildcard element type and has no nested bean of its own, so callers get
     * untyped elements and must cast each one.
     */
    private List<?> pub_zlfs_list;
    private List<PubZyjbzdlbListBean> pub_zyjbzdlb_list;
    private List<PubZyzdbzListBean> pub_zyzdbz_list;
    /**
     * Plain string with no checks; nothing in this class ties its value to which lists are filled.
     */
    private String type;

    public List<PubJbzdlbListBean> getPub_jbzdlb_list() {
        return pub_jbzdlb_list;
    }

    public List<PubYszdbzListBean> getPub_yszdbz_list() {
        return pub_yszdbz_list;
    }

    public List<PubZdyjListBean> getPub_zdyj_list() {
        return pub_zdyj_list;
    }

    public List<?> getPub_zlfs_list() {
        return pub_zlfs_list;
    }

    public List<PubZyjbzdlbListBean> getPub_zyjbzdlb_list() {
        return pub_zyjbzdlb_list;
    }

    public List<PubZyzdbzListBean> getPub_zyzdbz_list() {
        return pub_zyzdbz_list;
    }

    public String getType() {
        return type;
    }

    public void setPub_jbzdlb_list(List<PubJbzdlbListBean> pub_jbzdlb_list) {
        this.pub_jbzdlb_list = pub_jbzdlb_list;
    }

    public void setPub_yszdbz_list(List<PubYszdbzListBean> pub_yszdbz_list) {
        this.pub_yszdbz_list = pub_yszdbz_list;
    }

    public void setPub_zdyj_list(List<PubZdyjListBean> pub_zdyj_list) {
        this.pub_zdyj_list = pub_zdyj_list;
    }

    public void setPub_zlfs_list(List<?> pub_zlfs_list) {
        this.pub_zlfs_list = pub_zlfs_list;
    }

    public void setPub_zyjbzdlb_list(List<PubZyjbzdlbListBean> pub_zyjbzdlb_list) {
        this.pub_zyjbzdlb_list = pub_zyjbzdlb_list;
    }

    public void setPub_zyzdbz_list(List<PubZyzdbzListBean> pub_zyzdbz_list) {
        this.pub_zyzdbz_list = pub_zyzdbz_list;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each nested bean is a flat holder whose field names are the keys shown in its sample
     * comment. Its fields are private and reached only through getter/setter pairs.
     */
    public static class PubJbzdlbListBean {
        /**
         * sjbzdlb_cmc : 传染病
         * sjbzdlb_dm : 01
         * spyjm : CRB
         */

        private String sjbzdlb_cmc;// 基本诊断类别名称
        /**
         * Kept as a String, so a code like 01 keeps its leading zero; parsing it to a number would
         * turn it into 1 and break lookups by code.
         */
        private String sjbzdlb_dm;// 基本诊断类别代码
        private String spyjm;// 拼音简码

        public String getSjbzdlb_cmc() {
            return sjbzdlb_cmc;
        }

        public String getSjbzdlb_dm() {
            return sjbzdlb_dm;
        }

        public String getSpyjm() {
            return spyjm;
        }

        public void setSjbzdlb_cmc(String sjbzdlb_cmc) {
            this.sjbzdlb_cmc = sjbzdlb_cmc;
        }

        public void setSjbzdlb_dm(String sjbzdlb_dm) {
            this.sjbzdlb_dm = sjbzdlb_dm;
        }

        public void setSpyjm(String spyjm) {
            this.spyjm = spyjm;
        }
    }

    public static class PubYszdbzListBean {
        /**
         * spyjm : BJBJCL
         * syszdbz_cmc : 不做不知道，一做吓一跳
         * syszdbz_dm : 0001
         */

        private String spyjm;//拼音简码
        /**
         * The sample code 0001 is four characters, unlike the two-character 01 above, so code
         * widths differ between lists.
         */
        private String syszdbz_cmc;// 医生诊断标志名称
        private String syszdbz_dm;// 医生诊断标志代码

        public String getSpyjm() {
            return spyjm;
        }

        public String getSyszdbz_cmc() {
            return syszdbz_cmc;
        }

        public String getSyszdbz_dm() {
            return syszdbz_dm;
        }

        public void setSpyjm(String spyjm) {
            this.spyjm = spyjm;
        }

        public void setSyszdbz_cmc(String syszdbz_cmc) {
            this.syszdbz_cmc = syszdbz_cmc;
        }

        public void setSyszdbz_dm(String syszdbz_dm) {
            this.syszdbz_dm = syszdbz_dm;
        }
    }

    /**
     * Only a name and a code, with no pinyin field, unlike most sibling beans; its sample code
     * DCXKD is letters, so codes are not always numeric.
     */
    public static class PubZdyjListBean {
        /**
         * szdyj_cmc : 手术切口血管、呼吸道(医疗技术原因)
         * szdyj_dm : DCXKD
         */

        private String szdyj_cmc;// 诊断依据名称
        private String szdyj_dm;// 诊断依据代码

        public String getSzdyj_cmc() {
            return szdyj_cmc;
        }

        public String getSzdyj_dm() {
            return szdyj_dm;
        }

        public void setSzdyj_cmc(String szdyj_cmc) {
            this.szdyj_cmc = szdyj_cmc;
        }

        public void setSzdyj_dm(String szdyj_dm) {
            this.szdyj_dm = szdyj_dm;
        }
    }

    /**
     * The only nested bean with four fields. The extra one, sbz, has sample value N and is kept as
     * a String rather than a boolean, so any value passes through unchanged.
     */
    public static class PubZyjbzdlbListBean {
        /**
         * sbz : N
         * spyjm : ZYCD
         * szyjbzdlb_cmc : 重度
         * szyjbzdlb_dm : 10
         */

        private String sbz;// 输入标志
        private String spyjm;// 拼音简码
        private String szyjbzdlb_cmc;// 中医疾病诊断类别名称
        private String szyjbzdlb_dm;// 中医疾病诊断类别代码

        public String getSbz() {
            return sbz;
        }

        public String getSpyjm() {
            return spyjm;
        }

        public String getSzyjbzdlb_cmc() {
            return szyjbzdlb_cmc;
        }

        public String getSzyjbzdlb_dm() {
            return szyjbzdlb_dm;
        }

        public void setSbz(String sbz) {
            this.sbz = sbz;
        }

        public void setSpyjm(String spyjm) {
            this.spyjm = spyjm;
        }

        public void setSzyjbzdlb_cmc(String szyjbzdlb_cmc) {
            this.szyjbzdlb_cmc = szyjbzdlb_cmc;
        }

        public void setSzyjbzdlb_dm(String szyjbzdlb_dm) {
            this.szyjbzdlb_dm = szyjbzdlb_dm;
        }
    }

    /**
     * Its sample code is the single digit 2, another width again, so compare codes as text rather
     * than by length or numeric value.
     */
    public static class PubZyzdbzListBean {
        /**
         * spyjm : DY
         * szyzdbz_cmc : 单验(假设诊断)
         * szyzdbz_dm : 2
         */

        private String spyjm;// 拼音简码
        private String szyzdbz_cmc;// 中医诊断标志名称
        private String szyzdbz_dm;// 中医诊断标志代码

        public String getSpyjm() {
            return spyjm;
        }

        public String getSzyzdbz_cmc() {
            return szyzdbz_cmc;
        }

        public String getSzyzdbz_dm() {
            return szyzdbz_dm;
        }

        public void setSpyjm(String spyjm) {
            this.spyjm = spyjm;
        }

        public void setSzyzdbz_cmc(String szyzdbz_cmc) {
            this.szyzdbz_cmc = szyzdbz_cmc;
        }

        public void setSzyzdbz_dm(String szyzdbz_dm) {
            this.szyzdbz_dm = szyzdbz_dm;
        }
    }
}

/*
 * Holds a response made of a result code and message, one object of module switches, and a list of
 * notice items, each with an on/off flag, type, code, title and remark. Field names match the keys
 * in the sample JSON exactly, including the underscores, which is what a name-based JSON mapper
 * relies on to pair them. There is no Parcelable support and no logic here; callers read the
 * switches and the list through getters.
 */
package com.valdavel.doctorSite.rx.bean;

import java.util.List;

public class PermissionResult {

    /**
     * data : {"exam_open":"1","treat_open":"1","vaccine_open":"1"}
     * data_list : [{"is_open":"1","item_type":"1","notice_code":"10","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"接收档案模块"},{"is_open":"0","item_type":"2","notice_code":"2","remark":"医生扫码接收档案且患者同意授权后，可以为患者开具检查单预约抽血，患者进入微信端，可以查看到检查抽血通知。","title":"检查抽血"},{"is_open":"1","item_type":"3","notice_code":"3","remark":"添加处方模块功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"处方"},{"is_open":"1","remark":"添加问卷评估功能，选择是否人工审核，勾选需要才会给患者推送通知。","title":"问卷","item_type":"4","notice_code":"4"},{"is_open":"1","item_type":"5","notice_code":"5","remark":"如绑定的上级号诊所弹出相应的绑定通知，医生点击即可跳转注册链接。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"7","notice_code":"7","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知","item_type":"6","notice_code":"6"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"},{"is_open":"1","item_type":"6","notice_code":"6","remark":"添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。","title":"绑定通知"}]
     * message : ok
     * result : 0
     */

    private DataBean data;
    /**
     * Text that goes with result; in the sample it is ok while result is 0.
     */
    private String message;
    /**
     * Kept as a string, so a check against the sample's value must compare the text "0", not the
     * int 0.
     */
    private String result;
    /**
     * No default is set, so this is null until setData_list runs. getData_list returns this same
     * list object, not a copy.
     */
    private List<DataListBean> data_list;

    /**
     * Returns null until setData runs, because DataBean has no defaults.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    /**
     * Three module switches, each held as a string; in the sample every switch is "1". Nothing
     * here checks or converts a switch value.
     */
    public static class DataBean {
        /**
         * exam_open : 1
         * treat_open : 1
         * vaccine_open : 1
         */

        private String exam_open;
        private String treat_open;
        private String vaccine_open;

        public String getExam_open() {
            return exam_open;
        }

        public void setExam_open(String exam_open) {
            this.exam_open = exam_open;
        }

        public String getTreat_open() {
            return treat_open;
        }

        public void setTreat_open(String treat_open) {
            this.treat_open = treat_open;
        }

        public String getVaccine_open() {
            return vaccine_open;
        }

        public void setVaccine_open(String vaccine_open) {
            this.vaccine_open = vaccine_open;
        }
    }

    /**
     * One notice entry. item_type and notice_code are separate strings that need not match: the
     * first sample entry pairs item_type 1 with notice_code 10. The sample also repeats entries
     * with the same item_type, so a lookup keyed on item_type could meet duplicates.
     */
    public static class DataListBean {
        /**
         * is_open : 1
         * item_type : 1
         * notice_code : 10
         * remark : 添加电子处方功能，患者申请处方时，在微信端手机会收到通知，进入可以看到处方详情。
         * title : 接收档案模块
         */

        private String is_open;
        /**
         * Type code as text; the values in the sample run from 1 to 7.
         */
        private String item_type;
        private String notice_code;
        /**
         * Free text, stored unchanged.
         */
        private String remark;
        private String title;

        /**
         * Returns the raw flag string. The sample uses "1" and "0", and nothing here maps it to a
         * boolean.
         */
        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getNotice_code() {
            return notice_code;
        }

        public void setNotice_code(String notice_code) {
            this.notice_code = notice_code;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

/*
 * Holds one prescription line as public mutable fields with no accessors, so callers read and
 * assign the fields directly. Most values are strings, while single_dose, total_amt and drug_price
 * are doubles and total_qty is an int, and each numeric field defaults to 0.
 */
package com.valdavel.doctorSite.rx.bean;

public class RxDetail {
    /**
     * 处方编码
     */
    public String recipe_num;
    /**
     * id
     */
    public String id;
    /*
     *药品编码
     */
    public String drug_id;
    /**
     * 药品规格
     */
    public String specification;
    /*
     * 单次剂量的单位 mg
     * */
    public String single_dose_unit;
    /**
     * 剂量：8
     * */
    public double single_dose;
    /**
     * 总剂量:规定和single_dose_unit一致
     */
    public String total_dose;
    /**
     * 用法
     * */
    public String use_way;
    /**
     * 最小单位：盒子
     * */
    public String getdrug_unit;
    /**
     * Kept as a string with no conversion, like recipe_num and duration; only the four numeric
     * fields are typed as numbers.
     */
    public String copy_number;
    /**
     * 数量：16
     * */
    public int total_qty;
    /**
     * 总钱
     * */
    public double total_amt;
    /**
     * 单价
     * */
    public double drug_price;
    /**
     * 用药频率
     * */
    public String syzpl_dm;

    /**
     * 疾病代码
     * */
    public String disease_code;
    /**
     * 疾病名称
     * */
    public String disease_name;
    /**
     * 用药数量
     * */
    public String tcm_usenum;
    /**
     * 药品名称
     * */
    public String drug_name;

    /*
     * 用药途径名称
     * */
    public String route_name;

    /**
     * 药品类别，1：西药、中成药； 2：中草药
     */
    public String drug_type_code;
    /**
     * 用法；1：服用、外用； 2“其他用法”
     */
    public String app_drug_type;
    /**
     * 剂数
     */
    public String duration;

    public String hos_code;
    /**
     * 药品说明书
     */
    public String reason;

    public String order_text;
    /**
     * 处方类别:1中草药,其他补0
     */
    public String s_cflb_dm;

    /**
     * Prints every field except s_cflb_dm. Strings are quoted and numbers are bare, so a dose of 8
     * shows as single_dose=8.0 and an unset string shows as 'null'.
     */
    @Override
    public String toString() {
        return "RxDetail{" +
                "recipe_num='" + recipe_num + '\'' +
                ", id='" + id + '\'' +
                ", drug_id='" + drug_id + '\'' +
                ", specification='" + specification + '\'' +
                ", single_dose_unit='" + single_dose_unit + '\'' +
                ", single_dose=" + single_dose +
                ", total_dose='" + total_dose + '\'' +
                ", use_way='" + use_way + '\'' +
                ", getdrug_unit='" + getdrug_unit + '\'' +
                ", copy_number='" + copy_number + '\'' +
                ", total_qty=" + total_qty +
                ", total_amt=" + total_amt +
                ", drug_price=" + drug_price +
                ", syzpl_dm='" + syzpl_dm + '\'' +
                ", disease_code='" + disease_code + '\'' +
                ", disease_name='" + disease_name + '\'' +
                ", tcm_usenum='" + tcm_usenum + '\'' +
                ", drug_name='" + drug_name + '\'' +
                ", route_name='" + route_name + '\'' +
                ", drug_type_code='" + drug_type_code + '\'' +
                ", app_drug_type='" + app_drug_type + '\'' +
                ", duration='" + duration + '\'' +
                ", hos_code='" + hos_code + '\'' +
                ", reason='" + reason + '\'' +
                ", order_text='" + order_text + '\'' +
                '}';
    }
}

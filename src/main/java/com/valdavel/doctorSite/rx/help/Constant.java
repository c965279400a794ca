/*
 * Holds app-wide values: a client-type flag, integer codes for screens and actions, prescription
 * state codes, drug type names and date-range keys.
 */
package com.valdavel.doctorSite.rx.help;

public class Constant {
    public static final String status = "1";//标识  1:app端    0:小程序端
    /**
     * These codes share 10, 20, 30 and 40 with the RX_STATE group, so a bare number does not tell
     * which group it comes from.
     */
    public static final int CHOOSE_DEPT = 10;//选择科室
    public static final int ADD_CLINIC = 20;//新增门诊
    public static final int EDIT_CLINIC = 30;//修改门诊
    public static final int RX_RXDEMO = 40;//开总方模板
    public static final int OPENINSPECTION_SEARCH = 50;//开检查检查搜索
    public static final int OPENTEXT_SEARCH = 60;//开检验检验搜索
    public static final int REFLASG_CLINIC = 1001;//刷新门诊
    public static final int RXDETAIL_RX = 998;//重新开总方

    /**
     * 00 is an octal literal in Java, equal to 0.
     */
    public static final int RX_STATE_00 = 00;//收费前修改
    public static final int RX_STATE_10 = 10;//收费前删除
    public static final int RX_STATE_11 = 11;//收费后删除
    public static final int RX_STATE_20 = 20;//收费后作废
    public static final int RX_STATE_21 = 21;//审方不通过作废
    public static final int RX_STATE_23 = 23;//配药通知作废
    public static final int RX_STATE_30 = 30;//收费取药修改
    public static final int RX_STATE_40 = 40;//配药退项修改
    public static final int RX_STATE_60 = 60;//邮寄退项修改
    /**
     * Not final, so any code can change this shared default; it starts equal to
     * DrugTypeName.DRUG_TYPE_XY.
     */
    public static String DRUG_TYPE = "西药";//默认处方类型为西药
    public interface DrugTypeName{
        String DRUG_TYPE_XY = "西药";
        String DRUG_TYPE_ZY = "中药";
    }
    /**
     * String keys for the date ranges day7, day15, month and other.
     */
    public interface CheckDate{
            String DAY7 = "day7";
            String DAY15 = "day15";
            String MONTH = "month";
            String OTHER = "other";
    }
}

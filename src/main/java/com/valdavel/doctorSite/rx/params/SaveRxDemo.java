package com.valdavel.doctorSite.rx.params;

import com.valdavel.doctorSite.rx.bean.RxDetail;

import java.util.List;

/**
 * 保存 处方模板 入参
 */
public class SaveRxDemo {
    public String hos_code;// 院区编码
    public String id;// 主键
    public String template_name;// 处方模板名称
    /**
     * A numeric code from 1 to 4 stored as a String.
     */
    public String template_type;// 模板类型 1:药品处方 2:诊断处方模板 3:手术治疗医嘱单 4:输液治疗医嘱单
    /**
     * team_id decides what belongs refers to: the department id for 1 and the user id for 2.
     */
    public String team_id;//1:科室模板 2:个人模板
    public String belongs;//所属id,科室模板为科室id,个人模板为用户id
    public String department_id;// 科室id
    public String state;// 状态
    public String creator;// 创建人id
    public String creat_time;// 创建时间
    public String updator;// 修改人id
    public String update_time;// 修改时间
    public String s_cflb_dm;// 处方类别（西成药，中草药，饮片）
    public String s_zyjzff_dm;// 中医治疗方法
    public String s_yytj_dm;// 用药特殊剂型
    public String s_zylxzd_dm;// 中医类型诊断
    public String s_yzpl_dm;// 具体嘱咐
    public String his_yzpl_dm;// his 具体嘱咐
    public String presc_type;//处方类型 1:西药和中成药,2:中药
    public String scflb_dm;//his 西医处方类别
    public String copy_number;// 抄方次数
    public String is_oral_paste;  //是口服还是贴敷(oral:口服，paste：贴敷)
    public String is_entrust;//是否委托开方
    /**
     * Used for display on the client, as its comment says.
     */
    public String creatName;//前端显示创建人
    public List<RxDetail> rmc_presc_template_items;

}

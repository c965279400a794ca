package com.valdavel.doctorSite.rx.params;

/**
 * 医生端-工作台
 */
public class WorkAccount {
  public String hos_code; // 医院code
  /**
   * Primitive ints, so an unset page number or page size is sent as 0.
   */
  public int page_no; // 开始页
  public int page_size; // 数量
  public String start_date; // 开始时间
  public String end_date; // 结束时间
  public String auditor_id; // 审方人id
  public String doctor_id; // 开单人id
}

package com.valdavel.doctorSite.rx.params;

/**
 * 根据 app_drug_type  1.西药和中成药 ；2.中药； 获取仓库
 */
public class Warehouse {
  public String hos_code; // 医院code
  /**
   * Uses 1 or 2, as described at the top of this class.
   */
  public String app_drug_type; // 1.西药和中成药 ；2.中药
}

/*
 * Prescription update carrying the prescription id, pharmacy code, the auditor's id and name, and
 * its drug lines.
 */
package com.valdavel.doctorSite.rx.params;

import com.valdavel.doctorSite.rx.bean.RxDetail;

import java.util.List;

/**
 * 修改处方信息
 */
public class UpdateRx {
  public String id; // 处方单id
  public String pharmacy_code; // 药房CODE
  public String auditer_id; //审方人id
  public String auditer_name; //审方人name
  public List<RxDetail> rmc_drug_presc_d;
}

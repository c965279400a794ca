/*
 * DBFlow model for one department row, holding hospital code, department id and name, and diag_id
 * as strings.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeptTable extends BaseModel {
    // primary key
    public String id;
    public String hos_code;//医院代码
    public String dept_id;//科室id
    public String dept_name;//科室
    public String diag_id;
}

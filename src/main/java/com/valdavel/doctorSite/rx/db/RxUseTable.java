/*
 * Holds one row of RxUseTable as public fields that RxUseTable_Table reads and writes, with id as
 * the row key.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class RxUseTable extends BaseModel {
    public String id;
    public String userId;

    public String code_type;
    public String app_value_code;
    /**
     * 页面显示类型
     */
    public String type_name;
    public String value_code;
    /**
     * 页面显示内容
     */
    public String value_name;
    /**
     * 拼音
     */
    public String value_mnemonic_code;  //助记码
    public String remark;   //备注
    public String show; //是否显示
    /**
     * Stored in an INTEGER column through bindLong and read back with getLongOrDefault.
     */
    public long add_time;
}

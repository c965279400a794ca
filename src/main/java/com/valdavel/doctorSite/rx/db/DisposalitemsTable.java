/*
 * DBFlow model for one DisposalitemsTable row keyed by a string id, with text fields, a unit price
 * and department fields.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DisposalitemsTable extends BaseModel {

    // primary key
    public String id;

    public String smzfyfl_cmc;
    public String szyfylb_cmc;
    public String sjldw_dm;//计量单位代码
    public String sjldw_cmc;//计量单位
    public String sylxmlcfl_dm;
    public String smzfyfl_dm;
    public String sylxmlcfl_cmc;
    public String diag_item_cname;
    /**
     * Boxed Double, so a missing price stays null; it is the only REAL column.
     */
    public Double unit_price;
    public String dept_name;//科室名称
    public String dept_id;//科室id
    public String pinyin_mnemonic_code;//拼音
    public String spec_name;//规格
    public String price_code;

    public String dept_list;

}

/*
 * Holds one FailRxListTable row: a text id key and three text columns, all nullable.
 */
package com.valdavel.doctorSite.rx.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class FailRxListTable extends BaseModel {
    public String id;
    public String msgTag;
    public String jsonObject;
    public String drugHistoryTableJson;

}

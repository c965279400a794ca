/*
 * Holds one expandable header row for a list adapter. Every instance reports item type 0 and level
 * 0 and carries public display fields that callers read and write directly.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiItemEntityTitle<T> extends AbstractExpandableItem<T> implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
    public String doctorname;

    public double price;
    public String title;
    public String time;


    public String p_sex;
    public String p_age;
    public String p_name;
    public String clin_diag;

    /**
     * Starts false; nothing in this class reads or changes it.
     */
    public boolean flag = false;

}

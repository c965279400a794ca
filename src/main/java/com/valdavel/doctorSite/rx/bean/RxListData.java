/*
 * Represents one top-level row of an expandable list, at level 0 with view type 0, and keeps its
 * display strings in public fields.
 */
package com.valdavel.doctorSite.rx.bean;

import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RxListData extends AbstractExpandableItem<DrugHistoryTable> implements MultiItemEntity {
    public String state;
    public String rx_title;
    public String rx_yaofang;
    public String creat_time;
    public String rx_demo;
    public String rx_price;
    /**
     * subDrugs is a field of its own. The children an expandable adapter shows come from the list
     * kept in the base class, which nothing here fills from subDrugs.
     */
    public List<DrugHistoryTable> subDrugs;

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * Top-level header row for an expandable list, holding a title and the SubPersonalSeal children
 * kept by the library base class.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 个人印章  表头
 */
public class PersonalSeal extends AbstractExpandableItem<SubPersonalSeal> implements MultiItemEntity {

    public String title; //标题

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}

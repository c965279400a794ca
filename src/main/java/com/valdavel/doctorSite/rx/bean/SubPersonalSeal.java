/*
 * A seal entry with a public title that reports list item type 1, which a multi-item adapter uses
 * to pick its layout.
 */
package com.valdavel.doctorSite.rx.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 个人印章返回字段
 */
public class SubPersonalSeal implements MultiItemEntity {

    public String title;
    @Override
    public int getItemType() {
        return 1;
    }
}

/*
 * Fills each list row with the warehouse name of its WarehouseList item, and shows nothing else
 * from the item.
 */
package com.valdavel.doctorSite.rx.adapter;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.WarehouseList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CheckWareHouseAdapter extends BaseQuickAdapter {
    public CheckWareHouseAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Because of this cast, the data list must hold only WarehouseList objects; any other type
        // throws a ClassCastException when its row binds.
        WarehouseList warehouseList = (WarehouseList) item;
        String warehouse_name = warehouseList.getWarehouse_name();
        helper.setText(R.id.check_ware_house_tv, warehouse_name);
    }
}

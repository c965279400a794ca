/*
 * Renders a prescription as one header row (type 0, `RxListData`) followed by drug rows (type 1,
 * `DrugHistoryTable`). The header shows the drug type, total price and pharmacy, and lets the user
 * switch between "西药" and "中药" through a dialog. Drug rows render in the Western or herbal format,
 * chosen by `presc_type` when it is set and otherwise by the global `Constant.DRUG_TYPE`. Every
 * user action is posted as an `EventBusData` with a string tag. Changing the type updates the
 * global and the header text but does not rebind the drug rows itself.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.hx.util.DoctorUtil;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RxListData;
import com.valdavel.doctorSite.rx.db.DrugHistoryTable;
import com.valdavel.doctorSite.rx.help.Constant;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 处方数据适配器
 */

public class RxAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Only "B" is treated as herbal; any other non-null value renders drug rows as Western.
     */
    public String presc_type;//处方模板的处方类型,不为null时处方类型固定
    /**
     * Each type-0 item must be `RxListData` and each type-1 item must be `DrugHistoryTable`, or
     * the casts in `convert` throw.
     */
    public RxAdapter(List<MultiItemEntity> data,String presc_type) {
        super(data);
        this.presc_type=presc_type;
        //创建并关联数据和布局
        addItemType(0, R.layout.item_rx_type0);
        addItemType(1, R.layout.item_rx_type1);
    }

    @Override
    public void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // Logs the bound position on every bind.
        Log.e("helper",String.valueOf(helper.getAdapterPosition()));
        int type = helper.getItemViewType();
        switch (type) {
            case 0://0级标题
                final RxListData listTitle = (RxListData)item;
                helper.setText(R.id.rx_title,listTitle.rx_title);
                helper.setText(R.id.rx_demo,listTitle.rx_demo);
                // Posts "importrx" with a null payload and the header's current position.
                helper.getView(R.id.rx_demo).setOnClickListener(view -> EventBus.getDefault().post(new EventBusData(null,helper.getAdapterPosition(),"importrx")));

                // Only hides the type label. The label text and click listener below are still
                // bound.
                if (presc_type!=null){
                    //presc_type不为null时处方类型固定,不显示切换
                    helper.setGone(R.id.rxtype,false);
                }
                // Read from the static `Constant.DRUG_TYPE`, so every adapter shares this value.
                helper.setText(R.id.rxtype,Constant.DRUG_TYPE);
                helper.getView(R.id.rxtype).setOnClickListener(view -> {
                    showDrugTypeDialog(helper,view);

                });
                //显示总价
                helper.setText(R.id.rx_totalprice,"总计:¥"+Helper.getInstance().objtoDouble(Helper.getInstance().totalPrice));
                //显示药房信息
                helper.setText(R.id.rx_yaofang,"药房:"+listTitle.rx_yaofang);
                //显示药房
                helper.setGone(R.id.rx_yaofang,!TextUtils.isEmpty(listTitle.rx_yaofang));
                // The pharmacy line is shown only when `rx_yaofang` is non-empty.
                break;

            case 1://1级标题
                final  DrugHistoryTable drugHistoryTable=(DrugHistoryTable)item;
                // With no fixed type, only the exact value "西药" picks the Western layout. Any
                // other `Constant.DRUG_TYPE`, including null, renders the herbal layout.
                if (presc_type==null){
                    //presc_type为null,按当前选择的药品类型显示
                if ("西药".equals(Constant.DRUG_TYPE)){
                    //西药
                    showXy(helper,drugHistoryTable);

                }else {
                    //中药
                    showZy(helper,drugHistoryTable);

                }
                }else {
                    //按处方模板的处方类型显示
                    if ("B".equals(presc_type)){//B代表中药
                        //中药
                        showZy(helper,drugHistoryTable);
                    }else{
                        //说明是西药
                        showXy(helper,drugHistoryTable);
                    }
                }

                //编辑药品
                helper.getView(R.id.edit_drug).setOnClickListener(view -> EventBus.getDefault().post(new EventBusData(drugHistoryTable,helper.getAdapterPosition(),"editdrug")));
                //删除药品
                helper.getView(R.id.delete_hitory).setOnClickListener(view -> EventBus.getDefault().post(new EventBusData(drugHistoryTable,helper.getAdapterPosition(),"deletedrug")));
                // Both listeners read the position at click time, so they stay correct after rows
                // are removed or inserted.
                break;
        }
    }

    /**
     * 选择药品类型
     * @param helper
     */
    private void showDrugTypeDialog(BaseViewHolder helper,View view) {
        //有西药或中成药权限且有草药权限时才能切换
        if((DoctorUtil.getSharedPreferences(mContext).getBoolean("xy_perssion", false) ||
                DoctorUtil.getSharedPreferences(mContext).getBoolean("zcy_perssion", false))
                && DoctorUtil.getSharedPreferences(mContext).getBoolean("cy_perssion", false)) {
                // The switch is offered only when the user has ("xy_perssion" or "zcy_perssion")
                // and "cy_perssion". Otherwise the tap only writes a log line.
                List<String> strings = new ArrayList<>();
                strings.add("西药");
                strings.add("中药");
                MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
                builder.title("请选择要开具的处方类型");
                builder.items(strings);
                builder.itemsColorRes(R.color.dialog_positive_blue);
                builder.itemsGravity(GravityEnum.CENTER);
                // Auto-dismiss is off, so the callback below must dismiss the dialog itself.
                builder.autoDismiss(false);
                builder.itemsCallback((dialog, itemView, which, text) -> {
                    dialog.dismiss();
                    // Picking the current type does nothing. A different pick updates the global
                    // type and the header text, then posts "rxtypecheck" so a receiver can refresh
                    // the drug rows, which keep their old layout until rebound.
                    if (!Constant.DRUG_TYPE.equals(strings.get(which))) {
                        //如果设置的值和原来的值不同就修改一下
                        Constant.DRUG_TYPE = strings.get(which);
                        helper.setText(R.id.rxtype,strings.get(which));
                        EventBus.getDefault().post(new EventBusData(Constant.DRUG_TYPE,helper.getAdapterPosition(),"rxtypecheck"));
                    }
                });
                builder.show();
        } else Log.e("只有一种权限", "只有一种权限,无法切换药品类型");
    }

    /**
     * 显示西药的
     * @param helper
     * @param drugHistoryTable
     */
    private void showXy(BaseViewHolder helper,DrugHistoryTable drugHistoryTable){
        // Makes the four price and duration views visible, because a recycled holder may have had
        // them hidden by `showZy`.
        helper.setGone(R.id.drug_total_price,true);
        helper.setGone(R.id.drug_unit_price,true);
        helper.setGone(R.id.drug_pack_size,true);
        helper.setGone(R.id.drug_freq,true);
        // The number prefix is the adapter position, so it counts the header row above; the first
        // drug after one header shows "1.".
        helper.setText(R.id.drug_name,helper.getAdapterPosition()+"."+drugHistoryTable.drug_name+" x"+drugHistoryTable.total_qty+"*"+drugHistoryTable.op_min_unit_name);
        helper.setText(R.id.med_product_name,"药品规格:"+drugHistoryTable.specification);
        //显示小计:门诊最小单位与库存单位相同时为单价*数量*换算系数,否则为单价*数量
        if (drugHistoryTable.op_min_unit_name.equals(drugHistoryTable.repository_unit_name))
            helper.setText(R.id.drug_total_price,"小计:¥"+Helper.getInstance().objtoDouble(Helper.getInstance().objtoDouble(drugHistoryTable.drug_price * drugHistoryTable.total_qty) * Helper.getInstance().objtoDouble(drugHistoryTable.repo_pharmacy_scalce)));
        else helper.setText(R.id.drug_total_price,"小计:¥"+Helper.getInstance().objtoDouble(drugHistoryTable.drug_price * drugHistoryTable.total_qty));
        //显示药品用法
        helper.setText(R.id.drug_way,"药品用法:"+drugHistoryTable.s_yzp+" | 每次"+drugHistoryTable.single_dose+drugHistoryTable.single_dose_unit_name+" | "+drugHistoryTable.way+" | 医嘱内容("+(TextUtils.isEmpty(drugHistoryTable.order_text)?"暂无":drugHistoryTable.order_text)+")");
        //显示药品单价
        helper.setText(R.id.drug_unit_price,"单价:¥"+Helper.getInstance().objtoDouble(drugHistoryTable.drug_price));
        //显示用药天数
        helper.setText(R.id.drug_freq,"用药天数:"+(drugHistoryTable.duration==null?"":drugHistoryTable.duration));
    }

    /**
     * 显示中药的Item
     * @param helper
     * @param drugHistoryTable
     */
    private void showZy(BaseViewHolder helper,DrugHistoryTable drugHistoryTable){
        // Herbal rows show no quantity or unit in the name line.
        helper.setText(R.id.drug_name,helper.getAdapterPosition()+"."+drugHistoryTable.drug_name);
        //中药的显示和西药不同
        helper.setText(R.id.med_product_name,"单次剂量:"+drugHistoryTable.single_dose+drugHistoryTable.single_dose_unit_name+" | 药品类型:"+drugHistoryTable.drug_type_code_name);
        // Hides the views that `showXy` shows, so a holder recycled from a Western row does not
        // keep stale prices.
        helper.setGone(R.id.drug_total_price,false);
        helper.setGone(R.id.drug_unit_price,false);
        //显示用药方式
        helper.setText(R.id.drug_way,"煎药用法:"+(TextUtils.isEmpty(drugHistoryTable.way)?"无":drugHistoryTable.way));
        helper.setGone(R.id.drug_pack_size,false);
        helper.setGone(R.id.drug_freq,false);
    }
}

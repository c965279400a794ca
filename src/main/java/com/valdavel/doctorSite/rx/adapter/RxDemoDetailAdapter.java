/*
 * Binds a prescription template as a two-kind list: view type 0 is the template header
 * (RxDemoDetail) and view type 1 is one of its drugs (RmcPrescTemplateItemsBean). Each kind has
 * its own layout. Drug rows take one of two formats, chosen by the adapter-wide presc_type, where
 * "B" selects the Chinese-medicine format. Edit and delete taps are not handled here: each one
 * posts an EventBusData with the item, its adapter position and a string tag. The header's total
 * comes from shared Helper state.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.RxDemoDetail;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RxDemoDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Compared with "B" on every drug-row bind, so it must not be null.
     */
    public String presc_type;
    /**
     * Fixed for the adapter's life; when true, header fields and all edit and delete buttons are
     * hidden.
     */
    public boolean isHis;
    public RxDemoDetailAdapter(List<MultiItemEntity> data,String presc_type,boolean isHis) {
        super(data);
        this.presc_type = presc_type;
        this.isHis = isHis;
        // Each item's getItemType must match these view types, because convert casts by view type.
        addItemType(0, R.layout.item_rx_template_title);
        addItemType(1, R.layout.item_rx_template_content);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                RxDemoDetail rxDemoDetail = (RxDemoDetail) item;
                // The header label reads the template's own presc_type, not the adapter field, and
                // any value other than "B" is labelled a Western prescription. The total is not
                // summed from the rows. It is read from Helper's shared totalPrice_rxdemo, so that
                // value must be set before this row binds.
                helper.setText(R.id.tv_1, rxDemoDetail.getTemplate_name())
                        .setText(R.id.tv_4, "处方类型:" + (rxDemoDetail.getPresc_type().equals("B") ? "中药处方" : "西药处方"))
                        .setText(R.id.tv_2, !TextUtils.isEmpty(rxDemoDetail.getCreat_time()) ? "创建日期:" + rxDemoDetail.getCreat_time() : "创建日期:无")
                        .setText(R.id.tv_3, "创建人:" + rxDemoDetail.getCreat_name())
                        .setText(R.id.tv_5, "总金额:" + Helper.getInstance().objtoDouble(Helper.getInstance().totalPrice_rxdemo));

                // The position is read when the tap happens, so it follows later moves of the row.
                helper.getView(R.id.ib_edit).setOnClickListener(v ->{
                    EventBus.getDefault().post(new EventBusData(rxDemoDetail,helper.getAdapterPosition(),"updaterxdemodetailname"));
                });


                // Each call passes !isHis, which is false inside this branch, so tv_1 to tv_5,
                // tv_op_r and the edit button are all hidden. Nothing is changed when isHis is
                // false.
                if (isHis){
                    helper.setGone(R.id.tv_1, !isHis)
                            .setGone(R.id.tv_2, !isHis)
                            .setGone(R.id.tv_3, !isHis)
                            .setGone(R.id.tv_4, !isHis)
                            .setGone(R.id.tv_5, !isHis)
                            .setGone(R.id.tv_op_r, !isHis)
                            .setGone(R.id.ib_edit, !isHis);
                }

                break;
            case 1:
                RxDemoDetail.RmcPrescTemplateItemsBean templateItemsBean = (RxDemoDetail.RmcPrescTemplateItemsBean) item;

                // The name line numbers rows by adapter position, so with the header at position 0
                // the first drug reads "1.". The "*unit" suffix is added only when
                // op_min_unit_name is non-null.
                if (!presc_type.equals("B")){
                    helper.setText(R.id.tv_drug_name, helper.getAdapterPosition() + "." + templateItemsBean.getDrug_name()+" x"+templateItemsBean.getTotal_qty()+(templateItemsBean.getOp_min_unit_name() == null ? "":"*"+templateItemsBean.getOp_min_unit_name()));
                    // cv_center's visibility follows whether on_line is exactly "2"; a null flag
                    // counts as not "2".
                    helper.setText(R.id.tv_drug_spec, "药品规格:" + templateItemsBean.getSpecification())
                            .setGone(R.id.cv_center,"2".equals(templateItemsBean.getOn_line()))
                            .setText(R.id.tv_4, "药品类型:" +(TextUtils.isEmpty(templateItemsBean.getDrug_type_code_name())?"***":(templateItemsBean.getDrug_type_code_name()+"  |  ")) + "用药天数:" + (templateItemsBean.getDuration()))
                            .setText(R.id.tv_drug_usage, "药品用法:" + templateItemsBean.getSyzpl_dm_name() + " | 每次" + (templateItemsBean.getSingle_dose())+templateItemsBean.getSingle_dose_unit_name()+" | " + templateItemsBean.getUse_way_name() + " | 医嘱内容(" + (TextUtils.isEmpty(templateItemsBean.getOrder_text()) ? "暂无" : templateItemsBean.getOrder_text()) + ")")
                            .setText(R.id.tv_drug_frequency, "用药频率:" + templateItemsBean.getSyzpl_dm_name())
                            .setText(R.id.tv_6, "单价¥" + Helper.getInstance().objtoDouble(templateItemsBean.getDrug_price()));

                    try {
                        // The subtotal is the price string parsed as a double, times total_qty:
                        // for example "12.5" and 2 give 25.0 before objtoDouble. A null price
                        // throws NullPointerException and a non-numeric one throws
                        // NumberFormatException. Both are caught and printed, and tv_7 is then not
                        // written.
                        helper.setText(R.id.tv_7, "小计:¥" + Helper.getInstance().objtoDouble(Double.parseDouble(templateItemsBean.getDrug_price())*templateItemsBean.getTotal_qty()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }else {
                    // The "B" format shows only the name, the drug type, and the single dose with
                    // decoction usage. It hides the subtotal, days, frequency, unit price and
                    // divider views.
                    helper.setText(R.id.tv_drug_name, helper.getAdapterPosition() + "." + templateItemsBean.getDrug_name())
                            .setText(R.id.tv_drug_spec, "药品类型:" + (TextUtils.isEmpty(templateItemsBean.getDrug_type_code_name()) ?"***":templateItemsBean.getDrug_type_code_name()))
                            .setGone(R.id.tv_7,false)
                            .setGone(R.id.cv_center,"2".equals(templateItemsBean.getOn_line()))
                            .setGone(R.id.tv_4,false)
                            .setText(R.id.tv_drug_usage, "单次剂量:" + (templateItemsBean.getSingle_dose()) + templateItemsBean.getOp_min_unit_name() + " | 煎药用法:" + (TextUtils.isEmpty(templateItemsBean.getUse_way_name()) ? "无" : templateItemsBean.getUse_way_name()))
                            .setGone(R.id.tv_drug_frequency,false)
                            .setGone(R.id.tv_6,false)
                            .setGone(R.id.view,false);
                }




                // History mode also drops the row background so the row no longer looks editable.
                if (isHis){
                    helper.setGone(R.id.ib_delete, !isHis)
                            .setGone(R.id.ib_edit_drug, !isHis);
                    ConstraintLayout constraintLayout= (ConstraintLayout) helper.getView(R.id.cl_item);
                    constraintLayout.setBackground(null);
                }

                // Listeners are replaced on each bind and stay attached even while the buttons are
                // hidden.
                helper.getView(R.id.ib_delete).setOnClickListener(v -> {
                    EventBus.getDefault().post(new EventBusData(templateItemsBean,helper.getAdapterPosition(),"deleterxdemodrug"));
                });

                helper.getView(R.id.ib_edit_drug).setOnClickListener(v -> {
                    EventBus.getDefault().post(new EventBusData(templateItemsBean,helper.getAdapterPosition(),"editrxdemodrug"));
                });

                break;
        }

    }
}

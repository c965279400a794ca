/*
 * Binds one of two record types in one generic list, choosing the branch by the item's runtime
 * class. Offline medical entries fill disease, doctor with an optional title, date and department,
 * plus an icon and a label picked by treat_type. Medical record results fill a labelled summary
 * and a button that posts the record on the default EventBus tagged "importmedical". Items of any
 * other type leave the row's views as they were.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.text.TextUtils;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.MedicalRecordListResult;
import com.valdavel.doctorSite.rx.bean.OutLineMedicalList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OutLineMedicalAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public OutLineMedicalAdapter(int layoutResId, List<T> data ) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final T item) {
        if (item instanceof OutLineMedicalList){
            final OutLineMedicalList carLicenseBean = (OutLineMedicalList) item;
            // The title is added in parentheses only when it is not null: doctor "A" with title
            // "B" shows "A(B)", and with a null title shows just "A".
            helper.setText(R.id.tv_item_outline_ill,carLicenseBean.getDisease())
                    .setText(R.id.tv_item_outline_doc,carLicenseBean.getDoctor_name()+(carLicenseBean.getDoctor_zc()==null?"":("("+carLicenseBean.getDoctor_zc()+")")))
                    .setText(R.id.tv_item_outline_time,carLicenseBean.getTreat_date());
            // A treat_type of "1" picks the first icon and label on both this line and the next;
            // any other value, null included, picks the second.
            helper.setImageResource(R.id.img_item_outline_ikon, TextUtils.equals(carLicenseBean.getTreat_type(),"1")?R.drawable.rx_men:R.drawable.rx_out);
            helper.setText(R.id.tv_item_outline_type,TextUtils.equals(carLicenseBean.getTreat_type(),"1")?"门诊":"住院");
            helper.setText(R.id.tv_item_outline_depar,carLicenseBean.getDept_name());
        }else if(item instanceof MedicalRecordListResult){
            MedicalRecordListResult medicalRecordListResult= (MedicalRecordListResult) item;
            // Here treat_type "2" means inpatient, the reverse of the branch above. A null
            // treat_type counts as not "2", and a null disease hides the diagnosis.
            helper.setText(R.id.title,"科室:"+medicalRecordListResult.getDept_name())
                    .setText(R.id.zhenzhenName,"医生:"+medicalRecordListResult.getDoctor_name())
                    .setText(R.id.zhenzhenTime,"就诊日期:"+medicalRecordListResult.getTreat_date())
                    .setText(R.id.zhenduanTag,"诊断结果:"+medicalRecordListResult.getDisease())
                    .setText(R.id.isMenzhen,TextUtils.equals(medicalRecordListResult.getTreat_type(),"2")?"线下病历":"网络门诊")
                    .setText(R.id.jiuzhen,"就诊编号:"+medicalRecordListResult.getTreat_no())
                    .setText(R.id.type,"类型:"+(TextUtils.equals(medicalRecordListResult.getTreat_type(),"2")?"住院":"门诊"))
                    .setGone(R.id.zhenduanTag,!TextUtils.isEmpty(medicalRecordListResult.getDisease()));

            // The lambda keeps the holder, so getAdapterPosition is read at click time and follows
            // the row if items have shifted since the bind.
            helper.getView(R.id.tresat).setOnClickListener(v -> EventBus.getDefault().post(new EventBusData(medicalRecordListResult, helper.getAdapterPosition(),"importmedical"))
            );
        }


    }
}

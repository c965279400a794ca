/*
 * Shows a patient's visit history as one flat list of two kinds. Type-0 items are visits, drawn
 * with type, date, department, organisation and diagnosis. Type-1 items each hold nested exam, lab
 * or drug-use lists. The constructor numbers the visits in list order, and convert uses that
 * number's parity to stripe visit rows in two colours. Each content row builds its own
 * RecyclerView with a VisitRecordSubAdapter and a header on every bind.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.VisitRecord;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class VisitRecordAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Maps a visit's ordinal among type-0 items (0, 1, 2, ...) to that visit. It is filled only in
     * the constructor, so it reflects only the list passed there.
     */
    public HashMap<Integer,VisitRecord.ReginListBean > reginListBeanHashMap;
    /**
     * Counter used while filling the map; after construction it equals the number of visits.
     */
    public Integer position;

    public VisitRecordAdapter(List<MultiItemEntity> data) {
        super(data);
        this.reginListBeanHashMap = new HashMap<>();
        this.position = 0;
        addItemType(0, R.layout.item_visit_record);
        addItemType(1, R.layout.item_visit_record_content);

        // Only type-0 items are counted, so sub rows do not shift the ordinals: for visit, sub,
        // visit the keys are 0 and 1.
        for (MultiItemEntity item : data) {
            if (item.getItemType() == 0) {
                reginListBeanHashMap.put(position, (VisitRecord.ReginListBean) item);
                position ++;
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0){
            VisitRecord.ReginListBean  reginListBean = (VisitRecord.ReginListBean) item;
            // Finds the visit's ordinal by matching reginId against the stored visits and stops at
            // the first match. Odd ordinals get color_d5dedd and even ones color_f5f6fa: key 0
            // gets color_f5f6fa and key 1 gets color_d5dedd. With no match, the background is left
            // as it was.
            Set<Integer> keys = reginListBeanHashMap.keySet();
            for (Integer key : keys) {
                   if (reginListBean.getReginId().equals(reginListBeanHashMap.get(key).getReginId())){
                       if (key%2 != 0){
                           helper.getView(R.id.cl_item_content).setBackgroundResource(R.color.color_d5dedd);
                       }else {
                           helper.getView(R.id.cl_item_content).setBackgroundResource(R.color.color_f5f6fa);
                       }
                       break;
                   }
            }
            helper.setText(R.id.tv_title,reginListBean.getTreat_type()+" "+reginListBean.getTreat_date()+" "+reginListBean.getDept_name())
                    .setText(R.id.tv_doc,reginListBean.getOrg_name())
                    .setText(R.id.tv_diag,"诊断:"+reginListBean.getDisease());


        }else {
            VisitRecord.ReginListBean.ReginListBeanSub reginListBean = (VisitRecord.ReginListBean.ReginListBeanSub) item;
            List<VisitRecord.ReginListBean.ExamListBean> examList =  reginListBean.getExam_list();
            List<VisitRecord.ReginListBean.LabListBean> labList  = reginListBean.getLab_list();
            List<VisitRecord.ReginListBean.DrugUseListBean> drugUseList = reginListBean.getDrug_use_list();

            RecyclerView rv_item = helper.getView(R.id.rv_item);
            // The layout manager and adapter are replaced on every bind, so the nested list never
            // keeps state from the item this holder showed before.
            rv_item.setHasFixedSize(true);
            rv_item.setLayoutManager(new LinearLayoutManager(mContext));
            View header = LayoutInflater.from(mContext).inflate(R.layout.item_visit_record_header, null);
            TextView textView = header.findViewById(R.id.tv_more);

            BaseQuickAdapter baseQuickAdapter;
            // Only the first non-empty list is shown, in the order exams, labs, drugs; if all are
            // empty the nested list is cleared.
            if (examList != null&&!examList.isEmpty()){
                baseQuickAdapter = new VisitRecordSubAdapter<>(R.layout.item_visit_record_content2,examList);
                rv_item.setAdapter(baseQuickAdapter);
                // The header is added to the sub-adapter, so it sits at position 0 and the entries
                // start at position 1. VisitRecordSubAdapter relies on this to find the last row.
                baseQuickAdapter.addHeaderView(header);
                textView.setText("检查单:");
            }else if (labList!=null&&!labList.isEmpty()){
                baseQuickAdapter = new VisitRecordSubAdapter<>(R.layout.item_visit_record_content2,labList);
                rv_item.setAdapter(baseQuickAdapter);
                baseQuickAdapter.addHeaderView(header);
                textView.setText("检验单:");
            }else if (drugUseList!=null&&!drugUseList.isEmpty()){
                // Drug uses get their own row layout and a second header layout with its own title
                // view.
                baseQuickAdapter = new VisitRecordSubAdapter<>(R.layout.item_visit_record_content3,drugUseList);
                rv_item.setAdapter(baseQuickAdapter);
                View header2 = LayoutInflater.from(mContext).inflate(R.layout.item_visit_record_header2, null);
                baseQuickAdapter.addHeaderView(header2);
                TextView tv_reocrd = header2.findViewById(R.id.tv_header_title);
                tv_reocrd.setText("用药记录:");

            }else {
                rv_item.setAdapter(null);
            }


        }
    }
}

/*
 * Renders service packages with name, doctor, purchase count, price per total uses and validity,
 * plus a status area driven by the string codes stop_state and disable. These codes decide the
 * status label, which buttons show, the start-time caption and whether dates are struck through.
 * Each button posts the package on the default EventBus with position 0 and a tag for the action,
 * so the receiver works from the item and not from the row.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.PackageResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PackageAdapter  extends BaseQuickAdapter<PackageResult,BaseViewHolder> {
    public PackageAdapter(int layoutResId, List<PackageResult> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PackageResult item) {

        // For the status label, a stop_state of "0" gives the first text; otherwise a disable of
        // "1" gives the second, and anything else gives the third.
        helper.setText(R.id.tv_package_name,item.getPackage_name())
                .setText(R.id.doctorName,item.getDoctor_name())
                .setText(R.id.numberBuy,item.getPurchase_times()+"次")
                .setText(R.id.tv_synopsis,TextUtils.isEmpty(item.getPackage_describe())?"***":item.getPackage_describe())
                .setText(R.id.tv_date,item.getStart_date()+"到"+item.getEnd_date())
                .setText(R.id.tv_price,"￥"+item.getPrice()+"/"+item.getTotal_times()+"次")
                .setText(R.id.tv_validate,item.getUse_date()+"天")
                .setText(R.id.tv_lockornot,"1".equals(item.getState())?"是":"否")
               .setBackgroundRes(R.id.tv_whether_stoppage,"0".equals(item.getStop_state())?(R.drawable.corners_0091ff_true):R.drawable.qr_code_bg_modify).setImageResource(R.id.iv_qr_code,"0".equals( item.getStop_state())?R.mipmap.qr_code:R.mipmap.qr_code_hui).setText(R.id.tv_stoppage_state,!TextUtils.isEmpty(item.getStop_state())&&"0".equals(item.getStop_state())?"启用":"1".equals(item.getDisable())?"删除":"停用");
       // The flag passed to setGone is true for the QR button when stop_state is not "0" and
       // disable is not "2", for the status button when doctor_id is non-empty and disable is not
       // "2", and for the modify button when doctor_id is non-empty and disable is "1".
       helper.setGone(R.id.tv_qr_code,!"0".equals(item.getStop_state())&&!"2".equals(item.getDisable()))
       .setGone(R.id.tv_whether_stoppage,!TextUtils.isEmpty(item.getDoctor_id())&&!"2".equals(item.getDisable()))
                .setGone(R.id.tv_modify,!TextUtils.isEmpty(item.getDoctor_id())&&"1".equals(item.getDisable()));
        // A disable of "2" or an empty stop date shows the creation date; otherwise the stop date
        // is shown, with its caption chosen by whether stop_state is "1".
        helper.setText(R.id.tv_start_time,"2".equals(item.getDisable())?("创建时间:"+item.getCreate_date()):(!TextUtils.isEmpty(item.getStop_date())?("1".equals(item.getStop_state())?"启用时间:":"停用时间:")+item.getStop_date():("创建时间:"+item.getCreate_date())));


        if (TextUtils.isEmpty(item.getSex())){
         helper.setText(R.id.tv_gender,"全部");
        }else {
            switch (item.getSex()){
                case "0":
                    helper.setText(R.id.tv_gender,"全部");
                    break;
                case "1":
                    helper.setText(R.id.tv_gender,"男");
                    break;
                case "2":
                    helper.setText(R.id.tv_gender,"女");
                    break;
                default:
                    break;
            }
    }
        // The tag follows the same order as the label: "startpackage", then "deletepackage", then
        // "stoppackage".
        helper.getView(R.id.tv_whether_stoppage).setOnClickListener((view -> {
            EventBus.getDefault().post(new EventBusData(item, 0,"0".equals(item.getStop_state())?"startpackage":"1".equals(item.getDisable())?"deletepackage":"stoppackage"));
        }));
        helper.getView(R.id.tv_qr_code).setOnClickListener((view -> {
            EventBus.getDefault().post(new EventBusData(item, 0,"showqrcode"));
        }));
        helper.getView(R.id.tv_modify).setOnClickListener((view -> {
            EventBus.getDefault().post(new EventBusData(item, 0,"updatepackage"));
        }));
        TextView tv_date2= (TextView) helper.getView(R.id.tv_start_time);
        // The else branch clears only the strike bit and resets the colour, because recycled
        // holders keep the paint flags from the row they showed before.
        if (!"2".equals(item.getDisable())&&!TextUtils.isEmpty(item.getStop_date())&&"0".equals(item.getStop_state())){
            helper.setTextColor(R.id.tv_start_time, mContext.getResources().getColor(R.color.color_red));
            tv_date2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            helper.setTextColor(R.id.tv_start_time, mContext.getResources().getColor(R.color.text_title));
            tv_date2.setPaintFlags(tv_date2.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        TextView tv_date= (TextView) helper.getView(R.id.tv_date);
        if ("2".equals(item.getDisable())){

            tv_date.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else {
            tv_date.setPaintFlags(tv_date.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }
}

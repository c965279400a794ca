package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.basehttp.RxHelper;
import com.valdavel.doctorSite.rx.bean.EventBusData;
import com.valdavel.doctorSite.rx.bean.NewPatientList;
import com.valdavel.doctorSite.rx.help.Helper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds one patient row per NewPatientList.ListBean; row widgets are recycled, so every branch
 * below sets each view it touches.
 */
public class NewPatientListAdapter extends BaseQuickAdapter<NewPatientList.ListBean, BaseViewHolder> {

    public NewPatientListAdapter(int layoutResId, List<NewPatientList.ListBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder helper, NewPatientList.ListBean item) {
        helper.setText(R.id.tv_zyd_new_item_sex, item.getService_person_sex() == null ? "" : item.getService_person_sex())
                .setText(R.id.tv_zyd_new_item_age, item.getService_person_age() == null ? "" : item.getService_person_age())
                .setText(R.id.tv_zyd_new_item_ks, "科室:" + (item.getDept_name() == null ? "" : item.getDept_name())) //科室
                .setText(R.id.tv_zyd_new_item_zz, "症状:" + (item.getDescribe() == null ? "" : item.getDescribe()))
                .setText(R.id.tv_zyd_new_item_redz, "已回复:"+(TextUtils.isEmpty(item.getReply_count()) ? "0" : item.getReply_count())+"条")
                .setText(R.id.tv_zyd_new_item_time, "挂号时间:" + (item.getCreate_date() == null ? "" : item.getCreate_date()))
                .setText(R.id.imgType, "3".equals(item.getMsg_flag()) ? "视频咨询" : "图文咨询")
                .setText(R.id.tvDuringVisit, item.getDuring_visit())
                .setGone(R.id.tvfcwz, !TextUtils.isEmpty(item.getSend_conent()))
                .setText(R.id.tvfcwz, item.getSend_name() + ":" + item.getSend_conent())
                .setGone(R.id.ivVoice, "1".equals(item.getMsg_flag())).
                setGone(R.id.llVideo, "3".equals(item.getMsg_flag())).
                setGone(R.id.ll_zyd_new_item_msg, "2".equals(item.getMsg_flag()))
                .setGone(R.id.iv_zyd_new_item_zjjz, "1".equals(item.getIs_specialist()))
                .setGone(R.id.iv_item_list_r, "1".equals(item.getOblig()))
                .setText(R.id.tv_zyd_new_item_money, "65".equals(item.getStype()) ? (TextUtils.isEmpty(item.getPackage_name()) ? "***" : item.getPackage_name()) : ("￥" + (TextUtils.isEmpty(item.getOpr_fee()) ? "***" : item.getOpr_fee())));
        // A refund (refund_type "2") overrides the money text and colour set in the chain above,
        // so this block must run after it.
        if ("2".equals(item.getRefund_type())) {
            helper.setText(R.id.tv_zyd_new_item_rq, "退费时间:" + item.getRefund_date());
            helper.setTextColor(R.id.tv_zyd_new_item_money, ContextCompat.getColor(mContext, R.color.color_red));
            helper.setText(R.id.tv_zyd_new_item_money, "已退费￥" + (!TextUtils.isEmpty(item.getOpr_fee()) ? item.getOpr_fee() : "***"));
        } else {
            helper.setText(R.id.tv_zyd_new_item_rq, "结束时间:" + item.getEnd_date());
            helper.setTextColor(R.id.tv_zyd_new_item_money, "65".equals(item.getStype()) ? ContextCompat.getColor(mContext, R.color.service_color) : ContextCompat.getColor(mContext, R.color.text_black));
        }
        // For treat_status "2" the visit label is hidden and the date line is shown; nothing here
        // resets them for other statuses.
        if ("2".equals(item.getTreat_status())) {
            helper.setGone(R.id.tvDuringVisit, false);
            helper.setGone(R.id.tv_zyd_new_item_rq, true);
        }
        // Overrides the imgType label set in the chain; flag "2" becomes voice here. A null
        // msg_flag throws NullPointerException in the switch.
        switch (item.getMsg_flag()) {
            case "1":
                helper.setText(R.id.imgType, "图文咨询");
                break;
            case "2":
                helper.setText(R.id.imgType, "语音咨询");
                break;
            case "3":
                helper.setText(R.id.imgType, "视频咨询");

                break;
            default:
                break;
        }
        // Unread count is read off the main thread and applied on it; on a recycled holder a late
        // result can land on another row. Counts from 99 up show as "99+".
        Observable.fromCallable(() -> Helper.getInstance().queryByMsgTag(item.getTopic_id())).compose(RxHelper.observableIO2Main(mContext)).subscribe(unReadCount -> {
            helper.setGone(R.id.ivHint, unReadCount != 0).setText(R.id.ivCount, unReadCount >= 99 ? "99+" : String.valueOf(unReadCount) );
        }, e -> {
            Log.e("消息查询异常", String.valueOf(e.getMessage()));
        });
        TextView textView_name = (TextView) helper.getView(R.id.tv_zyd_new_name);
        // TextUtils.equals treats two nulls as equal, so a row with neither name takes this
        // branch.
        if (TextUtils.equals(item.getService_person_name(), item.getOrderer_name())) {
            textView_name.setText(item.getService_person_name());
        } else if (!TextUtils.isEmpty(item.getService_person_name())) {
            SpannableString spannableString = new SpannableString(item.getService_person_name() + "(挂号:" + item.getOrderer_name() + ")");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            // The span starts right after the patient name, so only the "(挂号:...)" suffix is red;
            // 33 is SPAN_EXCLUSIVE_INCLUSIVE. Example: name "张三" (2 chars) colours from index 2 to
            // the end.
            spannableString.setSpan(colorSpan, item.getService_person_name().length(), (item.getService_person_name() + "(挂号:" + item.getOrderer_name() + ")").length(), 33);
            textView_name.setText(spannableString);
        } else {
            textView_name.setText(item.getService_person_name());
        }
        // The position is read at click time, not bind time, so it follows later inserts or
        // removals.
        helper.getView(R.id.tv_zyd_new_item_record).setOnClickListener((view -> EventBus.getDefault().post(new EventBusData(view, helper.getAdapterPosition(), "record_btn"))));
        helper.setImageResource(R.id.llLine, R.mipmap.newpaitenlistlineimg);
    }
}

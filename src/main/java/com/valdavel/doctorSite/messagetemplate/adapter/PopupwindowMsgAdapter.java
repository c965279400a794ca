package com.valdavel.doctorSite.messagetemplate.adapter;

import android.text.Html;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.M_35021Result;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The doctor's message templates in the chat's bottom sheet: each row its symptom and its content
 * (stored as HTML, shown as text).
 */
public class PopupwindowMsgAdapter extends BaseQuickAdapter<M_35021Result.ListBean, BaseViewHolder> {

    public PopupwindowMsgAdapter(int layoutResId, List<M_35021Result.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, M_35021Result.ListBean item) {
        helper.setText(R.id.tv_symptom, item.getSymptom());
        // Null content shows as empty text. HTML tags become styled text and are not shown as
        // markup.
        helper.setText(R.id.tv_content, item.getContent() == null ? "" : Html.fromHtml(item.getContent()));
    }
}

/*
 * Renders each user comment as a row with name, masked phone, date, review status, comment text
 * and a star rating. The row's call button passes the name and the unmasked phone to
 * Util.callPhone. The status string feeds three helpers that pick the label text, the text color
 * and the background drawable, and all three test only whether the status equals "2".
 */
package com.valdavel.doctorSite.rx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.CommentMessageVO;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OnlineEvaluateAdapter extends BaseQuickAdapter {
    public OnlineEvaluateAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        final CommentMessageVO.DataBean.ListBean listBean = (CommentMessageVO.DataBean.ListBean) item;

        TextView textViewZhuangtai = helper.getView(R.id.online_evaluate_item_sh_tv);

        helper.setText(R.id.online_evaluate_item_name_tv, listBean.getUser_name())
                .setText(R.id.online_evaluate_item_phone_tv, parsePhone(listBean.getPhone()))
                .setText(R.id.online_evaluate_item_time_tv, listBean.getCreate_date())
                .setText(R.id.online_evaluate_item_sh_tv, parsZhuangtai(listBean.getIs_vaild()))
                .setText(R.id.online_evaluate_item_reason_tv, listBean.getText());
        RatingBar ratingBar = helper.getView(R.id.online_evaluate_ratingbar);
        // Color and background go on the same view that setText filled with the status label, so
        // for any status the label, color and drawable come from the same test.
        textViewZhuangtai.setTextColor(Color.parseColor(parsZhuangtaiColor(listBean.getIs_vaild())));
        textViewZhuangtai.setBackground(mContext.getDrawable(parse(listBean.getIs_vaild())));

        String message = listBean.getSatisfied();
        // The four satisfaction labels map to 2, 3, 4 and 5 stars, so "满意" gives 4.0; any other
        // value, null included, leaves the bar's current rating untouched.
        if ("不满意".equals(message)) {
            ratingBar.setRating(2.0f);
        } else if ("一般".equals(message)) {
            ratingBar.setRating(3.0f);
        } else if ("满意".equals(message)) {
            ratingBar.setRating(4.0f);
        } else if ("很满意".equals(message)) {
            ratingBar.setRating(5.0f);
        }
        helper.setOnClickListener(R.id.online_evaluate_item_call_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the raw phone from the bean, not the masked text shown in the row.
                Util.callPhone(listBean.getUser_name(), listBean.getPhone(), mContext);
            }
        });

    }

    public String parsZhuangtai(String is_valid) {
        // "2" sits on the left of equals, so a null status gives "不通过" instead of throwing; the
        // other two helpers follow the same pattern.
        return "2".equals(is_valid) ? "通过" : "不通过";
    }

    public int parse(String is_valid) {
        return "2".equals(is_valid) ? R.drawable.bt_back_fuhe_qianlv_bg : R.drawable.bt_back_na_qianhong_bg;
    }

    public String parsZhuangtaiColor(String is_valid) {
        return "2".equals(is_valid) ? "#2E7D32" : "#ff0000";

    }

    // Masks all but the first three and last four digits; short or missing numbers are shown as they are
    public String parsePhone(String phone) {
        if (null == phone) {
            return phone;
        } else if (phone.length() < 7) {
            return phone;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                // For an 11-digit value such as 12345678901, indices 0 to 2 and 7 to 10 are kept,
                // giving 123****8901. A 7-digit value has no middle digits left and comes back
                // unchanged.
                if (i < 3 || i >= phone.length() - 4) {
                    stringBuilder.append(c);
                } else {
                    stringBuilder.append('*');
                }
            }
            return stringBuilder.toString();
        }
    }
}

/*
 * Lists SearchUser entries by name and marks each as selected or not with a left-hand drawable on
 * the name text.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.SearchUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchGroupAdapter extends BaseQuickAdapter<SearchUser, BaseViewHolder> {

    public SearchGroupAdapter(int layoutResId, @Nullable List<SearchUser> data) {
        super(layoutResId, data);

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchUser item) {
        helper.setText(R.id.tv_user_name,item.getName());
        TextView tvName = (TextView) helper.getView(R.id.tv_user_name);

        // One of two mipmaps is chosen from isCheck on every bind, so a recycled row always shows
        // its current item's state. The top, right and bottom drawables are cleared. The lint
        // warning is suppressed because Resources.getDrawable is called directly.
        tvName.setCompoundDrawablesWithIntrinsicBounds(item.isCheck() ?  mContext.getResources().getDrawable(R.mipmap.item_selector_search) : mContext.getResources().getDrawable(R.mipmap.item_selector_search_false), null, null, null);
    }

}

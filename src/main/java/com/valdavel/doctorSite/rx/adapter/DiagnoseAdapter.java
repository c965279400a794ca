/*
 * Lists diagnoses by Chinese disease name, with a selection circle to the left of the text that is
 * picked from the item's ischeck flag.
 */
package com.valdavel.doctorSite.rx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.valdavel.doctorSite.R;
import com.valdavel.doctorSite.rx.bean.Diagnose;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiagnoseAdapter extends BaseQuickAdapter<Diagnose, BaseViewHolder> {

    /**
     * Supplied by the caller and used only to load the two icon drawables in convert.
     */
    private final Context context;

    public DiagnoseAdapter(int layoutResId, List<Diagnose> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Diagnose item) {
        helper.setText(R.id.sype_name, item.getDisease_chinese_name());
        TextView email = helper.getView(R.id.sype_name);
        // Passing null for the top, right and bottom slots clears any other compound drawables on
        // a recycled view, leaving only the left icon.
        Drawable drawableLeft = item.isIscheck() ? context.getResources().getDrawable(R.mipmap.icon_oval_two) : context.getResources().getDrawable(R.mipmap.icon_oval_one);
        email.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }
}

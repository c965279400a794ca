package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The avatar image of a chat row; the rows only set its picture and visibility.
 */
public class EaseImageView extends AppCompatImageView {

    /**
     * Both constructors are needed: one for building in code, one for inflating from layout XML.
     */
    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

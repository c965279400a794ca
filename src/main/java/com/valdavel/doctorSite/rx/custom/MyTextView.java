package com.valdavel.doctorSite.rx.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The execution-department text of a disposal template row (DisposalitemDemoDetailAdapter).
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor. The class adds no behaviour to
     * AppCompatTextView.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

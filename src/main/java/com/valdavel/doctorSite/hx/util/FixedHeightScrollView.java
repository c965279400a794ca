package com.valdavel.doctorSite.hx.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * ScrollView whose height is capped relative to the screen height.
 */
public class FixedHeightScrollView extends ScrollView {


    private final Context mContext;

    public FixedHeightScrollView(Context paramContext) {

        super(paramContext);
        mContext = paramContext;
    }

    public FixedHeightScrollView(Context paramContext, AttributeSet paramAttributeSet) {

        super(paramContext, paramAttributeSet);
        mContext = paramContext;
    }

    public FixedHeightScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {

        super(paramContext, paramAttributeSet, paramInt);
        mContext = paramContext;
    }

    public FixedHeightScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {

        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        mContext = paramContext;
    }

    // Limits the height to at most two thirds of the screen height
    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        try {
            // The cast requires an Activity context. With any other context the exception is
            // caught and the parent's measure spec is used unchanged.
            Display localDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localDisplay.getMetrics(localDisplayMetrics);
            int k = localDisplayMetrics.heightPixels;
            // Integer math; for a 1920 px screen the limit is 1280 px.
            int i = k * 2 / 3;
            // AT_MOST lets shorter content stay short, and the parent's height constraint is
            // replaced by this limit.
            paramInt2 = MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(paramInt1, paramInt2);
    }
}

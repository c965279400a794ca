/*
 * A ScrollView that caps its measured height at two thirds of the display height by replacing the
 * height spec it receives. The stored context is cast to an Activity to reach the window manager.
 * When that fails, measuring falls back to the parent's original spec with no cap.
 */
package com.valdavel.doctorSite.hx.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

public class FixedHeightScrollView extends ScrollView {


    private final Context mContext;

    public FixedHeightScrollView(Context context) {

        super(context);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    // Limits the height to at most two thirds of the screen height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // A context that is not an Activity, such as a wrapped one, makes this cast throw; the
            // catch then leaves heightMeasureSpec unchanged.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            // Multiplying before dividing keeps precision; for example 1920 px gives 1280 and 2000
            // px gives 1333 after truncation.
            int maxHeight = screenHeight * 2 / 3;
            // AT_MOST lets shorter content keep its height. The parent's own height spec is
            // discarded, so an exact or smaller limit from the parent is ignored.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package cn.org.bjca.livecheckplugin.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The pages of the liveness steps; they change only by the check, never by a swipe. */
public class FaceViewPager extends ViewPager {
    public FaceViewPager(Context context) {
        super(context);
    }

    /**
     * Returning false consumes no touches, so a swipe never turns the page; only code does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Not intercepting leaves touches to the views inside each page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}

/*
 * Touch interceptor for the popup that returns true when a touch lies outside the content view. It
 * compares the event's x and y with the view's width and height; for example, x = 310 on a
 * 300-wide view is outside.
 */
package cn.org.bjca.signet.component.core.widget;

import android.view.MotionEvent;
import android.view.View;

public class OutsideTouchListener implements View.OnTouchListener {

    public final PopupDialog.Builder builder;

    public final View anchor;

    public OutsideTouchListener(PopupDialog.Builder builder, View anchor) {
        super();
        this.builder = builder;
        this.anchor = anchor;
    }

    // Consumes touches that fall outside the content view
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return (event.getY() < 0.0f) || (event.getY() > ((float)this.anchor.getHeight())) || (event.getX() < 0.0f) || (event.getX() > ((float)this.anchor.getWidth())) ? true : false;
    }
}

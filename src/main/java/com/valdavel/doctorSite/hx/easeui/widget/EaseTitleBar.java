/*
 * Builds a horizontal bar of three text views in code: a back label, the title and a menu label.
 * The labels carry the ids left_layout and right_layout, through which the fragments look up the
 * menu area. The screens set the title and the click listeners for both labels.
 */
package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdavel.doctorSite.R;

/**
 * Title bar of the chat screens: a back area on the left, the title, a menu area on the right.
 */
public class EaseTitleBar extends LinearLayout {
    private final TextView leftLayout;
    private final TextView titleView;
    private final TextView rightLayout;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftLayout = item(context, R.id.left_layout, context.getString(R.string.chat_back), 0);
        titleView = item(context, R.id.title, null, 1);
        titleView.setGravity(Gravity.CENTER);
        rightLayout = item(context, R.id.right_layout, context.getString(R.string.chat_menu), 0);
    }

    /**
     * A weight of 0 gives a label only the width of its text; the title's weight of 1 with width 0
     * fills the space between the two labels, so its centred text sits in the middle of the bar.
     */
    private TextView item(Context context, int id, String text, float weight) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        // Padding is in raw pixels, so it looks smaller on denser screens.
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}

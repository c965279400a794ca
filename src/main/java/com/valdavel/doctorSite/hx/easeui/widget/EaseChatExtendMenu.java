package com.valdavel.doctorSite.hx.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The grid of extra actions under the input bar (picture, call, prescription...): each item a
 * picture with its name, handing its id to its listener when tapped.
 */
public class EaseChatExtendMenu extends GridLayout {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, android.view.View view);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four items per row, filled in order of registration, so the fifth item starts a second
        // row.
        setColumnCount(4);
    }

    public void registerMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(name);
        // The picture sits above the name. Padding is in pixels and does not scale with density.
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setPadding(16, 16, 16, 16);
        // The tag keeps the item id, so the view can be matched to its action.
        item.setTag(itemId);
        item.setOnClickListener(v -> {
            // An item registered without a listener shows but ignores taps.
            if (listener != null) {
                listener.onClick(itemId, v);
            }
        });
        addView(item);
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        // Resolves the name once at registration; a later locale change does not relabel the item.
        registerMenuItem(getContext().getString(nameRes), drawableRes, itemId, listener);
    }
}

// Stand-in for mysnackbar (com.trycatch.mysnackbar), not served by any registry: a bar with a
// message and an action button shown at the top of the window for a while; the action runs its
// listener and closes the bar.
package com.trycatch.mysnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView messageView;
    private final Button actionView;
    private final int duration;
    private final Runnable hide = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xFF323232);
        messageView = new TextView(parent.getContext());
        messageView.setText(text);
        messageView.setTextColor(Color.WHITE);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new Button(parent.getContext());
        actionView.setVisibility(View.GONE);
        view.addView(actionView);
    }

    /** A bar in the nearest frame around view (the window's content or decor). */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        View candidate = view;
        ViewGroup parent = null;
        while (candidate != null) {
            if (candidate instanceof FrameLayout) {
                parent = (ViewGroup) candidate;
                if (candidate.getId() == android.R.id.content) break;
            }
            candidate = candidate.getParent() instanceof View ? (View) candidate.getParent() : null;
        }
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view.");
        return new TSnackbar(parent, text, duration);
    }

    public View getView() {
        return view;
    }

    public TSnackbar setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        messageView.setCompoundDrawablePadding(padding);
        return this;
    }

    public TSnackbar setMessageTextColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        if (view.getParent() != null) return;
        // The bar is added at once at the top, without the slide-in animation the library plays.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration != LENGTH_INDEFINITE) view.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : 2750);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    public void dismiss() {
        view.removeCallbacks(hide);
        if (view.getParent() != null) parent.removeView(view);
    }
}

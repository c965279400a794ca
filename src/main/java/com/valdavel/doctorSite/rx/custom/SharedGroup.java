package com.valdavel.doctorSite.rx.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * A Group that shows or hides its views when its code sets it, and leaves them as they are on the
 * layout passes between, so that the groups of two callers of one layout may name a view that
 * both use (a plain Group sets its views on every pass, so the last group named would win).
 */
public class SharedGroup extends Group {
    private boolean set;

    public SharedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any call, even one that repeats the current value, marks the group to be applied on the
        // next layout pass.
        super.setVisibility(visibility);
        set = true;
    }

    @Override
    public void updatePreLayout(ConstraintLayout container) {
        // The flag clears after one pass, so later passes leave the views alone until
        // setVisibility is called again.
        if (set) super.updatePreLayout(container);
        set = false;
    }
}

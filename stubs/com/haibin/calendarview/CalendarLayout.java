// Stand-in for CalendarView (com.haibin.calendarview), not served by any registry: the container that shows the calendar expanded to its month view or shrunk to
// one week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Only flips the flag; the library animates the change.
     */
    public boolean expand() {
        expand = true;
        return true;
    }

    public boolean shrink() {
        expand = false;
        return true;
    }
}

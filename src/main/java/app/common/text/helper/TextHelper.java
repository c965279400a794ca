package app.common.text.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Fills a screen's text views one after the other: formatIntoView writes the formatted text into
 * the view with the given id and returns it; previous is the view filled before it.
 */
public class TextHelper {
    /**
     * Throws when no view with that id is in the activity's layout, since findViewById then gives
     * null.
     */
    public static View formatIntoView(String format, Object[] args, View previous, Activity activity, int id) {
        TextView view = activity.findViewById(id);
        view.setText(String.format(format, args));
        return view;
    }

    /**
     * A null start throws, as StringBuilder(String) does.
     */
    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}

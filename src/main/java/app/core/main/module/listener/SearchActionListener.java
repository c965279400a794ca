/*
 * Reacts only to the keyboard's search action by resetting pageNo to 1 and calling loadComments.
 * Every other editor action is left to the system.
 */
package app.core.main.module.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * The keyboard's search key in the evaluation list: searches again from page 1.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {
    private final OnlineEvaluateActivity activity;

    public SearchActionListener(OnlineEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets other actions, such as done or next, get their default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        activity.pageNo = 1;
        activity.loadComments();
        // Returning true consumes the search action.
        return true;
    }
}

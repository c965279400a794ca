package app.core.main.module.listener;

import android.view.View;
import android.widget.TextView;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * An entry of the evaluation list's filter popup: selects its status ("" = all) under the entry's
 * own label.
 */
public class StatusEmptyListener implements View.OnClickListener {
    private final OnlineEvaluateActivity activity;
    private final String status;
    private final int position;

    public StatusEmptyListener(OnlineEvaluateActivity activity) {
        // The public form is the "all" entry: empty status at position 0.
        this(activity, "", 0);
    }

    StatusEmptyListener(OnlineEvaluateActivity activity, String status, int position) {
        this.activity = activity;
        this.status = status;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The label is read from the clicked view, so this must be set on a TextView or the cast
        // throws.
        activity.onFilterSelected(((TextView) v).getText().toString(), status, position);
    }
}

package app.core.main.module.listener;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * Filter entry for evaluations of status "2".
 */
public class StatusTwoListener extends StatusEmptyListener {
    public StatusTwoListener(OnlineEvaluateActivity activity) {
        // Status "2" sits at position 2 of the filter popup.
        super(activity, "2", 2);
    }
}

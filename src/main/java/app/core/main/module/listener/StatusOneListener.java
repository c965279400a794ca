package app.core.main.module.listener;

import com.valdavel.doctorSite.rx.activity.OnlineEvaluateActivity;

/**
 * Filter entry for evaluations of status "1".
 */
public class StatusOneListener extends StatusEmptyListener {
    public StatusOneListener(OnlineEvaluateActivity activity) {
        // Status "1" sits at position 1 of the filter popup.
        super(activity, "1", 1);
    }
}

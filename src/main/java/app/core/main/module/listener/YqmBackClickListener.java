package app.core.main.module.listener;

import android.app.Activity;

/**
 * The back button of a screen: closes it.
 */
public class YqmBackClickListener extends BackClickListener {
    /**
     * Adds nothing to BackClickListener; a click just finishes the activity.
     */
    public YqmBackClickListener(Activity activity) {
        super(activity);
    }
}

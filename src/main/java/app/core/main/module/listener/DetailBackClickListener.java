package app.core.main.module.listener;

import android.app.Activity;

/**
 * The back button of a screen: closes it.
 */
public class DetailBackClickListener extends BackClickListener {
    /**
     * Adds nothing to BackClickListener; a click still just finishes the activity.
     */
    public DetailBackClickListener(Activity activity) {
        super(activity);
    }
}

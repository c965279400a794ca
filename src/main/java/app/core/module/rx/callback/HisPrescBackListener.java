package app.core.module.rx.callback;

import android.app.Activity;

import app.core.main.module.listener.BackClickListener;

/**
 * The back button of a screen: closes it.
 */
public class HisPrescBackListener extends BackClickListener {
    /**
     * Adds nothing to BackClickListener; a click just finishes the activity.
     */
    public HisPrescBackListener(Activity activity) {
        super(activity);
    }
}

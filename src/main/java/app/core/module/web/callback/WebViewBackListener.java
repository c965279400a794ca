package app.core.module.web.callback;

import android.app.Activity;

import app.core.main.module.listener.BackClickListener;

/**
 * The back button of a screen: closes it.
 */
public class WebViewBackListener extends BackClickListener {
    /**
     * Adds nothing to BackClickListener; a click just finishes the activity.
     */
    public WebViewBackListener(Activity activity) {
        super(activity);
    }
}

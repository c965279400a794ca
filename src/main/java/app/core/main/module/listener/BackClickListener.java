package app.core.main.module.listener;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a screen: closes it.
 */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; any view wired to this closes the whole activity.
        activity.finish();
    }
}

package io.dcloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the web shell's launcher Activity (the shell is a host program that no registry
 * serves). The real shell shows the web pages that sign the doctor in and open the native
 * screens; here it only shows that the shell is up, and the start command does the shell's part.
 */
public class PandoraEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("web shell");
        setContentView(view);
    }
}

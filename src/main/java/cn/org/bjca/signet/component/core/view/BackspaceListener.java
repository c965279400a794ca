/*
 * Backspace handler for a text field: each click removes the last character from the shown text
 * and also from the separate buffer that holds the typed characters, so the two stay the same
 * length.
 */
package cn.org.bjca.signet.component.core.view;

import android.view.View;
import android.widget.EditText;

public final class BackspaceListener implements View.OnClickListener {
    public final EditText input;
    public final StringBuffer buffer;

    public BackspaceListener(EditText input, StringBuffer buffer) {
        super();
        this.input = input;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View view) {
        StringBuffer sb = new StringBuffer(this.input.getText().toString());
        if(sb.length() != 0) {
            sb.delete(sb.length() - 1, sb.length());
            this.input.setText(sb.toString());
            // The buffer is trimmed only when the field was non-empty, so both lose exactly one
            // character together.
            this.buffer.delete(this.buffer.length() - 1, this.buffer.length());
        }
    }
}

/*
 * Removes the last character from both the EditText and the password buffer when clicked, so the
 * shown text and the buffer stay the same length. Nothing happens when the field is empty.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.EditText;

public final class BackspaceListener implements View.OnClickListener
{
  public final EditText editText;
  public final StringBuffer password;
  
  public BackspaceListener(EditText editText, StringBuffer password)
  {
    this.editText = editText;
    this.password = password;
  }
  
  @Override
  public void onClick(View v)
  {
    StringBuffer currentText = new StringBuffer(editText.getText().toString());
    if (currentText.length() != 0)
    {
      currentText.delete(currentText.length() - 1, currentText.length());
      editText.setText(currentText.toString());
      
      // Expects the buffer to hold at least one character whenever the field does; otherwise the
      // start index is -1 and delete throws.
      password.delete(password.length() - 1, password.length());
    }
  }
}

/*
 * Flips the shared flag SignetState.L on each click and redraws the EditText from the password
 * buffer. When the flag is true, it shows the real text with showBackground. Otherwise it shows
 * one mask character per password character with hideBackground. The field's own text is never
 * read, so the buffer decides what is shown.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import cn.org.bjca.signet.coss.component.core.state.SignetState;

public final class PasswordVisibilityListener
  implements View.OnClickListener
{
  public final EditText editText;
  public final StringBuffer password;
  public final ImageButton button;
  public final Drawable showBackground;
  public final Drawable hideBackground;
  
  public PasswordVisibilityListener(ImageButton button, Drawable showBackground,
                                    EditText editText, StringBuffer password,
                                    Drawable hideBackground)
  {
    this.button = button;
    this.showBackground = showBackground;
    this.editText = editText;
    this.password = password;
    this.hideBackground = hideBackground;
  }
  
  @Override
  public void onClick(View v)
  {
	  // The flag flips before the branch, so a click when it was false reveals the password.
	  SignetState.L = !SignetState.L;
    if (SignetState.L) {
      button.setBackground(showBackground);
      editText.setText(password);
    } else {
      button.setBackground(hideBackground);
      StringBuilder hiddenPassword = new StringBuilder();
      // A six-character password gives six mask characters, so the shown length matches the real
      // one.
      for (int i = 0; i < password.length(); i++) {
        hiddenPassword.append("\u25cf");
      }
      editText.setText(hiddenPassword);
    }
  }
}

/*
 * Checks the collected password on click and passes it on. Text shorter than six characters brings
 * up a toast. Otherwise the listener sets DialogUtils.passwordSubmitted and sends the text to the
 * handler as message 2119.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

public final class PasswordSubmitListener
  implements View.OnClickListener
{
  public final StringBuffer password;
  public final Context context;
  public final Handler handler;
  
  public PasswordSubmitListener(StringBuffer password, Context context,
                                Handler handler)
  {
    this.password = password;
    this.context = context;
    this.handler = handler;
  }
  
  @Override
  public void onClick(View v)
  {
    String pwd = password.toString();
    // Only the minimum length is checked here: five characters bring up the toast, and six or more
    // are submitted.
    if (pwd.length() < 6)
    {
      Toast.makeText(context, "请输入6-12位密码", Toast.LENGTH_SHORT)
          .show();
    }else{
    	DialogUtils.passwordSubmitted = true;
        MessageUtil.sendMessage(2119, pwd, handler);
    }
   
  }
}

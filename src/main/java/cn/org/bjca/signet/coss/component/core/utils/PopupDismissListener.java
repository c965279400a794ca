/*
 * When the popup closes, posts a DismissRunnable to the activity's UI thread so the background
 * alpha is restored there.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
  public final Activity activity;
  
  public PopupDismissListener(Activity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onDismiss()
  {
    activity.runOnUiThread(new DismissRunnable(this));
  }
}

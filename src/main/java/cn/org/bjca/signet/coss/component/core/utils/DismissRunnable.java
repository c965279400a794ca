/*
 * Restores the listener's activity background alpha to fully opaque (1.0); PopupDismissListener
 * posts this runnable to the UI thread.
 */
package cn.org.bjca.signet.coss.component.core.utils;

public class DismissRunnable implements Runnable
{
  public final PopupDismissListener listener;
  
  public DismissRunnable(PopupDismissListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    DialogUtils.setBackgroundAlpha(listener.activity, 1.0F);
  }
}

/*
 * On click, hides firstLayout and shows secondLayout. It only switches in that direction, so
 * clicking again changes nothing.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.LinearLayout;

public final class LayoutSwitchListener implements View.OnClickListener
{
  public final LinearLayout firstLayout;
  public final LinearLayout secondLayout;
  
  public LayoutSwitchListener(LinearLayout firstLayout,
      LinearLayout secondLayout)
  {
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }
  
  @Override
  public void onClick(View v)
  {
    firstLayout.setVisibility(View.GONE);
    secondLayout.setVisibility(View.VISIBLE);
  }
}

/*
 * Sets SignetState.K back to false on click, whatever its earlier value, and passes false to
 * DialogUtils.switchLetterCase for every button. It then restores the toggle button's background
 * and icon, hides firstLayout and shows secondLayout, as LayoutSwitchListener does. This undoes
 * what ImageToggleListener may have set.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import cn.org.bjca.signet.coss.component.core.state.SignetState;

public final class ResetClickListener implements View.OnClickListener
{
  public final Button[] buttons;
  public final ImageButton button;
  public final GradientDrawable background;
  public final Drawable icon;
  public final LinearLayout firstLayout;
  public final LinearLayout secondLayout;
  
  public ResetClickListener(Button[] buttons, ImageButton button,
                             GradientDrawable background, Drawable icon,
                             LinearLayout firstLayout,
                             LinearLayout secondLayout)
  {
    this.buttons = buttons;
    this.button = button;
    this.background = background;
    this.icon = icon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }
  
  @Override
  public void onClick(View v)
  {
	  // The flag is cleared before the buttons are switched, so the stored state and the buttons
	  // agree.
	  SignetState.K = false;
	  DialogUtils.switchLetterCase(buttons,false);
	  button.setBackground(background);
	  button.setImageDrawable(icon);
    firstLayout.setVisibility(View.GONE);
    secondLayout.setVisibility(View.VISIBLE);
  }
}

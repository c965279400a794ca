/*
 * Flips the shared flag SignetState.K on each click, shows onIcon when it becomes true and offIcon
 * when it becomes false, then passes the new value to DialogUtils.switchLetterCase for the whole
 * button array. ResetClickListener sets the same flag back to false.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import cn.org.bjca.signet.coss.component.core.state.SignetState;

public final class ImageToggleListener
extends Object
implements View.OnClickListener
{
public final Drawable onIcon;

public final Drawable offIcon;

public final Button[] buttons;

public final ImageButton button;

public final GradientDrawable background;


public ImageToggleListener(ImageButton imageButton, GradientDrawable gradientDrawable, Drawable d1, Drawable d2, Button[] buttons)
  {
    this.button = imageButton;
    this.background= gradientDrawable;
    this.onIcon = d1;
    this.offIcon = d2;
    this.buttons = buttons;
  }
  
  @Override
  public void onClick(View view)
  {
	  if (!SignetState.K){
		  SignetState.K = true;
		  // The background is set again in both branches; only the icon differs.
		  button.setBackground(background);
		  button.setImageDrawable(onIcon);
	  }else{
		  SignetState.K = false;
	      button.setBackground(background);
		  button.setImageDrawable(offIcon);  
	  }
	  // Runs after the flip, so the buttons get the value just stored.
	  DialogUtils.switchLetterCase(buttons,SignetState.K);
  }
}

/*
 * Case toggle for a set of key buttons. Each click flips the global AppConfig.upperCase flag and
 * swaps the toggle button's image between the two drawables it was given. It then restyles every
 * button in keyButtons through ButtonStyler.applyCase. The flag is static state, so any other code
 * that reads it sees the new case at once.
 */
package cn.org.bjca.signet.component.core.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.org.bjca.signet.component.core.config.AppConfig;

public final class CaseToggleListener implements View.OnClickListener {
    public final ImageButton toggleButton;
    public final GradientDrawable onBackground;
    public final Drawable onImage;
    public final Drawable offImage;
    public final Button[] keyButtons;

    public CaseToggleListener(ImageButton imageButton, GradientDrawable gradientDrawable, Drawable onImage, Drawable offImage, Button[] keyButtons) {
        super();
        this.toggleButton = imageButton;
        this.onBackground = gradientDrawable;
        this.onImage = onImage;
        this.offImage = offImage;
        this.keyButtons = keyButtons;
    }

    @Override
    public void onClick(View view) {
        if(AppConfig.upperCase) {
            AppConfig.upperCase = false;
            // The same background is set in both branches, so only the image shows which state is
            // active.
            this.toggleButton.setBackground(this.onBackground);
            this.toggleButton.setImageDrawable(this.offImage);
        }
        else {
            AppConfig.upperCase = true;
            this.toggleButton.setBackground(this.onBackground);
            this.toggleButton.setImageDrawable(this.onImage);
        }

        // Runs after the flag has flipped, so the buttons are styled for the new case, not the old
        // one.
        ButtonStyler.applyCase(this.keyButtons, AppConfig.upperCase);
    }
}

/*
 * Touch handler for one key of a password keypad. On press it tints the key with
 * AppConfig.keyPressedColor. On release it restores the key's look and looks up the key's
 * character in AppConfig.keyCharMap by the view id. It appends that character to a shared buffer
 * and shows either the whole buffer or one masking dot per character in the text field, depending
 * on AppConfig.showPlainText.
 */
package cn.org.bjca.signet.component.core.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.bjca.signet.component.core.config.AppConfig;

public final class PasswordKeyListener implements View.OnTouchListener {
    public final GradientDrawable background;
    public final Button button;
    public final EditText input;
    public final StringBuffer buffer;

    public PasswordKeyListener(GradientDrawable gradientDrawable, Button button, EditText editText, StringBuffer stringBuffer) {
        this.background = gradientDrawable;
        this.button = button;
        this.input = editText;
        this.buffer = stringBuffer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // MotionEvent action 1 is ACTION_UP and 0 is ACTION_DOWN; other actions such as a cancel
        // leave the key as it is.
        switch(event.getAction()) {
            case 1: {
                // -1 is an ARGB int with all bits set, which is opaque white.
                this.background.setColor(-1);
                this.background.setCornerRadius(15f);
                this.background.setStroke(1, Color.parseColor("#D2D2D2"));
                this.button.setBackground(this.background);
                this.input.setTextSize(15f);
                // Input is capped at 12 characters; further releases only reset the key's look.
                if(this.buffer.length() < 12) {
                    this.buffer.append(AppConfig.keyCharMap.get(view.getId()).charValue());
                    if(AppConfig.showPlainText) {
                        this.input.setText(this.buffer);
                    }
                    else {
                        // Masked mode appends one dot to the current text, so the field's length
                        // keeps matching the buffer's length.
                        this.input.setText(this.input.getText() + "●");
                    }
                }

                break;
            }
            case 0: {
                this.background.setColor(AppConfig.keyPressedColor);
                this.background.setCornerRadius(15f);
                this.background.setStroke(1, Color.parseColor("#D2D2D2"));
                this.button.setBackground(this.background);
                break;
            }
        }

        // Returning true consumes every touch, so the button's own click handling does not run.
        return true;
    }
}

/*
 * Shows a centred card with a title built from the inherited title, two masked fields for a new
 * PIN and its confirmation, and a confirm button, and returns the chosen PIN through
 * resultCallback. initViews builds the views and also attaches this dialog as the button's click
 * listener. onButtonClicked requires both trimmed entries to be at least six characters and to
 * match; it then dismisses the dialog and passes the new PIN. The back key instead dismisses and
 * passes an empty string.
 */
package com.renlelio.mshield.sof.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mshield.sof.ui.UiFactory;

public class SetPinDialog extends PinDialog
{

    public RelativeLayout rootLayout, contentWrapper;
    public LinearLayout dialogCard;
    public TextView titleText;
    public EditText newPin;
    public EditText confirmPin;
    public Button confirmButton;

    public SetPinDialog(Context context, ResultCallback resultCallback)
    {
        super(context, resultCallback);
    }

    /**
     * rootLayout holds dialogCard, centred by CENTER_IN_PARENT with 30dp side margins. dialogCard
     * stacks the title wrapper, the two fields and the button.
     */
    @Override
    public void initViews()
    {

        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        dialogCard = new LinearLayout(context);
        RelativeLayout.LayoutParams dialogCardLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogCardLayoutParams.setMargins(UiFactory.dpToPx(context, 30), 0, UiFactory.dpToPx(context, 30), 0);
        dialogCardLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogCard.setLayoutParams(dialogCardLayoutParams);
        dialogCard.setBackgroundDrawable(UiFactory.createWhiteCardLargeDrawable());
        dialogCard.setOrientation(LinearLayout.VERTICAL);

        contentWrapper = new RelativeLayout(context);
        LinearLayout.LayoutParams contentWrapperLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentWrapperLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 10),
                UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 10));
        contentWrapper.setLayoutParams(contentWrapperLayoutParams);
        contentWrapper.setGravity(Gravity.CENTER_HORIZONTAL);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleTextLayoutParams);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        // title is inherited from PinDialog and is read once here, so it must be set before
        // initViews runs to appear in the heading.
        titleText.setText("设置" + title);
        titleText.setTextColor(Color.parseColor("#000000"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        contentWrapper.addView(titleText);

        dialogCard.addView(contentWrapper);

        newPin = new EditText(context);
        newPin.setHint("请输入6位数字");
        newPin.setTextColor(Color.parseColor(UiFactory.colorText));
        newPin.setHintTextColor(Color.parseColor("#959BB4"));
        newPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPin.setInputType(18);
        newPin.setPadding(10, 0, 0, 0);
        // The LengthFilter(6) caps each field at six characters, so together with the length check
        // in onButtonClicked, a trimmed entry passes only at exactly six.
        InputFilter[] filters = { new InputFilter.LengthFilter(6) };
        newPin.setFilters(filters);
        GradientDrawable newPinBackground = UiFactory.createWhiteCardDrawable();
        newPin.setBackgroundDrawable(newPinBackground);
        // These params and the background drawable are shared with confirmPin, so both fields get
        // identical margins and appearance.
        LinearLayout.LayoutParams newPinLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiFactory.dpToPx(context, 50));
        newPinLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 16),
                UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 6));
        newPin.setLayoutParams(newPinLayoutParams);
        newPin.setFocusable(true);
        dialogCard.addView(newPin);
        bindInput(newPin);

        confirmPin = new EditText(context);
        confirmPin.setHint("请输入6位数字");
        confirmPin.setTextColor(Color.parseColor(UiFactory.colorText));
        confirmPin.setHintTextColor(Color.parseColor("#959BB4"));
        confirmPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmPin.setInputType(18);
        confirmPin.setPadding(10, 0, 0, 0);
        confirmPin.setFilters(filters);
        confirmPin.setBackgroundDrawable(newPinBackground);
        confirmPin.setLayoutParams(newPinLayoutParams);
        confirmPin.setFocusable(true);
        dialogCard.addView(confirmPin);
        bindInput(confirmPin);

        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setTextColor(Color.parseColor("#ffffff"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmButton.setBackgroundDrawable(UiFactory.createColorSelector(""));
        LinearLayout.LayoutParams confirmButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiFactory.dpToPx(context, 50));
        confirmButtonLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 20),
                UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 10));
        confirmButton.setLayoutParams(confirmButtonLayoutParams);
        // The listener is attached here during initViews rather than in afterInit.
        confirmButton.setOnClickListener(this);
        dialogCard.addView(confirmButton);

        rootLayout.addView(dialogCard);
        setContentView(rootLayout);

        disableSoftInput(newPin);
        disableSoftInput(confirmPin);
    }

    /**
     * buttonId is not read. For example, "123456" in both fields sends "123456" to onResult;
     * "12345" in either field gets the six-digit toast; "123456" against "654321" gets the
     * mismatch toast.
     */
    @Override
    public void onButtonClicked(int buttonId)
    {
        String newPinText = newPin.getText().toString().trim();
        String confirmPinText = confirmPin.getText().toString().trim();
        if (newPinText.length() < 6 || confirmPinText.length() < 6)
        {
            Toast.makeText(context, "请输入6位新密码", Toast.LENGTH_SHORT).show();
        }
        else if (newPinText.equals(confirmPinText))
        {
            // dismiss runs before onResult, and the result is the trimmed text.
            this.dismiss();
            resultCallback.onResult(newPinText);
        }
        else
        {
            Toast.makeText(context, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first event of a press acts, since repeats have a getRepeatCount above 0. Of the
     * two keys in the condition, only BACK has a case: it dismisses and reports an empty string.
     * super.onKeyDown is called for every key, so the parent's handling still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0)
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_BACK:

                this.dismiss();
                resultCallback.onResult("");
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}

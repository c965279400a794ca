/*
 * Builds a full-screen form with a header, three masked fields (old PIN, new PIN and its
 * confirmation), each under a label, and a confirm button, then validates the fields when the
 * button is clicked. initViews creates and attaches the views. afterInit must follow it, because
 * it dereferences confirmButton to register this dialog as its click listener. On a click,
 * onButtonClicked checks the fields in a fixed order. It either shows a toast for the first
 * problem found, or dismisses the dialog and passes the new and old PINs to the changePinCallback
 * inherited from PinDialog.
 */
package com.renlelio.mshield.sof.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mshield.sof.ui.UiFactory;
import com.renlelio.mshield.sof.utils.LogHelper;

/**
 * Dialog for changing a PIN. It collects the old PIN, a new PIN and a confirmation of the new PIN,
 * and hands the result to the change-PIN callback.
 */
public class ChangePinDialog extends PinDialog
{
    /**
     * The views are kept in fields so that afterInit and onButtonClicked can reach what initViews
     * creates; they stay null until initViews has run.
     */
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout, titleBar;
    public TextView oldPinLabel, newPinLabel, confirmPinLabel;
    public EditText oldPin, newPin, confirmPin;
    public Button confirmButton;

    /**
     * The parent stores the callback, which onButtonClicked later reads back as changePinCallback.
     */
    public ChangePinDialog(Context context, ChangePinCallback changePinCallback)
    {
        super(context, changePinCallback);
    }

    /**
     * Children are added to contentLayout top to bottom in display order: header, old-PIN label
     * and field, new-PIN label and field, confirm label and field, then the button. rootLayout
     * receives contentLayout last and becomes the content view.
     */
    @Override
    public void initViews()
    {

        // 根布局
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));

        // 内容布局
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutParams);

        // 标题栏
        titleBar = UiFactory.createHeader(context, "修改", "");
        contentLayout.addView(titleBar);

        // 原密码提示
        oldPinLabel = new TextView(context);
        oldPinLabel.setText("请输入原密码");
        oldPinLabel.setTextColor(Color.parseColor(UiFactory.colorText));
        oldPinLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams oldPinLabelLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oldPinLabelLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 10),
                UiFactory.dpToPx(context, 20), 0);
        oldPinLabel.setLayoutParams(oldPinLabelLayoutParams);
        contentLayout.addView(oldPinLabel);

        // 原密码输入框
        oldPin = new EditText(context);
        oldPin.setHint("密码为6位数字组合");
        oldPin.setTextColor(Color.parseColor(UiFactory.colorText));
        oldPin.setHintTextColor(Color.parseColor("#959BB4"));
        oldPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        oldPin.setInputType(18);
        oldPin.setPadding(10, 0, 0, 0);
        // One LengthFilter(6) array is set on all three PIN fields, so each field holds at most
        // six characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(6) };
        oldPin.setFilters(filters);
        // A single drawable object is set as the background of all three fields, rather than one
        // per field.
        GradientDrawable oldPinBackground = UiFactory.createWhiteCardDrawable();
        oldPin.setBackgroundDrawable(oldPinBackground);
        LinearLayout.LayoutParams oldPinLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiFactory.dpToPx(context, 50));
        oldPinLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 10),
                UiFactory.dpToPx(context, 20), 0);
        oldPin.setLayoutParams(oldPinLayoutParams);
        contentLayout.addView(oldPin);
        bindInput(oldPin);


        newPinLabel = new TextView(context);
        newPinLabel.setText("设置新密码");
        newPinLabel.setTextColor(Color.parseColor(UiFactory.colorText));
        newPinLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The old-PIN label's params object is reused here and for the confirm label, so changing
        // its margins moves all three labels.
        newPinLabel.setLayoutParams(oldPinLabelLayoutParams);
        contentLayout.addView(newPinLabel);

        newPin = new EditText(context);
        newPin.setHint("密码为6位数字组合");
        newPin.setTextColor(Color.parseColor(UiFactory.colorText));
        newPin.setHintTextColor(Color.parseColor("#959BB4"));
        newPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPin.setInputType(18);
        newPin.setPadding(10, 0, 0, 0);
        newPin.setFilters(filters);
        newPin.setBackgroundDrawable(oldPinBackground);
        LinearLayout.LayoutParams newPinLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiFactory.dpToPx(context, 50));
        // These params are shared with confirmPin below, so both fields get 16dp above and 6dp
        // below. The old-PIN field has its own params, with 10dp above and none below.
        newPinLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 16),
                UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 6));
        newPin.setLayoutParams(newPinLayoutParams);
        newPin.setFocusable(true);
        contentLayout.addView(newPin);
        bindInput(newPin);

        confirmPinLabel = new TextView(context);
        confirmPinLabel.setText("再次确认新密码");
        confirmPinLabel.setTextColor(Color.parseColor(UiFactory.colorText));
        confirmPinLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmPinLabel.setLayoutParams(oldPinLabelLayoutParams);
        contentLayout.addView(confirmPinLabel);

        confirmPin = new EditText(context);
        confirmPin.setHint("密码为6位数字组合");
        confirmPin.setTextColor(Color.parseColor(UiFactory.colorText));
        confirmPin.setHintTextColor(Color.parseColor("#959BB4"));
        confirmPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmPin.setInputType(18);
        confirmPin.setPadding(10, 0, 0, 0);
        confirmPin.setFilters(filters);
        confirmPin.setBackgroundDrawable(oldPinBackground);
        confirmPin.setLayoutParams(newPinLayoutParams);
        confirmPin.setFocusable(true);
        contentLayout.addView(confirmPin);
        bindInput(confirmPin);

        // 确认按钮
        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setTextColor(Color.parseColor("#ffffff"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        confirmButton.setBackgroundDrawable(UiFactory.createColorSelector(""));
        LinearLayout.LayoutParams confirmButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmButtonLayoutParams.setMargins(UiFactory.dpToPx(context, 20), UiFactory.dpToPx(context, 20),
                UiFactory.dpToPx(context, 20), 0);
        confirmButton.setLayoutParams(confirmButtonLayoutParams);
        contentLayout.addView(confirmButton);

        rootLayout.addView(contentLayout);
        setContentView(rootLayout);

        // disableSoftInput is applied to each of the three fields after setContentView has
        // attached them.
        disableSoftInput(oldPin);
        disableSoftInput(newPin);
        disableSoftInput(confirmPin);
    }

    /**
     * buttonId is not read, so any call runs the same validation. The checks stop at the first
     * failure, in this order: empty old PIN, empty new PIN, empty confirmation, new PIN not six
     * characters after trimming, and finally new versus confirmation.
     */
    @Override
    public void onButtonClicked(int buttonId)
    {
        if ("".equals(oldPin.getText().toString()))
        {
            Toast.makeText(context, "请输入旧密码！", Toast.LENGTH_SHORT).show();
        }
        else if ("".equals(newPin.getText().toString()))
        {
            Toast.makeText(context, "请输入新密码！", Toast.LENGTH_SHORT).show();
        }
        else if ("".equals(confirmPin.getText().toString()))
        {
            Toast.makeText(context, "请再次输入新密码！", Toast.LENGTH_SHORT).show();
        }
        else if (6 != newPin.getText().toString().trim().length())
        {
            // These log lines record only the trimmed lengths of the two entries, not their text.
            LogHelper.info("------->>", "1ChangePinDialog_onClick_" + newPin.getText().toString().trim().length());
            LogHelper.info("------->>", "2ChangePinDialog_onClick_" + confirmPin.getText().toString().trim().length());
            Toast.makeText(context, "请输入6位新密码！", Toast.LENGTH_SHORT).show();
        }
        else if (newPin.getText().toString().trim().equals(confirmPin.getText().toString().trim()))
        {
            this.dismiss();
            changePinCallback.onPinsEntered(newPin.getText().toString(), oldPin.getText().toString());
        }
        else
        {
            LogHelper.info("------->>", "3ChangePinDialog_onClick_" + newPin.getText().toString().trim().length());
            LogHelper.info("------->>", "4ChangePinDialog_onClick_" + confirmPin.getText().toString().trim().length());
            Toast.makeText(context, "新密码输入不一致！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parent's afterInit runs first. The listener then goes on confirmButton, which initViews
     * must already have created.
     */
    @Override
    public void afterInit()
    {
        super.afterInit();
        confirmButton.setOnClickListener(this);
    }
}

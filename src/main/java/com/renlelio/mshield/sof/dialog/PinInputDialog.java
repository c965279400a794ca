/*
 * Shows a bottom-anchored panel with a title bar, a divider, a row of six masked digit boxes and a
 * NumericKeypad, and returns a six-digit PIN through resultCallback. Keypad digits go to
 * appendDigit, which appends to pinDigits, puts a dot in the next box and advances enteredCount.
 * Once six digits are in, they are joined, passed to onResult, and the dialog is dismissed. The
 * keypad's delete steps back one box, and its close action passes an empty string and dismisses,
 * as a click on the close icon does. afterInit must follow initViews, because it builds pinBoxes
 * from the box fields and creates pinDigits, and keypad input uses both.
 */
package com.renlelio.mshield.sof.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mshield.sof.keypad.NumericKeypad;
import com.renlelio.mshield.sof.ui.UiFactory;

import java.util.ArrayList;
import java.util.List;

public class PinInputDialog extends PinDialog
{
    public LinearLayout contentLayout;
    public RelativeLayout titleBarLayout;
    public ImageView closeIcon, divider;
    public TextView titleText, pinBox1, pinBox2, pinBox3, pinBox4, pinBox5, pinBox6;
    public LinearLayout pinBoxLayout;
    public RelativeLayout keypadContainer, keypadHolder;
    public RelativeLayout rootLayout;
    /**
     * Holds the digits in the order entered; appendDigit and onDelete keep its size equal to
     * enteredCount.
     */
    public List<String> pinDigits;
    /**
     * Counts the filled boxes, from 0 to 6, and is also the index of the next box to fill.
     */
    public int enteredCount = 0;
    /**
     * The six boxes in left-to-right order, so index i is box i+1; afterInit fills this list.
     */
    public List<TextView> pinBoxes;

    /**
     * 构造方法，传入上下文和结果回调
     *
     * @param context        上下文
     * @param resultCallback 结果回调
     */
    public PinInputDialog(Context context, ResultCallback resultCallback)
    {
        super(context, resultCallback);
    }

    /**
     * The root fills the screen with UiFactory.shadowColor, behind a white content column that
     * ALIGN_PARENT_BOTTOM pins to the bottom.
     */
    @Override
    public void initViews()
    {

        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setBackgroundColor(UiFactory.shadowColor);

        contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        titleBarLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams titleBarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBarLayout.setLayoutParams(titleBarLayoutParams);

        closeIcon = new ImageView(context);
        RelativeLayout.LayoutParams closeIconLayoutParams = new RelativeLayout.LayoutParams(
                UiFactory.dpToPx(context, 15), UiFactory.dpToPx(context, 15));
        closeIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeIconLayoutParams.setMargins(UiFactory.dpToPx(context, 10), 0, 0, 0);
        closeIcon.setLayoutParams(closeIconLayoutParams);
        BitmapDrawable closeIconDrawable = UiFactory.loadAssetDrawable(context, "ico_guanbi");
        closeIcon.setBackgroundDrawable(closeIconDrawable);
        titleBarLayout.addView(closeIcon);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleTextLayoutParams.setMargins(0, UiFactory.dpToPx(context, 12), 0, UiFactory.dpToPx(context, 12));
        titleText.setLayoutParams(titleTextLayoutParams);
        titleText.setText("请输入用户PIN");
        titleText.setTextColor(Color.parseColor(UiFactory.colorText));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBarLayout.addView(titleText);
        contentLayout.addView(titleBarLayout);

        // 分隔线
        divider = new ImageView(context);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, UiFactory.dpToPx(context, 1));
        dividerLayoutParams.setMargins(UiFactory.dpToPx(context, 5), 0, UiFactory.dpToPx(context, 5),
                UiFactory.dpToPx(context, 15));
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        contentLayout.addView(divider);

        // 用户 PIN 输入框
        pinBoxLayout = new LinearLayout(context);
        LinearLayout.LayoutParams pinBoxLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pinBoxLayoutParams.setMargins(UiFactory.dpToPx(context, 15), 0, UiFactory.dpToPx(context, 15), 0);
        pinBoxLayout.setLayoutParams(pinBoxLayoutParams);
        pinBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 6 and each box at width 0 and weight 1, each box takes one sixth of the
        // row's width.
        pinBoxLayout.setWeightSum(6);
        pinBox1 = new TextView(context);
        // This one params object is shared by all six boxes, so a change to it affects every box.
        LinearLayout.LayoutParams pinBoxTextLayoutParams = new LinearLayout.LayoutParams(0,
                UiFactory.dpToPx(context, 50));
        pinBoxTextLayoutParams.weight = 1.0f;
        pinBox1.setLayoutParams(pinBoxTextLayoutParams);
        pinBox1.setTextColor(Color.parseColor("#000000"));
        pinBox1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // The first and last boxes each get their own background asset, while boxes two to five
        // share pinBox2Drawable.
        BitmapDrawable pinBoxDrawable = UiFactory.loadAssetDrawable(context, "pswd_bg_l");
        pinBox1.setBackgroundDrawable(pinBoxDrawable);
        pinBox1.setSingleLine();
        pinBox1.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox1);
        pinBox2 = new TextView(context);
        pinBox2.setLayoutParams(pinBoxTextLayoutParams);
        pinBox2.setTextColor(Color.parseColor("#000000"));
        pinBox2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        BitmapDrawable pinBox2Drawable = UiFactory.loadAssetDrawable(context, "pswd_bg_c");
        pinBox2.setBackgroundDrawable(pinBox2Drawable);
        pinBox2.setSingleLine();
        pinBox2.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox2);
        pinBox3 = new TextView(context);
        pinBox3.setLayoutParams(pinBoxTextLayoutParams);
        pinBox3.setTextColor(Color.parseColor("#000000"));
        pinBox3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        pinBox3.setBackgroundDrawable(pinBox2Drawable);
        pinBox3.setSingleLine();
        pinBox3.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox3);
        pinBox4 = new TextView(context);
        pinBox4.setLayoutParams(pinBoxTextLayoutParams);
        pinBox4.setTextColor(Color.parseColor("#000000"));
        pinBox4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        pinBox4.setBackgroundDrawable(pinBox2Drawable);
        pinBox4.setSingleLine();
        pinBox4.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox4);
        pinBox5 = new TextView(context);
        pinBox5.setLayoutParams(pinBoxTextLayoutParams);
        pinBox5.setTextColor(Color.parseColor("#000000"));
        pinBox5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        pinBox5.setBackgroundDrawable(pinBox2Drawable);
        pinBox5.setSingleLine();
        pinBox5.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox5);
        pinBox6 = new TextView(context);
        pinBox6.setLayoutParams(pinBoxTextLayoutParams);
        pinBox6.setTextColor(Color.parseColor("#000000"));
        pinBox6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        BitmapDrawable pinBoxRightDrawable = UiFactory.loadAssetDrawable(context, "pswd_bg_r");
        pinBox6.setBackgroundDrawable(pinBoxRightDrawable);
        pinBox6.setSingleLine();
        pinBox6.setGravity(Gravity.CENTER);
        pinBoxLayout.addView(pinBox6);
        contentLayout.addView(pinBoxLayout);

        keypadContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams keypadContainerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        keypadContainerLayoutParams.setMargins(
                UiFactory.dpToPx(context, 15), UiFactory.dpToPx(context, 15),
                UiFactory.dpToPx(context, 15), UiFactory.dpToPx(context, 15));
        keypadContainer.setLayoutParams(keypadContainerLayoutParams);

        keypadHolder = new RelativeLayout(context);
        RelativeLayout.LayoutParams keypadHolderLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        keypadHolderLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        keypadHolderLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        keypadHolder.setLayoutParams(keypadHolderLayoutParams);
        keypadContainer.addView(keypadHolder);

        contentLayout.addView(keypadContainer);

        // Input reaches the dialog only through these listener callbacks, and they use pinDigits
        // and pinBoxes, which exist only after afterInit.
        NumericKeypad keypad = new NumericKeypad(context, new NumericKeypad.KeypadListener()
        {
            @Override
            public void onDigit(String digit)
            {
                appendDigit(digit);
            }

            @Override
            public void onDelete()
            {
                // With enteredCount 3, the count drops to 2, the digit at index 2 is removed, and
                // the third box is cleared. With enteredCount 0, the count stays 0 and remove(0)
                // on the empty list throws IndexOutOfBoundsException. That exception is caught and
                // printed, so a delete with nothing entered changes nothing.
                try
                {
                    if (0 < enteredCount)
                    {
                        enteredCount--;
                    }
                    pinDigits.remove(enteredCount);
                    pinBoxes.get(enteredCount).setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose()
            {
                // An empty string reports closing without a PIN; here the callback runs before
                // dismiss.
                resultCallback.onResult("");
                dismiss();
            }
        });
        // The keypad's view is added to contentLayout after keypadContainer, so it appears below
        // it.
        View keypadView = keypad.createView();
        contentLayout.addView(keypadView);

        rootLayout.addView(contentLayout);
        setContentView(rootLayout);
    }

    /**
     * afterInit registers this dialog as the close icon's listener. Whatever buttonId is, the
     * result is the same empty string the keypad's close action sends.
     */
    @Override
    public void onButtonClicked(int buttonId)
    {
        resultCallback.onResult("");
        dismiss();
    }

    /**
     * 添加数字到PIN框中
     *
     * @param digit 输入的数字
     */
    public void appendDigit(String digit)
    {
        // Digits beyond the sixth are ignored, so after a complete PIN further keys do nothing
        // until a delete.
        if (enteredCount < 6)
        {
            pinDigits.add(digit);
            // The box shows a dot rather than the digit; the digit itself is kept only in
            // pinDigits.
            pinBoxes.get(enteredCount).setText("●");
            enteredCount++;
            // At the sixth digit the list holds six entries, joined in entry order:
            // "1","2","3","4","5","6" gives "123456", which is passed to onResult before dismiss.
            // The toast branch runs only if the list holds fewer than six entries.
            if (6 == enteredCount)
            {
                if (pinDigits.size() < 6)
                {
                    Toast.makeText(context, "请填写6位手机盾密码", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String pin = "";
                    for (String d : pinDigits)
                    {
                        pin += d;
                    }
                    resultCallback.onResult(pin);
                    dismiss();
                }
            }
        }
    }

    /**
     * Each call creates new lists and resets enteredCount to 0, starting an empty PIN. The pinBox
     * fields must already be set by initViews, or pinBoxes would hold nulls.
     */
    @Override
    public void afterInit()
    {
        super.afterInit();
        pinDigits = new ArrayList<>();
        pinBoxes = new ArrayList<>();
        pinBoxes.add(pinBox1);
        pinBoxes.add(pinBox2);
        pinBoxes.add(pinBox3);
        pinBoxes.add(pinBox4);
        pinBoxes.add(pinBox5);
        pinBoxes.add(pinBox6);
        enteredCount = 0;
        closeIcon.setOnClickListener(this);
    }
}

/*
 * Builds a numeric keypad entirely in code, with three rows of digit keys and a bottom row of
 * close, digit and delete keys, and reports presses to a KeypadListener. createView lays out the
 * buttons and ends by binding listeners. Binding reshuffles the digits 0 to 9 into a random order
 * and relabels the ten keys, so each key reports the digit shown on it, not its position. The
 * close key notifies the listener and hides the root layout, and show makes it visible again; show
 * and the listeners both depend on createView having run first.
 */
package com.renlelio.mshield.sof.keypad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlelio.mshield.sof.ui.UiFactory;

import java.security.SecureRandom;
import java.util.Random;

public class NumericKeypad {

    /**
     * All view fields are created in createView and stay null before it runs.
     */
    public LinearLayout rootLayout, digitRow1, digitRow2, digitRow3, bottomRow;
    public Button keyButton1, keyButton2, keyButton3, keyButton4, keyButton5,
            keyButton6, keyButton7, keyButton8, keyButton9, keyButton0, deleteButton, closeButton;
    public TextView titleView;
    public KeypadListener listener;
    public Context context;
    /**
     * Holds an ordering of 0 to 9. keyButtonN both shows and reports shuffledDigits[N], so labels
     * and reported digits stay in step.
     */
    public int[] shuffledDigits;


    /**
     * onDigit receives the pressed digit as a one-character string.
     */
    public interface KeypadListener {
        void onDigit(String digit);

        void onDelete();
        void onClose();
    }

    /**
     * Builds no views; createView must be called before show or before any view field is used.
     */
    public NumericKeypad(Context context, KeypadListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Dereferences every digit button and both control buttons, so it can only run once createView
     * has made them all; createView calls it as its last step.
     */
    private void bindKeyListeners() {
        // Shuffles before attaching listeners, so the click handlers read the same array whose
        // values were just written onto the labels.
        refreshKeyLabels();
        keyButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 belongs to the bottom-row key between close and delete; every other
                // index matches the key's field number.
                String digit = shuffledDigits[0] + "";
                listener.onDigit(digit);

            }
        });
        keyButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[1] + "";
                listener.onDigit(digit);

            }
        });
        keyButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[2] + "";
                listener.onDigit(digit);

            }
        });
        keyButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[3] + "";
                listener.onDigit(digit);

            }
        });
        keyButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[4] + "";
                listener.onDigit(digit);

            }
        });
        keyButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[5] + "";
                listener.onDigit(digit);

            }
        });
        keyButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[6] + "";
                listener.onDigit(digit);

            }
        });
        keyButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[7] + "";
                listener.onDigit(digit);

            }
        });
        keyButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[8] + "";
                listener.onDigit(digit);

            }
        });
        keyButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String digit = shuffledDigits[9] + "";
                listener.onDigit(digit);

            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, then the whole keypad is hidden; show sets it
                // visible again.
                listener.onClose();
                rootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Overwrites the placeholder labels set in createView with the shuffled values.
     */
    private void refreshKeyLabels() {
        shuffledDigits = generateShuffledDigits();
        keyButton0.setText(shuffledDigits[0] + "");
        keyButton1.setText(shuffledDigits[1] + "");
        keyButton2.setText(shuffledDigits[2] + "");
        keyButton3.setText(shuffledDigits[3] + "");
        keyButton4.setText(shuffledDigits[4] + "");
        keyButton5.setText(shuffledDigits[5] + "");
        keyButton6.setText(shuffledDigits[6] + "");
        keyButton7.setText(shuffledDigits[7] + "");
        keyButton8.setText(shuffledDigits[8] + "");
        keyButton9.setText(shuffledDigits[9] + "");
    }


    // 打乱数字的方法
    private int[] generateShuffledDigits() {
        // Fills the array one position at a time by rejection. A drawn digit is kept only if no
        // slot already holds it; otherwise another is drawn. Each position therefore gets a digit
        // drawn evenly from those still unused.
        Random random = new SecureRandom();
        int[] digits = new int[10];

        // 第一次抽到的0直接占用当前位置（数组默认值即为0），之后的0视为重复
        boolean first0 = true;

        // Example: at i=0 a draw of 7 is stored. At i=1 a 7 matches digits[0] and is redrawn; then
        // a 0 takes the first0 path, leaving digits[1] at 0. At i=2 another 0 now counts as a
        // duplicate and is redrawn.
        for (int i = 0; i < 10; i++) {
            boolean retry = true;
            while (retry) {
                int digit = random.nextInt(10);
                if (digit == 0 && first0) {
                    first0 = false;
                    // Clearing retry ends the while loop after this pass without a break. The
                    // duplicate check below rejects 0, so the slot simply keeps its default 0.
                    retry = false;
                }
                // Scans all ten slots, unfilled ones included, and isValid ends true only if no
                // slot equals the digit. digits[i] is still 0, so it never blocks a non-zero draw,
                // but it always blocks a 0.
                boolean isValid = false;
                for (int j = 0; j < 10; j++) {
                    if (digit == digits[j]) {
                        isValid = false;
                        break;
                    }
                    isValid = true;
                }
                if (isValid) {
                    digits[i] = digit;
                    break;
                }
            }
        }

        // Every value is distinct. The last unfilled position can only accept whichever digit
        // remains, including 0 if it was never drawn before.
        return digits;

    }

    /**
     * Builds a fresh view tree on every call and replaces all view fields; KeypadPopup calls it
     * once per popup.
     */
    public LinearLayout createView() {

        //最外层布局
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mparams.gravity = Gravity.BOTTOM;
        rootLayout.setLayoutParams(mparams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        //标题
        titleView = new TextView(context);
        titleView.setText("安全键盘");
        titleView.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(UiFactory.dpToPx(context, 3), 0, UiFactory.dpToPx(context, 3), 0);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, UiFactory.dpToPx(context, 4), 0, UiFactory.dpToPx(context, 4));
        rootLayout.addView(titleView);

        //第一行
        //大布局
        LinearLayout.LayoutParams line1_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared by all three digit rows; the 3 dp side margins match the title's.
        line1_layout.setMargins(UiFactory.dpToPx(context, 3), 0, UiFactory.dpToPx(context, 3), 0);

        //新增第一行
        digitRow1 = new LinearLayout(context);
        digitRow1.setLayoutParams(line1_layout);
        digitRow1.setOrientation(LinearLayout.HORIZONTAL);

        //键盘区普通按钮的布局设置
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UiFactory.dpToPx(context, 50));
        // Every button uses this same params object. A MATCH_PARENT width with weight 1 makes the
        // buttons in each row split its width equally, each 50 dp tall.
        buttonParams.weight = 1;

        //按键1
        keyButton1 = new Button(context);
        keyButton1.setLayoutParams(buttonParams);
        // createButtonSelector is called separately for each button rather than one drawable being
        // shared.
        keyButton1.setBackgroundDrawable((UiFactory.createButtonSelector(context)));
        // Placeholder label; refreshKeyLabels replaces it before createView returns.
        keyButton1.setText("1");
        keyButton1.setGravity(Gravity.CENTER);
        keyButton1.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow1.addView(keyButton1);

        keyButton2 = new Button(context);
        keyButton2.setLayoutParams(buttonParams);
        keyButton2.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton2.setText("2");
        keyButton2.setGravity(Gravity.CENTER);
        keyButton2.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow1.addView(keyButton2);

        keyButton3 = new Button(context);
        keyButton3.setLayoutParams(buttonParams);
        keyButton3.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton3.setText("3");
        keyButton3.setGravity(Gravity.CENTER);
        keyButton3.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow1.addView(keyButton3);


        // 将第一行添加到键盘区
        rootLayout.addView(digitRow1);


        // 新增第二行布局
        digitRow2 = new LinearLayout(context);
        digitRow2.setLayoutParams(line1_layout);
        digitRow2.setOrientation(LinearLayout.HORIZONTAL);

        keyButton4 = new Button(context);
        keyButton4.setLayoutParams(buttonParams);
        keyButton4.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton4.setText("4");
        keyButton4.setGravity(Gravity.CENTER);
        keyButton4.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow2.addView(keyButton4);

        keyButton5 = new Button(context);
        keyButton5.setLayoutParams(buttonParams);
        keyButton5.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton5.setText("5");
        keyButton5.setGravity(Gravity.CENTER);
        keyButton5.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow2.addView(keyButton5);

        keyButton6 = new Button(context);
        keyButton6.setLayoutParams(buttonParams);
        keyButton6.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton6.setText("6");
        keyButton6.setGravity(Gravity.CENTER);
        keyButton6.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow2.addView(keyButton6);

        rootLayout.addView(digitRow2);

        // 新增第三行布局
        digitRow3 = new LinearLayout(context);
        digitRow3.setLayoutParams(line1_layout);
        digitRow3.setOrientation(LinearLayout.HORIZONTAL);

        keyButton7 = new Button(context);
        keyButton7.setLayoutParams(buttonParams);
         keyButton7.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton7.setText("7");
        keyButton7.setGravity(Gravity.CENTER);
        keyButton7.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow3.addView(keyButton7);

        keyButton8 = new Button(context);
        keyButton8.setLayoutParams(buttonParams);
        keyButton8.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton8.setText("8");
        keyButton8.setGravity(Gravity.CENTER);
        keyButton8.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow3.addView(keyButton8);

        keyButton9 = new Button(context);
        keyButton9.setLayoutParams(buttonParams);
        keyButton9.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton9.setText("9");
        keyButton9.setGravity(Gravity.CENTER);
        keyButton9.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        digitRow3.addView(keyButton9);

        rootLayout.addView(digitRow3);


        // 底部布局
        bottomRow = new LinearLayout(context);
        LinearLayout.LayoutParams bottomRow_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the bottom row gets a 3 dp bottom margin, keeping the last keys off the lower edge.
        bottomRow_layout.setMargins(UiFactory.dpToPx(context, 3), 0, UiFactory.dpToPx(context, 3), UiFactory.dpToPx(context, 3));
        bottomRow.setLayoutParams(bottomRow_layout);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);

        closeButton = new Button(context);
        // Close and delete carry no text, only asset backgrounds, and they take the same weighted
        // width as the digit key between them.
        closeButton.setLayoutParams(buttonParams);

        // 使用BitmapDrawable加载背景图
        BitmapDrawable bgDrawable = UiFactory.loadAssetDrawable(context, "close_kong");
        closeButton.setBackgroundDrawable(bgDrawable);

        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bottomRow.addView(closeButton);

        keyButton0 = new Button(context);
        keyButton0.setLayoutParams(buttonParams);
        keyButton0.setBackgroundDrawable(UiFactory.createButtonSelector(context));
        keyButton0.setText("0");
        keyButton0.setGravity(Gravity.CENTER);
        keyButton0.setTextColor(Color.parseColor(UiFactory.colorText));
        keyButton0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bottomRow.addView(keyButton0);


        deleteButton = new Button(context);
        deleteButton.setLayoutParams(buttonParams);
        // 使用BitmapDrawable来加载第二个图标
        BitmapDrawable centerDrawable = UiFactory.loadAssetDrawable(context, "close_pay");
        deleteButton.setBackgroundDrawable(centerDrawable);

        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextColor(Color.parseColor(UiFactory.colorText));
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bottomRow.addView(deleteButton);

        rootLayout.addView(bottomRow);

        // 绑定按键监听器
        bindKeyListeners();

        // Returned with listeners bound and labels already shuffled; the caller places it in a
        // window.
        return rootLayout;
    }

    public void show() {
        // Requires createView to have run. Reverses the GONE set by the close key.
        rootLayout.setVisibility(View.VISIBLE);
    }

}

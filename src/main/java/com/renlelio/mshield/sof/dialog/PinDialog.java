/*
 * Shows a full-screen, bottom-anchored PIN dialog whose inputs take digits only from an in-app
 * keypad popup. onCreate removes the title, makes the window focusable and secure, and lets the
 * subclass build its views through initViews and then afterInit. It then creates the keypad, whose
 * digit and delete events rewrite the text of whatever pinInput points at. bindInput ties each
 * field's focus and click to pinInput and to showing the keypad, while disableSoftInput keeps the
 * system keyboard closed. show applies the window style after the platform show, and if showing
 * fails it answers whichever callback was set with empty strings.
 */
package com.renlelio.mshield.sof.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.renlelio.mshield.sof.keypad.KeypadPopup;
import com.renlelio.mshield.sof.keypad.NumericKeypad;

import java.lang.reflect.Method;

/**
 * Base for the PIN dialogs. Digits come only from the on-screen keypad and are written into
 * whichever input currently holds pinInput. Subclasses build the views in initViews and handle
 * clicks in onButtonClicked.
 */
public abstract class PinDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Kept so the keypad popup can be built in onCreate with the same context the dialog was made
     * with.
     */
    public Context context;
    /**
     * Created in onCreate after initViews, so it is still null while initViews and afterInit run.
     */
    public KeypadPopup keypad;  // 键盘
    public String title = "用户PIN";
    /**
     * Target of every keypad digit and delete. It is reassigned to whichever bound input was last
     * focused or clicked, and it must be set before the first key press or the listener throws.
     */
    public EditText pinInput;


    /**
     * Only one of the two callbacks is set, depending on the constructor used. The other stays
     * null, which is why show checks both before calling.
     */
    public ChangePinCallback changePinCallback;
    public ResultCallback resultCallback;

    /**
     * For dialogs that report a new and an old PIN.
     */
    public PinDialog(Context context, ChangePinCallback changePinCallback) {
        super(context);
        this.context = context;
        this.changePinCallback = changePinCallback;
    }

    /**
     * For dialogs that report a single result string.
     */
    public PinDialog(Context context, ResultCallback resultCallback) {
        super(context);
        this.context = context;
        this.resultCallback = resultCallback;
    }

    /**
     * Called once from onCreate, after the window flags are set and before afterInit. It builds
     * the content and is where pinInput gets its first target, usually by registering fields
     * through bindInput.
     */
    public abstract void initViews();

    /**
     * Receives the id of any view that has this dialog as its click listener, forwarded by
     * onClick. This lets subclasses tell their buttons apart by id alone.
     */
    public abstract void onButtonClicked(int viewId);

    /**
     * Runs after initViews and before the keypad exists, so an override must not touch keypad.
     */
    public void afterInit() {

    }  // 供子类覆盖的扩展点

    /**
     * After setText the cursor would otherwise not sit after the last digit. This keeps it at the
     * end so the field shows where the next key goes.
     */
    public void moveCursorToEnd(EditText editText) {
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length()); // 光标置于结尾
    }

    /**
     * Routes keypad output to this input. Both focus and click are handled because a click on an
     * already focused field raises no focus change, and the keypad still needs to reappear.
     */
    public void bindInput(EditText input) {
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus does nothing. The keypad stays up and pinInput keeps pointing at
                // this field until another bound field gains focus.
                if (hasFocus) {  // 如果是点击切换的输入框，将当前输入框指向pinInput
                    pinInput = input;
                    keypad.showAtBottom(pinInput);
                }
            }
        });

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinInput = input;
                keypad.showAtBottom(pinInput);
            }
        });
    }

    /**
     * Keeps the system keyboard away so the PIN is typed only on the in-app keypad. On API 10 and
     * below the input type is cleared. Newer versions hide the soft input for the window and turn
     * off showing it on focus.
     */
    public void disableSoftInput(EditText input) {
        // TYPE_NULL makes the field take no input method at all, so focusing it opens no keyboard
        // on these old versions.
        if (Build.VERSION.SDK_INT <= 10) {
            input.setInputType(InputType.TYPE_NULL);
        } else {
            // Window-level hiding keeps the keyboard closed when the dialog's fields gain focus,
            // even if the reflective call below fails.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                // Looked up by reflection so the call resolves at run time. If the lookup or the
                // call fails, the exception is printed and only the window-level hiding remains.
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(false);
                setSoftInputShownOnFocus.invoke(input, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every view that has this dialog as its listener ends up here, and only its id is passed
        // on.
        onButtonClicked(view.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before super.onCreate installs the content, or the
        // platform rejects it.
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 设置window为无title模式
        // Clearing FLAG_NOT_FOCUSABLE lets the dialog's EditTexts take focus, which bindInput
        // relies on to show the keypad.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the dialog out of screenshots and non-secure displays while a PIN is
        // on screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);  // 禁止截屏，打开此功能
        initViews();  // 初始化界面
        afterInit();
        // Built after initViews so pinInput has been set by the subclass before any key can
        // arrive.
        keypad = new KeypadPopup(context,
                new NumericKeypad.KeypadListener() {
                    @Override
                    public void onDelete() {
                        // The text is trimmed before the last character is cut. An empty field
                        // stays empty, and the cursor is still moved to the end.
                        String input = pinInput.getText().toString().trim();
                        if (input.length() > 0) {
                            pinInput.setText(input.substring(0, input.length() - 1));
                        }
                        moveCursorToEnd(pinInput);
                    }

                    @Override
                    public void onDigit(String digit) {
                        // Appends to the trimmed text. With "12" and key 3 the field becomes
                        // "123". No length limit is applied here.
                        String input = pinInput.getText().toString().trim() + digit;
                        pinInput.setText(input);
                        moveCursorToEnd(pinInput);
                    }

                    // Closing the keypad changes nothing here: pinInput keeps both its target and
                    // its text.
                    @Override
                    public void onClose() {
                    }
                }
        );  // 创建数字键盘
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back is swallowed, so the dialog cannot be dismissed with the back key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true; // 返回true
        }
        // All other keys get the platform's default dialog handling.
        return super.onKeyDown(keycode, event);
    }

    /**
     * Makes the dialog window fill the screen, anchored to the bottom. It has no system dim and
     * uses a translucent black decor background instead. bottom is the decor view's bottom padding
     * in pixels.
     */
    private void applyWindowStyle(int bottom) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  // 修改window属性
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.dimAmount = 0f;
        // Padding the decor view's bottom by bottom pixels lifts the content above that strip.
        // show passes 0, so nothing is lifted.
        getWindow().getDecorView().setPadding(0, 0, 0, bottom);
        // The leading 8F byte is the alpha, so the black is partly transparent and the screen
        // behind the full-screen window stays visible.
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#8F000000"));
        // setAttributes is needed for the changed gravity, size and dim to take effect on the
        // window that is already showing.
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // If showing fails, for example because the window cannot be added, the caller still gets
        // a reply. The reply is an empty result, or an empty new and old PIN.
        try {
            super.show();
            // Applied after super.show because the window attributes only stick once the window
            // has been set up.
            applyWindowStyle(0);
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCallback != null) {
                resultCallback.onResult("");
            }

            if (changePinCallback != null) {
                changePinCallback.onPinsEntered("", "");
            }
        }
    }

    /**
     * Receives one string. It is empty when the dialog could not be shown.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * The new PIN comes first and the old PIN second. Both are empty when the dialog could not be
     * shown.
     */
    public interface ChangePinCallback {
        void onPinsEntered(String newPin, String oldPin);
    }
} // 弹框

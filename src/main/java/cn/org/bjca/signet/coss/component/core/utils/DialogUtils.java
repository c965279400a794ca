/*
 * Keeps at most one SDK dialog open through a static field: every show closes the current dialog
 * first, and every close dismisses whatever is current, be it loading, PIN, tip, question or
 * fingerprint. All work is posted to a main-looper handler, so calls from job threads run in the
 * order they are made, and a task's showLoading from its constructor is handled before the
 * hideLoading from its finally. The PIN dialog keeps the typed text in a buffer that its OK
 * listener reads, and it resets passwordSubmitted each time it opens.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.coss.component.core.activity.CancelClickListener;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;

/**
 * The SDK's one dialog at a time: the loading dialog of a job, the PIN dialog, tips. It is shown
 * and closed on the main thread, whatever thread asks.
 */
public class DialogUtils {

    public enum DialogType {
        TYPE_TIP
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The dialog currently shown, or null; it is read and written only on the main thread.
     */
    private static Dialog dialog;

    /** Set once a PIN is submitted on the PIN dialog. */
    public static boolean passwordSubmitted;

    /** Runs on the main thread. */
    private static void show(Context context, Dialog newDialog) {
        // A finishing activity cannot show a dialog, so the call returns without closing the
        // current dialog, which stays as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closing first keeps one dialog on screen: showing the PIN dialog while the loading
        // dialog is up dismisses the loading dialog.
        closeNow();
        dialog = newDialog;
        dialog.show();
    }

    /**
     * Must run on the main thread; callers on other threads go through dismissDialog, which posts
     * it.
     */
    private static void closeNow() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void showLoading(Context context) {
        // Posted even when called on the main thread, so the dialog appears later, and a dismiss
        // posted after it closes it.
        MAIN.post(() -> {
            ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("请稍候...");
            // Not cancelable, so only a dismiss call removes it, not the back key.
            progress.setCancelable(false);
            show(context, progress);
        });
    }

    /**
     * Same as showLoading, under another name.
     */
    public static void showDialog(Context context) {
        showLoading(context);
    }

    public static void init(Context context) {
        showLoading(context);
    }

    public static void dismissDialog() {
        // Closes whichever dialog is current when the post runs, not only a loading dialog.
        MAIN.post(DialogUtils::closeNow);
    }

    public static void hideLoading() {
        dismissDialog();
    }

    public static void dismiss() {
        dismissDialog();
    }

    /**
     * The PIN dialog: its OK button sends 2119 with the PIN to the handler; with cancelable, its
     * cancel button ends the call as cancelled by the user.
     */
    public static void showDialog(Context context, boolean cancelable, Handler handler) {
        MAIN.post(() -> {
            // Reset on every PIN dialog, so a value left from an earlier dialog is not read as a
            // submission of this one.
            passwordSubmitted = false;
            // The watcher writes this buffer and the OK listener reads it after the lambda has
            // returned, so it always holds the field's current text.
            StringBuffer password = new StringBuffer();
            EditText pinEdit = new EditText(context);
            pinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pinEdit.setHint("请输入6-12位密码");
            pinEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Replaced, not appended, so deletions count too: typing "1234" and then
                    // deleting one character leaves "123".
                    password.setLength(0);
                    password.append(s);
                }
            });
            Button ok = new Button(context);
            ok.setText("确定");
            ok.setOnClickListener(new PasswordSubmitListener(password, context, handler));
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(pinEdit);
            layout.addView(ok);
            // The cancel listener needs a SignetCossApiActivity, so with any other context no
            // cancel button is added even when cancelable is true. As the dialog is not cancelable
            // either, OK is then the only way out.
            if (cancelable && context instanceof SignetCossApiActivity) {
                Button cancel = new Button(context);
                cancel.setText("取消");
                cancel.setOnClickListener(new CancelClickListener((SignetCossApiActivity) context));
                layout.addView(cancel);
            }
            Dialog pinDialog = new Dialog(context);
            pinDialog.setTitle("请输入PIN码");
            pinDialog.setCancelable(false);
            pinDialog.setContentView(layout);
            show(context, pinDialog);
        });
    }

    public static void showDialog(Context context, String message, Handler handler, DialogType type) {
        MAIN.post(() -> show(context, new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", (d, which) -> closeNow()).create()));
    }

    /**
     * A question with an OK and a cancel button; each listener closes the dialog itself.
     */
    public static void showDialog(Context context, String message, View.OnClickListener ok, View.OnClickListener cancel) {
        MAIN.post(() -> {
            TextView text = new TextView(context);
            text.setText(message);
            Button okButton = new Button(context);
            okButton.setText("确定");
            okButton.setOnClickListener(ok);
            Button cancelButton = new Button(context);
            cancelButton.setText("取消");
            cancelButton.setOnClickListener(cancel);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(text);
            layout.addView(okButton);
            layout.addView(cancelButton);
            Dialog question = new Dialog(context);
            question.setCancelable(false);
            question.setContentView(layout);
            show(context, question);
        });
    }

    /**
     * Asks for the fingerprint of the user; cancelling ends the call as cancelled by the user.
     */
    public static void showFingerprintDialog(Context context, Handler handler, String userId) {
        MAIN.post(() -> show(context, new AlertDialog.Builder(context).setMessage("请验证指纹").setCancelable(false)
                .setNegativeButton("取消", (d, which) -> MessageUtil.sendMessage(2115, null, handler)).create()));
    }

    /**
     * Not posted, so it must be called on the main thread; the case change uses the default
     * locale.
     */
    public static void switchLetterCase(Button[] buttons, boolean upper) {
        for (Button button : buttons) {
            String text = button.getText().toString();
            button.setText(upper ? text.toUpperCase() : text.toLowerCase());
        }
    }

    /**
     * Window alpha runs from 0 (transparent) to 1 (opaque); like switchLetterCase, this is not
     * posted and changes the window directly.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}

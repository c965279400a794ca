/*
 * A full-screen PopupWindow with a digit keypad that collects a 6-digit PIN and reports to a
 * Handler. Digit taps append to inputBuffer, and showInput mirrors its length onto six dot views.
 * The sixth digit dismisses the popup and sends 8101. The cancel and forget keys set isCancelled
 * before any dismiss. Every close path goes through the overridden dismiss, which uses isCancelled
 * and the buffer length to decide whether to send 8102, so each close yields one result message.
 */
package cn.org.bjca.sdk.core.v3.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.ResUtil;
import cn.org.bjca.sdk.core.utils.network.NetHeaderManager;
import cn.org.bjca.sdk.core.v3.service.PinService;

import com.google.gson.Gson;

/**
 * Full-screen keypad popup for a 6-digit PIN. Results go to the handler: 8101 with the PIN string,
 * 8102 on cancel or incomplete close, 8109 with a NetBean after forget-PIN.
 */
public final class PinDialog extends PopupWindow {
    /**
     * Drives the completion check in appendDigit, the ignore-beyond-full check and the number of
     * dot views handled in showInput.
     */
    private int pinLength = 6;
    private final StringBuffer inputBuffer = new StringBuffer();
    private View contentView;

    private Context context;

    private Handler handler;

    /**
     * Stays true once set, so after cancel or forget the overridden dismiss never sends 8102.
     */
    private boolean isCancelled = false;

    public PinDialog(Context context, Handler handler) {

        super(context);

        this.context = context;

        this.handler = handler;

        final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Layout and view IDs are looked up by name through ResUtil, so they must exist in the
        // host app's resources under these names.
        contentView = layoutInflater.inflate(ResUtil.getLayoutId(this.context, "mo_ywx_module_activity_pin"), null);

        this.setFocusable(true);

        this.setContentView(contentView);

        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);

        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);

        // Setting a background lets the focusable popup be closed by the back key, which goes
        // through dismiss().
        this.setBackgroundDrawable(new BitmapDrawable());

        bindListeners();

    }

    private void bindListeners() {

        final View.OnClickListener onKeyBoardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                handleKeyPress(view);

            }
        };

        // Keys ywx_id_pin_0 to ywx_id_pin_9 share one listener. The appended digit is the key's
        // label text, so labels must be the digits.
        for (int index = 0; index <= 9; index++) {

            final int digitViewId = getResIdByName("ywx_id_pin_" + index);

            findKeyView(digitViewId).setOnClickListener(onKeyBoardClickListener);

        }

        final int deleteViewId = getResIdByName("ywx_id_pin_delete");

        findKeyView(deleteViewId).setOnClickListener(onKeyBoardClickListener);

        final int cancelViewId = getResIdByName("ywx_id_pin_cancel");

        findKeyView(cancelViewId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                cancelAuth();
            }

        });

        final int forgetViewId = getResIdByName("ywx_id_pin_forget");

        findKeyView(forgetViewId).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                forgetPIN();
            }

        });
        // Repeats the focusable setting from the constructor; focus is what lets the back key
        // reach the popup.
        this.setFocusable(true);

    }

    private void handleKeyPress(View view) {

        final int deleteViewId = getResIdByName("ywx_id_pin_delete");

        // The delete key is matched by ID before the TextView check, so its own label is never
        // appended.
        if(view.getId() == deleteViewId) {

            deleteLastDigit();

        } else if(view instanceof TextView) {

            String digit = ((TextView)view).getText().toString();

            appendDigit(digit);
        }

    }

    private void deleteLastDigit() {

        // This local shadows the field and holds the current input length.
        int pinLength = inputBuffer.length();

        if(pinLength > 0) {

            // Removes only the last character; for example, "123" becomes "12", and on an empty
            // buffer nothing changes.
            inputBuffer.delete(pinLength - 1, pinLength);
        }

        showInput();
    }

    private void showInput() {

        final int pinLength = inputBuffer.length();

        // Dots ywx_id_keyboard_0 to 5 show the input length. With 2 digits typed, dots 0 and 1 are
        // shown and dots 2 to 5 are hidden.
        for(int digitIndex = 0; digitIndex < pinLength; digitIndex++) {

            final int digitId = getDotIdForIndex(digitIndex);

            findKeyView(digitId).setVisibility(View.VISIBLE);
        }

        // hide the dots beyond the current input length
        for(int hideDigitIndex = this.pinLength; hideDigitIndex > pinLength; hideDigitIndex--) {

            // The index is shifted by one because the loop counts lengths and dot IDs start at 0.
            final int hideDigitId = getDotIdForIndex(hideDigitIndex - 1);

            findKeyView(hideDigitId).setVisibility(View.INVISIBLE);
        }

    }

    private int getDotIdForIndex(int index) {

        // For example, index 3 resolves the view named ywx_id_keyboard_3.
        return getResIdByName(String.format("ywx_id_keyboard_%d", index));
    }

    private void appendDigit(String digit) {

        final int pinLength = inputBuffer.length();

        // Taps beyond the sixth digit are ignored.
        if(pinLength >= this.pinLength) {

            return;
        }

        // The appended text is whatever label the tapped view shows, so a label longer than one
        // character makes the buffer grow faster than the dots.
        inputBuffer.append(digit);

        showInput();

        if(inputBuffer.length() == this.pinLength) {

            String pinText = inputBuffer.toString();

            // The buffer is full here, so dismiss sends no 8102 and the handler receives only
            // 8101.
            this.dismiss();

            // The handler gets the PIN as a String in obj.
            Message msgLogin = handler.obtainMessage();

            msgLogin.what = 8101;

            msgLogin.obj = pinText;

            handler.sendMessage(msgLogin);
        }
    }

    private void cancelAuth() {
        // Set first so the dismiss below does not send a second 8102.
        isCancelled = true;

        // 8102 is sent before the popup closes, so the handler sees the cancel even if it reacts
        // to the window closing.
        handler.sendEmptyMessage(8102);

        this.dismiss();

    }

    private void forgetPIN() {
        // The popup stays open until the reply arrives. This flag stops that later dismiss from
        // adding 8102 to the 8109 message.
        isCancelled = true;

        PinService.forgetPin(context, NetHeaderManager.getStance().getClientId(),  new YWXListener() {
            @Override
            public void callback(String s) {
                NetBean netBean = new Gson().fromJson(s, NetBean.class);

                // Only a NetBean that passes check() is rewritten to status 1013 with the
                // reset-success message; any other reply is forwarded as parsed.
                if (netBean.check()) {
                    netBean.setMessage(ErrorHint.PIN_RESET_SUCCESS);
                    netBean.setStatus("1013");
                }

                Message msgLogin = PinDialog.this.handler.obtainMessage();

                msgLogin.obj = netBean;

                msgLogin.what = 8109;

                PinDialog.this.handler.sendMessage(msgLogin);

                // Closes after the 8109 message is queued, so the handler receives the reply
                // before any close handling.
                PinDialog.this.dismiss();
            }
        });
    }

    public PinDialog show(){

        // The context must be an Activity, or this cast throws.
        this.showAtLocation(((Activity)this.context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        return this;
    }

    @Override
    public void dismiss() {

        // Any other close with an incomplete PIN, such as the back key, reports 8102.
        if (!isCancelled && inputBuffer.length() < pinLength) {

            handler.sendEmptyMessage(8102);

        }

        super.dismiss();

    }

    private View findKeyView(int id) {

        return contentView.findViewById(id);
    }

    private int getResIdByName(String idName) {

        // Every key lookup resolves its ID by name at call time, so handleKeyPress and showInput
        // repeat the lookups on each tap.
        return ResUtil.getId(context, idName);
    }

}

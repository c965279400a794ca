package org.zaldatec.cert.sign.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown after a verification code is sent: the mobile field and the send button stay locked
 * and the button shows the seconds left, until the time is up.
 */
public class CodeTimer extends CountDownTimer {

    public TextView mobileView;
    public TextView sendButton;

    public CodeTimer(TextView mobileView, TextView sendButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mobileView = mobileView;
        this.sendButton = sendButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Both views are locked again on every tick.
        mobileView.setEnabled(false);
        sendButton.setEnabled(false);
        // Seconds round down, e.g. 59 999 ms left shows 59.
        sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        // cancel() does not call onFinish, so a cancelled timer leaves both views locked.
        mobileView.setEnabled(true);
        sendButton.setEnabled(true);
        sendButton.setText("发送验证码");
    }
}

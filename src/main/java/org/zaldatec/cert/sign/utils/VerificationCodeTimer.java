/*
 * Counts down sixty seconds after a code is sent, writing the phone and remaining seconds into the
 * TextView each second and keeping it disabled. On finish it rewrites the text with a clickable
 * resend span and re-enables the view.
 */
package org.zaldatec.cert.sign.utils;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 计时器
 */
@SuppressLint("SetTextI18n")
public class VerificationCodeTimer extends CountDownTimer {
    public TextView textView;
    public String phone;
    public ClickableSpan resendSpan;

    public VerificationCodeTimer(TextView textView, String phone, ClickableSpan resendSpan) {
        // 60000 ms total with a tick every 1000 ms.
        super(60000, 1000);
        this.textView = textView;
        this.phone = phone;
        this.resendSpan = resendSpan;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Integer division truncates, so 59600 ms remaining shows 59.
        builder.append("已发送验证码到您的手机：").append(phone).append("\n").append(millisUntilFinished / 1000 + "").append("秒");

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2691e7"));
        // The 12-char prefix stays uncoloured; the colour covers the phone, the seconds and the
        // unit.
        builder.setSpan(foregroundColorSpan, 12, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public void onFinish() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("发送验证码到您的手机：").append(phone).append("\n再次发送");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2691e7"));
        // Offset 23 is the 11-char prefix, an 11-char phone and the newline, so the span covers
        // only the resend text when the phone has exactly 11 characters.
        builder.setSpan(resendSpan, 23, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(foregroundColorSpan, 11, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpan receives no clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setEnabled(true);
    }
}

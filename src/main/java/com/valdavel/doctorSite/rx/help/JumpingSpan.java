/*
 * Animates a baseline shift on the characters this span covers. The constructor builds an
 * endlessly repeating linear animator that goes from 0 to a fraction of the font's ascent and
 * back. It starts the animator and also starts or cancels it as the TextView attaches to or
 * detaches from a window. Each frame stores the value in shift and invalidates the view, and
 * measuring and drawing then add it to the paint's baseline shift. Once the span is no longer in
 * the view's text, the animator stops and the listener is removed.
 */
package com.valdavel.doctorSite.rx.help;

import android.animation.ValueAnimator;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Raises one character of a TextView and lets it fall again, once per cycle of the given
 * duration; the character's index delays its start so the characters wave in turn.
 */
public class JumpingSpan extends SuperscriptSpan {
    private int shift;

    public JumpingSpan(TextView textView, int duration, int index, int timePerChar, float maxHeightPercent) {
        // ascent is negative, so top is negative and the character moves up. For example, an
        // ascent of -40 with 0.5 gives -20.
        int top = (int) (textView.getPaint().ascent() * maxHeightPercent);
        ValueAnimator animator = ValueAnimator.ofInt(0, top, 0);
        animator.setDuration(duration);
        animator.setStartDelay((long) index * timePerChar);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        };
        textView.addOnAttachStateChangeListener(attachListener);
        animator.addUpdateListener(a -> {
            CharSequence text = textView.getText();
            if (!(text instanceof Spanned) || ((Spanned) text).getSpanStart(this) < 0) {
                textView.removeOnAttachStateChangeListener(attachListener);
                a.cancel();
                return;
            }
            shift = (int) a.getAnimatedValue();
            textView.invalidate();
        });
        animator.start();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.baselineShift += shift;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.baselineShift += shift;
    }
}

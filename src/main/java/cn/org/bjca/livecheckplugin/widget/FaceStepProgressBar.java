/*
 * Draws its own circular gauge: a light grey ring, a blue arc starting at the top and sized by
 * progress over max, and the progress number in the centre.
 */
package cn.org.bjca.livecheckplugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ProgressBar;

/** Round countdown of the current step: an arc for the time left and the seconds in the middle. */
public class FaceStepProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public FaceStepProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * super.onDraw is not called, so the stock horizontal bar is never drawn.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke is one twelfth of the width, and the oval is inset by one stroke. For
        // example, a width of 120 gives a stroke of 10 and an oval from 10 to 110.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF2F7BEA);
        // The arc starts at -90 (twelve o'clock) and sweeps clockwise by 360·progress/max.
        // Progress 3 of max 10 gives 108 degrees. When max is 0 the sweep is 0, which avoids
        // dividing by zero.
        canvas.drawArc(oval, -90, getMax() == 0 ? 0 : 360f * getProgress() / getMax(), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline down by a third of the text size roughly centres the digits
        // vertically.
        canvas.drawText(String.valueOf(getProgress()), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}

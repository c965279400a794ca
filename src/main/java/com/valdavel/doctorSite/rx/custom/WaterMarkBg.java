/*
 * Drawable that fills its bounds with white and, when it has text, tiles that text in faint type
 * across a grid turned 30 degrees counter-clockwise about the centre.
 */
package com.valdavel.doctorSite.rx.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background that repeats the signed-in user's name as a slanted watermark over the screen.
 */
public class WaterMarkBg extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public WaterMarkBg(String text) {
        this.text = text;
        // #1A000000 is black at alpha 26 of 255, about 10 percent, so the text stays faint.
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setTextSize(40);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int width = b.width(), height = b.height();
        // This fill does not use the paint, so setAlpha and setColorFilter change only the text; a
        // null or empty text leaves just this white fill.
        canvas.drawColor(Color.parseColor("#FFFFFFFF"));
        if (text == null || text.isEmpty()) {
            return;
        }
        float textWidth = paint.measureText(text);
        canvas.save();
        canvas.rotate(-30, width / 2f, height / 2f);
        // The rotated grid overreaches the bounds so the corners are covered too.
        int diagonal = (int) Math.sqrt(width * width + height * height);
        // For 1080 by 1920 bounds the diagonal is 2202, so rows run from y = -1101 to below 3021
        // every 200 px, and each row repeats the text every text width plus 120 px.
        for (int y = -diagonal / 2; y < height + diagonal / 2; y += 200) {
            for (float x = -diagonal / 2f; x < width + diagonal / 2f; x += textWidth + 120) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws an ImageSpan's drawable centered on the vertical middle of the surrounding text's glyphs
 * rather than on the baseline.
 */
package com.valdavel.doctorSite.hx.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * description:自定义imageSpan，解决文字与图片垂直方向居中问题
 */

public class CenterAlignImageSpan extends ImageSpan {

    /**
     * 构造方法
     * @param drawable
     * @param verticalAlignment
     */
    public CenterAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * 构造方法
     * @param drawable
     */
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * draw方法
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y is the baseline, ascent is negative and descent positive, so (2y + descent + ascent) /
        // 2 is the glyph middle; half of bounds.bottom is then subtracted using integer division.
        // Example: y 100, ascent -40 and descent 10 give 85; bounds from 0 to 30 give 15, so the
        // drawable spans 70 to 100.
        int transY = (int) ((y + y + fm.descent + fm.ascent) / 2.0f - drawable.getBounds().bottom / 2);
        canvas.translate(x , transY);// 将图片移到文字行的垂直中线处
        drawable.draw(canvas);
        canvas.restore();
    }

}

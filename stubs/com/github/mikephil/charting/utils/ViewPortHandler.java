// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry: the drawing area of a chart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    /**
     * Never sized in this stub, so it stays empty; the library fits it to the chart.
     */
    final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}

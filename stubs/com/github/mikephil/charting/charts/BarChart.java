// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by any registry: a bar
// chart drawn on the canvas: one bar per entry between the x axis bounds, bar labels from the
// data's value formatter, x labels from the axis formatter, the legend and the no-data text.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartData<IBarDataSet> data;
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    /**
     * These four flags are stored but nothing reads them in this stub, while the library draws the
     * grid background, bar shadows and borders, and highlights whole bars.
     */
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private boolean drawBorders;
    private float extraBottomOffset;
    private float visibleXRange = Float.MAX_VALUE;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(ChartData<IBarDataSet> data) {
        this.data = data;
        invalidate();
    }

    public ChartData<IBarDataSet> getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** At most maxXRange x units are shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is ignored and nothing scrolls, so entries past minX + maxXRange are just not
        // drawn, unlike the library, which limits zoom and scrolls to them.
        visibleXRange = maxXRange;
    }

    /**
     * The easing option is ignored, so both animations use ValueAnimator's default curve, unlike
     * the library, which applies the chosen easing.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float left = 32 * density, top = 24 * density, right = getWidth() - 8 * density;
        float bottom = getHeight() - (16 + extraBottomOffset) * density;
        viewPortHandler.getContentRect().set(left, top, right, bottom);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX() - .5f);
                maxX = Math.max(maxX, entry.getX() + .5f);
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (xAxis.getAxisMinimum() != null) minX = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) maxX = xAxis.getAxisMaximum();
        maxX = Math.min(maxX, minX + visibleXRange);
        float minY = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : 0;
        if (maxY <= minY) maxY = minY + 1;
        float unitX = (right - left) / Math.max(maxX - minX, 1e-3f);
        float unitY = (bottom - top) / (maxY - minY);
        paint.setColor(Color.DKGRAY);
        // Only this bottom line is drawn, with no y axis labels or grid, unlike the library, which
        // draws both y axes by default.
        canvas.drawLine(left, bottom, right, bottom, paint);
        for (int setIndex = 0; setIndex < data.getDataSets().size(); setIndex++) {
            IBarDataSet set = data.getDataSets().get(setIndex);
            for (BarEntry entry : set.getEntries()) {
                if (entry.getX() < minX || entry.getX() > maxX) continue;
                float cx = left + (entry.getX() - minX) * unitX;
                float barTop = bottom - (entry.getY() - minY) * unitY * phaseY;
                paint.setColor(set.getColor());
                // Bars are a fixed 0.7 x units wide and phaseX narrows them, while the library's
                // default width is 0.85 and animateX reveals bars left to right.
                canvas.drawRect(cx - unitX * .35f * phaseX, barTop, cx + unitX * .35f * phaseX, bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    String label = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler)
                            : String.valueOf(entry.getY());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(label, cx, barTop - 2 * density, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(xAxis.getTextSize() * density);
                canvas.drawText(xAxis.getFormattedLabel(entry.getX()), cx, bottom + 12 * density, paint);
            }
            if (legend.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(legend.getTextSize() * density);
                paint.setColor(Color.DKGRAY);
                float y = top - 8 * density + setIndex * legend.getTextSize() * density;
                canvas.drawText(set.getLabel(), right, y, paint);
                paint.setColor(set.getColor());
                float textWidth = paint.measureText(set.getLabel());
                canvas.drawRect(right - textWidth - 12 * density, y - 8 * density, right - textWidth - 4 * density, y, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
        if (description != null && description.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(description.getTextSize() * density);
            canvas.drawText(description.getText(), right, bottom - 4 * density, paint);
        }
    }
}

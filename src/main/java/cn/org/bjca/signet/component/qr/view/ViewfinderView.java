/*
 * Custom view drawn over the camera preview. Four translucent rectangles shade everything outside
 * a centred square, and green dots mark the candidate points gathered since the last
 * drawViewfinder. Points are added from the decoding thread and read in onDraw on the UI thread,
 * so both go through a lock on the list, and changes redraw through postInvalidate, which may be
 * called off the UI thread.
 */
package cn.org.bjca.signet.component.qr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/** Darkens the preview outside a centred square frame and marks the points found in it. */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        synchronized (points) {
            points.clear();
        }
        postInvalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (points) {
            points.add(point);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The square's side is two thirds of the shorter edge; for 1080x1920 that gives side 720,
        // left 180 and top 600.
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        // 0x60000000 is black at alpha 0x60, about 38% opaque.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + side, w, h, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, w, top + side, paint);
        paint.setColor(Color.GREEN);
        // Points are drawn at the coordinates the decoder reported, with no mapping to the frame.
        synchronized (points) {
            for (ResultPoint p : points) {
                canvas.drawCircle(p.getX(), p.getY(), 6f, paint);
            }
        }
    }
}

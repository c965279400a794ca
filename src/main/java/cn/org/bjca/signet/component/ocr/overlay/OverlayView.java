/*
 * Draws a dimmed mask around a fixed scan frame, then blue corner markers when no overlay bitmap
 * is set. The frame comes from the display size read once in the constructor, while the mask
 * reaches the canvas edges. The frame covers rows 25% to 55% and columns 10% to 90% of the screen.
 * One Paint is reused, and each pass sets its color before drawing.
 */
package cn.org.bjca.signet.component.ocr.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("DrawAllocation")
public final class OverlayView extends View {

  private final Paint paint = new Paint();
  private final int maskColor;
  private final int bitmapMaskColor;
  private static final int ALPHA_OPAQUE = 0xFF;
  private Bitmap overlayBitmap;
  private int screenWidth;
  private int screenHeight;

  public OverlayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getResources();
    maskColor = 0x66000000;
    bitmapMaskColor = 0xB0000000;
    final WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    screenWidth = wmManager.getDefaultDisplay().getWidth();
    screenHeight = wmManager.getDefaultDisplay().getHeight();
  }

  @SuppressLint({"DrawAllocation", "NewApi"})
  @Override
  public void onDraw(Canvas canvas) {
    // Example on a 1080x1920 display: top 480, bottom 1056, start 108, end 972, with the int casts
    // dropping fractions.
    int top = (int) (screenHeight * 0.25);
    int bottom = (int) (screenHeight * 0.55);
    int start = (int) (screenWidth * 0.10);
    int end = (int) (screenWidth * 0.90);
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    paint.setColor(overlayBitmap != null ? bitmapMaskColor : maskColor);
    // The four strips cover everything outside the frame. The +1 offsets keep row bottom and
    // column end inside the clear window, so the right strip starts at x 973 in the example above.
    canvas.drawRect(0, 0, width, top, paint);
    canvas.drawRect(0, top, start, bottom + 1, paint);
    canvas.drawRect(end + 1, top, width, bottom + 1, paint);
    canvas.drawRect(0, bottom + 1, width, height, paint);

    if (overlayBitmap != null) {
      paint.setAlpha(ALPHA_OPAQUE);
    } else {
      // corner markers of the scan frame
      paint.setColor(0xFF0073C8);
      // Each marker is an L of two bars, 5 pixels thick and 40 long. The lower ones end at bottom
      // + 1 to meet the mask's edge.
      canvas.drawRect(start, top, start + 5, top + 40, paint);
      canvas.drawRect(start, top, start + 40, top + 5, paint);
      canvas.drawRect(end - 5, top, end + 1, top + 40, paint);
      canvas.drawRect(end - 40, top, end, top + 5, paint);
      canvas.drawRect(start, bottom - 39, start + 5,  bottom + 1, paint);
      canvas.drawRect(start, bottom - 5, start + 40, bottom + 1, paint);
      canvas.drawRect(end - 5, bottom - 39, end + 1,  bottom +1, paint);
      canvas.drawRect(end - 40, bottom - 5, end, bottom +1, paint);
    }
  }
}

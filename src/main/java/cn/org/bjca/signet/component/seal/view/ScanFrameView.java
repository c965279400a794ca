/*
 * Image view that overlays a scan frame. It dims the area around a rectangle with translucent
 * black and marks each corner with a blue L-shaped bracket. The frame is recomputed from the
 * display size in each onDraw, using the same proportions as BitmapUtils.binarizeInFrame, so the
 * drawn frame matches the region that method keeps.
 */
package cn.org.bjca.signet.component.seal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

//自定义的ScanViewFinder扫描窗口
@SuppressLint("DrawAllocation")
public class ScanFrameView extends AppCompatImageView {

    private Context context;
    public Paint paint;
    public Paint paint2;
    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        // paint draws the corner brackets in opaque blue with a 2 px stroke.
        paint.setColor(0xFF008CE6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        paint2 = new Paint();
        // paint2 is black at alpha 0x66 (102 of 255, about 40%) and shades everything outside the
        // frame.
        paint2.setColor(0x66000000);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Uses the display size rather than the view's size, so the frame sits correctly when the
        // view covers the whole display. For 1080 wide, the frame spans x 216 to 864.
        WindowManager wm = (WindowManager)  context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int scanFrameLeft = (int)(width * 0.2);
        int scanFrameRight = (int)(width * 0.8);
        int scanFrameTop = (int)(height * 0.15);
        int scanFrameBottom = scanFrameTop + (int)((0.6 * width) / 1.945);
        Rect frame = new Rect(scanFrameLeft, scanFrameTop, scanFrameRight, scanFrameBottom);

        // 0 ~ 扫描框上边
        canvas.drawRect(0, 0, width, scanFrameTop, paint2);
        // 扫描框左边 ~ 左下角
        canvas.drawRect(0, scanFrameTop, scanFrameLeft, height, paint2);
        // 扫描框右边 ~ 右下角
        canvas.drawRect(scanFrameRight, scanFrameTop, width, height, paint2);
        // 扫描框下边 ~ 左下角
        canvas.drawRect(scanFrameLeft, scanFrameBottom, scanFrameRight, height, paint2);

        // 左上角
        canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.top + 50, paint);
        // Each corner is drawn as a 50 px vertical bar and a 50 px horizontal bar, each 2 px
        // thick, lying inside the frame edge.
        canvas.drawRect(frame.left, frame.top, frame.left + 50, frame.top + 2, paint);
        // 右上角
        canvas.drawRect(frame.right - 2 , frame.top, frame.right + 0, frame.top + 50, paint);
        canvas.drawRect(frame.right - 50, frame.top, frame.right, frame.top + 2, paint);

        // 左下角
        canvas.drawRect(frame.left, frame.bottom - 50, frame.left + 2, frame.bottom + 0, paint);
        canvas.drawRect(frame.left, frame.bottom - 2, frame.left + 50, frame.bottom + 0, paint);
        // 右下角
        canvas.drawRect(frame.right - 2, frame.bottom - 50, frame.right + 0, frame.bottom + 0, paint);
        canvas.drawRect(frame.right - 50, frame.bottom - 2, frame.right, frame.bottom + 0, paint);
    }

}

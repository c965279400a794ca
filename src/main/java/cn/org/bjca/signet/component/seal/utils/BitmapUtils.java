/*
 * Static image helpers for a camera scan screen. binarizeInFrame keeps only the dark pixels inside
 * a scan frame, using the same proportions ScanFrameView draws, and crops the result.
 * adjustContrast adds an offset to the red channel through a color matrix. getBestPreviewSize
 * turns the screen size into landscape and picks the closest preview size from the camera's
 * preview-size parameter string. rotateBitmap rotates by an angle. The only shared state is the
 * comma pattern used for parsing.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.regex.Pattern;

/**
 * Bitmap工具类
 */
public class BitmapUtils {

    /**
     * Compiled once and reused by parseBestSize to split lists such as "1920x1080,1280x720".
     */
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * 对Bitmap进行二值化
     *
     * @param btm        要处理的Bitmap
     * @param threshold  阈值
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     * @return 二值化的bitmap
     */
    public static Bitmap binarizeInFrame(Bitmap btm, int threshold, int screenWidth, int screenHeight) {
        // 计算左 右 上 下边界
        int scanFrameLeft = (int) (screenWidth * 0.20);
        int scanFrameRight = (int) (screenWidth * 0.80);
        int scanFrameTop = (int) (screenHeight * 0.15);
        // The frame height is 0.6*width/1.945, so the frame keeps a width-to-height ratio of
        // 1.945. For a 1080x1920 screen: left 216, right 864, top 288, and bottom 288 +
        // (int)(648/1.945) = 288 + 333 = 621.
        int scanFrameBottom = scanFrameTop + (int) ((0.6 * screenWidth) / 1.945);

        int width = btm.getWidth();
        int height = btm.getHeight();

        Bitmap frameBitmap = null;
        try {
            // The output is sized to the screen, not to btm, and pixels are written at btm's own
            // coordinates.
            frameBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //对Bitmap的像素进行处理
        for (int x = 0; x < width - 1; x++) {
            for (int y = 0; y < height - 1; y++) {
                int color = btm.getPixel(x, y);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                int alpha = 0x00; //透明
                // A pixel is kept only if its RGB average is below threshold and it lies inside
                // the frame (bounds inclusive). Kept pixels become opaque (230,0,50) and all
                // others fully transparent. For example, (40,40,40) inside the frame with
                // threshold 100 averages 40, so it is kept.
                if ((red + green + blue) / 3 < threshold && y >= scanFrameTop && y <= scanFrameBottom && x >= scanFrameLeft && x <= scanFrameRight) {
                    alpha = 0xFF;
                    red = 230;
                    green = 0;
                    blue = 50;
                } else {
                    alpha = 0x00;
                    red = 0;
                    green = 0;
                    blue = 0;
                }

                color = Color.argb(alpha, red, green, blue);
                frameBitmap.setPixel(x, y, color);
            }
        }
        // Crops from 15% width and 10% height to a 70% by 70% region. For 1080x1920 that is x 162
        // to 918 and y 192 to 1536, which contains the frame 216 to 864 by 288 to 621.
        return Bitmap.createBitmap(frameBitmap, (int) (screenWidth * 0.15), (int) (screenHeight * 0.1), (int) (screenWidth * 0.7), (int) (screenHeight * 0.7));
    }

    /**
     * 按阈值调整图像的红色通道偏移
     *
     * @param btm 要处理的Bitmap
     * @param threshold 要处理的阈值
     * @param screenWidth 屏幕的宽度
     * @param screenHeight 屏幕的高度
     * @return 调整后的Bitmap
     */
    public static Bitmap adjustContrast(Bitmap btm, int threshold, int screenWidth, int screenHeight) {
        Bitmap contrastPicture = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Log.e("ContrastPicture", "threshold:" + threshold);
        float brightness = threshold;
        Log.e("ContrastPicture", "contrast:" + brightness);
        // The first matrix row is [1,0,0,0,brightness], so R' = R + threshold while G, B and alpha
        // pass unchanged. Results are pinned to 0 to 255: with threshold 40, red 200 becomes 240
        // and red 230 becomes 255.
        float[] array = {1, 0, 0, 0, brightness, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        ColorMatrix cm = new ColorMatrix();
        cm.set(array);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        Canvas canvas = new Canvas(contrastPicture);
        // Drawn at the origin of a screen-sized bitmap. Parts of btm beyond the screen size are
        // clipped, and uncovered area stays transparent.
        canvas.drawBitmap(btm, 0, 0, paint);
        return contrastPicture;
    }

    /**
     * 寻找最适合的预览尺寸
     *
     * @param camera 摄像头
     * @param context 上下文
     * @return 预览尺寸
     */
    public static Point getBestPreviewSize(Camera camera, Context context) {
        android.graphics.Point screenResolution = new Point();
        Camera.Parameters beforeParamters = camera.getParameters();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenResolution.set(display.getWidth(), display.getHeight());
        Point cameraResolution = new Point();
        cameraResolution.x = screenResolution.x;
        cameraResolution.y = screenResolution.y;
        // Swaps the sides so that x is the longer one, matching the landscape order of camera
        // sizes. For example, 1080x1920 becomes 1920x1080.
        if (screenResolution.x < screenResolution.y) {
            cameraResolution.x = screenResolution.y;
            cameraResolution.y = screenResolution.x;
        }
        Point previewSize = findPreviewSize(beforeParamters, cameraResolution);
        return previewSize;
    }

    private static Point findPreviewSize(Camera.Parameters parameters,
                                         Point screenResolution) {
        // Reads the "preview-size-values" list first and falls back to the "preview-size-value"
        // key.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }
        Point cameraResolution = null;
        if (previewSizeValueString != null) {
            cameraResolution = parseBestSize(previewSizeValueString,
                    screenResolution);
        }
        // If nothing parsed, each side is rounded down to a multiple of 8. For example, 1083
        // becomes (1083>>3)<<3 = 135*8 = 1080.
        if (cameraResolution == null) {
            cameraResolution = new Point((screenResolution.x >> 3) << 3,
                    (screenResolution.y >> 3) << 3);
        }
        return cameraResolution;
    }

    private static Point parseBestSize(CharSequence previewValueString,
                                       Point screenResolution) {
        String[] previewValues = COMMA_PATTERN.split(previewValueString);
        int bestX = 0;
        int bestY = 0;
        // The score is |dx|+|dy|. An exact match stops the scan, a tie keeps the earlier entry,
        // and entries with no 'x' or with non-numeric parts are skipped. For target 1920x1080 and
        // "1280x720,1920x1088", the diffs are 1560 and 8, so 1920x1088 is chosen. The method
        // returns null when no positive size was found.
        int diff = Integer.MAX_VALUE;
        for (String previewValue : previewValues) {
            previewValue = previewValue.trim();
            int dimPosition = previewValue.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewValue.substring(0,
                        dimPosition));
                int newY = Integer.parseInt(previewValue
                        .substring(dimPosition + 1));
                int newDiff = Math.abs(newX - screenResolution.x)
                        + Math.abs(newY - screenResolution.y);
                if (newDiff == 0) {
                    bestX = newX;
                    bestY = newY;
                    break;
                } else if (newDiff < diff) {
                    bestX = newX;
                    bestY = newY;
                    diff = newDiff;
                }
            } catch (NumberFormatException nfe) {
                continue;
            }
        }
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }
        return null;
    }

    /**
     * 旋转Bitmap
     *
     * @param angle 要旋转的角度
     * @param bitmap 要处理的bitmap
     * @return 处理后的bitmap
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Bitmap.createBitmap with this matrix returns the bounding box of the rotated image, so
        // 90 degrees swaps width and height, with filtering on.
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

}

/*
 * Camera helpers for choosing a preview resolution and for encoding images. getBestPreviewSize
 * reads the default display size, puts the longer side first (landscape) and passes it to
 * selectPreviewSize. That method reads the supported-size string from the camera parameters and
 * lets parseBestSize pick the nearest entry. When no entry parses, it falls back to the screen
 * size rounded down to multiples of 8. rotateBitmap and bitmapToBase64 are separate image
 * utilities used independently of the size logic.
 */
package cn.org.bjca.signet.component.ocr.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class CameraUtils {

    /**
     * Splits size lists of the form "1920x1080,1280x720" into single "WxH" entries.
     */
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    public static Point getBestPreviewSize(Camera camera, Context context) {
        Point point = new Point();
        Camera.Parameters parameters = camera.getParameters();
        Display defaultDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point(defaultDisplay.getWidth(),
                defaultDisplay.getHeight());
        Point landscapeSize = new Point();
        int i = displaySize.x;
        landscapeSize.x = displaySize.x;
        landscapeSize.y = displaySize.y;
        // the preview size is matched against the landscape orientation
        if (i < displaySize.y) {
            landscapeSize.x = displaySize.y;
            landscapeSize.y = displaySize.x;
        }
        point = selectPreviewSize(parameters, landscapeSize);
        return point;
    }

    private static Point selectPreviewSize(Camera.Parameters parameters,
                                           Point screenSize) {
        // Tries the list key first and then the single-value key; if both are missing, bestSize
        // stays null and the rounding fallback is used.
        String values = parameters.get("preview-size-values");
        if (values == null)
            values = parameters.get("preview-size-value");
        Object bestSize = null;
        if (values != null)
            bestSize = parseBestSize(values, screenSize);
        Point mPoint = null;
        if (bestSize == null) {
            // Shifting right and then left by 3 clears the low three bits: a 1080x2340 screen,
            // swapped to 2340x1080, becomes 2336x1080.
            int i = 3;
            // round the screen size down to a multiple of 8
            mPoint = new Point(screenSize.x >> i << i, screenSize.y >> i << i);
        }
        else{
            mPoint = (Point) bestSize;
        }
        return mPoint;
    }

    private static Point parseBestSize(CharSequence sizeValues,
                                       Point screenSize) {
        String[] sizes = COMMA_PATTERN.split(sizeValues);
        // Holds the smallest sum of absolute width and height differences seen; entries with no
        // 'x' or with non-numeric parts are skipped.
        int minDiff = Integer.MAX_VALUE;
        int bestX = 0;
        int bestY = 0;
        int count = sizes.length;
        for (int n = 0; n < count; n++) {
            String size = sizes[n];
            size = size.trim();
            int separator = size.indexOf('x');
            if (separator < 0) {
                continue;
            }
            int width;
            int height;
            try {
                width = Integer.parseInt(size.substring(0, separator));
                height = Integer.parseInt(size.substring(separator + 1));
            } catch (NumberFormatException e) {
                continue;
            }
            // Example: a 1280x720 screen against entry 1280x768 gives diff 48; an exact match
            // gives 0 and ends the scan at once.
            int diff = Math.abs(width - screenSize.x) + Math.abs(height - screenSize.y);
            if (diff == 0) {
                bestY = height;
                bestX = width;
                break;
            }
            // The strict comparison keeps the earliest entry among equal distances, in list order.
            if (diff >= minDiff)
                continue;
            minDiff = diff;
            bestY = height;
            bestX = width;
        }
        // If no entry parsed, the zero starting values make this return null, which sends
        // selectPreviewSize to its fallback.
        if ((bestX > 0) && (bestY > 0))
            return new Point(bestX, bestY);
        else
            return null;
    }

    /**
     * Rotates with filtering into a new bitmap sized to the rotated bounds, so 90 degrees turns
     * 640x480 into 480x640.
     */
    public static Bitmap rotateBitmap(int degress, Bitmap bitmap){
        Matrix m = new Matrix();
        m.postRotate(degress);
        return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,true);
    }

    /**
     * Returns null for a null bitmap or if writing fails; otherwise it encodes a JPEG at quality
     * 100 in Base64 DEFAULT mode, which inserts line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = null;
        String imgString = null;
        try {
            if(bitmap!=null){
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                baos.flush();
                baos.close();
                byte[] imgBytes = baos.toByteArray();
                imgString = Base64.encodeToString(imgBytes,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // Closes the stream again here; for a ByteArrayOutputStream, close has no effect on
            // the bytes already collected.
            if(baos!=null){
                try{
                    baos.flush();
                    baos.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return imgString;
    }

}

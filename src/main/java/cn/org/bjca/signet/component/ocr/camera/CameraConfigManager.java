/*
 * Lazily created single instance holding camera configuration helpers: one method logs each focus
 * mode that the camera parameters report, and an inner comparator orders preview sizes by width.
 */
package cn.org.bjca.signet.component.ocr.camera;

import android.hardware.Camera;
import android.util.Log;

import java.util.Comparator;

public class CameraConfigManager {

    private static final String TAG = "a";

    private static CameraConfigManager instance;

    private static final float MIN_RATIO = 0.2F;


    private CameraConfigManager() {

    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static CameraConfigManager getInstance() {
        if (instance == null) {
            instance = new CameraConfigManager();
        }
        return instance;

    }



    private SizeComparator sizeComparator = new SizeComparator();

    public void logFocusModes(Camera.Parameters parameters) {
        for (String mode : parameters.getSupportedFocusModes())
            Log.i(TAG, "focusModes--" + mode);
    }

    /**
     * Inner, non-static class, so each comparator is tied to a manager instance, as with the field
     * above.
     */
    public class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            return compareWidth(size1, size2);
        }

        /**
         * Orders by width only, ascending: 640x480 and 640x360 compare equal, and 1280x720 sorts
         * after both.
         */
        public int compareWidth(Camera.Size size1, Camera.Size size2) {
            if (size1.width == size2.width)
                return 0;
            return size1.width > size2.width ? 1 : -1;
        }
    }

}

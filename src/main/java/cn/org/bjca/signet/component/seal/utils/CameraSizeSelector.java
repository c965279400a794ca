/*
 * Picks a camera size from a list by aspect ratio. A lazily created shared instance owns a
 * comparator that orders sizes by ascending width. Both finders sort the caller's list in place
 * with it, then scan for the size whose width/height ratio is nearest the target; the second
 * finder also limits the scan to a width range. logFocusModes only logs the supported focus modes.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机获取Size类
 */
public class CameraSizeSelector {

    private static final String TAG = "b";
    private static final float RATIO_TOLERANCE = 0.2f; // 尺寸的比例阈值
    private static CameraSizeSelector instance;
    private SizeComparator sizeComparator = new SizeComparator();

    private CameraSizeSelector() {
    }

    public static CameraSizeSelector getInstance() {
        if (instance == null) {
            instance = new CameraSizeSelector();
        }
        return instance;
    }

    // 寻找长宽比值和目标值最接近的相机尺寸
    public Camera.Size findClosestSize(List<Camera.Size> prevSizes, float ratio) {
        // Sorts the caller's list itself, so the caller sees the new order afterwards. An empty
        // list throws at get(0).
        Collections.sort(prevSizes, sizeComparator);
        int pos = 0;
        Camera.Size firstSize = prevSizes.get(0);
        float previewToPicRatio = (float) firstSize.width / (float) firstSize.height;
        float delta = Math.abs(previewToPicRatio - ratio);
        int count = 0;
        for (Camera.Size s : prevSizes) {
            float tempRatio = (float) s.width / (float) s.height;
            float tempDelta = Math.abs(tempRatio - ratio);
            // Because the test is <=, a tie goes to the later, wider size. For target 1.333 with
            // 640x480 and 1280x960, both ratios match and 1280x960 is returned.
            if (tempDelta <= delta) {
                delta = tempDelta;
                pos = count;
            }
            count++;
        }
        return prevSizes.get(pos);
    }

    // 在宽度范围内寻找长宽比值和目标值最接近的相机尺寸
    public Camera.Size findClosestSizeInRange(List<Camera.Size> prevSizes, float ratio, int minWidth, int maxWidth) {
        Collections.sort(prevSizes, sizeComparator);
        int pos = 0;
        Camera.Size firstSize = prevSizes.get(0);
        float previewToPicRatio = (float) firstSize.width / (float) firstSize.height;
        float delta = Float.MAX_VALUE;
        int count = 0;
        for (Camera.Size s : prevSizes) {
            float tempRatio = (float) s.width / (float) s.height;
            float tempDelta = Math.abs(tempRatio - ratio);
            // delta starts at Float.MAX_VALUE, so the first in-range size always qualifies. If no
            // width is within range, pos stays 0 and the narrowest size is returned.
            if (tempDelta <= delta && s.width >= minWidth && s.width <= maxWidth) {
                delta = tempDelta;
                pos = count;
            }
            count++;
        }
        return prevSizes.get(pos);
    }

    public void logFocusModes(Camera.Parameters param) {
        List<String> focusModes = param.getSupportedFocusModes();
        for (String s : focusModes) {
            Log.i(TAG, "focusModes--" + s);
        }
    }

    /**
     * Compares widths only. Equal widths give 0, and Collections.sort is stable, so such sizes
     * keep their list order.
     */
    public class SizeComparator implements Comparator {
        public int compareWidths(Camera.Size s1, Camera.Size s2) {
            int w1 = s1.width;
            int w2 = s2.width;
            if (w1 == w2)
                return 0;
            if (w1 > w2)
                return 1;
            return -1;
        }

        @Override
        public int compare(Object o1, Object o2) {
            Camera.Size s1 = (Camera.Size) o1;
            Camera.Size s2 = (Camera.Size) o2;
            return compareWidths(s1, s2);
        }
    }
}

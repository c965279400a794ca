/*
 * Runs zxing decoding on its own looper thread. The constructor builds the decode hints once. run
 * prepares the looper, creates the handler and releases the latch, so getHandler blocks until a
 * non-null handler exists. Each frame posted to that handler either calls activity.handleDecode
 * and sends a success message with the Result, or sends a message asking for another frame. The
 * quit message stops the loop and ends the thread.
 */
package cn.org.bjca.signet.component.qr.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;
import cn.org.bjca.signet.component.qr.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that decodes preview frames (message 2131165186, obj = YUV bytes, arg1/arg2 = size) and
 * answers the activity's handler with 2131165188 and the Result, or 2131165187 to ask for another
 * frame; 2131165192 ends it.
 */
public final class DecodeThread extends Thread {
    private final QRScanActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(QRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
        this.activity = activity;
        Vector<BarcodeFormat> formats = decodeFormats;
        // With no formats given, only QR codes are decoded.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Putting resultPointCallback into the hints makes the reader report candidate points
        // while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            // Waits until run has created the handler; if interrupted, it returns whatever is set,
            // which may still be null.
            ready.await();
        } catch (InterruptedException ignored) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // The handler is created after Looper.prepare, so it binds to this thread's looper and
        // handleMessage runs on this thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 2131165186) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == 2131165192) {
                    // Quitting the looper lets Looper.loop return, which ends run and the thread.
                    Looper.myLooper().quit();
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // The whole frame is scanned, with no crop and no mirroring. Any exception, including
            // "no code found", leaves rawResult null, and that becomes a request for another frame
            // below.
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
        } finally {
            // The reader is reset between frames because decodeWithState keeps state from the last
            // call.
            reader.reset();
        }
        Handler target = activity.getHandler();
        // With no activity handler there is nowhere to reply, so this frame's outcome is dropped.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            // handleDecode runs on this decode thread before the success message is queued.
            activity.handleDecode(rawResult, null);
            Message.obtain(target, 2131165188, rawResult).sendToTarget();
        } else {
            Message.obtain(target, 2131165187).sendToTarget();
        }
    }
}

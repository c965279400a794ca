/*
 * Runs the scan loop on the main thread. It starts the decode thread, asks the camera for preview
 * frames addressed to that thread's handler, and reacts to the messages that come back. A failed
 * decode requests another frame. A successful one writes the text into the QrResultBean shared
 * with QRScanActivity, passes it to QRScanActivity.callback and finishes the activity. The state
 * field gates both the focus loop and restartPreview. QRScanActivity.onPause calls
 * quitSynchronously before it closes the camera driver.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.decoding.DecodeThread;
import cn.org.bjca.signet.component.qr.view.ViewfinderResultPointCallback;

import com.google.zxing.BarcodeFormat;

import com.google.zxing.Result;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 *
 */
public final class CaptureHandler extends Handler {

    private static final String TAG = CaptureHandler.class.getSimpleName();

    public enum DecodeState {
        PREVIEW, SUCCESS, DONE
    }

    private final QRScanActivity activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being decoded, SUCCESS at construction or after a decode, DONE once
     * quitting. Only PREVIEW re-arms focus, and only SUCCESS lets restartPreview run.
     */
    private DecodeState state;
    /**
     * Replaced by the constructor argument, so the bean written here is the same object
     * QRScanActivity holds.
     */
    private QrResultBean result = new QrResultBean();

    public CaptureHandler(QRScanActivity activity,
                          Vector<BarcodeFormat> decodeFormats, String characterSet, QrResultBean result) {
        this.activity = activity;
        this.decodeThread = new DecodeThread(activity, decodeFormats,
                characterSet, new ViewfinderResultPointCallback(activity
                .getViewfinderView()));
        decodeThread.start();
        // Must be SUCCESS before restartPreview below, or its guard skips the first frame request.
        state = DecodeState.SUCCESS;
        this.result = result;

        // Start ourselves capturing previews and decoding.
        CameraManager.get(activity).startPreview();
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // This id is the one passed to requestAutoFocus, so each arrival schedules the next.
            // The chain stops once state leaves PREVIEW.
            case 2131165185:
                // keep focusing while the preview runs
                if (this.state == DecodeState.PREVIEW) {
                    CameraManager.get(activity).requestAutoFocus(this, 2131165185);
                }
                break;
            // Setting PREVIEW here also keeps the focus chain alive while frames are retried.
            case 2131165187:
                // decoding failed, ask for the next preview frame
                this.state = DecodeState.PREVIEW;
                CameraManager.get(activity).requestPreviewFrame(decodeThread.getHandler(),
                        2131165186);
                break;
            case 2131165193:
                Log.d(TAG, "Got restart preview message");
                // Does nothing unless state is SUCCESS, so a restart during a running preview
                // sends no second frame request.
                restartPreview();
                break;
            case 2131165194:
                Log.d(TAG, "Got return scan result message");
                // Reports success like the decode-succeeded case, but does not catch callback
                // exceptions and does not finish the activity.
                this.result.setErrCode("0x00000000");
                this.result.setErrMsg("成功");
                // message.obj must be a zxing Result here and in case 2131165188, or the cast throws.
                this.result.setQrCode(((Result) message.obj).getText());

                QRScanActivity.callback.onResult(this.result);
                break;
            case 2131165191:
                Log.d(TAG, "Got product query message");
                // message.obj must be a String here. It is parsed as a URI and opened with an
                // ACTION_VIEW intent.
                String url = (String) message.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                activity.startActivity(intent);
                break;
            case 2131165188:
                Log.d(TAG, "Got decode succeeded message");
                // Leaving PREVIEW ends the focus chain before the activity finishes.
                this.state = DecodeState.SUCCESS;
                this.result.setErrCode("0x00000000");
                this.result.setErrMsg("成功");
                this.result.setQrCode(((Result) message.obj).getText());

                try{
                    // Callback exceptions are caught and printed so finish() below still runs.
                    QRScanActivity.callback.onResult(this.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.finish();
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        // Set first so a focus message that arrives during shutdown no longer re-arms autofocus.
        state = DecodeState.DONE;
        CameraManager.get(activity).stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), 2131165192);
        quit.sendToTarget();
        try {
            // Waits for the decode thread to exit after it handles the quit message. An interrupt
            // just ends the wait early.
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(2131165188);
        removeMessages(2131165187);
    }

    private void restartPreview() {
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            CameraManager.get(activity).requestPreviewFrame(decodeThread.getHandler(),
                    2131165186);

            CameraManager.get(activity).requestAutoFocus(this, 2131165185);
            activity.onPreviewReady();
        }
    }

}

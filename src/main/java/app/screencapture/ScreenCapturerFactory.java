/*
 * Creates screen capturers from a media projection intent. Callers set the shared statics
 * permissionGranted and mediaProjectionIntent first. Without permission createScreenCapturer logs
 * and returns null; otherwise it returns a ScreenCapturerAndroid over the intent, whose stop
 * callback only logs.
 */
package app.screencapture;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.projection.MediaProjection;

import org.webrtc.Logging;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoCapturer;

/**
 * 创建录屏类 ScreenCapturerAndroid 对象的工厂类。
 */
@TargetApi(21)
public final class ScreenCapturerFactory {

  public static boolean permissionGranted;

  public static Intent mediaProjectionIntent;

  /**
   * 创建录屏类 ScreenCapturerAndroid
   * @return 返回一个录屏类对象，未获得录屏授权时返回 null
   */
  public static VideoCapturer createScreenCapturer() {
    if (!permissionGranted) {
      Logging.e("ScreenCapture", "User didn't approve permission to screen capture.");
      return null;
    }
    return new ScreenCapturerAndroid(mediaProjectionIntent, new MediaProjection.Callback() {
      @Override
      public void onStop() {
        Logging.i("ScreenCapture", "Screen capture stopped.");
      }
    });
  }
}

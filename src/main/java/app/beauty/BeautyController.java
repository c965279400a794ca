/*
 * Wraps the static JNIControl beauty-filter calls in one object that records whether setup has run
 * and a session id. init picks the GLES version and creates the native surface, onSurfaceChanged
 * passes the output size, and processFrame hands over each frame's texture. The three filter
 * setters forward their strengths unchanged.
 */
package app.beauty;

import android.content.Context;

import com.qiniu.droid.beauty.JNIControl;

public final class BeautyController {
	public int sessionId = -1;
	public boolean initialized = false;

	/**
	 * Calls reInit only if init has run. It then resets sessionId to -1, the value init checks, so
	 * a later init sets up the native surface again.
	 */
	public void release() {
		if (initialized) {
			JNIControl.reInit();
		}
		initialized = false;
		sessionId = -1;
	}

	public void setBeautify(float value) {
		JNIControl.setBeautify(value);
	}

	public void setWhiten(float value) {
		JNIControl.setWhiten(value);
	}

	public void setRedden(float value) {
		JNIControl.setRedden(value);
	}

	public void init(Context context, int glVersion, int direction) {
		initialized = true;
		if (sessionId == -1) {
			// Any version other than 3 falls back to 2; for example, glVersion 1 gives setGLES(2).
			JNIControl.setGLES((glVersion == 3) ? 3 : 2);
			JNIControl.onSurfaceCreated(context, direction);
		}
	}

	public void setPortraitDisplay(boolean isPortrait) {
		JNIControl.setIsPortraitDisplay(isPortrait);
	}

	public void onSurfaceChanged(Context context, int width, int height) {
		JNIControl.onSurfaceChanged(width, height);
		JNIControl.getOutputTexture();
		JNIControl.setCurrentDirection(1);
	}

	public void processFrame(int textureId, int width, int height, int direction) {
		JNIControl.setSurfaceTextureID(textureId);
		// The input and output sizes are both given as the same width and height.
		JNIControl.processThrough(0, width, height, width, height, direction);
	}
}

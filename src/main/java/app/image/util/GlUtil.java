/*
 * Utility methods for OpenGL ES 2.0 work. A shared identity matrix is built once when the class
 * loads. Float arrays are copied into direct, native-order buffers that GL pointer calls can read.
 * Error checks drain one entry from the GL error queue per call. None of the methods keep state
 * between calls.
 */
package app.image.util;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Some GL helper functions.
 */
public class GlUtil {
  /** Identity matrix for general use.  Don't modify or life will get weird. */
  public static final float[] identityMatrix;
  static {
    // This array is filled once at class load and handed out by reference, so any caller that
    // writes into it changes the matrix for every later user.
    identityMatrix = new float[16];
    Matrix.setIdentityM(identityMatrix, 0);
  }

  /**
   * Returns a direct, native-order buffer positioned at 0, the form GL pointer calls read from.
   */
  public static FloatBuffer toFloatBuffer(float[] data) {
    // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
    ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
    // Use native byte order.
    bb.order(ByteOrder.nativeOrder());
    // Create a floating point buffer.
    FloatBuffer fb = bb.asFloatBuffer();
    // Add the coordinates to the FloatBuffer.
    fb.put(data);
    // Reset the buffer position to the beginning.
    fb.position(0);
    // The buffer is a float view over the direct bytes. For example, 3 floats give 12 bytes and a
    // FloatBuffer with capacity 3, with its position reset to 0 after the put.
    return fb;
  }

  /**
   * Needs a current GL context on the calling thread. It logs and returns false on the first
   * pending error only, and further queued errors are left for the next call.
   */
  public static boolean checkGlError(String op) {
    int error;
    // glGetError returns GL_NO_ERROR once the queue is empty, so the loop body runs at most once
    // because of the return inside it.
    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      Log.e("GlUtil", op + ": glError 0x" + Integer.toHexString(error));
      return false;
    }
    return true;
  }
}

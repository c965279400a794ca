/*
 * Owns a native audio transformer, its native handle and its input and output buffers, and tears
 * them down together in release. The static block loads the native mixing library when the class
 * initializes.
 */
package rtc.sink.audio;

import com.qiniu.droid.rtc.support.SharedLibraryLoader;
import com.qiniu.droid.rtc.renderer.audio.RTCAudioTransformer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioTransformerHolder {

    public RTCAudioTransformer transformer;
    public ByteBuffer inputBuffer;
    public ByteBuffer outputBuffer;
    public long handle = 0;

    static {
        SharedLibraryLoader.getInstance().loadAmixLibrary();
    }

    public synchronized void release() {
        if (transformer != null) {
            // A zero handle means nothing native to destroy; zeroing after destroy keeps repeat
            // calls harmless.
            if (handle != 0) {
                transformer.destroy(handle);
                handle = 0;
            }
            transformer = null;
        }
        if (inputBuffer != null) {
            ((Buffer) inputBuffer).clear();
            inputBuffer = null;
        }
        if (outputBuffer != null) {
            ((Buffer) outputBuffer).clear();
            outputBuffer = null;
        }
    }
}

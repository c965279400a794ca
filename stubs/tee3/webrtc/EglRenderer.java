// Stand-in for the meeting engine's renderer library (tee3.webrtc), whose native code cannot load here:
// the frame listener type that the meeting views hand to it.
package tee3.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}

// Stand-in for the meeting engine's renderer library (tee3.webrtc), whose native code cannot load here:
// a plain TextureView that a VideoRenderer draws the video of a device into.
package tee3.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView {
    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

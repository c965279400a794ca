/*
 * Wraps Android's TextureView, created from code with only a context.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.view.TextureView;

public class QNTextureView extends TextureView {
    public QNTextureView(Context context) {
        super(context);
    }

    public void release() {
    }
}

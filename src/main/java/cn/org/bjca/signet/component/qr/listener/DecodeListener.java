package cn.org.bjca.signet.component.qr.listener;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** Told of each decoded code. */
public interface DecodeListener {
    /**
     * barcode may be null; DecodeThread always passes null.
     */
    void handleDecode(Result result, Bitmap barcode);
}

package cn.org.bjca.signet.component.qr.decoding;

import android.os.Handler;

/** Gives the handler that takes the scan's decode results. */
public interface ScanHandlerProvider {
    /**
     * Messages sent to it run on the thread of its looper.
     */
    Handler getHandler();
}

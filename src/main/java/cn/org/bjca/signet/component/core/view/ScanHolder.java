package cn.org.bjca.signet.component.core.view;

import android.os.CancellationSignal;

/** The running fingerprint scan, so the prompt popup can cancel it. */
public class ScanHolder {
    /**
     * This is static and unsynchronized. It holds only the latest scan and is null until set.
     */
    public static CancellationSignal cancellationSignal;
}

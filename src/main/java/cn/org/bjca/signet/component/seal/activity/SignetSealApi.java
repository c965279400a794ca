package cn.org.bjca.signet.component.seal.activity;

import cn.org.bjca.signet.component.seal.callback.SealResultCallback;

/**
 * Entry that opens the seal screen: request code 2 draws the seal on the settings page, 1
 * photographs a handwritten one.
 */
public class SignetSealApi {

    /**
     * Other codes are passed on unchecked. Nothing opens if the callback has no context.
     */
    public static void useSealFunc(int requestCode, SealResultCallback callback) {
        callback.startSeal(requestCode);
    }
}

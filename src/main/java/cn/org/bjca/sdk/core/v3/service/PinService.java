package cn.org.bjca.sdk.core.v3.service;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.manage.CertManage;
import cn.org.bjca.sdk.core.kit.YWXListener;

/**
 * A forgotten PIN is set anew by taking the certificate again (the PIN reset of CertManage).
 */
public final class PinService {
    public static void forgetPin(Context context, String clientId, YWXListener listener) {
        // Takes no PIN; the reset runs through a new CertManage for the given client id and
        // answers to listener.
        new CertManage().certResetPin(context, clientId, listener);
    }
}

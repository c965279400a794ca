/*
 * Downloads the current privacy agreement and tells a Handler whether to show it. run reads
 * agreement metadata JSON from a fixed address, then fetches the text from the URL named in it. It
 * branches on mode: show types save the version and send 2026 with the text, while check types
 * compare the stored version with the server version and send 2026, 2027 or 2028. Failures go to
 * MessageSender.sendError.
 */
package cn.org.bjca.signet.component.core.job;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetPrivacyResponse;
import cn.org.bjca.signet.component.core.exception.ServiceException;
import cn.org.bjca.signet.component.core.view.HttpUtil;
import cn.org.bjca.signet.component.core.view.JsonUtil;
import cn.org.bjca.signet.component.core.view.PrefUtil;
import cn.org.bjca.signet.component.core.view.StringUtil;
import cn.org.bjca.signet.component.core.view.MessageSender;
import cn.org.bjca.signet.component.core.config.ViewIdSets;
import cn.org.bjca.signet.component.core.storage.StorageManager;

public class PrivacyAgreementLoader implements Runnable {
    private Handler handler;
    private Context context;
    private int mode;
    private String mssId;

    private PrivacyAgreementLoader() {
    }

    public PrivacyAgreementLoader(Context context, Handler handler, int mode, String mssId) {
        this.context = context;
        this.handler = handler;
        this.mode = mode;
        this.mssId = mssId;
    }


    @Override
    public void run() {
        try {
            StringBuffer strBuf;
            GetPrivacyResponse getPrivacyResponse = JsonUtil.fromJson(HttpUtil.get("https://agreement.example/FileServer/agreement.json"), GetPrivacyResponse.class);
            strBuf = HttpUtil.readText(getPrivacyResponse.getUrl());
            // A mode found in neither set sends no message at all.
            if (ViewIdSets.privacyShowTypes.contains(mode)) {
                if (getPrivacyResponse != null) {
                    PrefUtil.put(context, "PRIVACY_UPDATE_TIME", getPrivacyResponse.getVersion());
                }
                MessageSender.send(2026, strBuf, handler);
            } else if (ViewIdSets.privacyCheckTypes.contains(mode)) {

                String local_update_time = PrefUtil.get(context, "PRIVACY_UPDATE_TIME");
                // The new version is saved before the comparison, which uses the old value read on
                // the line above.
                PrefUtil.put(context, "PRIVACY_UPDATE_TIME", getPrivacyResponse.getVersion());
                if (StringUtil.isEmpty(local_update_time)) {
                    MessageSender.send(2026, strBuf, handler);
                } else if (Double.parseDouble(local_update_time) < Double.parseDouble(getPrivacyResponse.getVersion())) {
                    MessageSender.send(2027, strBuf, handler);
                } else {
                    // If the version is unchanged or older, 2028 is sent only when this account's
                    // read status equals "true" ignoring case; otherwise the text is shown again
                    // with 2026.
                    String privacy_read_status = StorageManager.getInstance(context).get(mssId, "_PRIVACY_READ_STATUS");
                    if (!StringUtil.isEmpty(privacy_read_status) && privacy_read_status.equalsIgnoreCase("true")) {
                        MessageSender.send(2028, null, handler);
                    } else {
                        MessageSender.send(2026, strBuf, handler);
                    }
                }

            }
        } catch (Exception e) {
            MessageSender.sendError(new ServiceException(e.getMessage()), handler);
        }
    }
}

/*
 * Parses a scanned code string into a QrContentBean with Gson and answers through IQrDecode,
 * calling exactly one of success or fail.
 */
package cn.org.bjca.sdk.core.v3.util;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.v3.bean.QrContentBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a signing QR code's JSON content; anything else fails with 2002.
 */
public final class QrDecodeUtil {
    public interface IQrDecode {
        void success(QrContentBean contentBean);

        void fail(NetBean netBean);
    }

    public static void decode(String code, IQrDecode callback) {
        QrContentBean bean = null;
        try {
            bean = new Gson().fromJson(code, QrContentBean.class);
        } catch (JsonSyntaxException e) {
            bean = null;
        }
        // Malformed JSON, a null or empty string (Gson returns null for both) and JSON without a
        // scene key all end here; for example {"requestId":"1"} parses but still fails.
        if (bean == null || bean.getScene() == null) {
            callback.fail(new NetBean("2002", ErrorHint.QRCODE_FORMAT));
        } else {
            callback.success(bean);
        }
    }
}

/*
 * Builds server addresses from the SERV_URL preference or the override property, opens connections
 * with fixed timeouts and an optional custom TLS factory, and decodes bodies as UTF-8. post sends
 * JSON and turns every failure into a ServiceException, get and readText return raw text, and
 * isReachable only probes. initSelfSignCert has to run before a call for that call to trust the
 * given certificates. Its factory then applies to every later HTTPS connection opened here.
 */
package cn.org.bjca.signet.component.core.view;

import android.content.Context;

import cn.org.bjca.signet.component.core.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTP calls of the component. The signet server is the configured SERV_URL; the system property
 * doctorsite.signet.url (read once here) points every call of the component at another server.
 */
public class HttpUtil {
    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    private static final String SERVER_OVERRIDE = System.getProperty("doctorsite.signet.url");
    private static SSLSocketFactory sslSocketFactory;

    private static String redirect(String url) {
        if (SERVER_OVERRIDE == null) {
            return url;
        }
        // Trailing slashes are stripped so the joined address keeps exactly one slash before the
        // path.
        String base = SERVER_OVERRIDE.replaceAll("/+$", "");
        return url.replaceFirst("^https?://[^/]+", base);
    }

    /**
     * Prefers the SERV_URL preference and builds a base from the override only when the preference
     * is absent. Either way the base passes through redirect, so an override also replaces the
     * host of a stored SERV_URL. The path is appended as is, so the base has to end with a slash
     * for the join to be right.
     */
    private static String serviceUrl(Context context, String path) throws ServiceException {
        String serv = PrefUtil.get(context, "SERV_URL");
        if (serv == null) {
            if (SERVER_OVERRIDE == null) {
                // Neither source is set, so this fails with the generic code before any connection
                // is opened.
                throw new ServiceException("0x12200000", "未配置服务地址");
            }
            serv = SERVER_OVERRIDE + "/MSSPServer/";
        }
        return redirect(serv) + path;
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Only HTTPS connections get the custom factory, and only after initSelfSignCert has built
        // one; otherwise the platform's default trust applies.
        if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        // 10 s to connect and 30 s to read for every connection made here; isReachable shortens
        // the connect limit afterwards.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        // For status 400 and above the error stream is read, and it may be null, so the body is
        // optional. The status is checked only after the stream has been drained.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            // The loop stops on a read that returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        // Any status from 400 up becomes a ServiceException that carries only the number, such as
        // "HTTP 404"; the body read above is dropped.
        if (code >= 400) {
            throw new ServiceException("0x12200000", "HTTP " + code);
        }
        // Bodies are decoded as UTF-8, whatever charset the server declares.
        return out.toString("UTF-8");
    }

    /**
     * Returns null when the response body is empty, because Gson gives null for empty input.
     */
    public static <T> T post(Context context, String path, String json, Class<T> type) throws ServiceException {
        // Resolved before the try, so a missing address is thrown here before any connection
        // exists.
        String url = serviceUrl(context, path);
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // try-with-resources closes the body stream before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            return JsonUtil.fromJson(read(conn), type);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Every other failure, whether a timeout, a lookup or I/O error, or a body that is not
            // valid JSON for the type, gets code 0x18000002 with the exception's message appended.
            throw new ServiceException("0x18000002", "网络异常:" + e.getMessage());
        }
    }

    /**
     * Unlike post, this takes a full url and redirects only its host, uses the default GET method,
     * and throws raw exceptions rather than ServiceException.
     */
    public static String get(String url) throws Exception {
        HttpURLConnection conn = open(redirect(url));
        return read(conn);
    }

    public static StringBuffer readText(String url) throws Exception {
        return new StringBuffer(get(url));
    }

    /** True when the server answers at all. */
    public static boolean isReachable(Context context, String url) {
        // Any HTTP status, even 500, counts as reachable; only failing to get a status at all
        // returns false.
        try {
            HttpURLConnection conn = open(redirect(url));
            // Set after open, replacing its 10 s connect limit, while the read limit stays at 30
            // s.
            conn.setConnectTimeout(5000);
            conn.getResponseCode();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores each certificate as a trust entry ca0, ca1 and so on in an in-memory key store. The
     * resulting factory trusts only these certificates and not the system authorities. With an
     * empty list, every later HTTPS handshake fails.
     */
    public static void initSelfSignCert(List<Certificate> certificates) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        for (int i = 0; i < certificates.size(); i++) {
            keyStore.setCertificateEntry("ca" + i, certificates.get(i));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        // Static and replaced on each call; connections opened earlier keep the old factory.
        sslSocketFactory = sslContext.getSocketFactory();
    }
}

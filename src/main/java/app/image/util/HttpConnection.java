/*
 * Sends one HTTP request per sendRequest call and returns the body as a string. resolveUrl may
 * first append an ip query parameter from the SDK's DNS lookup. Headers, 3-second timeouts and,
 * for POST, a raw or gzip-compressed body are then set before the status is read. On a non-200
 * status or an I/O failure the result is null and errorMessage holds the reason. Call
 * setContentType before sendRequest.
 */
package app.image.util;

import app.rtc.RtcEnv;

import com.qiniu.android.dns.Domain;
import com.qiniu.android.dns.DnsManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

import org.webrtc.Logging;

public class HttpConnection {
    private final String method;
    private final String url;
    private final String body;
    private String contentType;
    private String contentEncoding;
    private String errorMessage;

    public HttpConnection(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public final String readStream(InputStream inputStream) {
        // The \A delimiter matches only at input start, so next() returns the whole stream as one
        // token, and an empty stream gives an empty string.
        Scanner socketStream = new Scanner(inputStream).useDelimiter("\\A");
        return socketStream.hasNext() ? socketStream.next() : "";
    }

    public String sendRequest(boolean compress) {
        String response = null;

        try {
            URL baseUrl = new URL(resolveUrl(url));
            HttpURLConnection connection = (HttpURLConnection) baseUrl.openConnection();
            // Stays empty when body is null, so nothing is written even for POST.
            byte[] postData = new byte[0];
            if (body != null) {
                postData = body.getBytes("UTF-8");
            }
            boolean doOutput = false;
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (method.equals("POST")) {
                doOutput = true;
                connection.setDoOutput(true);
                // A fixed length is declared only for raw bodies, because the gzip output size
                // differs from postData.length and a mismatch would fail the write.
                if (!compress) {
                    connection.setFixedLengthStreamingMode(postData.length);
                }
            }

            if (contentType == null) {
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (contentEncoding != null) {
                connection.setRequestProperty("Content-Encoding", contentEncoding);
            }

            if (doOutput && postData.length > 0) {
                OutputStream outStream = connection.getOutputStream();
                if (compress) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The whole body is compressed in memory; closing g writes the gzip trailer
                    // before the buffer is read.
                    GZIPOutputStream g = new GZIPOutputStream(buffer);
                    g.write(postData);
                    g.close();
                    outStream.write(buffer.toByteArray());
                } else {
                    outStream.write(postData);
                }
                outStream.flush();
                outStream.close();
            }

            int responseCode = connection.getResponseCode();
            // Only 200 counts as success; any other code, including other 2xx codes, yields null.
            if (responseCode == 200) {
                InputStream responseStream = connection.getInputStream();
                response = readStream(responseStream);
                responseStream.close();
            } else {
                InputStream errStream = connection.getErrorStream();
                String errorResponse;
                // getErrorStream can return null, for example when the server sent no body.
                if (errStream != null) {
                    errorResponse = readStream(errStream);
                    errStream.close();
                } else {
                    errorResponse = "NO ERROR RESPONSE FOR " + url;
                }

                errorMessage = errorResponse;
                Logging.e("HttpConnection",
                        "sendHttpMessage: response code = " + responseCode + ", response = " + errorResponse);
            }
            connection.disconnect();
            return response;
        } catch (SocketTimeoutException e) {
            // Timeouts are caught before the general IOException, which they extend, and keep the
            // URL in the message.
            errorMessage = e.getMessage() + " to " + url;
            Logging.e("HttpConnection",
                    "SocketTimeoutException: " + e.getMessage() + " to " + url);
        } catch (IOException e) {
            errorMessage = e.getMessage();
            Logging.e("HttpConnection", "IOException: " + e.getMessage());
        }
        return response;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final String resolveUrl(String url) {
        try {
            URI uri = new URI(url);
            // The lookup runs only when an SDK config exists and DnsManager.validIP rejects the
            // host as an IP literal; any failure leaves url unchanged.
            if (RtcEnv.getSdkConfig() != null && !DnsManager.validIP(uri.getHost())) {
                try {
                    InetAddress[] addresses = RtcEnv.getSdkConfig().queryInetAdress(new Domain(uri.getHost()));
                    if (addresses.length > 0) {
                        url += ((uri.getQuery() == null) ? "?ip=" : "&ip=") + addresses[0].toString().substring(1);
                    }
                } catch (IOException e) {
                    Logging.w("HttpConnection", "DnsManager query inet address failed");
                }
            }
        } catch (URISyntaxException e) {
            Logging.w("HttpConnection", "DnsManager query inet address failed");
        }
        return url;
    }
}

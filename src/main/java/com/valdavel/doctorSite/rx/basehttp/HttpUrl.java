package com.valdavel.doctorSite.rx.basehttp;

public class HttpUrl {
    public final static String URL = "https://app.example";
    public final static String TEST_URL = "http://203.0.113.10:9015";
   public final static String DZBL_URL = "http://10.158.4.200:8888";  //电子病历接口
    /**
     * The one setting (system property doctorsite.server.url, e.g. http://127.0.0.1:8080) that points
     * the clients and the web pages at another server: the scheme, host and port of a fixed address
     * are swapped for it, the path stays. Unset, the fixed address is used as written.
     */
    public static String at(String url) {
        String server = System.getProperty("doctorsite.server.url");
        if (server == null || server.isEmpty()) return url;
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (slash < 0 ? "" : url.substring(slash));
    }
}

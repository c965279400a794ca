package com.valdavel.doctorSite.rx.basehttp;

public class HttpUrl {
    public final static String URL = "https://app.example";
    public final static String TEST_URL = "http://203.0.113.10:9015";
   public final static String DZBL_URL = "http://10.158.4.200:8888";  //电子病历接口
}

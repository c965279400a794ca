/*
 * Loads the native library on class load and turns its certificate bytes into a String with the
 * platform charset.
 */
package com.valdavel.doctorSite.rx.help;

public class LoadJni {
  static {
    System.loadLibrary("cdxndoctor");
  }

  public static String getCertificatString(String url) {
    byte[] certificate=getCertificate(url);
    return new String(certificate);
  }
  public native static byte[] getCertificate(String url);
}

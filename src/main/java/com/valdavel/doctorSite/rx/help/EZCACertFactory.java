/*
 * Lazily builds one shared EZCACertImpl under a class lock, using the first caller's context;
 * later calls ignore their context argument.
 */
package com.valdavel.doctorSite.rx.help;

import android.content.Context;

import org.zaldatec.cert.sign.sdk.EZCACert;
import org.zaldatec.cert.sign.sdk.EZCACertImpl;

public class EZCACertFactory {

  public static EZCACert ezcaCert = null;

  public static EZCACert getInstance(Context context) {
    /*
     * 为了防止第一次使用时候多线程同时访问，加阻塞进行保护
     */
    if (ezcaCert == null) {
      synchronized (EZCACertFactory.class) {
        if (ezcaCert == null) {
          ezcaCert = new EZCACertImpl(context);
        }
      }
    }
    return ezcaCert;

  }


}

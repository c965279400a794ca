/*
 * Public-field holder pairing a hos_code with a cert string.
 */
package com.valdavel.doctorSite.rx.params;

public class CertParser {
    public String hos_code;
    public String cert;
}

/*
 * Holds a single public string field, b64_client_seal_picture, and has no logic.
 */
package com.valdavel.doctorSite.rx.bean;

public class DfzxBase64 {
    public String b64_client_seal_picture;
}

/*
 * Holds one public, mutable string id and has no behaviour.
 */
package com.valdavel.doctorSite.rx.bean;

public class M_35023 {
    public String id;
}

/*
 * Holds a single file URL string, with no accessors or checks.
 */
package com.valdavel.doctorSite.rx.bean;

public class FileUrl {
    public String file_url;
}

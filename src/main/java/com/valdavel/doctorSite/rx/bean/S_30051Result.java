/*
 * Holds four public string fields from a document response, read and written directly without
 * accessors.
 */
package com.valdavel.doctorSite.rx.bean;

public class S_30051Result {


    public String docHtml;
    public String sign;
    public String contents;
    public String editable;
}
